package com.belririo.smartbedsleep.view;

import com.belririo.smartbedsleep.util.MessageEvent;

/**
 * Display callbacks of the data upload screen: the night and nap switches, their times and
 * lengths.
 */
public interface DataUploadView {

    void showTokenError();
    void showLoading(String title);
    void showToast(String message);
    void setDayNightShowable(int siesta, int night);
    void setDuring(int type, int hour, int min);
    void setTimes(String startTime, String endTime, int type);
    void showCloseDialog(int type, String titile, String message, String confirm);
    void dismissDialog();
    void requestData(MessageEvent event);
}
