/*
 * Holds one day's sleep report as a Realm row keyed by its date string, with Gson binding each
 * snake_case JSON key to a field through @SerializedName. Durations, scores, counts and
 * comparisons are ints, the vital-sign limits are floats and sleep efficiency is a double. Many
 * String fields carry bracketed list text, such as ten-slot histories, ten-entry flag lists and
 * stage lists, which this class stores as text and never parses. Each getter returns its field
 * unchanged and each setter overwrites it, with no checks. initPage builds a separate placeholder
 * object for a day without data, filled with zeros, empty text, ten-slot lists and a no-report
 * status.
 */
package com.belririo.smartbedsleep.sql.entity;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * Realm needs a public no-argument constructor on model classes; this class relies on the implicit
 * one, so any constructor that takes arguments must be added next to a no-argument one.
 */
public class SleepDay5 extends RealmObject {
    @PrimaryKey
    private String date;
    /**
     * 标识用户是否选中了该床
     */
    @SerializedName("is_select_bed")
    private boolean isSelectBed;
    /**
     * 判断当日是否有数据
     */
    @SerializedName("is_sleep_date")
    private boolean isSleepDate;
    /**
     * 睡眠时长
     */
    @SerializedName("sleep_duration")
    private int sleepDuration;
    /**
     * Whole-number comparison value read as-is from the JSON; nothing here derives it from
     * sleepDuration, and initPage sets it to 0 like every other compare field.
     */
    @SerializedName("compare_sleep_duration")
    private int compareSleepDuration;
    /**
     * 深睡时长
     */
    @SerializedName("deep_sleep_duration")
    private int deepSleepDuration;
    /**
     * 浅睡时长
     */
    @SerializedName("shallow_sleep_duration")
    private int shallowSleepDuration;
    /**
     * 清醒时长
     */
    @SerializedName("clear_duration")
    private int clearDuration;
    /**
     * 离床时长
     */
    @SerializedName("left_bed_duration")
    private int leftBedDuration;
    /**
     * 综合睡眠得分
     */
    @SerializedName("sleep_grade")
    private int sleepGrade;
    /**
     * List text rather than an array; initPage fills it with ten "*" entries, for example
     * "[*,*,*,*,*,*,*,*,*,*]", so readers should expect ten comma-separated slots and treat "*" as
     * a slot without a number.
     */
    @SerializedName("sleep_grade_ten_day_stage")
    private String sleepGradeTenDayStage;
    /**
     * Int comparison for sleepGrade; a fractional JSON number such as 2.5 makes Gson fail the
     * parse instead of rounding.
     */
    @SerializedName("compare_sleep_grade")
    private int compareSleepGrade;
    /**
     * 就寝时间
     */
    @SerializedName("sleep_time")
    private String sleepTime;
    /**
     * 起床时间
     */
    @SerializedName("wake_time")
    private String wakeTime;
    /**
     * 睡眠阶段
     */
    @SerializedName("sleep_stage")
    private String sleepStage;
    /**
     * 今天的抽动次数
     */
    @SerializedName("twitch_times")
    private int twitchTimes;
    /**
     * 今天抽动的异常状态的解释
     */
    @SerializedName("twitch_abnormal_explain")
    private String twitchAbnormalExplain;
    /**
     * 今天抽动的异常状态的建议
     */
    @SerializedName("twitch_abnormal_advice")
    private String twitchAbnormalAdvice;


    /**
     * 抽动异常状态
     */
    @SerializedName("twitch_abnormal_abnormal_flag")
    private String twitchAbnormalAbnormalFlag;

