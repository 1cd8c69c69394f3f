package com.belririo.smartbedsleep.view;

/**
 * Display callbacks of the bed tab.
 */
public interface Bed2View {
    void forwardBlueStepOne();

    void hintNoPermission();

    void showOpenGPS();

    void showSelect();

    void showToast(String str);

    void showUnselect();
}
