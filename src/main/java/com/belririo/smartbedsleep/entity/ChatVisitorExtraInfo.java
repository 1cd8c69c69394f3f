package com.belririo.smartbedsleep.entity;

/**
 * What the chat page is told about the visitor, as JSON in its visitorExtraInfo parameter: where
 * the chat comes from, the app and phone, the user's phone number and the bed.
 */
public class ChatVisitorExtraInfo {
    private String channel;
    private String subChannel;
    private String platform;
    private String version;
    private String model;
    private String systemVersion;
    private String phone;
    private String deviceId;
    private String bedName;

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setSubChannel(String subChannel) {
        this.subChannel = subChannel;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setSystemVersion(String systemVersion) {
        this.systemVersion = systemVersion;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setBedName(String bedName) {
        this.bedName = bedName;
    }
}