    /**
     * Comparison count for twitchTimes, stored as an int and set to 0 in the placeholder.
     */
    @SerializedName("compare_twitch_times")
    private int compareTwitchTimes;
    //睡眠效率
    @SerializedName("sleep_efficiency")
    private double sleepEfficiency;
    /**
     * An int, although sleepEfficiency above is a double, so this comparison cannot hold a
     * fraction; Gson rejects a JSON value like 0.5 for it.
     */
    @SerializedName("compare_sleep_efficiency")
    private int compareSleepEfficiency;
    //    今天睡眠效率异常状态的解释
    @SerializedName("sleep_efficiency_abnormal_explain")
    private String sleepEfficiencyAbnormalExplain;
    //    今天睡眠效率异常状态的建议
    @SerializedName("sleep_efficiency_abnormal_advice")
    private String sleepEfficiencyAbnormalAdvice;
    /**
     * Flag list text; initPage fills it with ten "0" entries, the same length as the ten-day stage
     * lists, so an index into one list lines up with the other.
     */
    @SerializedName("sleep_efficiency_abnormal_flag")
    private String sleepEfficiencyAbnormalFlag;
    //	10天睡眠时长
    @SerializedName("sleep_duration_ten_day_stage")
    private String sleepDurationTenDayStage;
    //    10天睡眠效率
    @SerializedName("sleep_efficiency_ten_day_stage")
    private String sleepEfficiencyTenDayStage;
    //睡觉时平均心率
    @SerializedName("avg_heart_rate")
    private int avgHeartRate;
    /**
     * Explanation text for the heart-rate average; initPage sets it to an empty string rather than
     * leaving it null.
     */
    @SerializedName("avg_heart_rate_abnormal_explain")
    private String avgHeartRateAbnormalExplain;
    /**
     * Advice text paired with the explanation above; it is blank in the placeholder as well.
     */
    @SerializedName("avg_heart_rate_abnormal_advice")
    private String avgHeartRateAbnormalAdvice;
    /**
     * Ten-day heart-rate figure kept as a single int, separate from the ten-slot list text in the
     * next field.
     */
    @SerializedName("avg_heart_rate_ten_day")
    private int avgHeartRateTenDay;
    /**
     * The JSON key ends in "_stage" while the field and its accessors end in "State"; Gson binds
     * by the annotation string, so the key must stay as written even if the Java name changes.
     */
    @SerializedName("avg_heart_rate_ten_day_stage")
    private String avgHeartRateTenDayState;
    /**
     * Int comparison for avgHeartRate, 0 when there is no data.
     */
    @SerializedName("compare_avg_heart_rate")
    private int compareAvgHeartRate;
    /**
     * Upper bound as a float; initPage sets both bounds to 0f, so code that draws a range from
     * them gets a zero-width range for a day without data.
     */
    @SerializedName("heart_biggest_limit")
    private float heartBiggestLimit;
    /**
     * Lower bound matching heartBiggestLimit; nothing here checks that it is below the upper
     * bound.
     */
    @SerializedName("heart_smallest_limit")
    private float heartSmallestLimit;
    /**
     * Stage list text; the placeholder uses an empty list "[]", not ten slots, so readers must
     * accept a list of any length.
     */
    @SerializedName("heart_rate_stage")
    private String heartRateStage;
    //一般疲劳度
    @SerializedName("fatigue_degree")
    private int fatigueDegree;
    /**
     * 一般疲劳度解释
     */
    @SerializedName("fatigue_degree_abnormal_explain")
    private String fatigueDegreeAbnormalExplain;
    /**
     * 一般疲劳度建议
     */
    @SerializedName("fatigue_degree_abnormal_advice")
    private String fatigueDegreeAbnormalAdvice;
    /**
     * Int comparison for fatigueDegree, 0 in the placeholder.
     */
    @SerializedName("compare_fatigue_degree")
    private int compareFatigueDegree;
    //恢复程度
    @SerializedName("recover_degree")
    private int recoverDegree;
    /**
     * Int comparison for recoverDegree, 0 in the placeholder.
     */
    @SerializedName("compare_recover_degree")
    private int compareRecoverDegree;
    //10天长间隔次数
    @SerializedName("long_interval_counts_ten_day_stage")
    private String longIntervalCountsTenDayStage;
    //平均呼吸率
    @SerializedName("avg_breath_rate")
    private int avgBreathRate;
    /**
     * Explanation text for the breath-rate average, blank when there is no data.
     */
    @SerializedName("avg_breath_rate_abnormal_explain")
    private String avgBreathRateAbnormalExplain;
    /**
     * Advice text for the breath-rate average, blank when there is no data.
     */
    @SerializedName("avg_breath_rate_abnormal_advice")
    private String avgBreathRateAbnormalAdvice;
    /**
     * Ten-day breath figure as a single int, apart from the ten-slot list in the next field.
     */
    @SerializedName("avg_breath_rate_ten_day")
    private int avgBreathRateTenDay;
    /**
     * Ten-slot list text, "*" in every slot in the placeholder.
     */
    @SerializedName("avg_breath_rate_ten_day_stage")
    private String avgBreathRateTenDayStage;
    /**
     * Int comparison for avgBreathRate.
     */
    @SerializedName("compare_avg_breath_rate")
    private int compareAvgBreathRate;
    /**
     * Float upper bound for breath rate; both breath bounds are 0f in the placeholder.
     */
    @SerializedName("breath_biggest_limit")
    private float breathBiggestLimit;
    /**
     * Float lower bound, paired with breathBiggestLimit and not checked against it.
     */
    @SerializedName("breath_smallest_limit")
    private float breathSmallestLimit;
    /**
     * Stage list text for breath, "[]" when there is no data.
     */
    @SerializedName("breath_rate_stage")
    private String breathRateStage;
    /**
     * Int count from "anti_snore_times", 0 in the placeholder.
     */
    @SerializedName("anti_snore_times")
    private int antiSnoreTimes;
    /**
     * Int comparison for antiSnoreTimes.
     */
    @SerializedName("compare_anti_snore_times")
    private int compareAntiSnoreTimes;
    /**
     * Int count from "snore_times".
     */
    @SerializedName("snore_times")
    private int snoreTimes;
    /**
     * Int comparison for snoreTimes.
     */
    @SerializedName("compare_snore_times")
    private int compareSnoreTimes;
    /**
     * Explanation text for snoring, blank in the placeholder.
     */
    @SerializedName("snore_abnormal_explain")
    private String snoreAbnormalExplain;
    /**
     * Advice text for snoring, blank in the placeholder.
     */
    @SerializedName("snore_abnormal_advice")
    private String snoreAbnormalAdvice;
    /**
     * Flag list text; the placeholder holds ten "0" entries.
     */
    @SerializedName("snore_abnormal_flag")
    private String snoreAbnormalFlag;
    /**
     * Ten-day snore figure as a single int; the list form is in the next field.
     */
    @SerializedName("snore_times_ten_day")
    private int snoreTimesTenDay;
    //    近10天的打鼾次数
    @SerializedName("snore_times_ten_day_stage")
    private String snoreTimesTenDayStage;
    /**
     * Ten-slot list text, all "*" when there is no data.
     */
    @SerializedName("anti_snore_times_ten_day_stage")
    private String antiSnoreTimesTenDayStage;
    /**
     * Stage list text; initPage sets it to "[]".
     */
    @SerializedName("anti_snore_stage")
    private String antiSnoreStage;
    /**
     * 标准差
     */
    @SerializedName("SDNN")
    private int sdnn;
    /**
     * Ten-slot list text for SDNN, all "*" in the placeholder.
     */
    @SerializedName("SDNN_ten_day_stage")
    private String sdnnTenDayStage;
    /**
     * Status text; the field name is upper case, so its accessors are getSDNNStatus and
     * setSDNNStatus, not getSdnnStatus.
     */
    @SerializedName("SDNN_status")
    private String SDNNStatus;
    /**
     * 正常值范围
     */
    @SerializedName("SDNN_limit")
    private String sdnnLimit;
    /**
     * 标准差十天的异常状态
     */
    @SerializedName("SDNN_abmormal_flag_ten_day_stage")
    private String sdnnAbmormalFlagTenDayStage;
    /**
     * 相邻差值均方根
     */
    @SerializedName("RMSSD")
    private int rmssd;
    /**
     * Ten-slot list text for RMSSD.
     */
    @SerializedName("RMSSD_ten_day_stage")
    private String rmssdTenDayStage;
    /**
     * Status text for RMSSD, with accessors getRMSSDStatus and setRMSSDStatus.
     */
    @SerializedName("RMSSD_status")
    private String RMSSDStatus;
    /**
     * Range text for RMSSD, "[]" in the placeholder, and never parsed here.
     */
    @SerializedName("RMSSD_limit")
    private String rmssdLimit;
    /**
     * 相邻均值均方根十天的异常状态
     */
    @SerializedName("RMSSD_abmormal_flag_ten_day_stage")
    private String rmssdAbmormalFlagTenDayStage;
    /**
     * Int value bound to the JSON key "pNN50"; the key is case-sensitive, so it must keep its
     * mixed case.
     */
    @SerializedName("pNN50")
    private int pnn50;
    /**
     * Ten-slot list text for pNN50.
     */
    @SerializedName("pNN50_ten_day_stage")
    private String pnn50TenDayStage;
    /**
     * Status text; the field starts with a lower-case p, so its accessors are getpNN50Status and
     * setpNN50Status.
     */
    @SerializedName("pNN50_status")
    private String pNN50Status;
    /**
     * pnn50正常值范围
     */
    @SerializedName("pNN50_limit")
    private String pnn50Limit;
    /**
     * pnn50十天的异常状态
     */
    @SerializedName("pNN50_abmormal_flag_ten_day_stage")
    private String pnn50AbmormalFlagTenDayStage;
    /**
     * Int value bound to "LFHF"; a fractional JSON value would fail to parse into this int.
     */
    @SerializedName("LFHF")
    private int lfhf;
    /**
     * Ten-slot list text for LFHF.
     */
    @SerializedName("LFHF_ten_day_stage")
    private String lfhfTenDayStage;
    /**
     * Status text for LFHF, with accessors getLFHFStatus and setLFHFStatus.
     */
    @SerializedName("LFHF_status")
    private String LFHFStatus;
    /**
     * LFHF正常值范围
     */
    @SerializedName("LFHF_limit")
    private String lfhfLimit;
    /**
     * LFHF十天的异常状态
     */
    @SerializedName("LFHF_abmormal_flag_ten_day_stage")
    private String lfhfAbmormalFlagTenDayStage;
    /**
     * 心跳异常状态
     */
    @SerializedName("heart_rate_abnormal_flag")
    private String heartRateAbnormalFlag;
    /**
     * 呼吸异常状态
     */
    @SerializedName("breath_rate_abnormal_flag")
    private String breathRateAbnormalFlag;

