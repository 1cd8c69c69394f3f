/*
 * Two methods read the chosen hour and minute back from the screen; the rest push state to it: the
 * time as text or numbers, repetition, the selection of a view or of a weekday by number or by one
 * method a day, the submit result, toasts, a token error and closing.
 */
package com.belririo.smartbedsleep.view;

import android.view.View;

/**
 * Display callbacks of the older add-alarm screen, with a button for each day of the week.
 */
public interface AlarmAddView {
    int getHour();

    int getMinute();

    void showTime(String time);

    void showTime(int hour, int minute);

    void setTime(int hour, int minute);

    void setCyclicity(boolean cyclicity);

    void setSelected(View view, boolean isSelected);

    void selectDay(int day);

    void selectSunday(boolean isSelected);

    void selectMonday(boolean isSelected);

    void selectTuesday(boolean isSelected);

    void selectWednesday(boolean isSelected);

    void selectThursday(boolean isSelected);

    void selectFriday(boolean isSelected);

    void selectSaturday(boolean isSelected);

    void submitStatus(boolean status);

    void showSuccessToast(String text);

    void showErrorToast(String text);

    void showToast(String text);

    void showTokenError();

    void finishActivity();
}
