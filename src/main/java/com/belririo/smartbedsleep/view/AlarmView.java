package com.belririo.smartbedsleep.view;

import org.json.JSONArray;

/**
 * Display callbacks of the alarm list.
 */
public interface AlarmView {
    void refreshAlarmList(JSONArray alarms);

    void forwardEdit(String jsonAlarm);

    void showToast(String msg);

    void showTokenError();
}