    /**
     * 心率状态
     */
    @SerializedName("heart_rate_status")
    private String heartRateStatus;

    /**
     * Ten-entry flag list text for fatigue, all "0" in the placeholder.
     */
    @SerializedName("fatigue_degree_abnormal_flag")
    private String fatigueDegreeAbnormalFlag;
    /**
     * Status text for fatigue; initPage sets it to the Chinese text meaning "no report".
     */
    @SerializedName("fatigue_degree_status")
    private String fatigueDegreeStatus;
    //一般疲劳
    @SerializedName("fatigue_degree_ten_day_stage")
    private String fatigueDegreeTenDayStage;

    //  恢复程度
    @SerializedName("recover_degree_ten_day_stage")
    private String recoverDegreeTenDayStage;
    /**
     * Status text for recovery, set to the same no-report text in the placeholder.
     */
    @SerializedName("recover_degree_status")
    private String recoverDegreeStatus;
    // 恢复程度解释
    @SerializedName("recover_degree_explain")
    private String recoverDegreeExplain;
    // 恢复程度建议
    @SerializedName("recover_degree_advice")
    private String recoverDegreeAdvice;

    /**
     * JSON boolean; initPage sets it to true even for a day without data.
     */
    @SerializedName("hrv_status_show")
    private boolean hrvStatusShow;
    /**
     * JSON boolean, also true in the placeholder.
     */
    @SerializedName("rate_status_show")
    private boolean rateStatusShow;

    /**
     * Text value from "last_go_bed_time", an empty string in the placeholder.
     */
    @SerializedName("last_go_bed_time")
    private String lastGoBedTime;

    /**
     * An int despite its "is" prefix, so JSON must send a number here; a JSON true or false fails
     * Gson's int parse. The placeholder uses 0.
     */
    @SerializedName("is_show_sample")
    private int isShowSample;

    /**
     * Status text for long intervals, the no-report text in the placeholder.
     */
    @SerializedName("long_interval_counts_status")
    private String longIntervalCountsStatus;
    /**
     * Explanation text for long intervals, blank in the placeholder.
     */
    @SerializedName("long_interval_counts_explain")
    private String longIntervalCountsExplain;
    /**
     * Advice text for long intervals, blank in the placeholder.
     */
    @SerializedName("long_interval_counts_advice")
    private String longIntervalCountsAdvice;

    /**
     * Status text for breath rate, the no-report text in the placeholder.
     */
    @SerializedName("breath_rate_status")
    private String breathRateStatus;
    /**
     * Free text from "hrv_indicator_details"; initPage puts the text "0" here, not a number.
     */
    @SerializedName("hrv_indicator_details")
    private String hrvIndicatorDetails;

    /**
     * Returns the primary-key value; it is null on an object from initPage, which never sets it.
     */
    public String getDate() {
        return date;
    }

    /**
     * The getter keeps the field's own name, while its setter below is setSelectBed, without the
     * "is".
     */
    public boolean isSelectBed() {
        return isSelectBed;
    }

    /**
     * True when the day has data; initPage sets it to false.
     */
    public boolean isSleepDate() {
        return isSleepDate;
    }

    public int getSleepDuration() {
        return sleepDuration;
    }

    public int getCompareSleepDuration() {
        return compareSleepDuration;
    }

    public int getDeepSleepDuration() {
        return deepSleepDuration;
    }

    public int getShallowSleepDuration() {
        return shallowSleepDuration;
    }

    public int getClearDuration() {
        return clearDuration;
    }

    public int getLeftBedDuration() {
        return leftBedDuration;
    }

    public int getSleepGrade() {
        return sleepGrade;
    }

    public String getSleepGradeTenDayStage() {
        return sleepGradeTenDayStage;
    }

    public int getCompareSleepGrade() {
        return compareSleepGrade;
    }

    public String getSleepTime() {
        return sleepTime;
    }

    public String getWakeTime() {
        return wakeTime;
    }

    public String getSleepStage() {
        return sleepStage;
    }

    public int getTwitchTimes() {
        return twitchTimes;
    }

    public String getTwitchAbnormalExplain() {
        return twitchAbnormalExplain;
    }

    public String getTwitchAbnormalAdvice() {
        return twitchAbnormalAdvice;
    }

    public int getCompareTwitchTimes() {
        return compareTwitchTimes;
    }

    /**
     * The one double in the class; callers that show it decide on rounding themselves.
     */
    public double getSleepEfficiency() {
        return sleepEfficiency;
    }

    public int getCompareSleepEfficiency() {
        return compareSleepEfficiency;
    }

    public String getSleepEfficiencyAbnormalExplain() {
        return sleepEfficiencyAbnormalExplain;
    }

