/*
 * Pairs a device id with an int bed_side value, parsed from the JSON keys device_id and bed_side.
 * Realm stores it with deviceId as the primary key, so each device has at most one row.
 */
package com.belririo.smartbedsleep.sql.entity;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class AppSelectBed extends RealmObject {
    @PrimaryKey
    @SerializedName(value = "device_id")
    private String deviceId;

    /**
     * Reads 0 when bed_side is missing from the JSON.
     */
    @SerializedName(value = "bed_side")
    private int bedSide;

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public int getBedSide() {
        return bedSide;
    }

    public void setBedSide(int bedSide) {
        this.bedSide = bedSide;
    }
}
