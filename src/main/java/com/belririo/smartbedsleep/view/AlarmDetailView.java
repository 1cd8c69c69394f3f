package com.belririo.smartbedsleep.view;

/**
 * Display callbacks of the screen that adds or edits an alarm.
 */
public interface AlarmDetailView {
    void setTimeNow(int hours, int minutes);

    void setRepeatDays(String repeatDays);

    void goWeekSelect(String selectWeekStr);

    void submitStatus(boolean flag);

    void showSuccessToast(String msg);

    void showErrorToast(String msg);

    void showTokenError();

    void finishActivity();
}
