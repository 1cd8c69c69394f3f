/*
 * Persists daily sleep reports of the SleepDay2 shape in Realm and hands them back as detached
 * objects. saveSleepDay2 upserts one report by primary key inside its own transaction and leaves
 * other days untouched, while deleteAll clears the table. Both readers, the full listing and the
 * lookup by the date field, route each managed row through createSleepDay2. It rebuilds the row
 * property by property, so the caller gets an object that survives the Realm being closed.
 */
package com.belririo.smartbedsleep.sql.model;

import com.belririo.smartbedsleep.sql.biz.ISleepDay2;
import com.belririo.smartbedsleep.sql.entity.SleepDay2;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;

public class SleepDay2Model implements ISleepDay2 {
    /**
     * Supplied by the caller and never closed here. Every call must run on the thread that opened
     * it, as Realm requires.
     */
    private Realm realm;

    public SleepDay2Model(Realm realm) {
        this.realm = realm;
    }



    /**
     * Removes every SleepDay2 row in one transaction; afterwards getSleepDay2 returns an empty
     * list and getSleepDay2ByDate returns null.
     */
    public void deleteAll() {
        realm.beginTransaction();
        realm.delete(SleepDay2.class);
        realm.commitTransaction();
    }


    @Override
    public List<SleepDay2> getSleepDay2() {
        // No sort is applied, so the order is whatever Realm returns. With no rows the loop does
        // not run and an empty list comes back.
        RealmResults<SleepDay2> sleepDays = realm.where(SleepDay2.class).findAll();
        List<SleepDay2> resultsList = new ArrayList<>();
        for (int i = 0; i < sleepDays.size(); i++) {
            resultsList.add(createSleepDay2(sleepDays.get(i)));
        }
        return resultsList;
    }

    @Override
    public SleepDay2 getSleepDay2ByDate(String date) {
        // The argument is compared for exact equality with the stored date string, so a different
        // format for the same day finds nothing and yields null.
        SleepDay2 sleepDay2 = realm.where(SleepDay2.class)
                .equalTo("date", date).findFirst();
        if (sleepDay2 != null) {
            return createSleepDay2(sleepDay2);
        }
        return null;
    }

    @Override
    public void saveSleepDay2(SleepDay2 sleepDay2) {
        // Realm forbids nested transactions, so this must not be called while another transaction
        // is already open on this Realm.
        realm.beginTransaction();
        // Inserts the report, or overwrites the row sharing its primary key; Realm rejects the
        // call if SleepDay2 has none.
        realm.copyToRealmOrUpdate(sleepDay2);
        realm.commitTransaction();
    }


