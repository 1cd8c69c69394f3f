/*
 * Holds one sleep-session summary that Gson fills from a JSON object and Realm stores as a row of
 * its own table. Each field carries the JSON key it is read from, and the record is keyed by the
 * date string. The callers supply all of the values through the setters; the class never derives
 * or checks one value from another.
 */
package com.belririo.smartbedsleep.sql.entity;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * Realm needs a RealmObject subclass to have a public no-argument constructor. Once an instance is
 * managed by a Realm, each setter call has to run inside a write transaction.
 */
public class Siesta extends RealmObject {

    @PrimaryKey
    private String date;
    @SerializedName("device_id")
    private String deviceId;
    /**
     * If a numeric key is missing from the JSON, Gson leaves the field at its Java default of 0.
     * That 0 looks the same as a real 0 sent by the server.
     */
    @SerializedName("sensor_no")
    private int sensorNo;
    @SerializedName("sleep_time")
    private String sleepTime;
    @SerializedName("wake_time")
    private String wakeTime;
    /**
     * The four duration fields and sleepDuration are stored exactly as received. No code here adds
     * the parts together or checks them against the whole.
     */
    @SerializedName("deep_sleep_duration")
    private int deepSleepDuration;
    @SerializedName("shallow_sleep_duration")
    private int shallowSleepDuration;
    @SerializedName("clear_duration")
    private int clearDuration;
    @SerializedName("left_bed_duration")
    private int leftBedDuration;
    @SerializedName("sleep_duration")
    private int sleepDuration;
    /**
     * These two float values are copied straight from the JSON, with no range check or scaling.
     */
    @SerializedName("sleep_efficiency")
    private float sleepEfficiency;
    /**
     * The four *_stage strings and anti_snore_stage are stored as opaque text. They are never
     * parsed or split here, so their format is whatever the JSON sender put in them.
     */
    @SerializedName("turnover_stage")
    private String turnoverStage;
    @SerializedName("heart_rate_stage")
    private String heartRateStage;
    @SerializedName("breath_rate_stage")
    private String breathRateStage;
    @SerializedName("sleep_stage")
    private String sleepStage;
    @SerializedName("avg_breath_rate")
    private int avgBreathRate;
    @SerializedName("avg_heart_rate")
    private int avgHeartRate;
    @SerializedName("turnover_times")
    private int turnoverTimes;
    @SerializedName("twitch_times")
    private int twitchTimes;
    @SerializedName("rr_quality_average")
    private float rrQualityAverage;
    @SerializedName("anti_snore_times")
    private int antiSnoreTimes;
    @SerializedName("anti_snore_stage")
    private String antiSnoreStage;
    /**
     * The integer is kept exactly as received, and no code here interprets its values.
     */
    @SerializedName("sleep_status")
    private int sleepStatus;
    /**
     * createDate is a plain String and is never compared with date. The two can differ, and only
     * date serves as the key.
     */
    @SerializedName("create_date")
    private String createDate;

    /**
     * Gson and Realm both use this empty constructor, so every field starts at null, 0 or false
     * until it is set.
     */
    public Siesta() {
    }

    public String getDate() {
        return date;
    }

    /**
     * Setting the date on an object already managed by Realm changes its primary key, and Realm
     * does not allow that.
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

    public int getDeepSleepDuration() {
        return deepSleepDuration;
    }

    public void setDeepSleepDuration(int deepSleepDuration) {
        this.deepSleepDuration = deepSleepDuration;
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

    public int getSleepDuration() {
        return sleepDuration;
    }

    public void setSleepDuration(int sleepDuration) {
        this.sleepDuration = sleepDuration;
    }

    public float getSleepEfficiency() {
        return sleepEfficiency;
    }

    public void setSleepEfficiency(float sleepEfficiency) {
        this.sleepEfficiency = sleepEfficiency;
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

    public String getSleepStage() {
        return sleepStage;
    }

    public void setSleepStage(String sleepStage) {
        this.sleepStage = sleepStage;
    }

    public int getAvgBreathRate() {
        return avgBreathRate;
    }

    public void setAvgBreathRate(int avgBreathRate) {
        this.avgBreathRate = avgBreathRate;
    }

    public int getAvgHeartRate() {
        return avgHeartRate;
    }

    public void setAvgHeartRate(int avgHeartRate) {
        this.avgHeartRate = avgHeartRate;
    }

    public int getTurnoverTimes() {
        return turnoverTimes;
    }

    public void setTurnoverTimes(int turnoverTimes) {
        this.turnoverTimes = turnoverTimes;
    }

    public int getTwitchTimes() {
        return twitchTimes;
    }

    public void setTwitchTimes(int twitchTimes) {
        this.twitchTimes = twitchTimes;
    }

    public float getRrQualityAverage() {
        return rrQualityAverage;
    }

    public void setRrQualityAverage(float rrQualityAverage) {
        this.rrQualityAverage = rrQualityAverage;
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

    public int getSleepStatus() {
        return sleepStatus;
    }

    public void setSleepStatus(int sleepStatus) {
        this.sleepStatus = sleepStatus;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    /**
     * Joins all 24 fields into one line for logging. Null strings print as the word null.
     */
    @Override
    public String toString() {
        // String fields are wrapped in single quotes, except createDate, which is added bare at
        // the end.
        return "Siesta{" +
                "date='" + date + '\'' +
                ", deviceId='" + deviceId + '\'' +
                ", sensorNo=" + sensorNo +
                ", sleepTime='" + sleepTime + '\'' +
                ", wakeTime='" + wakeTime + '\'' +
                ", deepSleepDuration=" + deepSleepDuration +
                ", shallowSleepDuration=" + shallowSleepDuration +
                ", clearDuration=" + clearDuration +
                ", leftBedDuration=" + leftBedDuration +
                ", sleepDuration=" + sleepDuration +
                ", sleepEfficiency=" + sleepEfficiency +
                ", turnoverStage='" + turnoverStage + '\'' +
                ", heartRateStage='" + heartRateStage + '\'' +
                ", breathRateStage='" + breathRateStage + '\'' +
                ", sleepStage='" + sleepStage + '\'' +
                ", avgBreathRate=" + avgBreathRate +
                ", avgHeartRate=" + avgHeartRate +
                ", turnoverTimes=" + turnoverTimes +
                ", twitchTimes=" + twitchTimes +
                ", rrQualityAverage=" + rrQualityAverage +
                ", antiSnoreTimes=" + antiSnoreTimes +
                ", antiSnoreStage='" + antiSnoreStage + '\'' +
                ", sleepStatus=" + sleepStatus +
                ", createDate=" + createDate +
                '}';
    }
}
