/*
 * Builds a SleepPeriod5 from one JSON text holding durations, grades and times, their last-month
 * counterparts, and stage arrays for heart rate, breathing, snoring and the SDNN, RMSSD, pNN50 and
 * LFHF measures. Reads run in a fixed order inside one try block, so the first missing or mistyped
 * key stops the remaining setters and the partly filled object is returned. The four sleep and
 * wake time strings each have their own try block, so they may be absent without ending parsing.
 */
package com.belririo.smartbedsleep.util.model;

import com.belririo.smartbedsleep.sql.entity.SleepPeriod5;

import org.json.JSONException;
import org.json.JSONObject;

public class SleepPeriodCreater {

    /**
     * Returns sp with no setter run when the text is not a JSON object. A heart or breath limit
     * that is not numeric text throws NumberFormatException, which escapes this method.
     */
    public static SleepPeriod5 create(String response) {
        SleepPeriod5 sp = new SleepPeriod5();
        JSONObject xx = new JSONObject();
        try {
            xx = new JSONObject(response);
            sp.setSleepDate(xx.getBoolean("is_sleep_date"));
            sp.setSleepDuration(xx.getInt("sleep_duration"));
            sp.setDeepSleepDuration(xx.getInt("deep_sleep_duration"));
            sp.setShallowSleepDuration(xx.getInt("shallow_sleep_duration"));
            sp.setClearDuration(xx.getInt("clear_duration"));
            sp.setLeftBedDuration(xx.getInt("left_bed_duration"));
            // If sleep_time is missing, the error is printed and sleep_time_stage is still read.
            // wake_time and the two last-month times are handled the same way.
            try {
                sp.setSleepTime(xx.getString("sleep_time"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Quotes are stripped but brackets and commas stay, e.g. ["23:05","23:40"] becomes
            // [23:05,23:40].
            sp.setSleepTimeStage(array2String(xx.getString("sleep_time_stage")));
            try {
                sp.setWakeTime(xx.getString("wake_time"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            sp.setWakeTimeStage(array2String(xx.getString("wake_time_stage")));
            // Grades and durations go through getInt, which truncates fractions, e.g. 86.6 becomes
            // 86, and throws on a missing key.
            sp.setSleepGrade(xx.getInt("sleep_grade"));
            sp.setAvgSleepGrage(xx.getInt("avg_sleep_grage"));
            sp.setSleepDurationLastMonth(xx.getInt("sleep_duration_last_month"));
            sp.setDeepSleepDurationLastMonth(xx.getInt("deep_sleep_duration_last_month"));
            sp.setShallowSleepDurationLastMonth(xx.getInt("shallow_sleep_duration_last_month"));
            sp.setClearDurationLastMonth(xx.getInt("clear_duration_last_month"));
            sp.setLeftBedDurationLastMonth(xx.getInt("left_bed_duration_last_month"));
            try {
                sp.setSleepTimeLastMonth(xx.getString("sleep_time_last_month"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                sp.setWakeTimeLastMonth(xx.getString("wake_time_last_month"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            sp.setSleepGradeLastMonth(xx.getInt("sleep_grade_last_month"));
            sp.setAvgSleepGrageLastMonth(xx.getInt("avg_sleep_grage_last_month"));

            sp.setHeartRateStage(array2String(xx.getString("heart_rate_stage")));
            sp.setHeartRateAbnormalFlag(array2String(xx.getString("heart_rate_abnormal_flag")));
            // The limit is parsed from its text, so both 55 and "55" give 55.0f.
            sp.setHeartBiggestLimit(Float.parseFloat(xx.getString("heart_biggest_limit")));
            sp.setHeartSmallestLimit(Float.parseFloat(xx.getString("heart_smallest_limit")));
            sp.setLongIntervalCountsStage(array2String(xx.getString("long_interval_counts_stage")));
            sp.setBreathRateStage(array2String(xx.getString("breath_rate_stage")));
            sp.setBreathRateAbnormalFlag(array2String(xx.getString("breath_rate_abnormal_flag")));
            sp.setBreathBiggestLimit(Float.parseFloat(xx.getString("breath_biggest_limit")));
            sp.setBreathSmallestLimit(Float.parseFloat(xx.getString("breath_smallest_limit")));
            sp.setSnoreTimesStage(array2String(xx.getString("snore_times_stage")));
            sp.setSnoreAbnormalFlag(array2String(xx.getString("snore_abnormal_flag")));

            // hrv
            sp.setSDNNStage(array2String(xx.getString("SDNN_stage")));
            // These limits stay as quote-stripped text and are not parsed to float like the heart
            // and breath limits.
            sp.setSDNNLimit(array2String(xx.getString("SDNN_limit")));
            sp.setSDNNAbmormalFlagStage(array2String(xx.getString("SDNN_abmormal_flag_stage")));

            sp.setRMSSDStage(array2String(xx.getString("RMSSD_stage")));
            sp.setRMSSDLimit(array2String(xx.getString("RMSSD_limit")));
            sp.setRMSSDAbmormalFlagStage(array2String(xx.getString("RMSSD_abmormal_flag_stage")));

            sp.setpNN50Stage(array2String(xx.getString("pNN50_stage")));
            sp.setpNN50Limit(array2String(xx.getString("pNN50_limit")));
            sp.setpNN50AbmormalFlagStage(array2String(xx.getString("pNN50_abmormal_flag_stage")));

            sp.setLFHFStage(array2String(xx.getString("LFHF_stage")));
            sp.setLFHFLimit(array2String(xx.getString("LFHF_limit")));
            sp.setLFHFAbmormalFlagStage(array2String(xx.getString("LFHF_abmormal_flag_stage")));

            // This is the last key read. getInt accepts only numbers and numeric strings, so a
            // JSON boolean here throws.
            sp.setIsShowSample(xx.getInt("is_show_sample"));
        } catch (JSONException e) {

            // The stack trace is printed and swallowed, leaving every field after the failing key
            // unset.
            e.printStackTrace();
        }
        return sp;
    }

    /**
     * Every double quote is dropped, so ["a","b"] becomes [a,b] and numeric arrays are unchanged.
     */
    private static String array2String(String s) {
        return s.replace("\"", "");
    }
}
