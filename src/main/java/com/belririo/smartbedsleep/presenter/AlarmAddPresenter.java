/*
 * Drives the add/edit alarm screen. It fills the time picker and weekday buttons either from the
 * current clock or from an alarm passed in the intent. It keeps seven per-day flags that the view
 * toggles through checkSelected or the setters. On submit it turns the chosen time and days into a
 * plus-separated cron string and sends it through AliFunction as a new or modified job. Replies
 * come back through requestData, where types 141 and 142 close the screen on success. onResume
 * sets editAlarm and isEdit, and these must be in place before addTask2 so that an edit carries
 * the job id and version.
 */
package com.belririo.smartbedsleep.presenter;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.belririo.smartbedsleep.util.CommonUtils;
import com.belririo.smartbedsleep.util.MessageEvent;
import com.belririo.smartbedsleep.util.SPUtils;
import com.belririo.smartbedsleep.util.http.AliFunction;
import com.belririo.smartbedsleep.view.AlarmAddView;

import org.joda.time.DateTime;
import org.json.JSONException;
import org.json.JSONObject;

public class AlarmAddPresenter {
    private Context context;
    private AlarmAddView iView;

    public AlarmAddPresenter(Context context, AlarmAddView iView) {
        this.context = context;
        this.iView = iView;
    }

    /**
     * Alarm being edited, parsed from the "alarm" extra; it holds hour, minute, weekly,
     * day_of_week, job_id and version, the same keys AlarmPresenter.editTask writes.
     */
    private JSONObject editAlarm;
    private boolean isEdit = false;
    /**
     * Guard for onResume2: when true, the next call only resets it and skips restoring the weekday
     * state.
     */
    private boolean isOncreate = false;

