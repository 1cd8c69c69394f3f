/*
 * Holds one day's sleep-analysis result as a Realm-persisted record that Gson can also fill
 * directly from a JSON object. Gson matches each JSON key to a field through its @SerializedName,
 * so JSON names and Java field names differ and can change independently. Realm stores the same
 * fields under their Java names, keyed by the date string. The fields are private, so other code
 * reads and writes them through the accessors, which Realm routes to the database once the object
 * is managed.
 */
package com.belririo.smartbedsleep.sql.entity;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * Extending RealmObject makes each non-static, non-transient field a persisted column, so adding,
 * removing, renaming or retyping a field changes the schema, and an existing database then needs a
 * migration or a reset before it opens. Realm also needs a public no-argument constructor; the
 * implicit one serves now, and adding a constructor with parameters means declaring a no-argument
 * one as well.
 */
public class SleepDay2 extends RealmObject {
    /**
     * Date is the primary key, so a Realm holds at most one record per distinct date string,
     * whatever the deviceId. A plain insert of a second record with the same date fails unless an
     * insert-or-update call replaces the first. Set the key before copying the object into a
     * Realm, because a managed object's primary key can't be changed afterward.
     */
    @PrimaryKey
    private String    date;
    /**
     * The JSON key device_id lands in deviceId; the annotation only steers Gson, while the Realm
     * column keeps the Java field name.
     */
    @SerializedName("device_id")
    private String    deviceId;
    @SerializedName("sensor_no")
    private int       sensorNo;
    /**
     * The duration keys end in _duration but the fields are named ...Length. A key absent from the
     * JSON leaves the int at 0, so a missing value and a real zero look the same.
     */
    @SerializedName("deep_sleep_duration")
    private int       deepSleepLength;
    @SerializedName("shallow_sleep_duration")
    private int       shallowSleepLength;
    @SerializedName("clear_duration")
    private int       clearLength;
    @SerializedName("left_bed_duration")
    private int       leftBedLength;
    @SerializedName("sleep_duration")
    private int       sleepLength;
    /**
     * sleepTime and wakeTime keep the raw strings from the JSON; nothing in this class parses,
     * compares or orders them.
     */
    @SerializedName("sleep_time")
    private String    sleepTime;
    @SerializedName("wake_time")
    private String    wakeTime;
    /**
     * The ...Stage strings are stored exactly as received, and this class never splits or
     * interprets their contents.
     */
    @SerializedName("sleep_stage")
    private String    sleepStage;
    @SerializedName("turnover_times")
    private int       turnovertimes;
    @SerializedName("twitch_times")
    private int       twitchTimes;
    @SerializedName("anti_snore_times")
    private int       antiSnoreTimes;
    @SerializedName("anti_snore_stage")
    private String    antiSnoreStage;
    /**
     * The average breath and heart rates are typed String, not numbers, so readers must convert
     * them. Gson accepts a JSON number for a String field and stores its text, so 15.5 in the JSON
     * comes back as "15.5".
     */
    @SerializedName("avg_breath_rate")
    private String    avgBreathRate;
    @SerializedName("avg_heart_rate")
    private String    avgHeartRate;
    /**
     * sleepGrade, sleepStatus and the other int scores carry no range check here; any value Gson
     * reads or a setter receives is stored unchanged.
     */
    @SerializedName("sleep_grade")
    private int       sleepGrade;
    @SerializedName("sleep_grade_detail")
    private String    sleepGradeDetail;
    @SerializedName("sleep_status")
    private int       sleepStatus;
    @SerializedName("turnover_stage")
    private String    turnoverStage;
    @SerializedName("heart_rate_stage")
    private String    heartRateStage;
    @SerializedName("breath_rate_stage")
    private String    breathRateStage;
    @SerializedName("heart_pattern")
    private int       heartPattern;
    @SerializedName("recover_degree")
    private int       recoverDegree;
    @SerializedName("anomaly_result")
    private int       anomalyResult;
    @SerializedName("anomaly_detection")
    private String    anomalyDetection;

