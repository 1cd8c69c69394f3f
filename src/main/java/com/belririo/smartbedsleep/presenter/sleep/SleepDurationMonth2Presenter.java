/*
 * Loads a month's sleep summary and passes chart data, averages and month-over-month comparisons
 * to the month view. The summary comes from Realm for the user's own data, or else from a JSON
 * string kept in preferences or carried by an event. showSleepData drives every chart from one
 * SleepPeriod5, and each part catches its own exceptions. Every Realm read and write goes through
 * the instance opened in the constructor, so closeRealm must be called once the presenter is no
 * longer used.
 */
package com.belririo.smartbedsleep.presenter.sleep;

import android.content.Context;

import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieEntry;
import com.google.gson.JsonSyntaxException;
import com.belririo.smartbedsleep.R;
import com.belririo.smartbedsleep.sql.entity.SleepPeriod5;
import com.belririo.smartbedsleep.sql.model.SleepPeriod5Model;
import com.belririo.smartbedsleep.util.CommonUtils;
import com.belririo.smartbedsleep.util.LogUtils;
import com.belririo.smartbedsleep.util.MessageEvent;
import com.belririo.smartbedsleep.util.SPUtils;
import com.belririo.smartbedsleep.util.model.SleepPeriodCreater;
import com.belririo.smartbedsleep.view.v6.ISleepDurationMonth2View;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class SleepDurationMonth2Presenter {

    private SleepPeriod5Model sleepPeriod5Model;
    private Context context;
    private ISleepDurationMonth2View iSleepDurationMonth2View;
    /**
     * Opened in the constructor and shared with sleepPeriod5Model, so closing it also ends the
     * model's access.
     */
    private Realm realm;
    /**
     * Selected month key from the "monthselect" preference, parsed as yyyy-MM-dd and used as the
     * last day of the chart axes and as the Realm lookup key.
     */
    String date = "";

    public SleepDurationMonth2Presenter(Context context, ISleepDurationMonth2View iSleepDurationMonth2View) {
        this.context = context;
        this.iSleepDurationMonth2View = iSleepDurationMonth2View;
        realm = Realm.getDefaultInstance();
        sleepPeriod5Model = new SleepPeriod5Model(realm);
        date = (String) SPUtils.get(context, "monthselect", "");
    }


    /**
     * Re-reads the month selection each time, so a selection changed elsewhere shows up on the
     * next resume or on event 150.
     */
    public void onResume() {
        iSleepDurationMonth2View.cleanCharts();
        date = (String) SPUtils.get(context, "monthselect", "");
        SleepPeriod5 sleepPeriod5 = new SleepPeriod5();
        boolean myself = (boolean) SPUtils.get(context, "myself", true);
        if (myself) {
            // Only the user's own data is looked up in Realm; when nothing is stored, or the data
            // belongs to someone else, the summary is rebuilt from the "month_sleep" preference
            // string.
            sleepPeriod5 = sleepPeriod5Model.getSleepPeriod5ByDate(date);
            if (sleepPeriod5 != null) {
                showSleepData(sleepPeriod5);
            } else {
                sleepPeriod5 = SleepPeriodCreater.create((String) SPUtils.get(context, "month_sleep", ""));
                showSleepData(sleepPeriod5);
            }
        } else {
            sleepPeriod5 = SleepPeriodCreater.create((String) SPUtils.get(context, "month_sleep", ""));
            showSleepData(sleepPeriod5);
        }
    }

    private void showSleepData(SleepPeriod5 sleepPeriod5) {
        try {
            // The "awake" slice combines clear time and time out of bed. An exception here skips
            // every later step, including setSample.
            setPieData(sleepPeriod5.getDeepSleepDuration(), sleepPeriod5.getShallowSleepDuration(), sleepPeriod5.getClearDuration() + sleepPeriod5.getLeftBedDuration());//设置圆环数据
            setSleepMonth(sleepPeriod5);//平均入睡起床时间
            setSleepStartStage(sleepPeriod5.getSleepTimeStage());//月入睡表格
            setSleepEndStage(sleepPeriod5.getWakeTimeStage());//月起床表格
            iSleepDurationMonth2View.setSample(sleepPeriod5);//设置样本
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    private void setSleepStartStage(String sleepTimeStage) {
        try {
            List<Entry> values;
            ArrayList<String> xValues;
            ArrayList<Float> yList;
            values = new ArrayList<>();
            xValues = new ArrayList<>();
            yList = new ArrayList<>();
            // The stage string is a bracketed, comma-separated list with one token per day, oldest
            // first. A "*" token means a day without data and becomes a zero bar.
            sleepTimeStage = sleepTimeStage.replace("[", "");
            sleepTimeStage = sleepTimeStage.replace("]", "");
            String[] str = sleepTimeStage.split(",");
            int pos = -1;
            DateTimeFormatter fmt = DateTimeFormat.forPattern("yyyy-MM-dd");
            DateTime dateTime = DateTime.parse(date, fmt);
            for (int i = 0; i < str.length; i++) {
                if (str[i].equals("*")) {
                    pos++;
                    yList.add(0f);
                    values.add(new BarEntry(pos, 0));
                    // Labels count back from the selected date, so the last token is that date.
                    // With three tokens and selected day D, the labels are D-2, D-1 and D.
                    xValues.add(dateTime.minusDays(str.length - 1 - i).toString("MM/dd"));
                } else {
                    pos++;
                    // The true flag asks getYval for the sleep-onset scale; the wake chart passes
                    // false.
                    yList.add(CommonUtils.getYval(str[i], true));
                    values.add(new BarEntry(pos, CommonUtils.getYval(str[i], true)));
                    xValues.add(dateTime.minusDays(str.length - 1 - i).toString("MM/dd"));
                }
            }
            iSleepDurationMonth2View.setMonthStart(values, xValues, yList, CommonUtils.hadDataForDays(str));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Mirrors setSleepStartStage for wake times, using the same token and label rules.
     */
    private void setSleepEndStage(String wakeTimeStage) {
        try {
            List<Entry> values;
            ArrayList<String> xValues;
            ArrayList<Float> yList;
            values = new ArrayList<>();
            xValues = new ArrayList<>();
            yList = new ArrayList<>();
            wakeTimeStage = wakeTimeStage.replace("[", "");
            wakeTimeStage = wakeTimeStage.replace("]", "");
            String[] str = wakeTimeStage.split(",");
            int pos = -1;
            DateTimeFormatter fmt = DateTimeFormat.forPattern("yyyy-MM-dd");
            DateTime dateTime = DateTime.parse(date, fmt);
            for (int i = 0; i < str.length; i++) {
                if (str[i].equals("*")) {
                    pos++;
                    yList.add(0f);
                    values.add(new BarEntry(pos, 0));
                    xValues.add(dateTime.minusDays(str.length - 1 - i).toString("MM/dd"));
                } else {
                    LogUtils.e("++ grade" + str[i]);
                    pos++;
                    yList.add(CommonUtils.getYval(str[i], false));
                    values.add(new BarEntry(pos, CommonUtils.getYval(str[i], false)));
                    xValues.add(dateTime.minusDays(str.length - 1 - i).toString("MM/dd"));
                }

            }
            iSleepDurationMonth2View.setMonthEnd(values, xValues, yList, CommonUtils.hadDataForDays(str));
        } catch (Exception e) {
            LogUtils.e("++" + e.getMessage());
            e.printStackTrace();
        }
    }

    //平均入睡起床时间
    private void setSleepMonth(SleepPeriod5 sleepPeriod5) {

        try {
            iSleepDurationMonth2View.setAvgSleepStartAndEnd(sleepPeriod5.getSleepTime(), sleepPeriod5.getSleepTimeLastMonth(), sleepPeriod5.getWakeTime(), sleepPeriod5.getWakeTimeLastMonth());
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            int sleepLenghts = sleepPeriod5.getSleepDuration();
            int sleepLengthsLastMonth = sleepPeriod5.getSleepDurationLastMonth();
            float progress1;
            float progress2;
            // The longer of the two months fills its bar at 100. The other bar is its ratio to the
            // longer one, formatted to one place, then times 100. For example, 240 against 480
            // gives 0.5, so 50.
            if (sleepLenghts > sleepLengthsLastMonth) {
                progress1 = 100;
                progress2 = Float.parseFloat(CommonUtils.strOnePointOfFloat((sleepLengthsLastMonth) / (sleepLenghts * 1f), 1)) * 100;
            } else if (sleepLengthsLastMonth > sleepLenghts) {
                progress2 = 100;
                progress1 = Float.parseFloat(CommonUtils.strOnePointOfFloat((sleepLenghts) / (sleepLengthsLastMonth * 1f), 1)) * 100;
            } else {
                // In this branch the two months are equal, so zero last month means both are zero.
                // Both bars then stay empty instead of dividing by zero.
                if (sleepLengthsLastMonth == 0) {
                    progress1 = 0;
                    progress2 = 0;
                } else {
                    progress1 = 100;
                    progress2 = 100;
                }
            }
            iSleepDurationMonth2View.setSleepLength(sleepPeriod5.getSleepDuration(), sleepPeriod5.getSleepDurationLastMonth(), progress1, progress2);
            LogUtils.e("++" + sleepPeriod5.getSleepDuration() + sleepPeriod5.getSleepDurationLastMonth() + progress1 + "   ," + progress2);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            iSleepDurationMonth2View.setSleepGrade(sleepPeriod5.getAvgSleepGrage(), sleepPeriod5.getAvgSleepGrageLastMonth());
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            showCompare(1, sleepPeriod5.getSleepTime(), sleepPeriod5.getSleepTimeLastMonth());//入睡
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            showCompare(2, sleepPeriod5.getWakeTime(), sleepPeriod5.getWakeTimeLastMonth());//起床
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Type 2 compares wake times; any other value compares sleep-onset times. The view gets a
     * display time, a direction code and an "hours/minutes" difference string.
     */
    private void showCompare(int type, String time, String lastMonthTime) {
        try {
            // Missing or too-short values send an empty result with direction -1, so the view can
            // show no comparison.
            if (time == null || time.length() == 0 || lastMonthTime == null || lastMonthTime.length() == 0) {
                if (type != 2) {
                    iSleepDurationMonth2View.setSleepStartTime("", -1, "");
                } else {
                    iSleepDurationMonth2View.setSleepEndTime("", -1, "");
                }
                return;
            }
            DateTimeFormatter fmt = DateTimeFormat.forPattern("HH:mm:ss");
            if (3 > time.length() || 3 > lastMonthTime.length()) {
                if (type != 2) {
                    iSleepDurationMonth2View.setSleepStartTime("", -1, "");
                } else {
                    iSleepDurationMonth2View.setSleepEndTime("", -1, "");
                }
                return;
            }
            // Time strings must match HH:mm:ss. A parse failure is caught below and leaves the
            // view untouched for this type.
            DateTime dateTime = DateTime.parse(time, fmt);
            String timeStr = dateTime.getHourOfDay() + "时" + dateTime.getMinuteOfHour() + "分";
            DateTime dateTime1 = DateTime.parse(lastMonthTime, fmt);
            // Despite its name, this value is in seconds. Because of needAdd, 23:30:00 counts as
            // 84600 and 00:30:00 as 88200. So a 00:30 onset against last month's 23:30 gives +3600
            // and counts as later.
            int minutes = (dateTime.getSecondOfDay() + needAdd(type, dateTime.getHourOfDay())) - dateTime1.getSecondOfDay() - needAdd(type, dateTime1.getHourOfDay());
            int result = 2;
            LogUtils.e("++" + dateTime.getSecondOfDay());
            LogUtils.e("++" + needAdd(type, dateTime.getHourOfDay()));
            LogUtils.e("++" + dateTime1.getSecondOfDay());
            LogUtils.e("++" + needAdd(type, dateTime1.getHourOfDay()));
            // The direction code is 2 when this month is later, 0 when equal and 1 when earlier.
            // The difference is then made positive for display.
            if (minutes > 0) {
                result = 2;
            } else if (minutes == 0) {
                result = 0;
            } else {
                result = 1;
                minutes = -minutes;
            }
            int hour = minutes / 60 / 60;
            // This holds leftover minutes, not seconds. For example, 5400 seconds gives 1 hour and
            // 30.
            int second = minutes / 60 % 60;

            // Takes 24 off the hour count while it is above 24.
            while (hour > 24) {
                hour = hour - 24;
            }
            String strCompare = hour + "小时" + second + "分";
            LogUtils.e("+++" + timeStr + result + strCompare);
            if (type != 2) {
                iSleepDurationMonth2View.setSleepStartTime(timeStr, result, strCompare);
            } else {
                iSleepDurationMonth2View.setSleepEndTime(timeStr, result, strCompare);
            }
        } catch (Exception e) {
            LogUtils.e("+++ try ");
            e.printStackTrace();
        }

    }

    private void setPieData(int deepSleepDuration, int shallowSleepDuration, int stayBedDuration) {
        try {
            // When all three durations are zero the pie is left empty, since cleanCharts already
            // ran, and no division by zero happens.
            if (deepSleepDuration == 0 && shallowSleepDuration == 0 && stayBedDuration == 0) {
                return;
            }
            List<PieEntry> pieEntryList = new ArrayList<>();
            ArrayList<Integer> colours = new ArrayList<>();
            float count = deepSleepDuration + shallowSleepDuration + stayBedDuration;
            // Deep and shallow sleep are rounded to two places, and the awake slice is the
            // remainder, so the three slices always add up to 1. For example, 120, 240 and 120
            // minutes give 0.25, 0.5 and 0.25.
            float value1 = Float.parseFloat(CommonUtils.strOnePointOfFloat(deepSleepDuration / count, 2));
            float value2 = Float.parseFloat(CommonUtils.strOnePointOfFloat(shallowSleepDuration / count, 2));
            pieEntryList.add(new PieEntry(value1, "深睡"));
            pieEntryList.add(new PieEntry(value2, "浅睡"));
            pieEntryList.add(new PieEntry((1 - value1 - value2), "清醒"));
            // Colours are added in the same order as the entries: deep, shallow, awake.
            colours.add(context.getResources().getColor(R.color.tv_blue));
            colours.add(context.getResources().getColor(R.color.tv_green));
            colours.add(context.getResources().getColor(R.color.tv_pink));
            iSleepDurationMonth2View.setPieSleepStatus(pieEntryList, colours);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Should be called when the view is torn down. Model calls after this would use a closed
     * Realm.
     */
    public void closeRealm() {
        if (realm != null) realm.close();
    }

    public void requestData(MessageEvent event) {
        try {
            int type = event.getEventType();
            switch (type) {
                // Event 148 carries a freshly fetched month summary, and 150 only asks for a
                // redisplay from stored data. Other event types are ignored.
                case 148:
                    disposeSleepDayV5(event);
                    break;
                case 150:
                    disposeShowMonth(event);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void disposeShowMonth(MessageEvent event) {
        onResume();
    }

    private void disposeSleepDayV5(MessageEvent event) {
        try {
            iSleepDurationMonth2View.cleanCharts();
            int status = event.getStatus();
            // Only status 0 is handled; other statuses leave the charts cleared.
            if (status == 0) {
                SleepPeriod5 sleepPeriod5 = SleepPeriodCreater.create((String) event.getMessage());
                LogUtils.e("+++ " + sleepPeriod5.toString());
                // Refreshed before display so the chart labels end on the current selection.
                date = (String) SPUtils.get(context, "monthselect", "");
                if (sleepPeriod5 != null) {
                    showSleepData(sleepPeriod5);
                    // Keys the record by the selected month so onResume's
                    // getSleepPeriod5ByDate(date) can find it later.
                    sleepPeriod5.setDate(date);
                    // Saved only when the data is real sleep data, is not a sample, and forMySleep
                    // passes for this context. Others' data and samples are shown but never
                    // stored.
                    if (sleepPeriod5.isSleepDate()&&sleepPeriod5.getIsShowSample() == 0 && CommonUtils.forMySleep(context)) {
                        sleepPeriod5Model.saveSleepPeriod5(sleepPeriod5);
                    }
                }
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }

    }


    // Shifts hours 0-12 to the next day so times around midnight compare in order.
    private int needAdd(int type, int hourOfDay) {
        // The same shift is used for both onset and wake comparisons. Hours 0 through 12 count as
        // the next day, and 13 through 23 stay as they are.
        if (hourOfDay >= 0 && hourOfDay <= 12) {
            return 24 * 3600;
        }
        return 0;
    }
}