    /**
     * The edit flag is read again on every resume; any failure, such as a missing or malformed
     * "alarm" extra, is only printed and leaves the view as it was.
     */
    public void onResume(Intent intent) {
        try {
            isEdit = intent.getBooleanExtra("isEdit", false);
            if (isEdit) {
                editAlarm = new JSONObject(intent.getStringExtra("alarm"));
                int hour = editAlarm.getInt("hour");
                int minute = editAlarm.getInt("minute");
                // In edit mode the saved time goes straight to the view's picker; a new alarm
                // instead shows the current hour and minute through setTime.
                iView.setTime(hour, minute);

                onResume2(intent);
            } else {
                DateTime dateTime = DateTime.now();
                int hour = dateTime.getHourOfDay();
                int minute = dateTime.getMinuteOfHour();
                setTime(hour, minute);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void onResume2(Intent intent) {
        if (isOncreate) {
            isOncreate = false;
            return;
        }
        try {
            boolean weekly = editAlarm.getBoolean("weekly");
            String day_of_week = editAlarm.getString("day_of_week");
            if (weekly) {
                iView.setCyclicity(true);
                // day_of_week is a comma list using 1 for Sunday through 7 for Saturday, the same
                // coding selectWeekday2 produces, so "2,6" marks Monday and Friday both on screen
                // and in the flags; numbers outside 1 to 7 are passed to the view but set no flag,
                // and a non-number throws NumberFormatException, which is caught by onResume
                // rather than here.
                String[] sourceArr = day_of_week.split(",");
                for (int i = 0; i < sourceArr.length; i++) {
                    iView.selectDay(Integer.parseInt(sourceArr[i]));
                    switch (Integer.parseInt(sourceArr[i])) {
                        case 1:
                            isSelectSunday = true;
                            break;
                        case 2:
                            isSelectMonday = true;
                            break;
                        case 3:
                            isSelectTuesday = true;
                            break;
                        case 4:
                            isSelectWednesday = true;
                            break;
                        case 5:
                            isSelectThursday = true;
                            break;
                        case 6:
                            isSelectFriday = true;
                            break;
                        case 7:
                            isSelectSaturday = true;
                            break;
                    }
                }
            } else {
                iView.setCyclicity(false);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Callback for server replies; status 20002 is checked before the event type, so an expired
     * token is reported the same way whichever request it answers.
     */
    public void requestData(MessageEvent event) {
        try {
            if (20002 == event.getStatus()) {// token失效
                iView.showTokenError();
                return;
            }
            switch (event.getEventType()) {
                case 141:
                    disposeAddAlarm2(event);
                    break;
                case 142:
                    disposeUpdateAlarm2(event);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 修改闹钟
     */
    private void disposeUpdateAlarm2(MessageEvent event) {
        try {
            // Status 0 means the change was saved, so the screen closes; any other status shows
            // the server message as an error and leaves the form open for another try.
            if (event.getStatus() == 0) {
                iView.showSuccessToast("更新闹钟成功");
                iView.finishActivity();
            } else {
                iView.showErrorToast((String) event.getMessage());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 添加闹钟
     */
    private void disposeAddAlarm2(MessageEvent event) {
        try {
            // Same handling as the update reply: status 0 closes the screen, otherwise the
            // message, cast to String, is shown.
            if (event.getStatus() == 0) {
                iView.showSuccessToast("添加闹钟成功");
                iView.finishActivity();
            } else {
                iView.showErrorToast((String) event.getMessage());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * One flag per weekday, set from an edited alarm in onResume2 and toggled by the view;
     * together they decide in addTask2 whether the alarm repeats weekly.
     */
    private boolean isSelectSunday = false;
    private boolean isSelectMonday = false;
    private boolean isSelectTuesday = false;
    private boolean isSelectWednesday = false;
    private boolean isSelectThursday = false;
    private boolean isSelectFriday = false;
    private boolean isSelectSaturday = false;

    private String selectWeekday() {
        StringBuffer selectWeek = new StringBuffer();
        if (isSelectMonday) {
            selectWeek.append("1,");
        }
        if (isSelectTuesday) {
            selectWeek.append("2,");
        }
        if (isSelectWednesday) {
            selectWeek.append("3,");
        }
        if (isSelectThursday) {
            selectWeek.append("4,");
        }
        if (isSelectFriday) {
            selectWeek.append("5,");
        }
        if (isSelectSaturday) {
            selectWeek.append("6,");
        }
        if (isSelectSunday) {
            selectWeek.append("0,");
        }
        String week = selectWeek.toString();
        if (week.length() > 1) {
            week = week.substring(0, week.length() - 1);
        } else {
            week = null;
        }
        return week;
    }

    /**
     * Builds the weekday list for the cron in Sunday-first order, 1 for Sunday to 7 for Saturday,
     * and drops the trailing comma; for example, Monday and Friday give "2,6". With no day
     * selected the buffer stays empty and "?" is returned.
     */
    private String selectWeekday2() {
        StringBuffer selectWeek = new StringBuffer();
        if (isSelectSunday) {
            selectWeek.append("1,");
        }
        if (isSelectMonday) {
            selectWeek.append("2,");
        }
        if (isSelectTuesday) {
            selectWeek.append("3,");
        }
        if (isSelectWednesday) {
            selectWeek.append("4,");
        }
        if (isSelectThursday) {
            selectWeek.append("5,");
        }
        if (isSelectFriday) {
            selectWeek.append("6,");
        }
        if (isSelectSaturday) {
            selectWeek.append("7,");
        }
        String week = selectWeek.toString();
        if (week.length() > 1) {
            week = week.substring(0, week.length() - 1);
        } else {
            week = "?";
        }
        return week;
    }

    /**
     * Re-reads the picker's current hour and minute and echoes them to the view's time display.
     */
    public void showTime() {
        int hour = iView.getHour();
        int minute = iView.getMinute();
        setTime(hour, minute);
    }

    public void setTime(int hour, int minute) {
        iView.showTime(hour, minute);
    }

    /**
     * Job type sent with the cron: 0 for a one-off alarm, 1 for a weekly one; addTask2 sets it
     * anew on each call.
     */
    private int type = 0;

    /**
     * Builds and sends the alarm job. A bed must be bound first: an empty stored deviceid or a
     * false is_bind_beds stops here with an error toast and resets the submit state.
     */
    public void addTask2(int hour, int minute) {
        String deviceid = (String) SPUtils.get(context, "deviceid", "");
        if (CommonUtils.isEquals(deviceid, "") || !(Boolean) SPUtils.get(context, "is_bind_beds", false)) {
            iView.showErrorToast("请先绑定智能床");
            iView.submitStatus(false);
        } else {
            try {
                String.valueOf(SPUtils.get(context, "deviceid", ""));

                // Cron fields are joined with "+": seconds (always 0), minute and hour, then
                // either day-of-month, month and "?", or "?", "*" and the weekday list.
                String cron = "0" + "+" + minute + "+";

                cron += hour + "+";
                DateTime now = new DateTime();
                int hour2 = now.getHourOfDay();
                int minute2 = now.getMinuteOfHour();
                // A one-off time that is not later than now moves to tomorrow. At 09:00, an alarm
                // for 07:30 makes todayShow return false, and minusDays(-1) adds one day, so the
                // cron carries tomorrow's day and month, as in "0+30+7+<day>+<month>+?".
                if (!todayShow(hour2, minute2, hour, minute)) {
                    now = now.minusDays(-1);
                }
                if (isCyclicity()) {// 如果有循环条件
                    String week = selectWeekday2();
                    if ("?".equals(week)) {// 没有选具体天
                        cron += now.getDayOfMonth() + "+" + now.getMonthOfYear() + "+" + "?";
                        type = 0;
                    } else {// 选了具体天数，按周循环
                        type = 1;
                        // Weekly example: 07:30 with Monday and Friday selected gives
                        // "0+30+7+?+*+2,6".
                        cron += "?+*+" + week;
                    }
                } else {// 没有选循环，只运行一次
                    type = 0;
                    cron += now.getDayOfMonth() + "+" + now.getMonthOfYear() + "+" + "?";
                }
                // Editing replaces the existing job identified by editAlarm's job_id and version;
                // if either key is missing a JSONException is thrown, and the catch below resets
                // the submit state.
                if (isEdit) {
                    AliFunction.modfiyAlarmClockNew(context, editAlarm.getInt("job_id"), editAlarm.getInt("version"), cron, type);
                } else {
                    AliFunction.addAlarmClockNew(context, (String) SPUtils.get(context, "loginname", ""), "YOUR_ALARM_APP_KEY", cron, type);
                }
            } catch (JSONException e) {
                iView.submitStatus(false);
                e.printStackTrace();
            }
        }
    }


    /**
     * True when at least one weekday is chosen, which is what makes the alarm weekly.
     */
    private boolean isCyclicity() {
        return isSelectSunday || isSelectMonday || isSelectTuesday || isSelectWednesday || isSelectThursday
                || isSelectFriday || isSelectSaturday;
    }

    /**
     * Pushes the stored flag for this day to the view without changing it; the other six day
     * methods below do the same for their own day.
     */
    public void sunday() {
        iView.selectSunday(isSelectSunday);
    }

    public void monday() {
        iView.selectMonday(isSelectMonday);
    }

    public void tuesday() {
        iView.selectTuesday(isSelectTuesday);
    }

    public void wednesday() {
        iView.selectWednesday(isSelectWednesday);
    }

    public void thursday() {
        iView.selectThursday(isSelectThursday);
    }

    public void friday() {
        iView.selectFriday(isSelectFriday);
    }

    public void saturday() {
        iView.selectSaturday(isSelectSaturday);
    }

    public void setSelectSunday(boolean isSelectSunday) {
        this.isSelectSunday = isSelectSunday;
    }

    public void setSelectMonday(boolean isSelectMonday) {
        this.isSelectMonday = isSelectMonday;
    }

    public void setSelectTuesday(boolean isSelectTuesday) {
        this.isSelectTuesday = isSelectTuesday;
    }

    public void setSelectWednesday(boolean isSelectWednesday) {
        this.isSelectWednesday = isSelectWednesday;
    }

    public void setSelectThursday(boolean isSelectThursday) {
        this.isSelectThursday = isSelectThursday;
    }

    public void setSelectFriday(boolean isSelectFriday) {
        this.isSelectFriday = isSelectFriday;
    }

    public void setSelectSaturday(boolean isSelectSaturday) {
        this.isSelectSaturday = isSelectSaturday;
    }

    public void clearSP() {
        CommonUtils.clearSP(context);
    }

    /**
     * Toggles the given day (1 Sunday to 7 Saturday) and marks the view with the new state.
     */
    public void checkSelected(int day, View view) {
        iView.setSelected(view, getSelectedStatus(day));
    }

    /**
     * Flips the matching flag and returns its new value; a day outside 1 to 7 changes nothing and
     * returns false, so the view shows it unselected.
     */
    private boolean getSelectedStatus(int day) {
        switch (day) {
            case 1:
                isSelectSunday = !isSelectSunday;
                return isSelectSunday;
            case 2:
                isSelectMonday = !isSelectMonday;
                return isSelectMonday;
            case 3:
                isSelectTuesday = !isSelectTuesday;
                return isSelectTuesday;
            case 4:
                isSelectWednesday = !isSelectWednesday;
                return isSelectWednesday;
            case 5:
                isSelectThursday = !isSelectThursday;
                return isSelectThursday;
            case 6:
                isSelectFriday = !isSelectFriday;
                return isSelectFriday;
            case 7:
                isSelectSaturday = !isSelectSaturday;
                return isSelectSaturday;
        }
        return false;
    }

    /**
     * @param nhour
     * @param nminute
     * @param hour
     * @param minute
     * @return 当前时间应否显示此日程提醒
     */
    private boolean todayShow(int nhour, int nminute, int hour, int minute) {
        // True only when the alarm time is strictly later than now. The hour is compared first,
        // and an equal hour with an equal or earlier minute counts as past, so now 07:30 with
        // alarm 07:30 gives false.
        if (nhour > hour) {
            return false;
        } else if (nhour == hour && nminute >= minute) {
            return false;
        }
        return true;
    }

}