    /**
     * The hrv_ block uses float, so Gson rounds JSON decimals to single precision, and a missing
     * key reads back as 0.0f.
     */
    @SerializedName("hrv_mean_rr")
    private float    hrvMeanRr;
    @SerializedName("hrv_SDNN")
    private float    hrvSDNN;
    @SerializedName("hrv_SDANN")
    private float    hrvSDANN;
    @SerializedName("hrv_RMSSD")
    private float    hrvRMSSD;
    @SerializedName("hrv_MSD")
    private float    hrvMSD;
    @SerializedName("hrv_SDSD")
    private float    hrvSDSD;
    @SerializedName("hrv_pNN50")
    private float    hrvpNN50;
    @SerializedName("hrv_CV")
    private float    hrvCV;
    @SerializedName("hrv_LF")
    private float    hrvLF;
    @SerializedName("hrv_VLF")
    private float    hrvVLF;
    @SerializedName("hrv_HF")
    private float    hrvHF;
    @SerializedName("hrv_LF_HF")
    private float    hrvLFHF;
    /**
     * hrvAnalyzeResult and retValue are plain ints; this class checks no range and gives no
     * meaning to particular values.
     */
    @SerializedName("hrv_analyze_result")
    private int      hrvAnalyzeResult;
    @SerializedName("ret_value")
    private int      retValue;
    @SerializedName("hrv_tip")
    private String   hrvTip;
    @SerializedName("anomaly_tip")
    private String   anomalyTip;
    @SerializedName("recover_tip")
    private String   recoverTip;
    @SerializedName("sleep_tip")
    private String   sleepTip;
    /**
     * fatigueDegree pairs with the fatigueTip string below it, but nothing here keeps the two
     * consistent; each is set on its own.
     */
    @SerializedName("fatigue_degree")
    private int      fatigueDegree;
    @SerializedName("fatigue_tip")
    private String   fatigueTip;
    //减速能力
    @SerializedName("deceleration_capacity")
    private float decelerationCapacity;
    //睡眠效率
    @SerializedName("sleep_efficiency")
    private float sleepEfficiency;
    //rr质量平均值
    @SerializedName("rr_quality_average")
    private float rrQualityAverage;

    //过长时间间隔的个数
    @SerializedName("long_interval_counts")
    private int longIntervalCounts;
    //呼吸率的最小阈值
    @SerializedName("breath_smallest_limit")
    private float breathSmallestLimit;
    //心率的最大阈值
    @SerializedName("heart_biggest_limit")
    private float heartBiggestLimit;
    //hrv分析结果的上下限
    @SerializedName("hrv_limits")
    private String hrvLimits;
    //心率的最小阈值
    @SerializedName("heart_smallest_limit")
    private float heartSmallestLimit;
    //呼吸率的最大阈值
    @SerializedName("breath_biggest_limit")
    private float breathBiggestLimit;

    /**
     * Like every String field here, these two stay null when the JSON omits their keys, so readers
     * must handle null.
     */
    @SerializedName("abnormal_pushing_text")
    private String abnormalPushingText;
    @SerializedName("abnormal_pushing_prompt")
    private String abnormalPushingPrompt;

    /**
     * Realm's generated proxy overrides each getter and setter, so on a managed object they read
     * and write the database instead of this field. Such an object may only be used on the thread
     * whose Realm instance loaded it.
     */
    public String getDate() {
        return date;
    }