    public String getSleepEfficiencyAbnormalAdvice() {
        return sleepEfficiencyAbnormalAdvice;
    }

    public String getSleepDurationTenDayStage() {
        return sleepDurationTenDayStage;
    }

    public String getSleepEfficiencyTenDayStage() {
        return sleepEfficiencyTenDayStage;
    }

    public int getAvgHeartRate() {
        return avgHeartRate;
    }

    public String getAvgHeartRateAbnormalExplain() {
        return avgHeartRateAbnormalExplain;
    }

    public String getAvgHeartRateAbnormalAdvice() {
        return avgHeartRateAbnormalAdvice;
    }

    public int getAvgHeartRateTenDay() {
        return avgHeartRateTenDay;
    }

    /**
     * Returns the text bound to "avg_heart_rate_ten_day_stage", despite the State suffix.
     */
    public String getAvgHeartRateTenDayState() {
        return avgHeartRateTenDayState;
    }

    public int getCompareAvgHeartRate() {
        return compareAvgHeartRate;
    }

    /**
     * Float bound; it reads 0f for a placeholder day.
     */
    public float getHeartBiggestLimit() {
        return heartBiggestLimit;
    }

    public float getHeartSmallestLimit() {
        return heartSmallestLimit;
    }

    public String getHeartRateStage() {
        return heartRateStage;
    }

    public int getFatigueDegree() {
        return fatigueDegree;
    }

    public String getFatigueDegreeAbnormalExplain() {
        return fatigueDegreeAbnormalExplain;
    }

    public String getFatigueDegreeAbnormalAdvice() {
        return fatigueDegreeAbnormalAdvice;
    }

    public int getCompareFatigueDegree() {
        return compareFatigueDegree;
    }

    public int getRecoverDegree() {
        return recoverDegree;
    }

    public int getCompareRecoverDegree() {
        return compareRecoverDegree;
    }

    public String getLongIntervalCountsTenDayStage() {
        return longIntervalCountsTenDayStage;
    }

    public int getAvgBreathRate() {
        return avgBreathRate;
    }

    public String getAvgBreathRateAbnormalExplain() {
        return avgBreathRateAbnormalExplain;
    }

    public String getAvgBreathRateAbnormalAdvice() {
        return avgBreathRateAbnormalAdvice;
    }

    public int getAvgBreathRateTenDay() {
        return avgBreathRateTenDay;
    }

    public String getAvgBreathRateTenDayStage() {
        return avgBreathRateTenDayStage;
    }

    public int getCompareAvgBreathRate() {
        return compareAvgBreathRate;
    }

    public float getBreathBiggestLimit() {
        return breathBiggestLimit;
    }

    public float getBreathSmallestLimit() {
        return breathSmallestLimit;
    }

    public String getBreathRateStage() {
        return breathRateStage;
    }

    public int getAntiSnoreTimes() {
        return antiSnoreTimes;
    }

    public int getCompareAntiSnoreTimes() {
        return compareAntiSnoreTimes;
    }

    public int getSnoreTimes() {
        return snoreTimes;
    }

    public int getCompareSnoreTimes() {
        return compareSnoreTimes;
    }

    public String getSnoreAbnormalExplain() {
        return snoreAbnormalExplain;
    }

    public String getSnoreAbnormalAdvice() {
        return snoreAbnormalAdvice;
    }

    public int getSnoreTimesTenDay() {
        return snoreTimesTenDay;
    }

    public String getSnoreTimesTenDayStage() {
        return snoreTimesTenDayStage;
    }

    public String getAntiSnoreTimesTenDayStage() {
        return antiSnoreTimesTenDayStage;
    }

    public String getAntiSnoreStage() {
        return antiSnoreStage;
    }

    public int getSdnn() {
        return sdnn;
    }

    public String getSdnnTenDayStage() {
        return sdnnTenDayStage;
    }

    public String getSdnnLimit() {
        return sdnnLimit;
    }

    public String getSdnnAbmormalFlagTenDayStage() {
        return sdnnAbmormalFlagTenDayStage;
    }

    public int getRmssd() {
        return rmssd;
    }

    public String getRmssdTenDayStage() {
        return rmssdTenDayStage;
    }

    public String getRmssdLimit() {
        return rmssdLimit;
    }

    public String getRmssdAbmormalFlagTenDayStage() {
        return rmssdAbmormalFlagTenDayStage;
    }

    public int getPnn50() {
        return pnn50;
    }

    public String getPnn50TenDayStage() {
        return pnn50TenDayStage;
    }

    public String getPnn50Limit() {
        return pnn50Limit;
    }

    public String getPnn50AbmormalFlagTenDayStage() {
        return pnn50AbmormalFlagTenDayStage;
    }

    public int getLfhf() {
        return lfhf;
    }

    public String getLfhfTenDayStage() {
        return lfhfTenDayStage;
    }

    public String getLfhfLimit() {
        return lfhfLimit;
    }

    public String getLfhfAbmormalFlagTenDayStage() {
        return lfhfAbmormalFlagTenDayStage;
    }

    /**
     * Changes the primary key; Realm rejects a change to the primary key of an object it already
     * manages, so set it only before the object is stored.
     */
    public void setDate(String date) {
        this.date = date;
    }

    /**
     * Writes isSelectBed; the parameter and setter names drop the "is".
     */
    public void setSelectBed(boolean selectBed) {
        isSelectBed = selectBed;
    }

    /**
     * Writes isSleepDate; the setter name drops the "is".
     */
    public void setSleepDate(boolean sleepDate) {
        isSleepDate = sleepDate;
    }

    public void setSleepDuration(int sleepDuration) {
        this.sleepDuration = sleepDuration;
    }

    public void setCompareSleepDuration(int compareSleepDuration) {
        this.compareSleepDuration = compareSleepDuration;
    }

    public void setDeepSleepDuration(int deepSleepDuration) {
        this.deepSleepDuration = deepSleepDuration;
    }

    public void setShallowSleepDuration(int shallowSleepDuration) {
        this.shallowSleepDuration = shallowSleepDuration;
    }

    public void setClearDuration(int clearDuration) {
        this.clearDuration = clearDuration;
    }

    public void setLeftBedDuration(int leftBedDuration) {
        this.leftBedDuration = leftBedDuration;
    }

    public void setSleepGrade(int sleepGrade) {
        this.sleepGrade = sleepGrade;
    }

