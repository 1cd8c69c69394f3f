/*
 * Manages the alarm list screen. onResume asks the server for the user's alarm jobs and
 * requestData routes the replies. The parsed JSONArray in alarms then backs deleting by position
 * and building the edit payload for the add screen. The list must have arrived before deleteTask
 * or editTask is used, since both index into it.
 */
package com.belririo.smartbedsleep.presenter;

import android.content.Context;

import com.belririo.smartbedsleep.util.CommonUtils;
import com.belririo.smartbedsleep.util.LogUtils;
import com.belririo.smartbedsleep.util.MessageEvent;
import com.belririo.smartbedsleep.util.SPUtils;
import com.belririo.smartbedsleep.util.http.AliFunction;
import com.belririo.smartbedsleep.view.AlarmView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AlarmPresenter {
    private Context context;
    private AlarmView iView;

    public AlarmPresenter(Context context, AlarmView iView) {
        this.context = context;
        this.iView = iView;
    }

    public void onResume() {
        String username = String.valueOf(SPUtils.get(context, "loginname", ""));
        AliFunction.requestAlarmClockNew(context,username,  "YOUR_ALARM_APP_KEY");
    }

    /**
     * Index of the entry whose cancel request is in flight, kept so the reply in
     * disposeDeleteAlarm removes the same row.
     */
    private int delete_position;

    /**
     * Any failure, including an index out of range or a list not yet loaded, is printed and no
     * request is sent.
     */
    public void deleteTask(int position) {
        delete_position = position;
        try {
            JSONObject oneTask = alarms.getJSONObject(position);
            int job_id = oneTask.getInt("job_id");
            AliFunction.cancelAlarmClockNew(context, job_id, oneTask.getInt("version"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Turns one stored job into the JSON the edit screen reads: hour, minute, weekly, day_of_week,
     * job_id and version. The cron here is space-separated; for example, "0 30 7 ? * 2,6" gives
     * minute 30, hour 7, day "?" and weekdays "2,6".
     */
    public void editTask(int position) {
        try {
            JSONObject alarm = new JSONObject();
            JSONObject edit = alarms.getJSONObject(position);
            String cron = edit.getString("cron");
            alarm.put("version", edit.getInt("version"));
            alarm.put("job_id", edit.getInt("job_id"));
            String[] cronStr = cron.split("\\s+");
            String minute = cronStr[1];
            String hour = cronStr[2];
            String dayStr = cronStr[3];
            String day_of_week = cronStr[5];

            alarm.put("hour", Integer.parseInt(hour));
            alarm.put("minute", Integer.parseInt(minute));
            // The day field alone decides whether the alarm is shown as weekly; a one-off alarm
            // gets an empty weekday list.
            if (CommonUtils.containsSymbol3(dayStr)) {
                alarm.put("weekly", true);
                alarm.put("day_of_week", day_of_week);
            } else {
                alarm.put("weekly", false);
                alarm.put("day_of_week", "");
            }
            iView.forwardEdit(alarm.toString());
            LogUtils.e("json:" + alarm.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    public void requestData(MessageEvent event) {
        try {
            if (20002 == event.getStatus()) {// token失效
                iView.showTokenError();
                return;
            }
            switch (event.getEventType()) {
                case 132:// 获取闹钟
                    disposeAlarmList(event);
                    break;
                case 133:// 删除闹钟
                    disposeDeleteAlarm(event);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private JSONArray alarms;

    /**
     * 删除闹钟
     */
    private void disposeDeleteAlarm(MessageEvent event) {
        try {
            if (event.getStatus() == 0) {// 删除成功
                // Removes the row locally rather than fetching the whole list again.
                alarms.remove(delete_position);
                iView.refreshAlarmList(alarms);
            } else {
                iView.showToast((String) event.getMessage());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 显示闹钟列表
     */
    private void disposeAlarmList(MessageEvent event) {
        try {
            if (event.getStatus() == 0) {
                alarms = new JSONArray((String) event.getMessage());

                // Entries are first only marked, then removed in a second pass from the end
                // backwards, so each removal leaves the indexes of the entries still to be checked
                // unchanged.
                boolean[] isDelete = new boolean[alarms.length()];
                for (int i = 0; i < alarms.length(); i++) {
                    try {
                        JSONObject aliTask = alarms.getJSONObject(i);
                        String cron = aliTask.getString("cron");
                        String[] cronStr = cron.split("\\s+");
                        String minute = cronStr[1];
                        String hour = cronStr[2];
                        String day = cronStr[3];
                        String month = cronStr[4];
                        // An entry is dropped when CommonUtils flags its minute, hour, day or
                        // month field, or when it has no readable cron.
                        if (CommonUtils.containsSymbol2(minute) ||
                                CommonUtils.containsSymbol2(hour) ||
                                CommonUtils.containsSymbol(day) ||
                                CommonUtils.containsSymbol(month)) {
                            isDelete[i] = true;
                        } else {
                            isDelete[i] = false;
                        }
                    } catch (JSONException e) {
                        isDelete[i] = true;
                        e.printStackTrace();
                    }
                }
                for (int i = alarms.length() - 1; i >= 0; i--) {
                    if (isDelete[i])
                        alarms.remove(i);
                }

                iView.refreshAlarmList(alarms);
            } else {
                iView.showToast((String) event.getMessage());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Zero-pads each part to two digits, so "7" and "5" become "07:05".
     */
    private String getTime2(String hour, String minute) {
        String h = (1 == hour.length()) ? "0" + hour : hour;
        String m = (1 == minute.length()) ? "0" + minute : minute;
        return h + ":" + m;
    }

    public void clearSP() {
        CommonUtils.clearSP(context);
    }


}
