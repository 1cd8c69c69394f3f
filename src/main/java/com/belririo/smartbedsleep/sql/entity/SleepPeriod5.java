/*
 * Holds one date's sleep summary as a Realm-persisted row that Gson can also fill directly from a
 * JSON payload. Each field is tied to a JSON key through @SerializedName, so a server response can
 * be parsed into this type and then written to Realm, where the date string keys the row. The
 * values cover the period's own durations, times and grades, a parallel set of last-month figures,
 * and stage, flag and limit values for heart rate, breathing, snoring and the
 * heart-rate-variability measures SDNN, RMSSD, pNN50 and LF/HF. The class computes nothing: it
 * stores values, hands them back, and renders all of them as one string in toString.
 */
package com.belririo.smartbedsleep.sql.entity;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class SleepPeriod5 extends RealmObject {

    //区间日期
    @PrimaryKey
    private String date;
    //睡眠总时间
    @SerializedName("sleep_duration")
    private int sleepDuration;
    //深睡时间
    @SerializedName("deep_sleep_duration")
    private int deepSleepDuration;
    //浅睡时间
    @SerializedName("shallow_sleep_duration")
    private int shallowSleepDuration;
    //清醒时间
    @SerializedName("clear_duration")
    private int clearDuration;
    //离床时间
    @SerializedName("left_bed_duration")
    private int leftBedDuration;
    //入睡时间
    @SerializedName("sleep_time")
    private String sleepTime;
    /**
     * Kept as an opaque String next to sleepTime; the class neither parses nor validates it, so
     * whatever the payload carries is stored unchanged, and a missing sleep_time_stage key leaves
     * it null.
     */
    @SerializedName("sleep_time_stage")
    private String sleepTimeStage;
    //起床时间
    @SerializedName("wake_time")
    private String wakeTime;
    /**
     * Like sleepTimeStage, this is stored as received from wake_time_stage with no checking; it is
     * null when the key is absent.
     */
    @SerializedName("wake_time_stage")
    private String wakeTimeStage;
    //睡眠评分
    @SerializedName("sleep_grade")
    private int sleepGrade;
    //平均睡眠评分
    @SerializedName("avg_sleep_grage")
    private int avgSleepGrage;
    //近一月睡眠时间
    @SerializedName("sleep_duration_last_month")
    private int sleepDurationLastMonth;
    //近一月深睡时间
    @SerializedName("deep_sleep_duration_last_month")
    private int deepSleepDurationLastMonth;
    //近一月浅睡时间
    @SerializedName("shallow_sleep_duration_last_month")
    private int shallowSleepDurationLastMonth;
    //近一月清醒时间
    @SerializedName("clear_duration_last_month")
    private int clearDurationLastMonth;
    //近一月离床时间
    @SerializedName("left_bed_duration_last_month")
    private int leftBedDurationLastMonth;
    //近一月入睡时间
    @SerializedName("sleep_time_last_month")
    private String sleepTimeLastMonth;
    //近一月起床时间
    @SerializedName("wake_time_last_month")
    private String wakeTimeLastMonth;
    //近一月睡眠评分
    @SerializedName("sleep_grade_last_month")
    private int sleepGradeLastMonth;
    //近一月平均睡眠评分
    @SerializedName("avg_sleep_grage_last_month")
    private int avgSleepGrageLastMonth;
    //心率水平
    @SerializedName("heart_rate_stage")
    private String heartRateStage;
    //心率异常标识
    @SerializedName("heart_rate_abnormal_flag")
    private String heartRateAbnormalFlag;
    //心率最大值
    @SerializedName("heart_biggest_limit")
    private float heartBiggestLimit;
    //心率最小值
    @SerializedName("heart_smallest_limit")
    private float heartSmallestLimit;
    //长间期次数水平
    @SerializedName("long_interval_counts_stage")
    private String longIntervalCountsStage;
    //呼吸频率水平
    @SerializedName("breath_rate_stage")
    private String breathRateStage;
    //呼吸频率异常标识
    @SerializedName("breath_rate_abnormal_flag")
    private String breathRateAbnormalFlag;
    //呼吸频率最大值
    @SerializedName("breath_biggest_limit")
    private float breathBiggestLimit;
    //呼吸频率最小值
    @SerializedName("breath_smallest_limit")
    private float breathSmallestLimit;
    //打鼾水平
    @SerializedName("snore_times_stage")
    private String snoreTimesStage;
    //打鼾异常标识
    @SerializedName("snore_abnormal_flag")
    private String snoreAbnormalFlag;
    //SDNN水平
    @SerializedName("SDNN_stage")
    private String SDNNStage;
    //SDNN限值
    @SerializedName("SDNN_limit")
    private String SDNNLimit;
    //SDNN异常标识与水平
    @SerializedName("SDNN_abmormal_flag_stage")
    private String SDNNAbmormalFlagStage;
    //RMSSD水平
    @SerializedName("RMSSD_stage")
    private String RMSSDStage;
    //RMSSD限值
    @SerializedName("RMSSD_limit")
    private String RMSSDLimit;
    //RMSSD异常标识与水平
    @SerializedName("RMSSD_abmormal_flag_stage")
    private String RMSSDAbmormalFlagStage;
    //pNN50水平
    @SerializedName("pNN50_stage")
    private String pNN50Stage;
    //pNN50限值
    @SerializedName("pNN50_limit")
    private String pNN50Limit;
    //pNN50异常标识与水平
    @SerializedName("pNN50_abmormal_flag_stage")
    private String pNN50AbmormalFlagStage;
    //LF/HF水平
    @SerializedName("LFHF_stage")
    private String LFHFStage;
    //LF/HF限值
    @SerializedName("LFHF_limit")
    private String LFHFLimit;
    //LF/HF异常标识与水平
    @SerializedName("LFHF_abmormal_flag_stage")
    private String LFHFAbmormalFlagStage;
    /**
     * Gson fills this from is_sleep_date; a missing key leaves the Java default false, which reads
     * the same as an explicit false.
     */
    @SerializedName("is_sleep_date")
    private boolean isSleepDate;
    //当前是否为展示图表样本数据
    @SerializedName("is_show_sample")
    private int isShowSample;

    /**
     * The accessors drop the field's is prefix on the setter side (setSleepDate), so callers and
     * any reflection-based mapping must use these exact names.
     */
    public boolean isSleepDate() {
        return isSleepDate;
    }

    /**
     * Like every setter here, calling this on an instance already managed by Realm must happen
     * inside a write transaction, or Realm throws.
     */
    public void setSleepDate(boolean sleepDate) {
        isSleepDate = sleepDate;
    }

    /**
     * The durations here and below are plain ints taken as given, with no unit conversion. A
     * missing JSON key reads back as 0, which callers cannot tell apart from a real zero duration.
     */
    public int getSleepDuration() {
        return sleepDuration;
    }

    public void setSleepDuration(int sleepDuration) {
        this.sleepDuration = sleepDuration;
    }

    public int getDeepSleepDuration() {
        return deepSleepDuration;
    }

    public void setDeepSleepDuration(int deepSleepDuration) {
        this.deepSleepDuration = deepSleepDuration;
    }

    /**
     * As the primary key, date allows at most one stored row per string. Saving a second object
     * with the same date replaces the row only through Realm's insert-or-update calls; a plain
     * create with an existing key fails.
     */
    public String getDate() {
        return date;
    }

    /**
     * Realm refuses a change of primary key on a managed object, so set the date before the object
     * is copied into the database.
     */
    public void setDate(String date) {
        this.date = date;
    }

    public int getShallowSleepDuration() {
        return shallowSleepDuration;
    }

    public void setShallowSleepDuration(int shallowSleepDuration) {
        this.shallowSleepDuration = shallowSleepDuration;
    }

    public int getClearDuration() {
        return clearDuration;
    }

    public void setClearDuration(int clearDuration) {
        this.clearDuration = clearDuration;
    }

    public int getLeftBedDuration() {
        return leftBedDuration;
    }

    public void setLeftBedDuration(int leftBedDuration) {
        this.leftBedDuration = leftBedDuration;
    }

    public String getSleepTime() {
        return sleepTime;
    }

    public void setSleepTime(String sleepTime) {
        this.sleepTime = sleepTime;
    }

    public String getSleepTimeStage() {
        return sleepTimeStage;
    }

    public void setSleepTimeStage(String sleepTimeStage) {
        this.sleepTimeStage = sleepTimeStage;
    }

    public String getWakeTime() {
        return wakeTime;
    }

    public void setWakeTime(String wakeTime) {
        this.wakeTime = wakeTime;
    }

    public String getWakeTimeStage() {
        return wakeTimeStage;
    }

    public void setWakeTimeStage(String wakeTimeStage) {
        this.wakeTimeStage = wakeTimeStage;
    }

    public int getSleepGrade() {
        return sleepGrade;
    }

    public void setSleepGrade(int sleepGrade) {
        this.sleepGrade = sleepGrade;
    }

    /**
     * Gson matches keys literally, so the annotation string avg_sleep_grage on this field must
     * stay exactly equal to the key the payload sends; the Java name follows that key.
     */
    public int getAvgSleepGrage() {
        return avgSleepGrage;
    }

    public void setAvgSleepGrage(int avgSleepGrage) {
        this.avgSleepGrage = avgSleepGrage;
    }

    /**
     * The LastMonth fields form a separate set read from their own _last_month keys. Nothing links
     * them to the period fields above, so updating one set never changes the other.
     */
    public int getSleepDurationLastMonth() {
        return sleepDurationLastMonth;
    }

    public void setSleepDurationLastMonth(int sleepDurationLastMonth) {
        this.sleepDurationLastMonth = sleepDurationLastMonth;
    }

    public int getDeepSleepDurationLastMonth() {
        return deepSleepDurationLastMonth;
    }

    public void setDeepSleepDurationLastMonth(int deepSleepDurationLastMonth) {
        this.deepSleepDurationLastMonth = deepSleepDurationLastMonth;
    }

    public int getShallowSleepDurationLastMonth() {
        return shallowSleepDurationLastMonth;
    }

    public void setShallowSleepDurationLastMonth(int shallowSleepDurationLastMonth) {
        this.shallowSleepDurationLastMonth = shallowSleepDurationLastMonth;
    }

    public int getClearDurationLastMonth() {
        return clearDurationLastMonth;
    }

    public void setClearDurationLastMonth(int clearDurationLastMonth) {
        this.clearDurationLastMonth = clearDurationLastMonth;
    }

    public int getLeftBedDurationLastMonth() {
        return leftBedDurationLastMonth;
    }

    public void setLeftBedDurationLastMonth(int leftBedDurationLastMonth) {
        this.leftBedDurationLastMonth = leftBedDurationLastMonth;
    }

    public String getSleepTimeLastMonth() {
        return sleepTimeLastMonth;
    }

    public void setSleepTimeLastMonth(String sleepTimeLastMonth) {
        this.sleepTimeLastMonth = sleepTimeLastMonth;
    }

    public String getWakeTimeLastMonth() {
        return wakeTimeLastMonth;
    }

    public void setWakeTimeLastMonth(String wakeTimeLastMonth) {
        this.wakeTimeLastMonth = wakeTimeLastMonth;
    }

    public int getSleepGradeLastMonth() {
        return sleepGradeLastMonth;
    }

    public void setSleepGradeLastMonth(int sleepGradeLastMonth) {
        this.sleepGradeLastMonth = sleepGradeLastMonth;
    }

    public int getAvgSleepGrageLastMonth() {
        return avgSleepGrageLastMonth;
    }

    public void setAvgSleepGrageLastMonth(int avgSleepGrageLastMonth) {
        this.avgSleepGrageLastMonth = avgSleepGrageLastMonth;
    }

    /**
     * The stage and flag fields below are Strings stored exactly as received. No enum or range is
     * enforced, so comparing them against expected values is left to callers.
     */
    public String getHeartRateStage() {
        return heartRateStage;
    }

    public void setHeartRateStage(String heartRateStage) {
        this.heartRateStage = heartRateStage;
    }

    public String getHeartRateAbnormalFlag() {
        return heartRateAbnormalFlag;
    }

    public void setHeartRateAbnormalFlag(String heartRateAbnormalFlag) {
        this.heartRateAbnormalFlag = heartRateAbnormalFlag;
    }

    /**
     * The heart and breath limits are floats, unlike the String limits of the variability measures
     * further down. A missing key yields 0.0f, which is indistinguishable from a real zero.
     */
    public float getHeartBiggestLimit() {
        return heartBiggestLimit;
    }

    public void setHeartBiggestLimit(float heartBiggestLimit) {
        this.heartBiggestLimit = heartBiggestLimit;
    }

    public float getHeartSmallestLimit() {
        return heartSmallestLimit;
    }

    public void setHeartSmallestLimit(float heartSmallestLimit) {
        this.heartSmallestLimit = heartSmallestLimit;
    }

    public String getLongIntervalCountsStage() {
        return longIntervalCountsStage;
    }

    public void setLongIntervalCountsStage(String longIntervalCountsStage) {
        this.longIntervalCountsStage = longIntervalCountsStage;
    }

    public String getBreathRateStage() {
        return breathRateStage;
    }

    public void setBreathRateStage(String breathRateStage) {
        this.breathRateStage = breathRateStage;
    }

    public String getBreathRateAbnormalFlag() {
        return breathRateAbnormalFlag;
    }

    public void setBreathRateAbnormalFlag(String breathRateAbnormalFlag) {
        this.breathRateAbnormalFlag = breathRateAbnormalFlag;
    }

    public float getBreathBiggestLimit() {
        return breathBiggestLimit;
    }

    public void setBreathBiggestLimit(float breathBiggestLimit) {
        this.breathBiggestLimit = breathBiggestLimit;
    }

    public float getBreathSmallestLimit() {
        return breathSmallestLimit;
    }

    public void setBreathSmallestLimit(float breathSmallestLimit) {
        this.breathSmallestLimit = breathSmallestLimit;
    }

    public String getSnoreTimesStage() {
        return snoreTimesStage;
    }

    public void setSnoreTimesStage(String snoreTimesStage) {
        this.snoreTimesStage = snoreTimesStage;
    }

    public String getSnoreAbnormalFlag() {
        return snoreAbnormalFlag;
    }

    public void setSnoreAbnormalFlag(String snoreAbnormalFlag) {
        this.snoreAbnormalFlag = snoreAbnormalFlag;
    }

    public String getSDNNStage() {
        return SDNNStage;
    }

    public void setSDNNStage(String SDNNStage) {
        this.SDNNStage = SDNNStage;
    }

    /**
     * The SDNN, RMSSD, pNN50 and LF/HF limits are Strings, so any numeric use needs parsing by the
     * caller, and a null from a missing key must be handled before that.
     */
    public String getSDNNLimit() {
        return SDNNLimit;
    }

    public void setSDNNLimit(String SDNNLimit) {
        this.SDNNLimit = SDNNLimit;
    }

    /**
     * Per the field comment, this one String carries both an abnormal flag and a stage. How the
     * two are split apart is not defined here and is left to whoever reads it.
     */
    public String getSDNNAbmormalFlagStage() {
        return SDNNAbmormalFlagStage;
    }

    public void setSDNNAbmormalFlagStage(String SDNNAbmormalFlagStage) {
        this.SDNNAbmormalFlagStage = SDNNAbmormalFlagStage;
    }

    public String getRMSSDStage() {
        return RMSSDStage;
    }

    public void setRMSSDStage(String RMSSDStage) {
        this.RMSSDStage = RMSSDStage;
    }

    public String getRMSSDLimit() {
        return RMSSDLimit;
    }

    public void setRMSSDLimit(String RMSSDLimit) {
        this.RMSSDLimit = RMSSDLimit;
    }

    public String getRMSSDAbmormalFlagStage() {
        return RMSSDAbmormalFlagStage;
    }

    public void setRMSSDAbmormalFlagStage(String RMSSDAbmormalFlagStage) {
        this.RMSSDAbmormalFlagStage = RMSSDAbmormalFlagStage;
    }

    /**
     * The lowercase p after get and set keeps the pNN50 name intact. Callers depend on these exact
     * method names, so renaming them breaks every call site.
     */
    public String getpNN50Stage() {
        return pNN50Stage;
    }

    public void setpNN50Stage(String pNN50Stage) {
        this.pNN50Stage = pNN50Stage;
    }

    public String getpNN50Limit() {
        return pNN50Limit;
    }

    public void setpNN50Limit(String pNN50Limit) {
        this.pNN50Limit = pNN50Limit;
    }

    public String getpNN50AbmormalFlagStage() {
        return pNN50AbmormalFlagStage;
    }

    public void setpNN50AbmormalFlagStage(String pNN50AbmormalFlagStage) {
        this.pNN50AbmormalFlagStage = pNN50AbmormalFlagStage;
    }

    public String getLFHFStage() {
        return LFHFStage;
    }

    public void setLFHFStage(String LFHFStage) {
        this.LFHFStage = LFHFStage;
    }

    public String getLFHFLimit() {
        return LFHFLimit;
    }

    public void setLFHFLimit(String LFHFLimit) {
        this.LFHFLimit = LFHFLimit;
    }

    public String getLFHFAbmormalFlagStage() {
        return LFHFAbmormalFlagStage;
    }

    public void setLFHFAbmormalFlagStage(String LFHFAbmormalFlagStage) {
        this.LFHFAbmormalFlagStage = LFHFAbmormalFlagStage;
    }

    /**
     * This is an int rather than a boolean, read from is_show_sample. Per the field comment it
     * marks whether chart sample data is shown, but which numbers mean yes is decided by callers,
     * not here. It is 0 when the key is missing.
     */
    public int getIsShowSample() {
        return isShowSample;
    }

    /**
     * Accepts any int without range checking; on a managed instance it must run inside a write
     * transaction like the other setters.
     */
    public void setIsShowSample(int isShowSample) {
        this.isShowSample = isShowSample;
    }

    @Override
    public String toString() {
        // Joins every field in declaration order. String fields are wrapped in single quotes, so a
        // null sleepTime prints as sleepTime='null'. Numeric and boolean fields print bare, so an
        // unset duration shows as sleepDuration=0 and isSleepDate=false. A field added to the
        // class does not appear here unless it is also appended to this chain.
        return "SleepPeriod5{" +
                "date='" + date + '\'' +
                ", sleepDuration=" + sleepDuration +
                ", deepSleepDuration=" + deepSleepDuration +
                ", shallowSleepDuration=" + shallowSleepDuration +
                ", clearDuration=" + clearDuration +
                ", leftBedDuration=" + leftBedDuration +
                ", sleepTime='" + sleepTime + '\'' +
                ", sleepTimeStage='" + sleepTimeStage + '\'' +
                ", wakeTime='" + wakeTime + '\'' +
                ", wakeTimeStage='" + wakeTimeStage + '\'' +
                ", sleepGrade=" + sleepGrade +
                ", avgSleepGrage=" + avgSleepGrage +
                ", sleepDurationLastMonth=" + sleepDurationLastMonth +
                ", deepSleepDurationLastMonth=" + deepSleepDurationLastMonth +
                ", shallowSleepDurationLastMonth=" + shallowSleepDurationLastMonth +
                ", clearDurationLastMonth=" + clearDurationLastMonth +
                ", leftBedDurationLastMonth=" + leftBedDurationLastMonth +
                ", sleepTimeLastMonth='" + sleepTimeLastMonth + '\'' +
                ", wakeTimeLastMonth='" + wakeTimeLastMonth + '\'' +
                ", sleepGradeLastMonth=" + sleepGradeLastMonth +
                ", avgSleepGrageLastMonth=" + avgSleepGrageLastMonth +
                ", heartRateStage='" + heartRateStage + '\'' +
                ", heartRateAbnormalFlag='" + heartRateAbnormalFlag + '\'' +
                ", heartBiggestLimit=" + heartBiggestLimit +
                ", heartSmallestLimit=" + heartSmallestLimit +
                ", longIntervalCountsStage='" + longIntervalCountsStage + '\'' +
                ", breathRateStage='" + breathRateStage + '\'' +
                ", breathRateAbnormalFlag='" + breathRateAbnormalFlag + '\'' +
                ", breathBiggestLimit=" + breathBiggestLimit +
                ", breathSmallestLimit=" + breathSmallestLimit +
                ", snoreTimesStage='" + snoreTimesStage + '\'' +
                ", snoreAbnormalFlag='" + snoreAbnormalFlag + '\'' +
                ", SDNNStage='" + SDNNStage + '\'' +
                ", SDNNLimit='" + SDNNLimit + '\'' +
                ", SDNNAbmormalFlagStage='" + SDNNAbmormalFlagStage + '\'' +
                ", RMSSDStage='" + RMSSDStage + '\'' +
                ", RMSSDLimit='" + RMSSDLimit + '\'' +
                ", RMSSDAbmormalFlagStage='" + RMSSDAbmormalFlagStage + '\'' +
                ", pNN50Stage='" + pNN50Stage + '\'' +
                ", pNN50Limit='" + pNN50Limit + '\'' +
                ", pNN50AbmormalFlagStage='" + pNN50AbmormalFlagStage + '\'' +
                ", LFHFStage='" + LFHFStage + '\'' +
                ", LFHFLimit='" + LFHFLimit + '\'' +
                ", LFHFAbmormalFlagStage='" + LFHFAbmormalFlagStage + '\'' +
                ", isSleepDate=" + isSleepDate +
                ", isShowSample=" + isShowSample +
                '}';
    }
}
