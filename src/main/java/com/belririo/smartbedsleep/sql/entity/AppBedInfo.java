/*
 * Holds a smart bed's settings and device details as a Realm-persisted object that Gson can also
 * fill directly from JSON. Each @SerializedName gives the JSON key for its field. The device_id
 * value is also the Realm primary key, so stored records are keyed by device. Fields stay private
 * and are reached through getters and setters, which is how Realm reads and writes managed
 * objects.
 */
package com.belririo.smartbedsleep.sql.entity;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class AppBedInfo extends RealmObject {
    /**
     * Realm keeps at most one row per deviceId, so saving an object whose deviceId already exists
     * has to go through an update of that row rather than an insert of a new one.
     */
    @PrimaryKey
    @SerializedName("device_id")
    private String deviceId;

    /**
     * Stored as a String rather than a number, and named in the JSON key's snake case, so its
     * accessors are getBed_pad_thick and setBed_pad_thick.
     */
    @SerializedName(value = "bed_pad_thick")
    private String bed_pad_thick;

    /**
     * Gson leaves Java defaults in place for keys missing from the JSON, so this and the other int
     * fields read 0 when absent, and that cannot be told apart from an explicit 0.
     */
    @SerializedName(value = "bed_mode")
    private int bedMode;

    /**
     * String fields such as this one stay null when their key is absent from the JSON.
     */
    @SerializedName(value = "ip_address")
    private String ipAddress;

    @SerializedName(value = "bed_type")
    private String bedType;

    /**
     * The Java name differs from the JSON key anti_snore_level. Renaming the field does not affect
     * JSON parsing, but it does change the Realm column, which needs a schema migration.
     */
    @SerializedName(value = "anti_snore_level")
    private int antiSnore;

    @SerializedName(value = "hardware_version")
    private String hardwareVersion;

    @SerializedName(value = "software_version")
    private String softwareVersion;

    @SerializedName(value = "data_switch")
    private int dataSwitch;

    @SerializedName(value = "best_bed_type_id")
    private int bestBedTypeId;

    @SerializedName(value = "share_flag")
    private int shareFlag;

    @SerializedName(value = "bed_type_name")
    private String bedTypeName;

    public String getBed_pad_thick() {
        return bed_pad_thick;
    }

    public void setBed_pad_thick(String bed_pad_thick) {
        this.bed_pad_thick = bed_pad_thick;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public int getBedMode() {
        return bedMode;
    }

    public void setBedMode(int bedMode) {
        this.bedMode = bedMode;
    }

    public String getBedType() {
        return bedType;
    }

    public void setBedType(String bedType) {
        this.bedType = bedType;
    }

    public int getAntiSnore() {
        return antiSnore;
    }

    public void setAntiSnore(int antiSnore) {
        this.antiSnore = antiSnore;
    }

    public String getHardwareVersion() {
        return hardwareVersion;
    }

    public void setHardwareVersion(String hardwareVersion) {
        this.hardwareVersion = hardwareVersion;
    }

    public String getSoftwareVersion() {
        return softwareVersion;
    }

    public void setSoftwareVersion(String softwareVersion) {
        this.softwareVersion = softwareVersion;
    }

    public String getIpAddress() {
        return ipAddress;
    }

    public void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }

    public int getDataSwitch() {
        return dataSwitch;
    }

    public void setDataSwitch(int dataSwitch) {
        this.dataSwitch = dataSwitch;
    }

    public int getBestBedTypeId() {
        return bestBedTypeId;
    }

    public void setBestBedTypeId(int bestBedTypeId) {
        this.bestBedTypeId = bestBedTypeId;
    }

    public int getShareFlag() {
        return shareFlag;
    }

    public void setShareFlag(int shareFlag) {
        this.shareFlag = shareFlag;
    }

    public String getBedTypeName() {
        return bedTypeName;
    }

    public void setBedTypeName(String bedTypeName) {
        this.bedTypeName = bedTypeName;
    }

    /**
     * Joins the listed fields into one line, quoting String values. A null String prints as the
     * text null, so a missing id shows as deviceId='null'.
     */
    @Override
    public String toString() {
        return "AppBedInfo{" +
                "deviceId='" + deviceId + '\'' +
                ", bedMode=" + bedMode +
                ", ipAddress='" + ipAddress + '\'' +
                ", bedType='" + bedType + '\'' +
                ", antiSnore=" + antiSnore +
                ", hardwareVersion='" + hardwareVersion + '\'' +
                ", softwareVersion='" + softwareVersion + '\'' +
                ", dataSwitch=" + dataSwitch +
                ", bestBedTypeId=" + bestBedTypeId +
                ", shareFlag=" + shareFlag +
                ", bedTypeName='" + bedTypeName + '\'' +
                '}';
    }
}
