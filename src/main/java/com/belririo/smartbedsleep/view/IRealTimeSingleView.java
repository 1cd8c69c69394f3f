package com.belririo.smartbedsleep.view;

/**
 * Display callbacks of the real-time screen of a one-sleeper bed.
 */
public interface IRealTimeSingleView {
    void hintLeftSideSnore();

    void showWarmDialog(String warmHint);

    void setHeartRate(int heartRate);

    void setBreathRate(int breathRate);

    void setTwitch(int twitchTimes);

    void setTurnover(int turnoverTimes);

    void cleanData();

    void hintMsg(String msg);

    void showToast(String msg);

    void showTokenError();
}
