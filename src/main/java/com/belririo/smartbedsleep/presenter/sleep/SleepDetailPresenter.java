/*
 * Drives a sleep report screen in day mode or 30-day range mode, for the user's own account or a
 * tracked one, and keeps the calendar's day marks. Date picks, title and range taps, onResume and
 * updateReport set the date text and save the choice under "dayselect" or "monthselect". Each then
 * either signals through CommonUtils.sendEvent that local Realm data exists, or requests the data
 * through AliFunction. disposData routes incoming MessageEvent objects: month lists fill the
 * unread map, and day or range reports are cached as JSON and mark their sleep day as read. Each
 * redraw merges both maps into the shared dates map with read marks put last, so a read mark
 * replaces the unread mark for the same key.
 */
package com.belririo.smartbedsleep.presenter.sleep;

import android.content.Context;

import com.haibin.calendarview.Calendar;
import com.belririo.smartbedsleep.R;
import com.belririo.smartbedsleep.sql.entity.SleepDay5;
import com.belririo.smartbedsleep.sql.model.SleepDay5Model;
import com.belririo.smartbedsleep.sql.model.SleepPeriod5Model;
import com.belririo.smartbedsleep.util.CommonUtils;
import com.belririo.smartbedsleep.util.LogUtils;
import com.belririo.smartbedsleep.util.MessageEvent;
import com.belririo.smartbedsleep.util.SPUtils;
import com.belririo.smartbedsleep.util.http.AliFunction;
import com.belririo.smartbedsleep.util.model.SleepDayCreater;
import com.belririo.smartbedsleep.view.ISleepDetailView;

import io.realm.Realm;

