/*
 * Drives a sleep report screen in day mode or 30-day range mode, for either the user's own account
 * (preference "loginname") or a tracked one ("trackaccount"). Date picks, title and range taps,
 * onResume and updateReport set the view's date text and save the current choice under "dayselect"
 * or "monthselect". Each then either signals through CommonUtils.sendEvent that local Realm data
 * exists, or starts a request through AliFunction. disposData handles incoming MessageEvent
 * objects by event type: it caches report JSON under "day_sleep" or "month_sleep" and hands marked
 * dates to the view. The showDayChart flag is the mode switch shared by these methods.
 */
package com.belririo.smartbedsleep.presenter.sleep;

import android.content.Context;

import com.belririo.smartbedsleep.R;
import com.belririo.smartbedsleep.sql.entity.SleepDay5;
import com.belririo.smartbedsleep.sql.model.SleepDay5Model;
import com.belririo.smartbedsleep.sql.model.SleepPeriod5Model;
import com.belririo.smartbedsleep.util.CommonUtils;
import com.belririo.smartbedsleep.util.LogUtils;
import com.belririo.smartbedsleep.util.MessageEvent;
import com.belririo.smartbedsleep.util.SPUtils;
import com.belririo.smartbedsleep.util.http.AliFunction;
import com.belririo.smartbedsleep.view.ISleepDetailView;
import com.prolificinteractive.materialcalendarview.CalendarDay;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;
import org.json.JSONArray;
import org.json.JSONObject;
import org.threeten.bp.LocalDate;

public class SleepDetail2Presenter {
    private Context context;
    private ISleepDetailView iView;
    /**
     * True in day mode and false after selectMonth. It decides whether a calendar pick calls
     * requestDay or requestMonth, and it is part of the condition for offering report refresh.
     */
    private boolean showDayChart = true;
    private SleepDay5Model sleepDay5Model;
    private SleepPeriod5Model sleepPeriod5Model;
    private Realm realm;
    private boolean isFirstOpen = true;
    private boolean isUpdateBack = false;
    //首次初始化日期文本时显示昨天的日期
    private boolean onCreate = true;
    /**
     * Read once from the "myself" preference when the presenter is built. requestDay, requestMonth
     * and showCalendar use this copy, while changeMonth and onResume read the preference again on
     * each call.
     */
    private boolean isMySelf = true;
    private boolean onPause = false;
    /**
     * Days that have local sleep data. showCalendar fills it and getDatesForReaded returns it. It
     * is never cleared, and the contains check keeps each day in it at most once.
     */
    private List<LocalDate> dates = new ArrayList<>();

    public SleepDetail2Presenter(Context context, ISleepDetailView iView) {
        this.context = context;
        this.iView = iView;
        onCreate = true;
        // Both models share this one Realm instance.
        realm = Realm.getDefaultInstance();
        sleepDay5Model = new SleepDay5Model(realm);
        sleepPeriod5Model = new SleepPeriod5Model(realm);
        isMySelf = (Boolean) SPUtils.get(context, "myself", true);
    }