    public void setSleepGradeTenDayStage(String sleepGradeTenDayStage) {
        this.sleepGradeTenDayStage = sleepGradeTenDayStage;
    }

    public void setCompareSleepGrade(int compareSleepGrade) {
        this.compareSleepGrade = compareSleepGrade;
    }

    public void setSleepTime(String sleepTime) {
        this.sleepTime = sleepTime;
    }

    public void setWakeTime(String wakeTime) {
        this.wakeTime = wakeTime;
    }

    public void setSleepStage(String sleepStage) {
        this.sleepStage = sleepStage;
    }

    public void setTwitchTimes(int twitchTimes) {
        this.twitchTimes = twitchTimes;
    }

    public void setTwitchAbnormalExplain(String twitchAbnormalExplain) {
        this.twitchAbnormalExplain = twitchAbnormalExplain;
    }

    public void setTwitchAbnormalAdvice(String twitchAbnormalAdvice) {
        this.twitchAbnormalAdvice = twitchAbnormalAdvice;
    }

    public void setCompareTwitchTimes(int compareTwitchTimes) {
        this.compareTwitchTimes = compareTwitchTimes;
    }

    /**
     * Takes a double, while setCompareSleepEfficiency below takes an int.
     */
    public void setSleepEfficiency(double sleepEfficiency) {
        this.sleepEfficiency = sleepEfficiency;
    }

    public void setCompareSleepEfficiency(int compareSleepEfficiency) {
        this.compareSleepEfficiency = compareSleepEfficiency;
    }

    public void setSleepEfficiencyAbnormalExplain(String sleepEfficiencyAbnormalExplain) {
        this.sleepEfficiencyAbnormalExplain = sleepEfficiencyAbnormalExplain;
    }

    public void setSleepEfficiencyAbnormalAdvice(String sleepEfficiencyAbnormalAdvice) {
        this.sleepEfficiencyAbnormalAdvice = sleepEfficiencyAbnormalAdvice;
    }

    public void setSleepDurationTenDayStage(String sleepDurationTenDayStage) {
        this.sleepDurationTenDayStage = sleepDurationTenDayStage;
    }

    public void setSleepEfficiencyTenDayStage(String sleepEfficiencyTenDayStage) {
        this.sleepEfficiencyTenDayStage = sleepEfficiencyTenDayStage;
    }

    public void setAvgHeartRate(int avgHeartRate) {
        this.avgHeartRate = avgHeartRate;
    }

    public void setAvgHeartRateAbnormalExplain(String avgHeartRateAbnormalExplain) {
        this.avgHeartRateAbnormalExplain = avgHeartRateAbnormalExplain;
    }

    public void setAvgHeartRateAbnormalAdvice(String avgHeartRateAbnormalAdvice) {
        this.avgHeartRateAbnormalAdvice = avgHeartRateAbnormalAdvice;
    }

    public void setAvgHeartRateTenDay(int avgHeartRateTenDay) {
        this.avgHeartRateTenDay = avgHeartRateTenDay;
    }

    public void setAvgHeartRateTenDayState(String avgHeartRateTenDayState) {
        this.avgHeartRateTenDayState = avgHeartRateTenDayState;
    }

    public void setCompareAvgHeartRate(int compareAvgHeartRate) {
        this.compareAvgHeartRate = compareAvgHeartRate;
    }

    public void setHeartBiggestLimit(float heartBiggestLimit) {
        this.heartBiggestLimit = heartBiggestLimit;
    }

    public void setHeartSmallestLimit(float heartSmallestLimit) {
        this.heartSmallestLimit = heartSmallestLimit;
    }

    public void setHeartRateStage(String heartRateStage) {
        this.heartRateStage = heartRateStage;
    }

    public void setFatigueDegree(int fatigueDegree) {
        this.fatigueDegree = fatigueDegree;
    }

    public void setFatigueDegreeAbnormalExplain(String fatigueDegreeAbnormalExplain) {
        this.fatigueDegreeAbnormalExplain = fatigueDegreeAbnormalExplain;
    }

    public void setFatigueDegreeAbnormalAdvice(String fatigueDegreeAbnormalAdvice) {
        this.fatigueDegreeAbnormalAdvice = fatigueDegreeAbnormalAdvice;
    }

    public void setCompareFatigueDegree(int compareFatigueDegree) {
        this.compareFatigueDegree = compareFatigueDegree;
    }

    public void setRecoverDegree(int recoverDegree) {
        this.recoverDegree = recoverDegree;
    }

    public void setCompareRecoverDegree(int compareRecoverDegree) {
        this.compareRecoverDegree = compareRecoverDegree;
    }

    public void setLongIntervalCountsTenDayStage(String longIntervalCountsTenDayStage) {
        this.longIntervalCountsTenDayStage = longIntervalCountsTenDayStage;
    }

    public void setAvgBreathRate(int avgBreathRate) {
        this.avgBreathRate = avgBreathRate;
    }

    public void setAvgBreathRateAbnormalExplain(String avgBreathRateAbnormalExplain) {
        this.avgBreathRateAbnormalExplain = avgBreathRateAbnormalExplain;
    }

    public void setAvgBreathRateAbnormalAdvice(String avgBreathRateAbnormalAdvice) {
        this.avgBreathRateAbnormalAdvice = avgBreathRateAbnormalAdvice;
    }

    public void setAvgBreathRateTenDay(int avgBreathRateTenDay) {
        this.avgBreathRateTenDay = avgBreathRateTenDay;
    }

    public void setAvgBreathRateTenDayStage(String avgBreathRateTenDayStage) {
        this.avgBreathRateTenDayStage = avgBreathRateTenDayStage;
    }

    public void setCompareAvgBreathRate(int compareAvgBreathRate) {
        this.compareAvgBreathRate = compareAvgBreathRate;
    }

    public void setBreathBiggestLimit(float breathBiggestLimit) {
        this.breathBiggestLimit = breathBiggestLimit;
    }

    public void setBreathSmallestLimit(float breathSmallestLimit) {
        this.breathSmallestLimit = breathSmallestLimit;
    }

    public void setBreathRateStage(String breathRateStage) {
        this.breathRateStage = breathRateStage;
    }

    public void setAntiSnoreTimes(int antiSnoreTimes) {
        this.antiSnoreTimes = antiSnoreTimes;
    }

