/*
 * Reads and writes monthly SleepPeriod5 rows through the Realm passed to the constructor. Reads
 * detach their results by copying each managed object field by field into a new SleepPeriod5, so
 * callers never hold live Realm objects. A save inserts the row or replaces it inside a write
 * transaction on the same Realm. This class never opens or closes that Realm, so its owner must
 * keep it open for every call and use it on its own thread, since Realm instances are tied to the
 * thread that opened them.
 */
package com.belririo.smartbedsleep.sql.model;

import com.belririo.smartbedsleep.sql.biz.ISleepPeriod5;
import com.belririo.smartbedsleep.sql.entity.SleepPeriod5;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;

/**
 * Realm-backed store for SleepPeriod5 rows, the monthly reports. They are kept by their date
 * primary key and saving never clears the table.
 */
public class SleepPeriod5Model implements ISleepPeriod5 {
    private Realm realm;

    public SleepPeriod5Model(Realm realm) {
        this.realm = realm;
    }

    @Override
    public List<SleepPeriod5> getSleepPeriod5() {
        // findAll never returns null: an empty table gives an empty list. The rows come in the
        // order Realm returns them, because no sort is applied.
        RealmResults<SleepPeriod5> periods = realm.where(SleepPeriod5.class).findAll();
        List<SleepPeriod5> resultsList = new ArrayList<>();
        for (int i = 0; i < periods.size(); i++) {
            resultsList.add(createSleepPeriod5(periods.get(i)));
        }
        return resultsList;
    }

    @Override
    public SleepPeriod5 getSleepPeriod5ByDate(String date) {
        // Since date is the primary key, at most one row matches; findFirst gives null when none
        // does.
        SleepPeriod5 sleepPeriod5 = realm.where(SleepPeriod5.class)
                .equalTo("date", date).findFirst();
        if (sleepPeriod5 != null) {
            return createSleepPeriod5(sleepPeriod5);
        }
        return null;
    }

    @Override
    public void saveSleepPeriod5(SleepPeriod5 data) {
        // Realm rejects writes made outside a transaction. copyToRealmOrUpdate matches on the date
        // key: an existing row with that date has all its fields overwritten, and a new date adds
        // a row.
        realm.beginTransaction();
        realm.copyToRealmOrUpdate(data);
        realm.commitTransaction();
    }

    /**
     * Copies a managed SleepPeriod5 into an unmanaged one that stays usable after the Realm
     * closes.
     */
    private SleepPeriod5 createSleepPeriod5(SleepPeriod5 period) {
        // The copy is unmanaged and keeps working after the Realm closes. Any field added to
        // SleepPeriod5 needs its own line here, or every copy will carry that field's default
        // value.
        SleepPeriod5 period1 = new SleepPeriod5();
        period1.setSleepDate(period.isSleepDate());
        period1.setSleepDuration(period.getSleepDuration());
        period1.setDeepSleepDuration(period.getDeepSleepDuration());
        period1.setDate(period.getDate());
        period1.setShallowSleepDuration(period.getShallowSleepDuration());
        period1.setClearDuration(period.getClearDuration());
        period1.setLeftBedDuration(period.getLeftBedDuration());
        period1.setSleepTime(period.getSleepTime());
        period1.setSleepTimeStage(period.getSleepTimeStage());
        period1.setWakeTime(period.getWakeTime());
        period1.setWakeTimeStage(period.getWakeTimeStage());
        period1.setSleepGrade(period.getSleepGrade());
        period1.setAvgSleepGrage(period.getAvgSleepGrage());
        period1.setSleepDurationLastMonth(period.getSleepDurationLastMonth());
        period1.setDeepSleepDurationLastMonth(period.getDeepSleepDurationLastMonth());
        period1.setShallowSleepDurationLastMonth(period.getShallowSleepDurationLastMonth());
        period1.setClearDurationLastMonth(period.getClearDurationLastMonth());
        period1.setLeftBedDurationLastMonth(period.getLeftBedDurationLastMonth());
        period1.setSleepTimeLastMonth(period.getSleepTimeLastMonth());
        period1.setWakeTimeLastMonth(period.getWakeTimeLastMonth());
        period1.setSleepGradeLastMonth(period.getSleepGradeLastMonth());
        period1.setAvgSleepGrageLastMonth(period.getAvgSleepGrageLastMonth());
        period1.setHeartRateStage(period.getHeartRateStage());
        period1.setHeartRateAbnormalFlag(period.getHeartRateAbnormalFlag());
        period1.setHeartBiggestLimit(period.getHeartBiggestLimit());
        period1.setHeartSmallestLimit(period.getHeartSmallestLimit());
        period1.setLongIntervalCountsStage(period.getLongIntervalCountsStage());
        period1.setBreathRateStage(period.getBreathRateStage());
        period1.setBreathRateAbnormalFlag(period.getBreathRateAbnormalFlag());
        period1.setBreathBiggestLimit(period.getBreathBiggestLimit());
        period1.setBreathSmallestLimit(period.getBreathSmallestLimit());
        period1.setSnoreTimesStage(period.getSnoreTimesStage());
        period1.setSnoreAbnormalFlag(period.getSnoreAbnormalFlag());
        period1.setSDNNStage(period.getSDNNStage());
        period1.setSDNNLimit(period.getSDNNLimit());
        period1.setSDNNAbmormalFlagStage(period.getSDNNAbmormalFlagStage());
        period1.setRMSSDStage(period.getRMSSDStage());
        period1.setRMSSDLimit(period.getRMSSDLimit());
        period1.setRMSSDAbmormalFlagStage(period.getRMSSDAbmormalFlagStage());
        period1.setpNN50Stage(period.getpNN50Stage());
        period1.setpNN50Limit(period.getpNN50Limit());
        period1.setpNN50AbmormalFlagStage(period.getpNN50AbmormalFlagStage());
        period1.setLFHFStage(period.getLFHFStage());
        period1.setLFHFLimit(period.getLFHFLimit());
        period1.setLFHFAbmormalFlagStage(period.getLFHFAbmormalFlagStage());
        period1.setIsShowSample(period.getIsShowSample());
        return period1;
    }
}