    public void showCalendar() {
        // An exception from the model or from parsing stops the scan part way, but the catch still
        // lets the view show its calendar with the dates gathered so far.
        try {
            if (isMySelf) {
                for (SleepDay5 sleepDay5 : sleepDay5Model.getSleepDay5()) {
                    if(sleepDay5!=null){
                        // Only days flagged as sleep dates are added, and LocalDate.parse expects
                        // ISO yyyy-MM-dd text.
                        if (sleepDay5.isSleepDate() && !dates.contains(LocalDate.parse(sleepDay5.getDate())))
                            dates.add(LocalDate.parse(sleepDay5.getDate()));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        iView.showCalendar();
    }

    /**
     * 触发时将页面的时间设置上
     * 进行数据请求
     */
    public void selectCalendarDate(CalendarDay calendarDay) {
        // Uses local midnight of the picked day, so the formatted text is yyyy-MM-dd and
        // getStartDateS counts whole days from it.
        DateTime dateTime = new DateTime(calendarDay.getYear(), calendarDay.getMonth(), calendarDay.getDay(), 0, 0, 0);
        LogUtils.e("+++++" + calendarDay.getMonth() + "," + calendarDay.getDay());
        String selectedDate = dateTime.toString("yyyy-MM-dd");
        LogUtils.e("++" + showDayChart);
        if (showDayChart) {
            requestDay(selectedDate);
        } else {
            // In range mode the picked day becomes the end of the range. For example, picking
            // 2019-05-15 requests 2019-04-16~2019-05-15.
            requestMonth(getStartDateS(dateTime), selectedDate);
        }
    }

    /**
     * 初始化日期文本
     */
    public void initDayText() {
        String dateStr;
        // Only the first call after construction shows yesterday. Later calls restore the day last
        // saved under "dayselect", and give empty text if nothing was saved.
        if (onCreate) {
            onCreate = false;
            dateStr = new DateTime().minusDays(1).toString("yyyy-MM-dd");
        } else {
            dateStr = (String) SPUtils.get(context, "dayselect", "");
        }
        LogUtils.e("+++++++++++++++++++++++++++initDayText");
        iView.setSelectDate(dateStr);
        // Forces day mode even when the presenter was in range mode, so the refresh check below is
        // judged for a single day.
        showDayChart = true;
        showUpdateEnable(isSameDay(dateStr));
    }

    private void showUpdateEnable(boolean show) {
        // Refresh is offered only when all three conditions hold: the date is yesterday, day mode
        // is active, and the account is the user's own.
        iView.setUpdateEndable(show && showDayChart && isMySelf);
    }

    private boolean isSameDay(String dateStr) {
        // Compares yyyy-MM-dd text with yesterday's, so the time of day plays no part.
        return CommonUtils.isEquals(dateStr, new DateTime().minusDays(1).toString("yyyy-MM-dd"));
    }

    /**
     * 切换月份
     */
    public void changeMonth(CalendarDay calendarDay) {
        String name = "";
        // Reads the preference fresh on each call, not isMySelf, to choose whose month marks are
        // fetched.
        if ((Boolean) SPUtils.get(context, "myself", true)) {
            name = (String) SPUtils.get(context, "loginname", "");
        } else {
            name = (String) SPUtils.get(context, "trackaccount", "");
        }
        String dateStr = calendarDay.getDate().toString();
        AliFunction.getMonthSleep(context, name, dateStr, 1);
    }

    /**
     * 点击标题时
     */
    public void selectDayTitle() {
        showDayChart = true;
        // Requests again the day last saved under "dayselect".
        String title = (String) SPUtils.get(context, "dayselect", "");
        requestDay(title);
    }

    public void selectMonth() {
        try {
            showDayChart = false;
            // Uses the saved end date of the last range, which onResume seeds with yesterday. If
            // nothing parseable was saved, the parse throws and the catch leaves range mode set
            // without sending a request.
            String monthStr = (String) SPUtils.get(context, "monthselect", "");
            DateTimeFormatter format = DateTimeFormat.forPattern("yyyy-MM-dd");
            DateTime dateTime = DateTime.parse(monthStr, format);
            requestMonth(getStartDateS(dateTime), dateTime.toString("yyyy-MM-dd"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void requestDay(String dateStr) {
        //1、缓存、
        SPUtils.put(context, "dayselect", dateStr);
        LogUtils.e("+++++++++++++++++requestDay");
        iView.setSelectDate(dateStr);
        showUpdateEnable(isSameDay(dateStr));
        //2、取出标志位，如果是track，直接网络请求
        if (!isMySelf) {
            // A tracked account is asked from the server directly, and only while the "track"
            // preference is true (default true).
            if ((Boolean) SPUtils.get(context, "track", true)) {
                AliFunction.getSleepDayV6(context, (String) SPUtils.get(context, "trackaccount", ""), dateStr);
            }
        } else {
            //3、取数据库
            SleepDay5 sleepDay5 = sleepDay5Model.getSleepDay5ByDate(dateStr);
            // A stored day counts only when it is flagged as a sleep date; otherwise the server is
            // asked again.
            if (sleepDay5 != null && sleepDay5.isSleepDate()) {
                CommonUtils.sendEvent(149, 0, "");
            } else {
                //4、网络请求
                LogUtils.e("++ request day" + dateStr);
                try {
                    // The loading indicator is shown only for yesterday's date and only while the
                    // view reports itself visible. Other dates load without it.
                    if (dateStr.equals(DateTime.now().minusDays(1).toString("yyyy-MM-dd"))) {
                        if (iView.isVisiable()) {
                            CommonUtils.showLoading(context, true);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                AliFunction.getSleepDayV6(context, (String) SPUtils.get(context, "loginname", ""), dateStr);
            }
        }
    }

    private void requestMonth(String startDateStr, String endDateStr) {
        //1、缓存
        SPUtils.put(context, "monthselect", endDateStr);
        LogUtils.e("+++++++++++++++++requestMonth");
        iView.setSelectDate(startDateStr + "~" + endDateStr);
        // Report refresh is never offered in range mode.
        showUpdateEnable(false);
        //2、取出标志位，如果是track，直接网络请求
        if (!isMySelf) {
            if ((Boolean) SPUtils.get(context, "track", true)) {
                AliFunction.getSleepMonthV5(context, (String) SPUtils.get(context, "trackaccount", ""), startDateStr, endDateStr);
            }
        } else {
            //3、取数据库
            if (sleepPeriod5Model.getSleepPeriod5ByDate(endDateStr) != null) {
                CommonUtils.sendEvent(150, 0, "");
            } else {
                //4、网络请求
                LogUtils.e("++ request month" + startDateStr + endDateStr);
                AliFunction.getSleepMonthV5(context, (String) SPUtils.get(context, "loginname", ""), startDateStr, endDateStr);
            }
        }
    }

    //返回30天区间的开始日期，最早为2019-04-01
    private String getStartDateS(DateTime endDate) {
        DateTimeFormatter format = DateTimeFormat.forPattern("yyyy-MM-dd");
        DateTime minDateTime = DateTime.parse("2019-04-01", format);
        // Gives the start of a 30-day range (the end day plus the 29 days before it), never
        // earlier than 2019-04-01. End 2019-05-15 gives 2019-04-16. End 2019-04-20 would give
        // 2019-03-22, which is not after the floor, so 2019-04-01 is returned.
        if (minDateTime.isBefore(endDate.minusDays(29))) {
            return endDate.minusDays(29).toString("yyyy-MM-dd");
        } else {
            return minDateTime.toString("yyyy-MM-dd");
        }
    }

    /**
     * 消息处理
     */
    public void disposData(MessageEvent messageEvent) {
        try {
            // Status 20002 is checked before the event type, so for any event it hides the loading
            // indicator and shows the token error. Event types not listed below are ignored.
            if (20002 == messageEvent.getStatus()) {
                CommonUtils.showLoading(context, false);
                iView.showTokenError();
            } else {
                switch (messageEvent.getEventType()) {
                    case 75:
                        CommonUtils.showLoading(context, false);
                        disposeFreshSleepData(messageEvent);
                        break;
                    case 55:
                        disposeGetMonthSleep(messageEvent);
                        break;
                    case 147:
                        disposeSleepDayV5(messageEvent, 1);
                        CommonUtils.showLoading(context, false);
                        break;
                    case 148:
                        disposeSleepDayV5(messageEvent, 2);
                        CommonUtils.showLoading(context, false);
                        break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void disposeFreshSleepData(MessageEvent message) {
        //提示刷新结果，成功时缓存数据
        try {
            // On success the toast uses the localized success text; otherwise the event's message
            // is shown as the error text. Only a success is cached.
            iView.showCustomToast(message.getStatus() == 0 ? "success" : "error", message.getStatus() == 0 ? context.getResources().getString(R.string.update_report_success) : (String) message.getMessage());
            if (message.getStatus() == 0)
                SPUtils.put(context, "day_sleep", (String) message.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void disposeGetMonthSleep(MessageEvent message) {
        //展示数据
        try {
            if (message.getStatus() == 0) {
                JSONArray array = new JSONArray((String) message.getMessage());
                // An empty list returns without a redraw, so marks already drawn stay as they are.
                if (array.length() == 0) return;
                List<String> dates = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = array.getJSONObject(i);
                    // A missing field, or text that is not a JSON array, throws into the outer
                    // catch and drops the whole batch without drawing anything.
                    if (object.getBoolean("is_sleep_date")) {
                        if (!dates.contains(object.getString("everyday"))) {
                            dates.add(object.getString("everyday"));
                        }
                    }
                }
                // Passes the dates together with the current "myself" preference, read fresh.
                iView.drawUnreadDates(dates, (Boolean) SPUtils.get(context, "myself", true));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void disposeSleepDayV5(MessageEvent message, int tag) {
        //缓存请求结果
        try {
            if (isUpdateBack) {
                isUpdateBack = false;
            }
            // Tag 1 stores a day report and tag 2 a range report, matching event types 147 and 148
            // in disposData.
            if (message.getStatus() == 0) {
                switch (tag) {
                    case 1:
                        SPUtils.put(context, "day_sleep", (String) message.getMessage());
                        break;
                    case 2:
                        SPUtils.put(context, "month_sleep", (String) message.getMessage());
                        break;
                }
            } else {
                // A day or month without a report must not leave the pages another one's report.
                SPUtils.put(context, tag == 1 ? "day_sleep" : "month_sleep", "");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isFutureDay(int year, int month, int day) {
        return false;
    }

    public boolean isFutureDay(String dateStr) {
        return false;
    }

    /**
     * 与fragment生命周期对齐
     */
    public void onResume() {
        try {
            onPause = false;
            // Yesterday's yyyy-MM-dd date drives the month-mark request and, on the first resume
            // only, the initial selection.
            String dateStr = new DateTime().minusDays(1).toString("yyyy-MM-dd");
            if ((Boolean) SPUtils.get(context, "myself", true)) {
                // Month marks are requested again on every resume, for the account chosen by the
                // current "myself" preference.
                AliFunction.getMonthSleep(context, (String) SPUtils.get(context, "loginname", ""), dateStr, 1);
            } else {
                AliFunction.getMonthSleep(context, (String) SPUtils.get(context, "trackaccount", ""), dateStr, 1);
            }
            // isFirstOpen belongs to this presenter instance. Only its first resume seeds both
            // saved selections with yesterday and loads that day.
            if (isFirstOpen) {
                SPUtils.put(context, "dayselect", dateStr);
                SPUtils.put(context, "monthselect", dateStr);
                isFirstOpen = false;
                requestDay(dateStr);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onPause() {
        onPause = true;
    }

    public void updateReport(String date) {
        // A refresh request is sent only in day mode; in range mode this call does nothing.
        if (showDayChart) {
            CommonUtils.showLoading(context, true);
            isUpdateBack = true;
            AliFunction.requestRefreshSleepData(context, (String) SPUtils.get(context, "loginname", ""), date);
        }
    }

    public boolean isShowDayChart() {
        return showDayChart;
    }

    /**
     * Returns the internal list itself, so the caller and later showCalendar calls share the same
     * list.
     */
    public List<LocalDate> getDatesForReaded() {
        return dates;
    }
}
