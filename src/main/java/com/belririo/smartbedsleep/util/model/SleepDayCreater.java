/*
 * Turns one JSON text into a SleepDay5 by reading a fixed list of keys and passing each value to
 * its setter. Scalars go through the typed org.json getters. Array-valued keys are read as their
 * JSON text and have their double quotes stripped by array2String. Heart and breath limits are
 * read as text and parsed to float. All reads sit in one outer try block in a fixed order, so the
 * first missing or mistyped key skips every later setter, and the partly filled object is still
 * returned. Only RMSSD and the four HRV status strings have their own try blocks, so they can be
 * absent without losing later fields.
 */
package com.belririo.smartbedsleep.util.model;

import com.belririo.smartbedsleep.sql.entity.SleepDay5;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no fields; each create call builds and returns its own SleepDay5.
 */
public class SleepDayCreater {

    /**
     * Returns sd for any text that is not a JSON object, with no setter run, because the
     * JSONException is caught. A limit value that is not numeric text throws
     * NumberFormatException, which escapes this method.
     */
    public static SleepDay5 create(String responese) {
        SleepDay5 sd = new SleepDay5();
        JSONObject xx = new JSONObject();
        try {
            // Text that is not a JSON object, such as a JSON array or an HTML page, throws here,
            // so every setter below is skipped.
            xx = new JSONObject(responese);
            sd.setDate(xx.getString("date"));
            // getBoolean accepts JSON true/false and the strings "true"/"false" in any case;
            // anything else throws and ends parsing at this key.
            sd.setSelectBed(xx.getBoolean("is_select_bed"));
            sd.setSleepDate(xx.getBoolean("is_sleep_date"));
            // getInt truncates a fractional number, e.g. 412.7 becomes 412. A missing key throws
            // and leaves every later field unset.
            sd.setSleepDuration(xx.getInt("sleep_duration"));
            sd.setCompareSleepDuration(xx.getInt("compare_sleep_duration"));
            sd.setDeepSleepDuration(xx.getInt("deep_sleep_duration"));
            sd.setShallowSleepDuration(xx.getInt("shallow_sleep_duration"));
            sd.setClearDuration(xx.getInt("clear_duration"));
            sd.setLeftBedDuration(xx.getInt("left_bed_duration"));
            sd.setSleepGrade(xx.getInt("sleep_grade"));
            // The array is read as its JSON text and only the quotes are removed: [80,75,90] stays
            // as it is, while ["a","b"] becomes [a,b].
            sd.setSleepGradeTenDayStage(array2String(xx.getString("sleep_grade_ten_day_stage")));
            sd.setCompareSleepGrade(xx.getInt("compare_sleep_grade"));
            sd.setSleepTime(xx.getString("sleep_time"));
            sd.setWakeTime(xx.getString("wake_time"));

            sd.setSleepStage(array2String(xx.getString("sleep_stage")));

            sd.setTwitchTimes(xx.getInt("twitch_times"));
            sd.setTwitchAbnormalExplain(xx.getString("twitch_abnormal_explain"));
            sd.setTwitchAbnormalAdvice(xx.getString("twitch_abnormal_advice"));
            sd.setCompareTwitchTimes(xx.getInt("compare_twitch_times"));
            // Efficiency keeps its fraction, e.g. 0.87, but its comparison value goes through
            // getInt and loses any fraction.
            sd.setSleepEfficiency(xx.getDouble("sleep_efficiency"));
            sd.setCompareSleepEfficiency(xx.getInt("compare_sleep_efficiency"));
            sd.setSleepEfficiencyAbnormalAdvice(xx.getString("sleep_efficiency_abnormal_advice"));
            sd.setSleepEfficiencyAbnormalExplain(xx.getString("sleep_efficiency_abnormal_explain"));

            sd.setSleepDurationTenDayStage(array2String(xx.getString("sleep_duration_ten_day_stage")));
            sd.setSleepEfficiencyTenDayStage(array2String(xx.getString("sleep_efficiency_ten_day_stage")));

            sd.setAvgHeartRate(xx.getInt("avg_heart_rate"));
            sd.setAvgHeartRateTenDay(xx.getInt("avg_heart_rate_ten_day"));
            sd.setCompareAvgHeartRate(xx.getInt("compare_avg_heart_rate"));
            sd.setFatigueDegree(xx.getInt("fatigue_degree"));
            // The limit is read as text and then parsed, so both 120 and "120" give 120.0f. Text
            // that is not a number throws NumberFormatException, which the JSONException handler
            // below does not catch.
            sd.setHeartBiggestLimit(Float.parseFloat(xx.getString("heart_biggest_limit")));
            sd.setHeartSmallestLimit(Float.parseFloat(xx.getString("heart_smallest_limit")));
            sd.setAvgHeartRateAbnormalExplain(xx.getString("avg_heart_rate_abnormal_explain"));
            sd.setAvgHeartRateAbnormalAdvice(xx.getString("avg_heart_rate_abnormal_advice"));
            sd.setAvgHeartRateTenDayState(array2String(xx.getString("avg_heart_rate_ten_day_stage")));
            sd.setHeartRateStage(array2String(xx.getString("heart_rate_stage")));
            sd.setFatigueDegreeAbnormalExplain(xx.getString("fatigue_degree_abnormal_explain"));
            sd.setFatigueDegreeAbnormalAdvice(xx.getString("fatigue_degree_abnormal_advice"));
            sd.setCompareFatigueDegree(xx.getInt("compare_fatigue_degree"));
            sd.setRecoverDegree(xx.getInt("recover_degree"));
            sd.setCompareRecoverDegree(xx.getInt("compare_recover_degree"));
            sd.setLongIntervalCountsTenDayStage(array2String(xx.getString("long_interval_counts_ten_day_stage")));

            sd.setFatigueDegreeTenDayStage(array2String(xx.getString("fatigue_degree_ten_day_stage")));
            sd.setRecoverDegreeTenDayStage(array2String(xx.getString("recover_degree_ten_day_stage")));

            sd.setAvgBreathRate(xx.getInt("avg_breath_rate"));
            sd.setAvgBreathRateAbnormalExplain(xx.getString("avg_breath_rate_abnormal_explain"));
            sd.setAvgBreathRateAbnormalAdvice(xx.getString("avg_breath_rate_abnormal_advice"));
            sd.setAvgBreathRateTenDay(xx.getInt("avg_breath_rate_ten_day"));
            sd.setAvgBreathRateTenDayStage(array2String(xx.getString("avg_breath_rate_ten_day_stage")));
            sd.setCompareAvgBreathRate(xx.getInt("compare_avg_breath_rate"));
            sd.setBreathBiggestLimit(Float.parseFloat(xx.getString("breath_biggest_limit")));
            sd.setBreathSmallestLimit(Float.parseFloat(xx.getString("breath_smallest_limit")));
            sd.setBreathRateStage(array2String(xx.getString("breath_rate_stage")));

            sd.setAntiSnoreTimes(xx.getInt("anti_snore_times"));
            sd.setCompareAntiSnoreTimes(xx.getInt("compare_anti_snore_times"));
            sd.setSnoreTimes(xx.getInt("snore_times"));
            sd.setCompareSnoreTimes(xx.getInt("compare_snore_times"));

            sd.setSnoreAbnormalExplain(xx.getString("snore_abnormal_explain"));
            sd.setSnoreAbnormalAdvice(xx.getString("snore_abnormal_advice"));

            sd.setSnoreTimesTenDay(xx.getInt("snore_times_ten_day"));

            sd.setSnoreTimesTenDayStage(array2String(xx.getString("snore_times_ten_day_stage")));
            sd.setAntiSnoreStage(array2String(xx.getString("anti_snore_stage")));
            sd.setAntiSnoreTimesTenDayStage(array2String(xx.getString("anti_snore_times_ten_day_stage")));


            // SDNN, pNN50 and LFHF go through getInt, so a fractional value such as 1.8 is stored
            // as 1.
            sd.setSdnn(xx.getInt("SDNN"));
            sd.setSdnnTenDayStage(array2String(xx.getString("SDNN_ten_day_stage")));
            sd.setSdnnAbmormalFlagTenDayStage(array2String(xx.getString("SDNN_abmormal_flag_ten_day_stage")));
            // The limit is stored as the raw text from getString, with no quote stripping and no
            // float parsing.
            sd.setSdnnLimit(xx.getString("SDNN_limit"));

            // RMSSD alone has its own try block. If it is missing or not numeric, the error is
            // printed and the RMSSD stage, flag and limit keys are still read.
            try {
                sd.setRmssd(xx.getInt("RMSSD"));
            } catch (JSONException e){
                e.printStackTrace();
            }
            sd.setRmssdTenDayStage(array2String(xx.getString("RMSSD_ten_day_stage")));
            sd.setRmssdAbmormalFlagTenDayStage(array2String(xx.getString("RMSSD_abmormal_flag_ten_day_stage")));
            sd.setRmssdLimit(xx.getString("RMSSD_limit"));

            sd.setPnn50(xx.getInt("pNN50"));
            sd.setPnn50TenDayStage(array2String(xx.getString("pNN50_ten_day_stage")));
            sd.setPnn50AbmormalFlagTenDayStage(array2String(xx.getString("pNN50_abmormal_flag_ten_day_stage")));
            sd.setPnn50Limit(xx.getString("pNN50_limit"));

            sd.setLfhf(xx.getInt("LFHF"));
            sd.setLfhfTenDayStage(array2String(xx.getString("LFHF_ten_day_stage")));
            sd.setLfhfAbmormalFlagTenDayStage(array2String(xx.getString("LFHF_abmormal_flag_ten_day_stage")));
            sd.setLfhfLimit(xx.getString("LFHF_limit"));


            sd.setHeartRateAbnormalFlag(array2String(xx.getString("heart_rate_abnormal_flag")));
            sd.setBreathRateAbnormalFlag(array2String(xx.getString("breath_rate_abnormal_flag")));
            sd.setSnoreAbnormalFlag(array2String(xx.getString("snore_abnormal_flag")));
            // These two flags skip array2String, so if the value is an array of strings its quotes
            // are kept.
            sd.setTwitchAbnormalAbnormalFlag(xx.getString("twitch_abnormal_abnormal_flag"));
            sd.setSleepEfficiencyAbnormalFlag(xx.getString("sleep_efficiency_abnormal_flag"));
            sd.setFatigueDegreeAbnormalFlag(array2String(xx.getString("fatigue_degree_abnormal_flag")));
            sd.setHeartRateStatus(xx.getString("heart_rate_status"));
            sd.setFatigueDegreeStatus(xx.getString("fatigue_degree_status"));
            sd.setRecoverDegreeStatus(xx.getString("recover_degree_status"));
            sd.setLongIntervalCountsStatus(xx.getString("long_interval_counts_status"));
            sd.setBreathRateStatus(xx.getString("breath_rate_status"));

            sd.setHrvStatusShow(xx.getBoolean("hrv_status_show"));
            sd.setRecoverDegreeExplain(xx.getString("recover_degree_explain"));
            sd.setRecoverDegreeAdvice(xx.getString("recover_degree_advice"));
            sd.setLongIntervalCountsExplain(xx.getString("long_interval_counts_explain"));
            sd.setLongIntervalCountsAdvice(xx.getString("long_interval_counts_advice"));
            sd.setRateStatusShow(xx.getBoolean("rate_status_show"));

            // The four status keys are read only when hrv_status_show is true. A missing one ends
            // this block, e.g. without RMSSD_status the pNN50 and LFHF statuses stay unset, but
            // parsing resumes at last_go_bed_time.
            try {
                if (xx.getBoolean("hrv_status_show")) {
                    sd.setSDNNStatus(xx.getString("SDNN_status"));
                    sd.setRMSSDStatus(xx.getString("RMSSD_status"));
                    sd.setpNN50Status(xx.getString("pNN50_status"));
                    sd.setLFHFStatus(xx.getString("LFHF_status"));
                }
            }catch (JSONException e) {
                e.printStackTrace();
            }

            sd.setLastGoBedTime(xx.getString("last_go_bed_time"));

            // is_show_sample is read with getInt, so a JSON true or false here throws and leaves
            // hrv_indicator_details unset.
            sd.setIsShowSample(xx.getInt("is_show_sample"));

            sd.setHrvIndicatorDetails(xx.getString("hrv_indicator_details"));
        } catch (JSONException e) {
            // Any JSONException from the outer block lands here. The trace is printed and the
            // fields already set stay in sd.
            e.printStackTrace();
        }
        // This line is reached whether parsing finished or stopped early, so the result can be
        // partly filled.
        return sd;
    }

    /**
     * Removes every double quote and keeps the brackets and commas, e.g. ["23:10","06:40"] becomes
     * [23:10,06:40]. Arrays of numbers come back unchanged.
     */
    private static String array2String(String s) {
        return s.replace("\"", "");
    }
}
