package com.belririo.smartbedsleep.view;

import com.belririo.smartbedsleep.util.MessageEvent;

/**
 * Display callbacks of the upload time screen: the start and end pickers and the length between
 * them.
 */
public interface DataUpSetView {

    void showToast(String tip);
    void showTokenError();
    void setDuration(String duration);
    void forwardFore();
    void showLoading(String text);
    void resetMaxForStartMinute(int maxMinute);
    void resetForEndMinute(int min, int max);
    void dismissDialog();
    void setImageAndTip(int fun);
    void setStart(int startHour, int startMinute);
    void setEnd(int endHour, int endMinute);
    void requestData(MessageEvent messageEvent);
}
