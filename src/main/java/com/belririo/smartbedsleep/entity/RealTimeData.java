package com.belririo.smartbedsleep.entity;

/**
 * One real-time frame of the bed's sensor: the sensor's number and the frame's basic data as hex
 * (breath and heart rate in the first 16-bit word, the status in the second, low byte first).
 */
public class RealTimeData {
    private int sensor_num;
    private String basic;

    public int getSensor_num() {
        return sensor_num;
    }

    public void setSensor_num(int sensor_num) {
        this.sensor_num = sensor_num;
    }

    public String getBasic() {
        return basic;
    }

    public void setBasic(String basic) {
        this.basic = basic;
    }
}