import java.util.HashMap;
import java.util.Map;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SleepDetailPresenter {
    /**
     * Holds the accumulated marks handed to the view for the own account. It is never cleared, so
     * marks from earlier months stay in it.
     */
    private Map<String, Calendar> dates = new HashMap<>();
    /**
     * Holds marks from month lists: red "unread" for the own account and blue "readed" for a
     * tracked one. Keys are calendar.toString(), so a later put for the same key replaces the
     * earlier mark.
     */
    private Map<String, Calendar> unread = new HashMap<>();
    /**
     * Holds blue "readed" marks for days with a stored or freshly fetched sleep report.
     * showCalendar replaces the whole map with marks built from Realm.
     */
    private Map<String, Calendar> readed = new HashMap<>();
    private Context context;
    private ISleepDetailView iView;
    private boolean showDayChart = true;
    private SleepDay5Model sleepDay5Model;
    private SleepPeriod5Model sleepPeriod5Model;
    private Realm realm;
    private boolean isFirstOpen = true;
    private boolean isUpdateBack = false;
    /**
     * Read once from the "myself" preference when the presenter is built. changeMonth, requestDay
     * and the handlers use this copy, while onResume reads the preference again.
     */
    private boolean isMySelf = true;
    private boolean onPause = false;

    public SleepDetailPresenter(Context context, ISleepDetailView iView) {
        this.context = context;
        this.iView = iView;
        realm = Realm.getDefaultInstance();
        sleepDay5Model = new SleepDay5Model(realm);
        sleepPeriod5Model = new SleepPeriod5Model(realm);
        isMySelf = (Boolean) SPUtils.get(context, "myself", true);
    }

    public void showCalendar() {
        try {
            if (isMySelf) {
                // Only the own account's local data yields read marks. For a tracked account the
                // map keeps its previous content.
                readed = getReadedSchemaForCalendar();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // A separate try makes sure a failure while loading marks does not stop the calendar
            // from being shown.
            iView.showCalendar();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 触发时将页面的时间设置上
     * 进行数据请求
     */
    public void selectCalendarDate(Calendar calendar) {
        // Uses local midnight of the picked day, formatted as yyyy-MM-dd. In range mode it is the
        // range end; for example, 2019-05-15 gives 2019-04-16~2019-05-15.
        DateTime dateTime = new DateTime(calendar.getYear(), calendar.getMonth(), calendar.getDay(), 0, 0, 0);
        LogUtils.e("+++++" + calendar.getMonth() + "," + calendar.getDay());
        String selectedDate = dateTime.toString("yyyy-MM-dd");
        LogUtils.e("++" + showDayChart);
        if (showDayChart) {
            requestDay(selectedDate);
        } else {
            requestMonth(getStartDateS(dateTime), selectedDate);
        }
    }

    /**
     * 初始化日期文本
     */
    public void initDayText(boolean isYesterday) {
        String dateStr;
        // The caller chooses between yesterday and the day last saved under "dayselect". If
        // nothing was saved, the text is empty.
        if (isYesterday) {
            dateStr = new DateTime().minusDays(1).toString("yyyy-MM-dd");
        } else {
            dateStr = (String) SPUtils.get(context, "dayselect", "");
        }
        LogUtils.e("+++++++++++++++++initDayText");
        iView.setSelectDate(dateStr);
    }

    /**
     * 切换月份
     */
    public void changeMonth(int year, int month) {
        DateTime now = new DateTime();
        // Asks for marks starting from the first day of the given month. Joda requires the month
        // to be 1 to 12, or the constructor throws.
        DateTime dateTime = new DateTime(year, month, 1, 0, 0, 0);
        String name = (String) SPUtils.get(context, isMySelf ? "loginname" : "trackaccount", "");
        String dateStr = dateTime.toString("yyyy-MM-dd");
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
            // If no parseable date was saved, the parse throws and the catch leaves range mode set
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
        //2、取出标志位，如果是track，直接网络请求
        if (!isMySelf) {
            // A tracked account is asked from the server directly, with the loading indicator
            // shown, and only while the "track" preference is true (default true).
            if ((Boolean) SPUtils.get(context, "track", true)) {
                CommonUtils.showLoading(context, true);
                AliFunction.getSleepDayV6(context, (String) SPUtils.get(context, "trackaccount", ""), dateStr);
            }
        } else {
            //3、取数据库
            SleepDay5 sleepDay5 = sleepDay5Model.getSleepDay5ByDate(dateStr);
            // A stored sleep day does three things: it signals event 149, gets a read mark at once
            // and triggers a redraw of the merged marks. Otherwise the day is fetched from the
            // server with the loading indicator shown.
            if (sleepDay5 != null && sleepDay5.isSleepDate()) {
                CommonUtils.sendEvent(149, 0, "");
                DateTimeFormatter format = DateTimeFormat.forPattern("yyyy-MM-dd");
                DateTime datetime = DateTime.parse(sleepDay5.getDate(), format);
                Calendar calendar = getSchemeCalendar(datetime.getYear(), datetime.getMonthOfYear(), datetime.getDayOfMonth(), context.getResources().getColor(R.color.readed_blue), "readed");
                readed.put(calendar.toString(), calendar);
                // Passing unread lets getSchemaForCalendar merge unread and readed into dates,
                // with readed winning for the same key.
                iView.drawSchemaDates(getSchemaForCalendar(unread), isMySelf);
            } else {
                //4、网络请求
                CommonUtils.showLoading(context, true);
                LogUtils.e("++ request day" + dateStr);
                AliFunction.getSleepDayV6(context, (String) SPUtils.get(context, "loginname", ""), dateStr);
            }
        }
    }

    private void requestMonth(String startDateStr, String endDateStr) {
        //1、缓存
        SPUtils.put(context, "monthselect", endDateStr);
        LogUtils.e("+++++++++++++++++requestMonth");
        iView.setSelectDate(startDateStr + "~" + endDateStr);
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
                CommonUtils.showLoading(context, true);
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
        // 2019-03-22, so 2019-04-01 is returned instead.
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
            // Status 20002 wins over any event type and shows the token error. Event types not
            // listed below are ignored.
            if (20002 == messageEvent.getStatus()) {
                CommonUtils.showLoading(context, false);
                iView.showTokenError();
            } else {
                switch (messageEvent.getEventType()) {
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

    private void disposeGetMonthSleep(MessageEvent message) {
        //展示数据
        try {
            if (message.getStatus() == 0) {
                JSONArray array = new JSONArray((String) message.getMessage());
                if (array.length() == 0) return;
                // Each entry is parsed inside its own try, so an entry with missing JSON fields is
                // skipped and the rest are still marked. A bad date string throws an exception
                // that is not a JSONException, which ends the loop in the outer catch.
                for (int i = 0; i < array.length(); i++) {
                    try {
                        JSONObject object = array.getJSONObject(i);
                        if (object.getBoolean("is_sleep_date")) {
                            DateTimeFormatter format = DateTimeFormat.forPattern("yyyy-MM-dd");
                            DateTime datetime = DateTime.parse(object.getString("everyday"), format);
                            // Own-account days get a red "unread" mark and tracked-account days a
                            // blue "readed" one. Both kinds go into the unread map.
                            Calendar calendar = getSchemeCalendar(datetime.getYear(), datetime.getMonthOfYear(), datetime.getDayOfMonth(),
                                    isMySelf ? context.getResources().getColor(R.color.unread_red) : context.getResources().getColor(R.color.readed_blue),
                                    isMySelf ? "unread" : "readed");
                            unread.put(calendar.toString(), calendar);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // The view is redrawn even when no entry qualified. Only an empty array returns
                // before any redraw.
                iView.drawSchemaDates(getSchemaForCalendar(unread), isMySelf);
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
            // Tag 1 caches a day report and tag 2 a range report, matching event types 147 and
            // 148. A failure leaves the cache as it was.
            if (message.getStatus() == 0) {
                switch (tag) {
                    case 1:
                        SPUtils.put(context, "day_sleep", (String) message.getMessage());
                        break;
                    case 2:
                        SPUtils.put(context, "month_sleep", (String) message.getMessage());
                        break;
                }
            }
            //重新绘制已读状态
            if (message.getStatus() == 0 && isMySelf) {
                SleepDay5 sleepDay5 = SleepDayCreater.create((String) message.getMessage());
                if (sleepDay5 != null && sleepDay5.isSleepDate()) {
                    DateTimeFormatter format = DateTimeFormat.forPattern("yyyy-MM-dd");
                    DateTime datetime = DateTime.parse(sleepDay5.getDate(), format);
                    Calendar calendar = getSchemeCalendar(datetime.getYear(), datetime.getMonthOfYear(), datetime.getDayOfMonth(), context.getResources().getColor(R.color.readed_blue), "readed");
                    readed.put(calendar.toString(), calendar);
                    iView.drawSchemaDates(getSchemaForCalendar(unread), isMySelf);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private Calendar getSchemeCalendar(int year, int month, int day, int color,
                                       String text) {
        // Builds a mark for one day, with color and text set as the scheme colour and scheme text.
        Calendar calendar = new Calendar();
        calendar.setYear(year);
        calendar.setMonth(month);
        calendar.setDay(day);
        calendar.setSchemeColor(color);
        calendar.setScheme(text);
        return calendar;
    }

    private Map<String, Calendar> getSchemaForCalendar(Map<String, Calendar> unread) {
        // For the own account, the given map and then readed are merged into the shared dates map,
        // and dates itself is returned. Because readed is merged last, it replaces unread marks
        // for the same key. For a tracked account the given map is returned unchanged.
        if (isMySelf) {
            dates.putAll(unread);
            dates.putAll(readed);
            unread = dates;
        }
        return unread;
    }

    private Map<String, Calendar> getReadedSchemaForCalendar() {
        // Builds a fresh map from every stored day flagged as a sleep date, each marked blue
        // "readed". Null rows are skipped.
        Map<String, Calendar> readed = new HashMap<>();
        for (SleepDay5 sleepDay5 : sleepDay5Model.getSleepDay5()) {
            if (sleepDay5 == null) continue;
            if (sleepDay5.isSleepDate()) {
                DateTimeFormatter format = DateTimeFormat.forPattern("yyyy-MM-dd");
                DateTime datetime = DateTime.parse(sleepDay5.getDate(), format);
                Calendar calendar = getSchemeCalendar(datetime.getYear(), datetime.getMonthOfYear(), datetime.getDayOfMonth(), context.getResources().getColor(R.color.readed_blue), "readed");
                readed.put(calendar.toString(), calendar);
            }
        }
        return readed;
    }

    public boolean isFutureDay(String dateStr) {
        try {
            // Parses to local midnight and compares it with the current instant. Any earlier day,
            // and today itself, give true; a later day gives false, and unparseable text gives
            // false.
            return DateTime.parse(dateStr, DateTimeFormat.forPattern("yyyy-MM-dd")).isBefore(new DateTime());
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public boolean isFutureDay(int year, int month, int day) {
        // A zero year and month are treated as no date and give false.
        if (year == 0 && month == 0) return false;
        try {
            DateTime now = new DateTime();
            DateTime dateTime = new DateTime(year, month, day, 0, 0, 0);
            // Returns true only for dates strictly before today's local midnight, so today gives
            // false. An impossible date such as February 30 throws in the constructor and gives
            // false.
            return dateTime.isBefore(new DateTime(now.getYear(), now.getMonthOfYear(), now.getDayOfMonth(), 0, 0, 0));
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 与fragment生命周期对齐
     */
    public void onResume() {
        try {
            onPause = false;
            String dateStr = new DateTime().minusDays(1).toString("yyyy-MM-dd");
            // Reads "myself" fresh rather than isMySelf to choose whose month marks are requested
            // again on every resume.
            if ((Boolean) SPUtils.get(context, "myself", true)) {
                AliFunction.getMonthSleep(context, (String) SPUtils.get(context, "loginname", ""), dateStr, 1);
            } else {
                AliFunction.getMonthSleep(context, (String) SPUtils.get(context, "trackaccount", ""), dateStr, 1);
            }
            // Only the first resume of this instance seeds both saved selections with yesterday
            // and loads that day.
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
        // In day mode, fetches the given day again from the server with the own login name.
        if(showDayChart){
            CommonUtils.showLoading(context, true);
            isUpdateBack = true;
            AliFunction.getSleepDayV6(context, (String) SPUtils.get(context, "loginname", ""), date);
        }else {
            CommonUtils.showLoading(context, true);
            isUpdateBack = true;
            // In range mode, date must be "start~end" text as set by requestMonth. Without the
            // "~", month[1] does not exist and the call throws.
            String[] month = date.split("~");
            AliFunction.getSleepMonthV5(context, (String) SPUtils.get(context, "loginname", ""),month[0],month[1]);
        }
    }
}