    /**
     * Each property is copied explicitly, so a property added to SleepDay2 stays at its default on
     * every read until a matching setter call is added here.
     */
    public SleepDay2 createSleepDay2(SleepDay2 sleepDay) {
        // A fresh unmanaged instance is used because setting values on the managed row outside a
        // write transaction would throw.
        SleepDay2 sleepDay1 = new SleepDay2();
        sleepDay1.setDate(sleepDay.getDate());
        sleepDay1.setAnomalyDetection(sleepDay.getAnomalyDetection());
        sleepDay1.setAnomalyResult(sleepDay.getAnomalyResult());
        sleepDay1.setAnomalyTip(sleepDay.getAnomalyTip());
        sleepDay1.setAntiSnoreStage(sleepDay.getAntiSnoreStage());
        sleepDay1.setAntiSnoreTimes(sleepDay.getAntiSnoreTimes());
        sleepDay1.setAvgBreathRate(sleepDay.getAvgBreathRate());
        sleepDay1.setAvgHeartRate(sleepDay.getAvgHeartRate());
        sleepDay1.setBreathRateStage(sleepDay.getBreathRateStage());
        sleepDay1.setClearLength(sleepDay.getClearLength());
        sleepDay1.setDeepSleepLength(sleepDay.getDeepSleepLength());
        sleepDay1.setDeviceId(sleepDay.getDeviceId());
        sleepDay1.setHeartPattern(sleepDay.getHeartPattern());
        sleepDay1.setHeartRateStage(sleepDay.getHeartRateStage());
        sleepDay1.setHrvAnalyzeResult(sleepDay.getHrvAnalyzeResult());
        sleepDay1.setHrvCV(sleepDay.getHrvCV());
        sleepDay1.setHrvHF(sleepDay.getHrvHF());
        sleepDay1.setHrvLF(sleepDay.getHrvLF());
        sleepDay1.setHrvLFHF(sleepDay.getHrvLFHF());
        sleepDay1.setHrvMeanRr(sleepDay.getHrvMeanRr());
        sleepDay1.setHrvMSD(sleepDay.getHrvMSD());
        sleepDay1.setHrvpNN50(sleepDay.getHrvpNN50());
        sleepDay1.setHrvRMSSD(sleepDay.getHrvRMSSD());
        sleepDay1.setHrvSDANN(sleepDay.getHrvSDANN());
        sleepDay1.setHrvSDNN(sleepDay.getHrvSDNN());
        sleepDay1.setHrvSDSD(sleepDay.getHrvSDSD());
        sleepDay1.setHrvTip(sleepDay.getHrvTip());
        sleepDay1.setHrvVLF(sleepDay.getHrvVLF());
        sleepDay1.setLeftBedLength(sleepDay.getLeftBedLength());
        sleepDay1.setRecoverDegree(sleepDay.getRecoverDegree());
        sleepDay1.setRecoverTip(sleepDay.getRecoverTip());
        sleepDay1.setRetValue(sleepDay.getRetValue());
        sleepDay1.setSensorNo(sleepDay.getSensorNo());
        sleepDay1.setShallowSleepLength(sleepDay.getShallowSleepLength());
        sleepDay1.setSleepGrade(sleepDay.getSleepGrade());
        sleepDay1.setSleepGradeDetail(sleepDay.getSleepGradeDetail());
        sleepDay1.setSleepLength(sleepDay.getSleepLength());
        sleepDay1.setSleepStage(sleepDay.getSleepStage());
        sleepDay1.setSleepStatus(sleepDay.getSleepStatus());
        sleepDay1.setSleepTime(sleepDay.getSleepTime());
        sleepDay1.setSleepTip(sleepDay.getSleepTip());
        sleepDay1.setTurnoverStage(sleepDay.getTurnoverStage());
        sleepDay1.setTurnovertimes(sleepDay.getTurnovertimes());
        sleepDay1.setTwitchTimes(sleepDay.getTwitchTimes());
        sleepDay1.setWakeTime(sleepDay.getWakeTime());
        sleepDay1.setFatigueDegree(sleepDay.getFatigueDegree());
        sleepDay1.setFatigueTip(sleepDay.getFatigueTip());
        sleepDay1.setDecelerationCapacity(sleepDay.getDecelerationCapacity());
        sleepDay1.setSleepEfficiency(sleepDay.getSleepEfficiency());
        sleepDay1.setRrQualityAverage(sleepDay.getRrQualityAverage());
        sleepDay1.setLongIntervalCounts(sleepDay.getLongIntervalCounts());
        sleepDay1.setHeartBiggestLimit(sleepDay.getHeartBiggestLimit());
        sleepDay1.setHeartSmallestLimit(sleepDay.getHeartSmallestLimit());
        sleepDay1.setBreathBiggestLimit(sleepDay.getBreathBiggestLimit());
        sleepDay1.setBreathSmallestLimit(sleepDay.getBreathSmallestLimit());
        sleepDay1.setHrvLimits(sleepDay.getHrvLimits());
        sleepDay1.setAbnormalPushingPrompt(sleepDay.getAbnormalPushingPrompt());
        sleepDay1.setAbnormalPushingText(sleepDay.getAbnormalPushingText());
        return sleepDay1;

    }
}
