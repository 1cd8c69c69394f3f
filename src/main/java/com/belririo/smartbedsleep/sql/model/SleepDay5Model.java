/*
 * Saves and loads daily sleep reports of the SleepDay5 shape in Realm, returning detached copies
 * rather than live objects. saveSleepDay5 upserts one report by primary key in its own
 * transaction, so repeated saves for the same key replace the row rather than duplicate it.
 * getSleepDay5 lists every report and getSleepDay5ByDate finds one by exact date string. Both
 * rebuild rows through createSleepDayV5, which copies each property so the result stays usable
 * after the Realm closes. Unlike the lookup, the listing catches copy failures and returns what it
 * had collected so far.
 */
package com.belririo.smartbedsleep.sql.model;

import com.belririo.smartbedsleep.sql.biz.ISleepDay5;
import com.belririo.smartbedsleep.sql.entity.SleepDay5;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;

public class SleepDay5Model implements ISleepDay5 {
    /**
     * Passed in by the caller, which owns its lifecycle. Realm ties it to the opening thread, so
     * every method here must run there.
     */
    private Realm realm;

    public SleepDay5Model(Realm realm) {
        this.realm = realm;
    }



    /**
     * Deletes all SleepDay5 rows in one transaction; later reads return an empty list or null.
     */
    public void deleteAll() {
        realm.beginTransaction();
        realm.delete(SleepDay5.class);
        realm.commitTransaction();
    }


    @Override
    public List<SleepDay5> getSleepDay5() {
        // No sort is applied, so callers that need date order must sort the returned list
        // themselves.
        RealmResults<SleepDay5> sleepDays = realm.where(SleepDay5.class).findAll();
        List<SleepDay5> resultsList = new ArrayList<>();
        // If copying a row throws, the trace is printed and the loop stops there. With five rows
        // and a failure on the third, the caller receives the first two, not an error.
        try {
            for (int i = 0; i < sleepDays.size(); i++) {
                resultsList.add(createSleepDayV5(sleepDays.get(i)));
             }
        } catch (Exception e) {
            // Printed to standard error only and not rethrown, so the shortened list is the
            // caller's only sign of the failure.
            e.printStackTrace();
        }
        // Never null: an empty table, or a failure on the first row, both yield an empty list.
        return resultsList;
    }

    @Override
    public SleepDay5 getSleepDay5ByDate(String date) {
        // Equality on the stored date string, so the caller must use the format that was saved.
        // When several rows share a date, only the first found is copied.
        SleepDay5 sleepDay5 = realm.where(SleepDay5.class)
                .equalTo("date", date).findFirst();
        // A missing date returns null rather than an empty report, so callers must null-check.
        if (sleepDay5 != null) {
            return createSleepDayV5(sleepDay5);
        }
        return null;
    }

    @Override
    public void saveSleepDay5(SleepDay5 sleepDay5) {
        // Realm forbids nested transactions, so this must not be called while another transaction
        // is open on the same Realm.
        realm.beginTransaction();
        // Inserts the report, or replaces the row with the same primary key; reports stored under
        // other keys stay as they are.
        realm.copyToRealmOrUpdate(sleepDay5);
        realm.commitTransaction();
    }

