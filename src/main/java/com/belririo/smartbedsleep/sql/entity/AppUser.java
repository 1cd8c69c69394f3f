/*
 * Holds a user's profile and sleep and siesta schedule settings as a Realm-persisted object that
 * Gson can fill from JSON. The Realm primary key is id, so at most one row exists per id. Fields
 * are private and reached through getters and setters, as Realm requires for managed objects.
 */
package com.belririo.smartbedsleep.sql.entity;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class AppUser extends RealmObject {
    @PrimaryKey
    private int id;
    /**
     * Like id, phone, gender, birthday, height, weight and age carry no annotation and use their
     * Java field names as JSON keys, so renaming any of them changes both the JSON key and the
     * Realm column.
     */
    private String phone;
    private int gender;
    private String birthday;
    private int height;
    private int weight;

    /**
     * Time values are kept as plain Strings. Nothing in this class parses or checks their format.
     */
    @SerializedName(value = "sleep_time")
    private String sleepTime;

    @SerializedName(value = "wake_time")
    private String wakeTime;
    /**
     * Stored on its own next to birthday; no code here derives one value from the other, so the
     * two can disagree.
     */
    private int age;
    @SerializedName(value = "user_name")
    private String userName;

    @SerializedName(value = "siesta_bed_time")
    private String siestaBedTime;

    @SerializedName(value = "siesta_wake_time")
    private String siestaWakeTime;

    /**
     * The JSON key is siesta_switch, but the field and its accessors keep the spelling
     * siestaSwtch. Callers must use getSiestaSwtch and setSiestaSwtch.
     */
    @SerializedName(value = "siesta_switch")
    private int siestaSwtch;

    /**
     * An int flag that reads 0 when sleep_switch is absent from the JSON.
     */
    @SerializedName(value = "sleep_switch")
    private int sleepSwitch;

    /**
     * A second pair of sleep times kept alongside sleepTime and wakeTime. The class does not link
     * or sync the two pairs.
     */
    @SerializedName(value = "sleep_bed_time")
    private String sleepBedTime;

    @SerializedName(value = "sleep_wake_time")
    private String sleepWakeTime;

    /**
     * Uses the same JSON key bed_pad_thick and the same String type as the field in AppBedInfo, so
     * one JSON value can fill either class.
     */
    @SerializedName(value = "bed_pad_thick")
    private String bed_pad_thick;

    public String getBed_pad_thick() {
        return bed_pad_thick;
    }

    public void setBed_pad_thick(String bed_pad_thick) {
        this.bed_pad_thick = bed_pad_thick;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getWeight() {
        return weight;
    }

    public void setWeight(int weight) {
        this.weight = weight;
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

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getSiestaBedTime() {
        return siestaBedTime;
    }

    public void setSiestaBedTime(String siestaBedTime) {
        this.siestaBedTime = siestaBedTime;
    }

    public String getSiestaWakeTime() {
        return siestaWakeTime;
    }

    public void setSiestaWakeTime(String siestaWakeTime) {
        this.siestaWakeTime = siestaWakeTime;
    }

    public int getSiestaSwtch() {
        return siestaSwtch;
    }

    public void setSiestaSwtch(int siestaSwtch) {
        this.siestaSwtch = siestaSwtch;
    }

    public int getSleepSwitch() {
        return sleepSwitch;
    }

    public void setSleepSwitch(int sleepSwitch) {
        this.sleepSwitch = sleepSwitch;
    }

    public String getSleepBedTime() {
        return sleepBedTime;
    }

    public void setSleepBedTime(String sleepBedTime) {
        this.sleepBedTime = sleepBedTime;
    }

    public String getSleepWakeTime() {
        return sleepWakeTime;
    }

    public void setSleepWakeTime(String sleepWakeTime) {
        this.sleepWakeTime = sleepWakeTime;
    }
}