    public void setCompareAntiSnoreTimes(int compareAntiSnoreTimes) {
        this.compareAntiSnoreTimes = compareAntiSnoreTimes;
    }

    public void setSnoreTimes(int snoreTimes) {
        this.snoreTimes = snoreTimes;
    }

    public void setCompareSnoreTimes(int compareSnoreTimes) {
        this.compareSnoreTimes = compareSnoreTimes;
    }

    public void setSnoreAbnormalExplain(String snoreAbnormalExplain) {
        this.snoreAbnormalExplain = snoreAbnormalExplain;
    }

    public void setSnoreAbnormalAdvice(String snoreAbnormalAdvice) {
        this.snoreAbnormalAdvice = snoreAbnormalAdvice;
    }

    public void setSnoreTimesTenDay(int snoreTimesTenDay) {
        this.snoreTimesTenDay = snoreTimesTenDay;
    }

    public void setSnoreTimesTenDayStage(String snoreTimesTenDayStage) {
        this.snoreTimesTenDayStage = snoreTimesTenDayStage;
    }

    public void setAntiSnoreTimesTenDayStage(String antiSnoreTimesTenDayStage) {
        this.antiSnoreTimesTenDayStage = antiSnoreTimesTenDayStage;
    }

    public void setAntiSnoreStage(String antiSnoreStage) {
        this.antiSnoreStage = antiSnoreStage;
    }

    public void setSdnn(int sdnn) {
        this.sdnn = sdnn;
    }

    public void setSdnnTenDayStage(String sdnnTenDayStage) {
        this.sdnnTenDayStage = sdnnTenDayStage;
    }

    public void setSdnnLimit(String sdnnLimit) {
        this.sdnnLimit = sdnnLimit;
    }

    public void setSdnnAbmormalFlagTenDayStage(String sdnnAbmormalFlagTenDayStage) {
        this.sdnnAbmormalFlagTenDayStage = sdnnAbmormalFlagTenDayStage;
    }

    public void setRmssd(int rmssd) {
        this.rmssd = rmssd;
    }

    public void setRmssdTenDayStage(String rmssdTenDayStage) {
        this.rmssdTenDayStage = rmssdTenDayStage;
    }

    public void setRmssdLimit(String rmssdLimit) {
        this.rmssdLimit = rmssdLimit;
    }

    public void setRmssdAbmormalFlagTenDayStage(String rmssdAbmormalFlagTenDayStage) {
        this.rmssdAbmormalFlagTenDayStage = rmssdAbmormalFlagTenDayStage;
    }

    public void setPnn50(int pnn50) {
        this.pnn50 = pnn50;
    }

    public void setPnn50TenDayStage(String pnn50TenDayStage) {
        this.pnn50TenDayStage = pnn50TenDayStage;
    }

    public void setPnn50Limit(String pnn50Limit) {
        this.pnn50Limit = pnn50Limit;
    }

    public void setPnn50AbmormalFlagTenDayStage(String pnn50AbmormalFlagTenDayStage) {
        this.pnn50AbmormalFlagTenDayStage = pnn50AbmormalFlagTenDayStage;
    }

    public void setLfhf(int lfhf) {
        this.lfhf = lfhf;
    }

    public void setLfhfTenDayStage(String lfhfTenDayStage) {
        this.lfhfTenDayStage = lfhfTenDayStage;
    }

    public void setLfhfLimit(String lfhfLimit) {
        this.lfhfLimit = lfhfLimit;
    }

    public void setLfhfAbmormalFlagTenDayStage(String lfhfAbmormalFlagTenDayStage) {
        this.lfhfAbmormalFlagTenDayStage = lfhfAbmormalFlagTenDayStage;
    }

    public String getHeartRateAbnormalFlag() {
        return heartRateAbnormalFlag;
    }

    public void setHeartRateAbnormalFlag(String heartRateAbnormalFlag) {
        this.heartRateAbnormalFlag = heartRateAbnormalFlag;
    }

    public String getBreathRateAbnormalFlag() {
        return breathRateAbnormalFlag;
    }

    public void setBreathRateAbnormalFlag(String breathRateAbnormalFlag) {
        this.breathRateAbnormalFlag = breathRateAbnormalFlag;
    }

    public String getTwitchAbnormalAbnormalFlag() {
        return twitchAbnormalAbnormalFlag;
    }

    public void setTwitchAbnormalAbnormalFlag(String twitchAbnormalAbnormalFlag) {
        this.twitchAbnormalAbnormalFlag = twitchAbnormalAbnormalFlag;
    }

    public String getSleepEfficiencyAbnormalFlag() {
        return sleepEfficiencyAbnormalFlag;
    }

    public void setSleepEfficiencyAbnormalFlag(String sleepEfficiencyAbnormalFlag) {
        this.sleepEfficiencyAbnormalFlag = sleepEfficiencyAbnormalFlag;
    }

    public String getFatigueDegreeAbnormalFlag() {
        return fatigueDegreeAbnormalFlag;
    }

    public void setFatigueDegreeAbnormalFlag(String fatigueDegreeAbnormalFlag) {
        this.fatigueDegreeAbnormalFlag = fatigueDegreeAbnormalFlag;
    }

    public String getSnoreAbnormalFlag() {
        return snoreAbnormalFlag;
    }

    public void setSnoreAbnormalFlag(String snoreAbnormalFlag) {
        this.snoreAbnormalFlag = snoreAbnormalFlag;
    }

    public String getFatigueDegreeTenDayStage() {
        return fatigueDegreeTenDayStage;
    }

    public void setFatigueDegreeTenDayStage(String fatigueDegreeTenDayStage) {
        this.fatigueDegreeTenDayStage = fatigueDegreeTenDayStage;
    }

    public String getRecoverDegreeTenDayStage() {
        return recoverDegreeTenDayStage;
    }

    public void setRecoverDegreeTenDayStage(String recoverDegreeTenDayStage) {
        this.recoverDegreeTenDayStage = recoverDegreeTenDayStage;
    }

    public String getHeartRateStatus() {
        return heartRateStatus;
    }

    public void setHeartRateStatus(String heartRateStatus) {
        this.heartRateStatus = heartRateStatus;
    }

    public String getFatigueDegreeStatus() {
        return fatigueDegreeStatus;
    }

    public void setFatigueDegreeStatus(String fatigueDegreeStatus) {
        this.fatigueDegreeStatus = fatigueDegreeStatus;
    }