    /**
     * Field-by-field copy into a new unmanaged SleepDay5, used by both readers. A property added
     * to SleepDay5 is left at its default on every read until a matching line is added here, so
     * keep this list in step with the entity.
     */
    public SleepDay5 createSleepDayV5(SleepDay5 sleepDay) {
        // A new instance is needed because setting values on the managed row outside a write
        // transaction would throw.
        SleepDay5 sleepDay1 = new SleepDay5();
        sleepDay1.setDate(sleepDay.getDate());
        // Boolean properties use is-prefixed getters here and at the two status-show flags further
        // down. A rename of the entity's accessors must be mirrored in these lines.
        sleepDay1.setSelectBed(sleepDay.isSelectBed());
        sleepDay1.setSleepDate(sleepDay.isSleepDate());
        sleepDay1.setSleepDuration(sleepDay.getSleepDuration());
        sleepDay1.setCompareSleepDuration(sleepDay.getCompareSleepDuration());
        sleepDay1.setDeepSleepDuration(sleepDay.getDeepSleepDuration());
        sleepDay1.setShallowSleepDuration(sleepDay.getShallowSleepDuration());
        sleepDay1.setClearDuration(sleepDay.getClearDuration());
        sleepDay1.setLeftBedDuration(sleepDay.getLeftBedDuration());
        sleepDay1.setSleepGrade(sleepDay.getSleepGrade());
        sleepDay1.setSleepGradeTenDayStage(sleepDay.getSleepGradeTenDayStage());
        sleepDay1.setCompareSleepGrade(sleepDay.getCompareSleepGrade());
        sleepDay1.setSleepTime(sleepDay.getSleepTime());
        sleepDay1.setWakeTime(sleepDay.getWakeTime());
        sleepDay1.setSleepStage(sleepDay.getSleepStage());
        sleepDay1.setTwitchTimes(sleepDay.getTwitchTimes());
        sleepDay1.setTwitchAbnormalExplain(sleepDay.getTwitchAbnormalExplain());
        sleepDay1.setTwitchAbnormalAdvice(sleepDay.getTwitchAbnormalAdvice());
        sleepDay1.setCompareTwitchTimes(sleepDay.getCompareTwitchTimes());
        sleepDay1.setSleepEfficiency(sleepDay.getSleepEfficiency());
        sleepDay1.setCompareSleepEfficiency(sleepDay.getCompareSleepEfficiency());
        sleepDay1.setSleepEfficiencyAbnormalExplain(sleepDay.getSleepEfficiencyAbnormalExplain());
        sleepDay1.setSleepEfficiencyAbnormalAdvice(sleepDay.getSleepEfficiencyAbnormalAdvice());
        sleepDay1.setSleepDurationTenDayStage(sleepDay.getSleepDurationTenDayStage());
        sleepDay1.setSleepEfficiencyTenDayStage(sleepDay.getSleepEfficiencyTenDayStage());
        sleepDay1.setAvgHeartRate(sleepDay.getAvgHeartRate());
        sleepDay1.setAvgHeartRateAbnormalExplain(sleepDay.getAvgHeartRateAbnormalExplain());
        sleepDay1.setAvgHeartRateAbnormalAdvice(sleepDay.getAvgHeartRateAbnormalAdvice());
        sleepDay1.setAvgHeartRateTenDay(sleepDay.getAvgHeartRateTenDay());
        sleepDay1.setAvgHeartRateTenDayState(sleepDay.getAvgHeartRateTenDayState());
        sleepDay1.setCompareAvgHeartRate(sleepDay.getCompareAvgHeartRate());
        sleepDay1.setHeartBiggestLimit(sleepDay.getHeartBiggestLimit());
        sleepDay1.setHeartSmallestLimit(sleepDay.getHeartSmallestLimit());
        sleepDay1.setHeartRateStage(sleepDay.getHeartRateStage());
        sleepDay1.setFatigueDegree(sleepDay.getFatigueDegree());
        sleepDay1.setFatigueDegreeAbnormalExplain(sleepDay.getFatigueDegreeAbnormalExplain());
        sleepDay1.setFatigueDegreeAbnormalAdvice(sleepDay.getFatigueDegreeAbnormalAdvice());
        sleepDay1.setCompareFatigueDegree(sleepDay.getCompareFatigueDegree());
        sleepDay1.setRecoverDegree(sleepDay.getRecoverDegree());
        sleepDay1.setCompareRecoverDegree(sleepDay.getCompareRecoverDegree());
        sleepDay1.setLongIntervalCountsTenDayStage(sleepDay.getLongIntervalCountsTenDayStage());
        sleepDay1.setFatigueDegreeTenDayStage(sleepDay.getFatigueDegreeTenDayStage());
        sleepDay1.setRecoverDegreeTenDayStage(sleepDay.getRecoverDegreeTenDayStage());
        sleepDay1.setAvgBreathRate(sleepDay.getAvgBreathRate());
        sleepDay1.setAvgBreathRateAbnormalExplain(sleepDay.getAvgBreathRateAbnormalExplain());
        sleepDay1.setAvgBreathRateAbnormalAdvice(sleepDay.getAvgBreathRateAbnormalAdvice());
        sleepDay1.setAvgBreathRateTenDay(sleepDay.getAvgBreathRateTenDay());
        sleepDay1.setAvgBreathRateTenDayStage(sleepDay.getAvgBreathRateTenDayStage());
        sleepDay1.setCompareAvgBreathRate(sleepDay.getCompareAvgBreathRate());
        sleepDay1.setBreathBiggestLimit(sleepDay.getBreathBiggestLimit());
        sleepDay1.setBreathSmallestLimit(sleepDay.getBreathSmallestLimit());
        sleepDay1.setBreathRateStage(sleepDay.getBreathRateStage());
        sleepDay1.setAntiSnoreTimes(sleepDay.getAntiSnoreTimes());
        sleepDay1.setCompareAntiSnoreTimes(sleepDay.getCompareAntiSnoreTimes());
        sleepDay1.setSnoreTimes(sleepDay.getSnoreTimes());
        sleepDay1.setCompareSnoreTimes(sleepDay.getCompareSnoreTimes());
        sleepDay1.setSnoreAbnormalExplain(sleepDay.getSnoreAbnormalExplain());
        sleepDay1.setSnoreAbnormalAdvice(sleepDay.getSnoreAbnormalAdvice());
        sleepDay1.setSnoreTimesTenDay(sleepDay.getSnoreTimesTenDay());
        sleepDay1.setSnoreTimesTenDayStage(sleepDay.getSnoreTimesTenDayStage());
        sleepDay1.setAntiSnoreStage(sleepDay.getAntiSnoreStage());
        sleepDay1.setAntiSnoreTimesTenDayStage(sleepDay.getAntiSnoreTimesTenDayStage());
        sleepDay1.setSdnn(sleepDay.getSdnn());
        sleepDay1.setSdnnTenDayStage(sleepDay.getSdnnTenDayStage());
        sleepDay1.setSdnnLimit(sleepDay.getSdnnLimit());
        sleepDay1.setSdnnAbmormalFlagTenDayStage(sleepDay.getSdnnAbmormalFlagTenDayStage());
        sleepDay1.setRmssd(sleepDay.getRmssd());
        sleepDay1.setRmssdTenDayStage(sleepDay.getRmssdTenDayStage());
        sleepDay1.setRmssdLimit(sleepDay.getRmssdLimit());
        sleepDay1.setRmssdAbmormalFlagTenDayStage(sleepDay.getRmssdAbmormalFlagTenDayStage());
        sleepDay1.setPnn50(sleepDay.getPnn50());
        sleepDay1.setPnn50TenDayStage(sleepDay.getPnn50TenDayStage());
        sleepDay1.setPnn50Limit(sleepDay.getPnn50Limit());
        sleepDay1.setPnn50AbmormalFlagTenDayStage(sleepDay.getPnn50AbmormalFlagTenDayStage());
        sleepDay1.setLfhf(sleepDay.getLfhf());
        sleepDay1.setLfhfTenDayStage(sleepDay.getLfhfTenDayStage());
        sleepDay1.setLfhfLimit(sleepDay.getLfhfLimit());
        sleepDay1.setLfhfAbmormalFlagTenDayStage(sleepDay.getLfhfAbmormalFlagTenDayStage());
        sleepDay1.setHeartRateAbnormalFlag(sleepDay.getHeartRateAbnormalFlag());
        sleepDay1.setBreathRateAbnormalFlag(sleepDay.getBreathRateAbnormalFlag());
        sleepDay1.setTwitchAbnormalAbnormalFlag(sleepDay.getTwitchAbnormalAbnormalFlag());
        sleepDay1.setSleepEfficiencyAbnormalFlag(sleepDay.getSleepEfficiencyAbnormalFlag());
        sleepDay1.setFatigueDegreeAbnormalFlag(sleepDay.getFatigueDegreeAbnormalFlag());
        sleepDay1.setSnoreAbnormalFlag(sleepDay.getSnoreAbnormalFlag());
        sleepDay1.setHeartRateStatus(sleepDay.getHeartRateStatus());
        sleepDay1.setFatigueDegreeStatus(sleepDay.getFatigueDegreeStatus());
        sleepDay1.setRecoverDegreeStatus(sleepDay.getRecoverDegreeStatus());
        sleepDay1.setLongIntervalCountsStatus(sleepDay.getLongIntervalCountsStatus());
        sleepDay1.setBreathRateStatus(sleepDay.getBreathRateStatus());
        sleepDay1.setHrvStatusShow(sleepDay.isHrvStatusShow());
        sleepDay1.setSDNNStatus(sleepDay.getSDNNStatus());
        sleepDay1.setRMSSDStatus(sleepDay.getRMSSDStatus());
        sleepDay1.setpNN50Status(sleepDay.getpNN50Status());
        sleepDay1.setLFHFStatus(sleepDay.getLFHFStatus());
        sleepDay1.setRecoverDegreeExplain(sleepDay.getRecoverDegreeExplain());
        sleepDay1.setRecoverDegreeAdvice(sleepDay.getRecoverDegreeAdvice());
        sleepDay1.setLongIntervalCountsExplain(sleepDay.getLongIntervalCountsExplain());
        sleepDay1.setLongIntervalCountsAdvice(sleepDay.getLongIntervalCountsAdvice());
        sleepDay1.setRateStatusShow(sleepDay.isRateStatusShow());
        sleepDay1.setLastGoBedTime(sleepDay.getLastGoBedTime());
        sleepDay1.setIsShowSample(sleepDay.getIsShowSample());
        sleepDay1.setHrvIndicatorDetails(sleepDay.getHrvIndicatorDetails());
        // The returned object is unmanaged, so edits to it change nothing in Realm until it is
        // passed back to saveSleepDay5.
        return sleepDay1;
    }
}
