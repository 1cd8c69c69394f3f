/*
 * A small Gson-mapped pair that links a day string to a boolean flag read from the JSON key
 * is_sleep_date.
 */
package com.belririo.smartbedsleep.sql.entity;

import com.google.gson.annotations.SerializedName;

import io.realm.annotations.PrimaryKey;

public class SleepStatus {


   @PrimaryKey
    private String everyday;
    /**
     * Its getter is isSleepDate and its setter is setSleepDate.
     */
    @SerializedName("is_sleep_date")
    private boolean isSleepDate;

    public String getEveryday() {
        return everyday;
    }

    public void setEveryday(String everyday) {
        this.everyday = everyday;
    }

    public boolean isSleepDate() {
        return isSleepDate;
    }

    public void setSleepDate(boolean sleepDate) {
        isSleepDate = sleepDate;
    }
}
