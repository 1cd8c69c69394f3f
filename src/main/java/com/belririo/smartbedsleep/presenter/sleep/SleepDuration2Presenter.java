/*
 * Loads one day's sleep report and pushes it into an ISleepDuration2View as summary values, three
 * ten-day bar charts and a stacked stage chart. A report comes from the Realm-backed
 * SleepDay5Model cache, from JSON kept in preferences under "day_sleep" and parsed by
 * SleepDayCreater, or from server events handed to requestData. The shared date field is re-read
 * from the "dayselect" preference before each render. The ten-day charts parse it as yyyy-MM-dd to
 * label their bars. The Realm is opened in the constructor and stays open until the owner calls
 * closeRealm.
 */
package com.belririo.smartbedsleep.presenter.sleep;

import android.content.Context;

import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.model.GradientColor;
import com.google.gson.JsonSyntaxException;
import com.belririo.smartbedsleep.R;
import com.belririo.smartbedsleep.sql.entity.SleepDay5;
import com.belririo.smartbedsleep.sql.model.SleepDay5Model;
import com.belririo.smartbedsleep.util.CommonUtils;
import com.belririo.smartbedsleep.util.LogUtils;
import com.belririo.smartbedsleep.util.MessageEvent;
import com.belririo.smartbedsleep.util.SPUtils;
import com.belririo.smartbedsleep.util.model.SleepDayCreater;
import com.belririo.smartbedsleep.view.v6.ISleepDuration2View;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class SleepDuration2Presenter  {

    private Context context;

    private ISleepDuration2View iSleepDuration2View;
    private SleepDay5Model sleepDay5Model;
    /**
     * Opened with Realm.getDefaultInstance in the constructor and shared with sleepDay5Model; only
     * closeRealm releases it.
     */
    private Realm realm;
    /**
     * Selected day as stored under "dayselect". It is the cache lookup key, and the ten-day charts
     * parse it with the pattern yyyy-MM-dd, so another format makes those charts throw and stay
     * unshown.
     */
    String date = "";


    /**
     * Reads the date once here, so the advice methods have a key even before onResume runs.
     */
    public SleepDuration2Presenter(Context context, ISleepDuration2View iSleepDuration2View) {
        this.context = context;
        this.iSleepDuration2View = iSleepDuration2View;
        realm = Realm.getDefaultInstance();
        sleepDay5Model = new SleepDay5Model(realm);

        date = (String) SPUtils.get(context, "dayselect", "");
    }

    /**
     * Charts are cleared first, so a source with no usable data leaves them empty rather than
     * showing the previous day. When "myself" is true (the default), the cache is tried for the
     * date, then the "day_sleep" JSON if it is non-empty; otherwise nothing is drawn.
     */
    public void onResume() {
        this.iSleepDuration2View.cleanCharts();
        //选择日期
        date = (String) SPUtils.get(context, "dayselect", "");
        if ((boolean) SPUtils.get(context, "myself", true)) {
            SleepDay5 sleepDay5 = sleepDay5Model.getSleepDay5ByDate(date);
            if (sleepDay5 != null) {
                showSleepData(sleepDay5);
            } else {
                if(!((String) SPUtils.get(context, "day_sleep", "")).equals("")){
                    showSleepData(SleepDayCreater.create((String) SPUtils.get(context, "day_sleep", "")));
                }
            }
        } else {
            // Unlike the branch above, this parses "day_sleep" even when it is empty.
            showSleepData(SleepDayCreater.create((String) SPUtils.get(context, "day_sleep", "")));
        }
    }

    /**
     * Renders in a fixed order: summary, grade, length and efficiency history, stage chart, then
     * setSample. Most steps catch their own exceptions. setSleepDurationData catches only
     * NumberFormatException, so another failure there, such as a bad timestamp parse, lands here
     * and skips setSample.
     */
    private void showSleepData(SleepDay5 sleepBean) {
        try {
            setSleepDuration(sleepBean);
            setTenDaysGrade(sleepBean.getSleepGradeTenDayStage());
            setTenDaysLength(sleepBean.getSleepDurationTenDayStage());
            setTenDaysEfficiency(sleepBean.getSleepEfficiencyTenDayStage(), sleepBean.getSleepEfficiencyAbnormalFlag());
            setSleepDurationData(sleepBean.getSleepStage(), sleepBean.getSleepTime(), sleepBean.isSleepDate());
            iSleepDuration2View.setSample(sleepBean);
        } catch (Exception e) {
            LogUtils.e("+++++++++try catch select sleep duration"+e.getMessage()+e.getCause());
            e.printStackTrace();
        }
    }

    /**
     * 睡眠评价等
     */
    private void setSleepDuration(SleepDay5 sleepBean) {
        try {
            // Each field has its own try block, so one missing value does not stop the rest. If
            // the grade getter throws, the view gets the no-report text with the flag false.
            iSleepDuration2View.setGrade(sleepBean.getSleepGrade() + "", true);
        } catch (Exception e) {
            iSleepDuration2View.setGrade(context.getResources().getString(R.string.no_report_grade), false);
            e.printStackTrace();
        }

        try {
            // substring(11, 16) takes the HH:mm part of a "yyyy-MM-dd HH:mm:ss" value, which needs
            // length of at least 16. Wake time is not null-checked, so a null one throws here and
            // no times are set.
            if (sleepBean.getSleepTime() != null && sleepBean.getSleepTime().length() > 15
                    && sleepBean.getWakeTime().length() > 15) {
                iSleepDuration2View.setSleepTime(sleepBean.getSleepTime().substring(11, 16), sleepBean.getWakeTime().substring(11, 16));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // The middle value is the sum of the clear and shallow durations.
            iSleepDuration2View.setDetailTime(sleepBean.getDeepSleepDuration(), sleepBean.getClearDuration() + sleepBean.getShallowSleepDuration(), sleepBean.getLeftBedDuration());
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            iSleepDuration2View.setSleepLength(sleepBean.getSleepDuration(), sleepBean.getCompareSleepDuration());
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            LogUtils.e(Objects.equals(sleepBean.getSleepEfficiencyAbnormalExplain(), "")+",");
            // The efficiency fraction is scaled to percent before conversion, e.g. 0.87 becomes 87
            // and then "87%". The last argument is true only when the abnormal explanation equals
            // "", so a null explanation passes false.
            iSleepDuration2View.setSleepEfficiency(CommonUtils.double2Int(sleepBean.getSleepEfficiency() * 100) + "%",
                    sleepBean.getCompareSleepEfficiency(), Objects.equals(sleepBean.getSleepEfficiencyAbnormalExplain(), ""));
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // Same pattern as efficiency: the twitch count with a unit suffix, the comparison
            // value, and true only for an empty-string explanation.
            iSleepDuration2View.setBodyMove(sleepBean.getTwitchTimes() + "次",
                    sleepBean.getCompareTwitchTimes(), Objects.equals(sleepBean.getTwitchAbnormalExplain(), ""));
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            String goBedT=sleepBean.getLastGoBedTime();
            // A length of at least 16 guarantees the HH:mm slice exists. Any other case, including
            // an exception, sends "" so the view clears the previous go-bed time.
            if (goBedT != null&&goBedT.length()>=16) {
                sleepBean.getLastGoBedTime().substring(11, 16);
                iSleepDuration2View.setGoBedTime(sleepBean.getLastGoBedTime().substring(11, 16));
            }else{
                iSleepDuration2View.setGoBedTime("");
            }
        } catch (Exception e) {
            iSleepDuration2View.setGoBedTime("");
            e.printStackTrace();
        }

    }

    /**
     * 十天评价
     */
    private void setTenDaysGrade(String sleepDurationTenDayStage) {
        //近10天睡眠评价
        try {
            List<BarEntry> yVals1 = new ArrayList<>();
            ArrayList<String> xValues = new ArrayList<>();
            List<GradientColor> colors2 = new ArrayList<GradientColor>();
            int end = this.context.getResources().getColor(R.color.duration2_clear_22);
            int start = this.context.getResources().getColor(R.color.duration2_clear);
            colors2.add(new GradientColor(end, start));
            boolean showTip=false;
            // Expects a bracketed comma list such as "[80,*,75]". The length check rules out "[]".
            // A "*" entry is drawn as a 0 bar, and any other non-integer entry throws, so
            // showTenDaysGrade is never called for this render.
            if (sleepDurationTenDayStage != null&&sleepDurationTenDayStage.length()>2) {
                String[] stage = sleepDurationTenDayStage.replace("[", "").replace("]", "").split(",");
                if (stage != null) {
                    int index = 0;
                    DateTimeFormatter dateTimeFormat = DateTimeFormat.forPattern("yyyy-MM-dd");
                    DateTime s = DateTime.parse(date, dateTimeFormat);
                    for (int i = 0; i < stage.length; i++) {
                        yVals1.add(new BarEntry(index++, stage[i].trim().equals("*") ? 0 : Integer.parseInt(stage[i].trim())));
                        // Bar i is dated stage.length-1-i days before date, so the last bar is the
                        // selected day. With ten entries the first bar is nine days earlier.
                        xValues.add(s.minusDays(stage.length - 1 - i).toString("MM/dd"));
                    }
                    // The tip flag comes from CommonUtils.hadDataForDays on the raw entries, "*"
                    // markers included.
                    if(CommonUtils.hadDataForDays(stage)){
                        showTip=true;
                    }
                }
            }
            iSleepDuration2View.showTenDaysGrade(yVals1, xValues, colors2,showTip);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 近10天时长
     */
    private void setTenDaysLength(String sleepDurationTenDayStage) {
        try {
            List<BarEntry> yValues = new ArrayList<>();
            ArrayList<String> xValues = new ArrayList<>();
            int end = this.context.getResources().getColor(R.color.duration2_length_22);
            int start = this.context.getResources().getColor(R.color.duration2_length);
            List<GradientColor> colors = new ArrayList<>();
            colors.add(new GradientColor(end, start));
            boolean showTip=false;
            if (sleepDurationTenDayStage != null&&sleepDurationTenDayStage.length()>2) {
                String[] stage = sleepDurationTenDayStage.replace("[", "").replace("]", "").split(",");
                if (stage != null) {
                    int index = 0;
                    DateTimeFormatter dateTimeFormat = DateTimeFormat.forPattern("yyyy-MM-dd");
                    DateTime s = DateTime.parse(date, dateTimeFormat);
                    for (int i = 0; i < stage.length; i++) {
                        // Entries are whole minutes converted to hours with one decimal, e.g. 450
                        // gives 7.5. A value such as "450.0" fails Integer.parseInt, and the chart
                        // is skipped.
                        yValues.add(new BarEntry(index++, stage[i].trim().equals("*") ? 0 : Float.parseFloat(CommonUtils.strOnePointOfFloat(Integer.parseInt(stage[i].trim()) / 60.f, 1))));
                        xValues.add(s.minusDays(stage.length - 1 - i).toString("MM/dd"));
                    }
                    if(CommonUtils.hadDataForDays(stage)){
                        showTip=true;
                    }
                }
            }
            iSleepDuration2View.showTenDaysLength(yValues, xValues, colors,showTip);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike the other histories, each bar gets its own gradient: a flag of "1" at the same
     * position selects the second colour pair. flags must have at least as many entries as stages,
     * and must not be null, otherwise the exception skips the chart.
     */
    private void setTenDaysEfficiency(String stage, String flag) {
        try {
            List<BarEntry> yValues = new ArrayList<>();
            ArrayList<String> xValues = new ArrayList<>();
            int end = this.context.getResources().getColor(R.color.tv_hrv_sdnn_chart_end);
            int start = this.context.getResources().getColor(R.color.tv_hrv_sdnn_chart);
            int end1 = this.context.getResources().getColor(R.color.tv_month_hrv_times_22);
            int start1 = this.context.getResources().getColor(R.color.tv_month_hrv_times);
            List<GradientColor> colors = new ArrayList<>();
            boolean showTip=false;
            if (stage != null&&stage.length()>2) {
                String[] stages = stage.replace("[", "").replace("]", "").split(",");
                if (stages != null) {
                    int index = 0;
                    DateTimeFormatter dateTimeFormat = DateTimeFormat.forPattern("yyyy-MM-dd");
                    DateTime s = DateTime.parse(date, dateTimeFormat);
                    // A string such as "[,]" passes the length check but splits into zero entries,
                    // so one default gradient is added.
                    if (stages.length == 0) {
                        colors.add(new GradientColor(end, start));
                    }
                    String[] flags = flag.replace("[", "").replace("]", "").split(",");

                    for (int i = 0; i < stages.length; i++) {
                        // Fractions become percentages with one decimal, e.g. "0.853" gives 85.3,
                        // while "*" gives 0.
                        yValues.add(new BarEntry(index++, stages[i].trim().equals("*") ? 0 : Float.parseFloat(CommonUtils.strOnePointOfFloat(Float.parseFloat(stages[i].trim()) * 100, 1))));
                        xValues.add(s.minusDays(stages.length - 1 - i).toString("MM/dd"));
                        colors.add(flags[i].equals("1") ?
                                new GradientColor(end1, start1) :
                                new GradientColor(end, start));
                    }
                    if(CommonUtils.hadDataForDays(stages)){
                        showTip=true;
                    }
                }
            }
            // Guarantees at least one colour when the input was null, empty or yielded no bars.
            if (colors.size() == 0) {
                colors.add(new GradientColor(end, start));
            }
            iSleepDuration2View.showTenDaysEfficiency(yValues, xValues, colors,showTip);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 睡眠时长堆积数图
     */
    private void setSleepDurationData(String stage, String sleeptime, boolean isSleepDate) {
        try {
            // The tip is shown only for a day flagged as a sleep date that also has a non-empty
            // stage list.
            iSleepDuration2View.showSleepDurationTip((isSleepDate&&stage != null&&stage.length()>2)?true:false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            List<BarEntry> shendu = new ArrayList<>();
            List<BarEntry> yVals2 = new ArrayList<>();
            List<BarEntry> qingxing = new ArrayList<>();
            List<BarEntry> binta = new ArrayList<>();
            ArrayList<String> xValues = new ArrayList<>();
            if (stage != null&&stage.length()>2) {
                // Each element is a "yyyy-MM-dd HH:mm:ss" timestamp, a separator, and a one-digit
                // stage code at index 20. One running index is shared by all four lists, so each
                // bar's x position matches its label's position in xValues.
                String[] s = stage.replace("[", "").replace("]", "").split(",");
                if (s != null) {
                    int index = 0;
                    for (int i = 0; i < s.length; i++) {
                        //避免越界
                        if( s[i].length() < 21)continue;
                        //避免清醒数组中有睡眠
                        if (i == 0 && Integer.parseInt(s[i].substring(20, 21)) == 0)continue;
                        //避免最后一个元素为离床
                        if (i+1==s.length&&3==Integer.parseInt(s[i].substring(20, 21)))continue;

                        DateTimeFormatter dateTimeFormat = DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss");
                        // Entries are dropped in order: too short, a first entry with code 0, a
                        // last entry with code 3, and any entry starting before the sleep time.
                        DateTime start = DateTime.parse(s[i].substring(0, 19), dateTimeFormat);

                        //避免入睡时间之前的数据
                        try {
                            // If sleeptime is null or too short, the exception is swallowed and
                            // the entry is kept.
                            if(start.isBefore(DateTime.parse(sleeptime.substring(0, 19), dateTimeFormat)))continue;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Code 1 draws height 3, code 2 height 2, and codes 0 and 3 height 1, each
                        // in its own list. Any other digit adds neither bar nor label for the
                        // entry itself.
                        switch (Integer.parseInt(s[i].substring(20, 21))) {
                            case 3:
                                binta.add(new BarEntry(index++, 1));
                                xValues.add(start.toString("HH:mm"));
                                break;
                            case 2:
                                yVals2.add(new BarEntry(index++, 2));
                                xValues.add(start.toString("HH:mm"));
                                break;
                            case 1:
                                shendu.add(new BarEntry(index++, 3));
                                xValues.add(start.toString("HH:mm"));
                                break;
                            case 0:
                                qingxing.add(new BarEntry(index++, 1));
                                xValues.add(start.toString("HH:mm"));
                                break;

                        }
                        // Gap filling needs a following element long enough to hold a timestamp;
                        // the last element gets only its own bar.
                        if (i + 1 >= s.length || s[i + 1].length() < 21) {
                            continue;
                        }
                        // fill the gap up to the next stage in 5-minute steps
                        DateTime next = DateTime.parse(s[i + 1].substring(0, 19), dateTimeFormat);
                        // Adds a bar every five minutes while start is before next minus five
                        // minutes. For 23:00 followed by 23:20, bars land at 23:05, 23:10 and
                        // 23:15, and the next element supplies 23:20. For a next entry at
                        // 23:20:30, the 23:20:00 step is dropped by the check below.
                        while (start.isBefore(next.minusMinutes(5).getMillis())) {
                            start = start.plusMinutes(5);
                            // A fill point in the same minute as the next stage is dropped, since
                            // the next element supplies that bar.
                            if (next.getMillis() - start.getMillis() < 60000
                                    && start.getMinuteOfHour() == next.getMinuteOfHour()) {
                                continue;
                            }

                            // Filled bars repeat the current element's code, so a stage extends
                            // until the next element starts.
                            switch (Integer.parseInt(s[i].substring(20, 21))) {
                                case 3:
                                    binta.add(new BarEntry(index++, 1));
                                    xValues.add(start.toString("HH:mm"));
                                    break;
                                case 2:
                                    yVals2.add(new BarEntry(index++, 2));
                                    xValues.add(start.toString("HH:mm"));
                                    break;
                                case 1:
                                    shendu.add(new BarEntry(index++, 3));
                                    xValues.add(start.toString("HH:mm"));
                                    break;
                                case 0:
                                    qingxing.add(new BarEntry(index++, 1));
                                    xValues.add(start.toString("HH:mm"));
                                    break;

                            }
                        }
                    }
                }
            }
            // Shown even when every entry was skipped, so the view receives empty lists rather
            // than keeping stale bars.
            iSleepDuration2View.showBarChartData(shendu, yVals2, qingxing, binta, xValues,isSleepDate);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    /**
     * Releases the Realm opened in the constructor; the owner must call it once when the view is
     * finished.
     */
    public void closeRealm(){
        if(realm!=null){
            realm.close();
        }
    }

    /**
     * Type 149 re-renders from local data as onResume does. Types 75 and 147 carry report JSON in
     * the message, and all other types are ignored.
     */
    public void requestData(MessageEvent event) {
        try {
            //服务器结果获取到
            switch (event.getEventType()) {
                case 149:
                    disposeShowDay(event);
                    break;
                case 75:
                case 147:
                    disposeSleepDayV5(event);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void disposeShowDay(MessageEvent event) {
        onResume();
    }

    /**
     * Status 0 parses the message and renders it. The refreshed date is stored on the report for
     * saving, while rendering uses the date field. A report is cached only when it is a sleep
     * date, getIsShowSample() is 0, and CommonUtils.forMySleep holds. Any other status renders
     * what new SleepDay5().initPage() returns. Only JsonSyntaxException is caught here.
     */
    private void disposeSleepDayV5(MessageEvent event) {
        try {
            iSleepDuration2View.cleanCharts();
            if (event.getStatus() == 0) {
                SleepDay5 sleepDay5 = SleepDayCreater.create((String) event.getMessage());
                date = (String) SPUtils.get(context, "dayselect", "");
                if (sleepDay5 != null) {
                    showSleepData(sleepDay5);
                    sleepDay5.setDate(date);
                     /*有数据且不是展示数据的时候保存*/
                    if (sleepDay5.isSleepDate()
                            && sleepDay5.getIsShowSample() == 0
                            && CommonUtils.forMySleep(context)) {
                        sleepDay5Model.saveSleepDay5(sleepDay5);
                    }
                }
            } else {
                showSleepData(new SleepDay5().initPage());
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
    }


    /**
     * The source choice mirrors onResume, but it is keyed on CommonUtils.forMySleep instead of the
     * "myself" preference, and the date field is used as last set rather than re-read. The initial
     * new SleepDay5() is always replaced. A null result ends in the catch without a dialog.
     */
    public void showEffiAdvice() {
        try {
            SleepDay5 sleepDay5 = new SleepDay5();
            if (CommonUtils.forMySleep(context)) {
                // This returns null when the day is not cached, and then the preferences copy
                // is used.
                sleepDay5 = sleepDay5Model.getSleepDay5ByDate(date);
                if (sleepDay5 == null) {
                    sleepDay5 = SleepDayCreater.create((String) SPUtils.get(context, "day_sleep", ""));
                }
            } else {
                sleepDay5 = SleepDayCreater.create((String) SPUtils.get(context, "day_sleep", ""));
            }
            iSleepDuration2View.showWarmDiaog(sleepDay5.getSleepEfficiencyAbnormalAdvice(), 1, "睡眠效率异常");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The report is loaded the same way as in showEffiAdvice. Type 1 shows the efficiency advice,
     * type 2 the body-movement advice, and any other type loads the report but shows nothing.
     */
    public void showMoveAdvice(int type) {
        try {
            SleepDay5 sleepDay5 = new SleepDay5();
            if (CommonUtils.forMySleep(context)) {
                sleepDay5 = sleepDay5Model.getSleepDay5ByDate(date);
                if (sleepDay5 == null) {
                    sleepDay5 = SleepDayCreater.create((String) SPUtils.get(context, "day_sleep", ""));
                }
            } else {
                sleepDay5 = SleepDayCreater.create((String) SPUtils.get(context, "day_sleep", ""));
            }
            switch (type) {
                case 1:
                    iSleepDuration2View.showWarmDiaog(sleepDay5.getSleepEfficiencyAbnormalAdvice(), 1, "睡眠效率异常");
                    break;
                case 2:
                    iSleepDuration2View.showWarmDiaog(sleepDay5.getTwitchAbnormalAdvice(), 2, "体动异常");
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