    public String getRecoverDegreeStatus() {
        return recoverDegreeStatus;
    }

    public void setRecoverDegreeStatus(String recoverDegreeStatus) {
        this.recoverDegreeStatus = recoverDegreeStatus;
    }

    public String getLongIntervalCountsStatus() {
        return longIntervalCountsStatus;
    }

    public void setLongIntervalCountsStatus(String longIntervalCountsStatus) {
        this.longIntervalCountsStatus = longIntervalCountsStatus;
    }

    public String getBreathRateStatus() {
        return breathRateStatus;
    }

    public void setBreathRateStatus(String breathRateStatus) {
        this.breathRateStatus = breathRateStatus;
    }

    public boolean isHrvStatusShow() {
        return hrvStatusShow;
    }

    public void setHrvStatusShow(boolean hrvStatusShow) {
        this.hrvStatusShow = hrvStatusShow;
    }

    /**
     * Upper-case accessor pair for SDNNStatus; a rename of the field means renaming these
     * accessors to match.
     */
    public String getSDNNStatus() {
        return SDNNStatus;
    }

    public void setSDNNStatus(String SDNNStatus) {
        this.SDNNStatus = SDNNStatus;
    }

    public String getRMSSDStatus() {
        return RMSSDStatus;
    }

    public void setRMSSDStatus(String RMSSDStatus) {
        this.RMSSDStatus = RMSSDStatus;
    }

    /**
     * Accessor name keeps the field's lower-case p after "get".
     */
    public String getpNN50Status() {
        return pNN50Status;
    }

    public void setpNN50Status(String pNN50Status) {
        this.pNN50Status = pNN50Status;
    }

    public String getLFHFStatus() {
        return LFHFStatus;
    }

    public void setLFHFStatus(String LFHFStatus) {
        this.LFHFStatus = LFHFStatus;
    }

    public String getRecoverDegreeExplain() {
        return recoverDegreeExplain;
    }

    public void setRecoverDegreeExplain(String recoverDegreeExplain) {
        this.recoverDegreeExplain = recoverDegreeExplain;
    }

    public String getRecoverDegreeAdvice() {
        return recoverDegreeAdvice;
    }

    public void setRecoverDegreeAdvice(String recoverDegreeAdvice) {
        this.recoverDegreeAdvice = recoverDegreeAdvice;
    }

    public String getLongIntervalCountsExplain() {
        return longIntervalCountsExplain;
    }

    public void setLongIntervalCountsExplain(String longIntervalCountsExplain) {
        this.longIntervalCountsExplain = longIntervalCountsExplain;
    }

    public String getLongIntervalCountsAdvice() {
        return longIntervalCountsAdvice;
    }

    public void setLongIntervalCountsAdvice(String longIntervalCountsAdvice) {
        this.longIntervalCountsAdvice = longIntervalCountsAdvice;
    }

    public boolean isRateStatusShow() {
        return rateStatusShow;
    }

    public void setRateStatusShow(boolean rateStatusShow) {
        this.rateStatusShow = rateStatusShow;
    }

    public String getLastGoBedTime() {
        return lastGoBedTime;
    }

    public void setLastGoBedTime(String lastGoBedTime) {
        this.lastGoBedTime = lastGoBedTime;
    }

    /**
     * Returns an int, not a boolean, despite the name.
     */
    public int getIsShowSample() {
        return isShowSample;
    }

    public void setIsShowSample(int isShowSample) {
        this.isShowSample = isShowSample;
    }

    public String getHrvIndicatorDetails() {
        return hrvIndicatorDetails;
    }

    public void setHrvIndicatorDetails(String hrvIndicatorDetails) {
        this.hrvIndicatorDetails = hrvIndicatorDetails;
    }

