package com.belririo.smartbedsleep.view;

/**
 * Display callbacks of the real-time screen of a two-sleeper bed, a panel for each side.
 */
public interface IRealTimeDoubleView {
    void hintLeftSideSnore();

    void hintRightSideSnore();

    void showWarmDialog(String warmHint);

    void setLeftHeartRate(int heartRate);

    void setLeftBreathRate(int breathRate);

    void setLeftTwitch(int twitchTimes);

    void setLeftTurnover(int turnoverTimes);

    void setRightHeartRate(int heartRate);

    void setRightBreathRate(int breathRate);

    void setRightTwitch(int twitchTimes);

    void setRightTurnover(int turnoverTimes);

    void clearData(int side);

    void hintMsg(String msg);

    void showToast(String msg);

    void showTokenError();
}
