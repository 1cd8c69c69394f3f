/*
 * Runs a screen that creates or edits one alarm for a bound smart bed. The constructor reads edit
 * mode from the Intent and, when editing, keeps the alarm JSON. init copies that alarm's time and
 * repeat days to the view, and updateDays replaces the days. addTask2 turns the chosen time and
 * days into a '+'-separated schedule string and sends an add or modify request, with alarmHttp
 * blocking repeat taps. requestData takes the reply events, clears that flag, and either closes
 * the screen or shows the error.
 */
package com.belririo.smartbedsleep.presenter.alarm;

import android.content.Context;
import android.content.Intent;

import com.belririo.smartbedsleep.util.LogUtils;
import com.belririo.smartbedsleep.util.MessageEvent;
import com.belririo.smartbedsleep.util.SPUtils;
import com.belririo.smartbedsleep.util.http.AliFunction;
import com.belririo.smartbedsleep.view.AlarmDetailView;

import java.util.Objects;

import org.apache.commons.lang3.StringUtils;
import org.joda.time.DateTime;
import org.json.JSONException;
import org.json.JSONObject;

public class AlarmDetail2Presenter {
    private Context context;
    private AlarmDetailView iView;
    private JSONObject editAlarm;
    /**
     * getWeekSelect reads only even indexes of this string, so "2,4" renders " 周一 周三"; an empty
     * string makes addTask2 build a one-time alarm.
     */
    private String dayOfWeek = ""; //1:周日,2:周一,3周二,4周三,5周四,6:周五,7周六
    private boolean isEdit = false;
    /**
     * True while an add or modify request is in flight. It is cleared on the 141/142 reply, on
     * status 20002, on a JSON error, or when no bed is bound.
     */
    private boolean alarmHttp = false;