    /**
     * 创建一个没有数据时显示用的默认对象
     */
    public SleepDay5 initPage() {
        // Builds a new, unmanaged object; this method reads and changes nothing on "this", so any
        // instance gives the same result. Fields it never sets keep Java defaults: date stays null
        // and isSelectBed stays false.
        SleepDay5 sleepDay5 = new SleepDay5();
        sleepDay5.setAntiSnoreStage("[]");
        // Marks the placeholder as a day without data.
        sleepDay5.setSleepDate(false);
        sleepDay5.setSleepDuration(0);
        sleepDay5.setCompareSleepDuration(0);
        sleepDay5.setDeepSleepDuration(0);
        sleepDay5.setShallowSleepDuration(0);
        sleepDay5.setLeftBedDuration(0);
        sleepDay5.setClearDuration(0);
        sleepDay5.setSleepGrade(0);
        // Each ten-day history gets ten "*" slots, for example "[*,*,*,*,*,*,*,*,*,*]", so readers
        // that split it on commas find ten entries, just as with real data.
        sleepDay5.setSleepGradeTenDayStage("[*,*,*,*,*,*,*,*,*,*]");
        sleepDay5.setCompareSleepGrade(0);
        // The times are the text "0", not empty, so a reader that parses them as numbers gets 0,
        // while an empty string would not parse.
        sleepDay5.setSleepTime("0");
        sleepDay5.setWakeTime("0");
        // The sleep stage is an empty string, not "[]" like the other stage lists, so a reader
        // must handle empty text here.
        sleepDay5.setSleepStage("");
        sleepDay5.setTwitchTimes(0);
        sleepDay5.setTwitchAbnormalExplain("");
        sleepDay5.setTwitchAbnormalAdvice("");
        sleepDay5.setCompareTwitchTimes(0);
        // Uses a double literal to match the double field.
        sleepDay5.setSleepEfficiency(0.0);
        sleepDay5.setCompareSleepEfficiency(0);
        sleepDay5.setSleepEfficiencyAbnormalAdvice("");
        sleepDay5.setSleepEfficiencyAbnormalExplain("");
        sleepDay5.setSleepDurationTenDayStage("[*,*,*,*,*,*,*,*,*,*]");
        sleepDay5.setSleepEfficiencyTenDayStage("[*,*,*,*,*,*,*,*,*,*]");
        // Each flag list gets ten "0" entries, one per slot of the ten-day histories.
        sleepDay5.setTwitchAbnormalAbnormalFlag("[0,0,0,0,0,0,0,0,0,0]");
        sleepDay5.setSleepEfficiencyAbnormalFlag("[0,0,0,0,0,0,0,0,0,0]");
        sleepDay5.setAvgHeartRate(0);
        sleepDay5.setAvgHeartRateAbnormalExplain("");
        sleepDay5.setAvgHeartRateAbnormalAdvice("");
        sleepDay5.setAvgHeartRateTenDay(0);
        sleepDay5.setAvgHeartRateTenDayState("[*,*,*,*,*,*,*,*,*,*]");
        sleepDay5.setCompareAvgHeartRate(0);
        // Both heart bounds are 0f, so the range is empty.
        sleepDay5.setHeartBiggestLimit(0f);
        sleepDay5.setHeartSmallestLimit(0f);
        // Stage lists for heart, breath and anti-snore start as the empty list "[]".
        sleepDay5.setHeartRateStage("[]");
        sleepDay5.setFatigueDegree(0);
        sleepDay5.setFatigueDegreeAbnormalAdvice("");
        sleepDay5.setFatigueDegreeAbnormalExplain("");
        sleepDay5.setCompareFatigueDegree(0);
        sleepDay5.setRecoverDegree(0);
        sleepDay5.setRecoverDegreeAdvice("");
        sleepDay5.setRecoverDegreeExplain("");
        sleepDay5.setCompareRecoverDegree(0);
        sleepDay5.setLongIntervalCountsTenDayStage("[*,*,*,*,*,*,*,*,*,*]");
        sleepDay5.setHeartRateAbnormalFlag("[0,0,0,0,0,0,0,0,0,0]");
        // Recovery and fatigue get the same ten-slot history as the other ten-day fields.
        sleepDay5.setRecoverDegreeTenDayStage("[*,*,*,*,*,*,*,*,*,*]");

        sleepDay5.setFatigueDegreeTenDayStage("[*,*,*,*,*,*,*,*,*,*]");
        sleepDay5.setFatigueDegreeAbnormalFlag("[0,0,0,0,0,0,0,0,0,0]");
        sleepDay5.setAvgBreathRate(0);
        sleepDay5.setAvgBreathRateAbnormalExplain("");
        sleepDay5.setAvgBreathRateAbnormalAdvice("");
        sleepDay5.setAvgBreathRateTenDay(0);
        sleepDay5.setAvgBreathRateTenDayStage("[*,*,*,*,*,*,*,*,*,*]");
        sleepDay5.setCompareAvgBreathRate(0);
        sleepDay5.setBreathBiggestLimit(0f);
        sleepDay5.setBreathSmallestLimit(0f);
        sleepDay5.setBreathRateStage("[]");
        // The breath flag list follows the same ten-zero pattern as the heart flag list.
        sleepDay5.setBreathRateAbnormalFlag("[0,0,0,0,0,0,0,0,0,0]");
        sleepDay5.setAntiSnoreTimes(0);
        sleepDay5.setCompareAntiSnoreTimes(0);
        sleepDay5.setSnoreTimes(0);
        sleepDay5.setCompareSnoreTimes(0);
        sleepDay5.setSnoreAbnormalExplain("");
        sleepDay5.setSnoreAbnormalAdvice("");
        sleepDay5.setSnoreTimesTenDay(0);
        sleepDay5.setSnoreTimesTenDayStage("[*,*,*,*,*,*,*,*,*,*]");
        sleepDay5.setAntiSnoreStage("[]");
        sleepDay5.setAntiSnoreTimesTenDayStage("[*,*,*,*,*,*,*,*,*,*]");
        sleepDay5.setSnoreAbnormalFlag("[0,0,0,0,0,0,0,0,0,0]");
        // Each HRV metric gets a 0 value, a ten-slot history, an empty limit list "[]" and a
        // ten-zero flag list; this keeps all four metrics the same shape.
        sleepDay5.setSdnn(0);
        sleepDay5.setSdnnTenDayStage("[*,*,*,*,*,*,*,*,*,*]");
        sleepDay5.setSdnnLimit("[]");
        sleepDay5.setSdnnAbmormalFlagTenDayStage("[0,0,0,0,0,0,0,0,0,0]");
        sleepDay5.setRmssd(0);
        sleepDay5.setRmssdTenDayStage("[*,*,*,*,*,*,*,*,*,*]");
        sleepDay5.setRmssdLimit("[]");
        sleepDay5.setRmssdAbmormalFlagTenDayStage("[0,0,0,0,0,0,0,0,0,0]");
        sleepDay5.setPnn50(0);
        sleepDay5.setPnn50TenDayStage("[*,*,*,*,*,*,*,*,*,*]");
        sleepDay5.setPnn50Limit("[]");
        sleepDay5.setPnn50AbmormalFlagTenDayStage("[0,0,0,0,0,0,0,0,0,0]");
        sleepDay5.setLfhf(0);
        sleepDay5.setLfhfTenDayStage("[*,*,*,*,*,*,*,*,*,*]");
        sleepDay5.setLfhfLimit("[]");
        sleepDay5.setLfhfAbmormalFlagTenDayStage("[0,0,0,0,0,0,0,0,0,0]");
        // Every status field gets the Chinese text meaning "no report"; code that compares
        // statuses must match this exact string.
        sleepDay5.setHeartRateStatus("无报告");
        sleepDay5.setBreathRateStatus("无报告");
        sleepDay5.setFatigueDegreeStatus("无报告");
        sleepDay5.setRecoverDegreeStatus("无报告");
        sleepDay5.setLongIntervalCountsStatus("无报告");
        // HRV display is turned on even though no data is present.
        sleepDay5.setHrvStatusShow(true);
        sleepDay5.setSDNNStatus("无报告");
        sleepDay5.setRMSSDStatus("无报告");
        sleepDay5.setpNN50Status("无报告");
        sleepDay5.setLFHFStatus("无报告");

        sleepDay5.setRecoverDegreeExplain("");
        sleepDay5.setRecoverDegreeAdvice("");
        sleepDay5.setLongIntervalCountsExplain("");
        sleepDay5.setLongIntervalCountsAdvice("");

        // Rate display is also turned on in the placeholder.
        sleepDay5.setRateStatusShow(true);
        sleepDay5.setLastGoBedTime("");

        // The placeholder uses 0 for the int sample field.
        sleepDay5.setIsShowSample(0);
        // Detail text is the string "0", matching the "0" used for the sleep and wake times.
        sleepDay5.setHrvIndicatorDetails("0");
        // The returned object is not stored in any Realm and has no date, so a caller that saves
        // it or looks it up by date must set a date first.
        return sleepDay5;
    }
}