    /**
     * On a managed object a setter works only inside a write transaction and throws otherwise; on
     * an unmanaged instance, such as one Gson has just built, it simply assigns the field. For
     * date, a managed object also rejects any change, because date is the primary key.
     */
    public void setDate(String date) {
        this.date = date;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public int getSensorNo() {
        return sensorNo;
    }

    public void setSensorNo(int sensorNo) {
        this.sensorNo = sensorNo;
    }

    /**
     * Accessor names follow the Java field names, not the JSON keys, so getDeepSleepLength returns
     * the value read from deep_sleep_duration.
     */
    public int getDeepSleepLength() {
        return deepSleepLength;
    }

    public void setDeepSleepLength(int deepSleepLength) {
        this.deepSleepLength = deepSleepLength;
    }

    public int getShallowSleepLength() {
        return shallowSleepLength;
    }

    public void setShallowSleepLength(int shallowSleepLength) {
        this.shallowSleepLength = shallowSleepLength;
    }

    public int getClearLength() {
        return clearLength;
    }

    public void setClearLength(int clearLength) {
        this.clearLength = clearLength;
    }

    public int getLeftBedLength() {
        return leftBedLength;
    }

    public void setLeftBedLength(int leftBedLength) {
        this.leftBedLength = leftBedLength;
    }

    public int getSleepLength() {
        return sleepLength;
    }

    public void setSleepLength(int sleepLength) {
        this.sleepLength = sleepLength;
    }

    public String getSleepTime() {
        return sleepTime;
    }

    public void setSleepTime(String sleepTime) {
        this.sleepTime = sleepTime;
    }

    public String getWakeTime() {
        return wakeTime;
    }

    public void setWakeTime(String wakeTime) {
        this.wakeTime = wakeTime;
    }

    public String getSleepStage() {
        return sleepStage;
    }

    public void setSleepStage(String sleepStage) {
        this.sleepStage = sleepStage;
    }

    public int getTurnovertimes() {
        return turnovertimes;
    }

    public void setTurnovertimes(int turnovertimes) {
        this.turnovertimes = turnovertimes;
    }

    public int getTwitchTimes() {
        return twitchTimes;
    }

    public void setTwitchTimes(int twitchTimes) {
        this.twitchTimes = twitchTimes;
    }

    public int getAntiSnoreTimes() {
        return antiSnoreTimes;
    }

    public void setAntiSnoreTimes(int antiSnoreTimes) {
        this.antiSnoreTimes = antiSnoreTimes;
    }

    public String getAntiSnoreStage() {
        return antiSnoreStage;
    }

    public void setAntiSnoreStage(String antiSnoreStage) {
        this.antiSnoreStage = antiSnoreStage;
    }

    /**
     * The getter returns the stored text or null; callers parsing it to a number must handle both
     * null and text that isn't numeric.
     */
    public String getAvgBreathRate() {
        return avgBreathRate;
    }

    public void setAvgBreathRate(String avgBreathRate) {
        this.avgBreathRate = avgBreathRate;
    }

    public String getAvgHeartRate() {
        return avgHeartRate;
    }

    public void setAvgHeartRate(String avgHeartRate) {
        this.avgHeartRate = avgHeartRate;
    }

    public int getSleepGrade() {
        return sleepGrade;
    }

    public void setSleepGrade(int sleepGrade) {
        this.sleepGrade = sleepGrade;
    }

    public String getSleepGradeDetail() {
        return sleepGradeDetail;
    }

    public void setSleepGradeDetail(String sleepGradeDetail) {
        this.sleepGradeDetail = sleepGradeDetail;
    }

    public int getSleepStatus() {
        return sleepStatus;
    }

    public void setSleepStatus(int sleepStatus) {
        this.sleepStatus = sleepStatus;
    }

    public String getTurnoverStage() {
        return turnoverStage;
    }

    public void setTurnoverStage(String turnoverStage) {
        this.turnoverStage = turnoverStage;
    }

    public String getHeartRateStage() {
        return heartRateStage;
    }

    public void setHeartRateStage(String heartRateStage) {
        this.heartRateStage = heartRateStage;
    }

    public String getBreathRateStage() {
        return breathRateStage;
    }

    public void setBreathRateStage(String breathRateStage) {
        this.breathRateStage = breathRateStage;
    }

    public int getHeartPattern() {
        return heartPattern;
    }

    public void setHeartPattern(int heartPattern) {
        this.heartPattern = heartPattern;
    }

    public int getRecoverDegree() {
        return recoverDegree;
    }

    public void setRecoverDegree(int recoverDegree) {
        this.recoverDegree = recoverDegree;
    }

    public int getAnomalyResult() {
        return anomalyResult;
    }

    public void setAnomalyResult(int anomalyResult) {
        this.anomalyResult = anomalyResult;
    }

    public String getAnomalyDetection() {
        return anomalyDetection;
    }

    public void setAnomalyDetection(String anomalyDetection) {
        this.anomalyDetection = anomalyDetection;
    }

    /**
     * The float getters return exactly what was stored. For example, a JSON value of 0.1 is stored
     * as 0.1f, which is about 0.10000000149 when widened to double.
     */
    public float getHrvMeanRr() {
        return hrvMeanRr;
    }

    public void setHrvMeanRr(float hrvMeanRr) {
        this.hrvMeanRr = hrvMeanRr;
    }

    public float getHrvSDNN() {
        return hrvSDNN;
    }

    public void setHrvSDNN(float hrvSDNN) {
        this.hrvSDNN = hrvSDNN;
    }

    public float getHrvSDANN() {
        return hrvSDANN;
    }

    public void setHrvSDANN(float hrvSDANN) {
        this.hrvSDANN = hrvSDANN;
    }

    public float getHrvRMSSD() {
        return hrvRMSSD;
    }

    public void setHrvRMSSD(float hrvRMSSD) {
        this.hrvRMSSD = hrvRMSSD;
    }

    public float getHrvMSD() {
        return hrvMSD;
    }

    public void setHrvMSD(float hrvMSD) {
        this.hrvMSD = hrvMSD;
    }

    public float getHrvSDSD() {
        return hrvSDSD;
    }

    public void setHrvSDSD(float hrvSDSD) {
        this.hrvSDSD = hrvSDSD;
    }

    public float getHrvpNN50() {
        return hrvpNN50;
    }

    public void setHrvpNN50(float hrvpNN50) {
        this.hrvpNN50 = hrvpNN50;
    }

    public float getHrvCV() {
        return hrvCV;
    }

    public void setHrvCV(float hrvCV) {
        this.hrvCV = hrvCV;
    }

    public float getHrvLF() {
        return hrvLF;
    }

    public void setHrvLF(float hrvLF) {
        this.hrvLF = hrvLF;
    }

    public float getHrvVLF() {
        return hrvVLF;
    }

    public void setHrvVLF(float hrvVLF) {
        this.hrvVLF = hrvVLF;
    }

    public float getHrvHF() {
        return hrvHF;
    }

    public void setHrvHF(float hrvHF) {
        this.hrvHF = hrvHF;
    }

    public float getHrvLFHF() {
        return hrvLFHF;
    }

    public void setHrvLFHF(float hrvLFHF) {
        this.hrvLFHF = hrvLFHF;
    }

    public int getHrvAnalyzeResult() {
        return hrvAnalyzeResult;
    }

    public void setHrvAnalyzeResult(int hrvAnalyzeResult) {
        this.hrvAnalyzeResult = hrvAnalyzeResult;
    }

    public int getRetValue() {
        return retValue;
    }

    public void setRetValue(int retValue) {
        this.retValue = retValue;
    }

    public String getHrvTip() {
        return hrvTip;
    }

    public void setHrvTip(String hrvTip) {
        this.hrvTip = hrvTip;
    }

    public String getAnomalyTip() {
        return anomalyTip;
    }

    public void setAnomalyTip(String anomalyTip) {
        this.anomalyTip = anomalyTip;
    }

    public String getRecoverTip() {
        return recoverTip;
    }

    public void setRecoverTip(String recoverTip) {
        this.recoverTip = recoverTip;
    }

    public String getSleepTip() {
        return sleepTip;
    }

    public void setSleepTip(String sleepTip) {
        this.sleepTip = sleepTip;
    }

    public int getFatigueDegree() {
        return fatigueDegree;
    }

    public void setFatigueDegree(int fatigueDegree) {
        this.fatigueDegree = fatigueDegree;
    }

    public String getFatigueTip() {
        return fatigueTip;
    }

    public void setFatigueTip(String fatigueTip) {
        this.fatigueTip = fatigueTip;
    }

    public float getDecelerationCapacity() {
        return decelerationCapacity;
    }

    public void setDecelerationCapacity(float decelerationCapacity) {
        this.decelerationCapacity = decelerationCapacity;
    }

    public float getSleepEfficiency() {
        return sleepEfficiency;
    }

    public void setSleepEfficiency(float sleepEfficiency) {
        this.sleepEfficiency = sleepEfficiency;
    }

    public float getRrQualityAverage() {
        return rrQualityAverage;
    }

    public void setRrQualityAverage(float rrQualityAverage) {
        this.rrQualityAverage = rrQualityAverage;
    }

    public int getLongIntervalCounts() {
        return longIntervalCounts;
    }

    public void setLongIntervalCounts(int longIntervalCounts) {
        this.longIntervalCounts = longIntervalCounts;
    }

    /**
     * The threshold floats are stored without checks, so nothing here stops a smallest limit from
     * exceeding its matching biggest limit.
     */
    public float getBreathSmallestLimit() {
        return breathSmallestLimit;
    }

    public void setBreathSmallestLimit(float breathSmallestLimit) {
        this.breathSmallestLimit = breathSmallestLimit;
    }

    public float getHeartBiggestLimit() {
        return heartBiggestLimit;
    }

    public void setHeartBiggestLimit(float heartBiggestLimit) {
        this.heartBiggestLimit = heartBiggestLimit;
    }

    /**
     * hrvLimits is a single string, unlike the float heart and breath limits beside it, and this
     * class never splits it into separate bounds.
     */
    public String getHrvLimits() {
        return hrvLimits;
    }

    public void setHrvLimits(String hrvLimits) {
        this.hrvLimits = hrvLimits;
    }

    public float getHeartSmallestLimit() {
        return heartSmallestLimit;
    }

    public void setHeartSmallestLimit(float heartSmallestLimit) {
        this.heartSmallestLimit = heartSmallestLimit;
    }

    public float getBreathBiggestLimit() {
        return breathBiggestLimit;
    }

    public void setBreathBiggestLimit(float breathBiggestLimit) {
        this.breathBiggestLimit = breathBiggestLimit;
    }

    public String getAbnormalPushingText() {
        return abnormalPushingText;
    }

    public void setAbnormalPushingText(String abnormalPushingText) {
        this.abnormalPushingText = abnormalPushingText;
    }

    public String getAbnormalPushingPrompt() {
        return abnormalPushingPrompt;
    }

    /**
     * As with every setter here, no validation happens: null, empty or any other text is stored as
     * given, and a managed object still needs an open write transaction.
     */
    public void setAbnormalPushingPrompt(String abnormalPushingPrompt) {
        this.abnormalPushingPrompt = abnormalPushingPrompt;
    }
}