    public AlarmDetail2Presenter(Context context, AlarmDetailView iView, Intent intent) {
        this.editAlarm = new JSONObject();
        this.context = context;
        this.iView = iView;
        isEdit = intent.getBooleanExtra("isEdit", false);
        if (isEdit) {
            try {
                // If parsing fails, editAlarm stays the empty object and dayOfWeek stays "", so
                // init fills nothing and an edit save stops on the missing job_id.
                editAlarm = new JSONObject(intent.getStringExtra("alarm"));
                dayOfWeek = editAlarm.getString("day_of_week");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            editAlarm = new JSONObject();
        }
    }

    public void UpDateWeekSelect() {
        iView.goWeekSelect(dayOfWeek);
    }

    public void updateDays(String dayOfWeek) {
        this.dayOfWeek = dayOfWeek;
        LogUtils.e("+++day" + this.dayOfWeek);
        iView.setRepeatDays(getWeekSelect(this.dayOfWeek));
    }

    /**
     * A missing hour, minute or day_of_week key skips the remaining steps and is only logged.
     * dayOfWeek is re-read here, so calling init after updateDays discards the newer choice.
     */
    public void init() {
        try {
            if (isEdit) {
                int hour = editAlarm.getInt("hour");
                int minute = editAlarm.getInt("minute");
                iView.setTimeNow(hour, minute);
                dayOfWeek = editAlarm.getString("day_of_week");
                iView.setRepeatDays(getWeekSelect(dayOfWeek));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each recognised digit 1-7 at an even index adds a space and a day name, and other characters
     * are skipped. Example: "1,7" gives " 周日 周六", while "" or "9" gives "单次闹钟".
     */
    private String getWeekSelect(String days) {
        String dayselect = "";
        // days are stored at every second character
        for (int i = 0; i < days.length(); i += 2) {
            switch (days.charAt(i)) {
                case '2':
                    dayselect += " 周一";
                    break;
                case '3':
                    dayselect += " 周二";
                    break;
                case '4':
                    dayselect += " 周三";
                    break;
                case '5':
                    dayselect += " 周四";
                    break;
                case '6':
                    dayselect += " 周五";
                    break;
                case '7':
                    dayselect += " 周六";
                    break;
                case '1':
                    dayselect += " 周日";
                    break;
            }
        }

        if (StringUtils.isEmpty(dayselect)) {
            //非循环闹钟
            dayselect = "单次闹钟";
        }

        return dayselect;
    }

    /**
     * Status 20002 is checked before the event type, so any event carrying it shows the token
     * error and releases the guard. Event types other than 141 and 142 leave the guard set.
     */
    public void requestData(MessageEvent event) {
        try {
            if (20002 == event.getStatus()) {
                iView.showTokenError();
                alarmHttp = false;
                return;
            }
            switch (event.getEventType()) {
                case 142:
                    alarmHttp = false;
                    disposeUpdateAlarm2(event);
                    break;
                case 141:
                    alarmHttp = false;
                    disposeAddAlarm2(event);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Status 0 closes the screen. Otherwise the message is cast to String and shown, and a
     * non-String message ends in the logged exception.
     */
    private void disposeAddAlarm2(MessageEvent event) {
        try {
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

    private void disposeUpdateAlarm2(MessageEvent event) {
        try {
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
     * ampm 1 adds 12 hours. Example: ampm 1, hour 9, minite 30 starts "0+30+21+". Repeating days
     * "2,4" finish it as "0+30+21+?+*+2,4". A one-time alarm ends with the target day-of-month,
     * the month and "?".
     */
    public void addTask2(int ampm, int hour, int minite) {
        if (alarmHttp) {
            return;
        }
        alarmHttp = true;
        if (!Objects.equals((String) SPUtils.get(context, "deviceid", ""), "") && (boolean) SPUtils.get(context, "is_bind_beds", false)) {
            try {
                // Taking hour mod 12 first maps 12 to 0, so ampm 0 with hour 12 gives hour 0 and
                // ampm 1 with hour 12 gives 12.
                hour = hour % 12;
                String.valueOf(SPUtils.get(context, "deviceid", ""));
                //0 21 2 * * ?

                String cron = "0+" + minite + "+" + ((ampm == 1 ? 12 : 0) + hour) + "+";
                DateTime time = new DateTime();
                // When the alarm time is not later than now, minusDays(-1) moves the date one day
                // forward. Example: now 22:00 with alarm 21:30 schedules the next day.
                if (!todayShow(time.getHourOfDay(), time.getMinuteOfHour(), (ampm == 1 ? 12 : 0) + hour, minite)) {//如果当前时间已经大于闹钟时间
                    time = time.minusDays(-1);
                }
                String day_of_week = dayOfWeek;
                boolean cyclicity = isCyclicity();
                if (!cyclicity) {//如果不是循环的
                    //0 21 2 * * ?
                    //0 21 2 7 6 ?
                    cron += (time).getDayOfMonth() + "+" + (time).getMonthOfYear() + "+?";
                    day_of_week = "?";
                    cyclicity = false;
                } else {//循环的
                    if ("?".equals(day_of_week)) {
                        cron += (time.getDayOfMonth()) + "+" + time.getMonthOfYear() + "+?";
                        day_of_week = "?";
                        cyclicity = false;
                    } else {
                        cyclicity = true;
                        cron += "?+*+" + day_of_week;
                    }
                }
                int version = 0;
                int jobid = 0;
                // Editing needs job_id and version from the alarm being edited. A missing key
                // throws JSONException, which clears the guard.
                if (isEdit) {
                    if (cyclicity == false) {
                        jobid = editAlarm.getInt("job_id");
                        version = editAlarm.getInt("version");
                    } else {
                        jobid = editAlarm.getInt("job_id");
                        version = editAlarm.getInt("version");
                    }
                    AliFunction.modfiyAlarmClockNew(context, jobid, version, cron, cyclicity == true ? 1 : 0);
                } else {
                    String loginname =(String) SPUtils.get(context, "loginname", "");
                    AliFunction.addAlarmClockNew(context, loginname,"ALARM_APP_KEY_PLACEHOLDER", cron, cyclicity == true ? 1 : 0);
                }
            } catch (JSONException e) {
                alarmHttp = false;
                e.printStackTrace();
            }
        } else {
            iView.showErrorToast("请先绑定智能床");
            alarmHttp = false;
        }
    }

    private boolean isCyclicity() {
        return !(StringUtils.isEmpty(dayOfWeek));
    }

    /**
     * 判断是否是今天的闹钟
     *
     * @param nowHour
     * @param nowMinite
     * @param hour      设置闹钟小时
     * @param minite    设置闹钟分钟
     * @return
     */
    private boolean todayShow(int nowHour, int nowMinite, int hour, int minite) {
        // True only when the alarm lies strictly later today. Example: now 8:15 with alarm 8:16
        // gives true, and with alarm 8:15 gives false. Now 9:00 with alarm 8:59 also gives false.
        return (nowHour <= hour && !(nowHour == hour && nowMinite >= minite)) ? true : false;
    }
}
