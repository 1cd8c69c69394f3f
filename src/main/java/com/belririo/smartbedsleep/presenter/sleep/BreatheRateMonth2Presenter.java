/*
 * Presents a month of breath-rate data: the selected month's period record becomes a daily chart
 * colored by its abnormal flags, a count of abnormal days, and the record's upper and lower
 * limits. When the "myself" flag is set, the record comes from the local Realm store, looked up by
 * the "monthselect" date; otherwise, or as a fallback, it comes from JSON cached under
 * "month_sleep". requestData redraws on event 150, and on event 148 it shows and possibly saves a
 * fresh payload. needChangeMax repeats the same lookup to compute an axis maximum. The Realm
 * instance opened in the constructor stays open until closeRealm.
 */
package com.belririo.smartbedsleep.presenter.sleep;

import android.content.Context;
import android.content.res.Resources;

import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.google.gson.JsonSyntaxException;
import com.belririo.smartbedsleep.R;
import com.belririo.smartbedsleep.sql.entity.SleepPeriod5;
import com.belririo.smartbedsleep.sql.model.SleepPeriod5Model;
import com.belririo.smartbedsleep.util.CommonUtils;
import com.belririo.smartbedsleep.util.MessageEvent;
import com.belririo.smartbedsleep.util.SPUtils;
import com.belririo.smartbedsleep.util.model.SleepPeriodCreater;
import com.belririo.smartbedsleep.view.v6.IBreatheRateMonth2View;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class BreatheRateMonth2Presenter {

    private IBreatheRateMonth2View iBreatheRateMonth2View;

    private Context context;

    private Realm realm;
    private SleepPeriod5Model sleepPeriod5Model;

    /**
     * Selected month date in yyyy-MM-dd form. The constructor, onResume and payload events set it,
     * and needChangeMax reads it without rereading preferences.
     */
    String date = "";

    public BreatheRateMonth2Presenter(Context context, IBreatheRateMonth2View iBreatheRateMonth2View) {
        this.context = context;
        this.iBreatheRateMonth2View = iBreatheRateMonth2View;
        realm = Realm.getDefaultInstance();
        sleepPeriod5Model = new SleepPeriod5Model(realm);
        date = (String) SPUtils.get(context, "monthselect", "");
    }

    /**
     * Charts are cleared first; the stored record wins only for the user's own data, and otherwise
     * the cached JSON is used.
     */
    public void onResume() {
        iBreatheRateMonth2View.cleanCharts();
        date = (String) SPUtils.get(context, "monthselect", "");
        SleepPeriod5 sleepPeriod5 = new SleepPeriod5();
        if ((Boolean) SPUtils.get(context, "myself", true)) {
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

    /**
     * All four steps share one try, so an earlier failure also skips the limits and the sample
     * view.
     */
    private void showSleepData(SleepPeriod5 sleepPeriod5) {
        try {
            setErrorTimes(sleepPeriod5.getBreathRateAbnormalFlag());
            setBreatheMonthTimes(sleepPeriod5.getBreathRateStage(), sleepPeriod5.getBreathRateAbnormalFlag());
            setMonthLimits(sleepPeriod5.getBreathBiggestLimit(), sleepPeriod5.getBreathSmallestLimit());
            iBreatheRateMonth2View.setSample(sleepPeriod5);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each stage element is one day's value; "*" is drawn as 0, and other non-integers throw and
     * drop the whole chart. getColorsList builds the colors from the flags, with pink as the color
     * passed in.
     */
    private void setBreatheMonthTimes(String sleepTime,String flags) {
        try {
            List<Entry> barEntries = new ArrayList<>();
            ArrayList<String> xVals = new ArrayList<>();
            String[] lightTimes = sleepTime.replace("[", "").replace("]", "")
                    .split(",");
            
            DateTimeFormatter formatter = DateTimeFormat.forPattern("yyyy-MM-dd");
            
            // date must be yyyy-MM-dd; an empty value throws and no chart is sent.
            DateTime dateTime = DateTime.parse(date, formatter);

            String[] strings = flags.replace("[", "").replace("]", "")
                    .split(",");

            List<Integer> colorList = CommonUtils.getColorsList(context, strings, lightTimes.length, R.color.tv_pink);

            for (int i = 0, j = 0; i < lightTimes.length; i++, j++) {
                // Labels count back from the selected date: with 30 values, i = 0 is 29 days
                // before it, and the last bar is the date itself.
                xVals.add(dateTime.minusDays(lightTimes.length - 1 - i).toString("MM/dd"));
                barEntries.add(
                        new BarEntry(j, lightTimes[i].equals("*") ? 0 : Integer.parseInt(lightTimes[i]))
                );
            }
            boolean hasUser = CommonUtils.hadDataForDays(lightTimes);
            iBreatheRateMonth2View.showBreatheChart(barEntries, xVals, colorList, hasUser);
        } catch (Exception e) {
            e.printStackTrace();
        }
        

    }

    /**
     * Counts flags that are neither "*" nor "0", so "[1,*,0,1]" gives 2, then appends the
     * month-times suffix; a missing resource skips only the text.
     */
    private void setErrorTimes(String flags) {
        String[] ptStrige = flags.replace("[", "").replace("]", "")
                .split(",");
        int count = 0;
        for (int i = 0; i < ptStrige.length; i++) {
            if (!ptStrige[i].equals("*") && !ptStrige[i].equals("0")) {
                count++;
            }
        }

        try {
            iBreatheRateMonth2View.setErrorTimes(count + context.getResources().getString(R.string.final_month_times));
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }

    }

    /**
     * Releases the instance the constructor opened.
     */
    public void closeRealm() {
        if (realm != null) realm.close();
    }

    /**
     * Event 150 redraws from the store or cache, and 148 carries a period payload; other types are
     * ignored.
     */
    public void requestData(MessageEvent messageEvent) {
        try {
            switch (messageEvent.getEventType()) {
                case 150:
                    disposeShowMonth(messageEvent);
                    break;
                case 148:
                    disposeSleepDayV5(messageEvent);
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void disposeShowMonth(MessageEvent messageEvent) {
        onResume();
    }


    /**
     * Only status 0 is handled, and a null result returns after the charts were already cleared.
     * The record is drawn, stamped with the selected date and saved only when it is real sleep
     * data, not a sample, and belongs to the user.
     */
    private void disposeSleepDayV5(MessageEvent messageEvent) {
        try {
            iBreatheRateMonth2View.cleanCharts();
            if (messageEvent.getStatus() == 0) {
                SleepPeriod5 sleepPeriod5 = SleepPeriodCreater.create((String) messageEvent.getMessage());

                date = (String) SPUtils.get(context, "monthselect", "");

                if (sleepPeriod5 == null) return;

                showSleepData(sleepPeriod5);
                sleepPeriod5.setDate(date);
                if (sleepPeriod5.isSleepDate()
                        && sleepPeriod5.getIsShowSample() == 0
                        && CommonUtils.forMySleep(context)) {
                    sleepPeriod5Model.saveSleepPeriod5(sleepPeriod5);
                }
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
    }

    /**
     * Has its own try, so a failure here still lets showSleepData go on to set the sample.
     */
    private void setMonthLimits(float max, float min) {
        try {
            iBreatheRateMonth2View.setLimit(max, min);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the period stored for the selected month for the user's own data, or the cached JSON
     * when none is stored or another account is shown. Any failure returns the limit unchanged.
     */
    public float needChangeMax(float limit) {
        try {
            SleepPeriod5 sleepPeriod5 = (boolean) SPUtils.get(context, "myself", true) ? sleepPeriod5Model.getSleepPeriod5ByDate(date) : null;
            if (sleepPeriod5 == null) {
                sleepPeriod5 = SleepPeriodCreater.create((String) SPUtils.get(context, "month_sleep", ""));
            }
            float max = CommonUtils.firstBigger(true, limit, sleepPeriod5.getBreathRateStage().replace("[", "").replace("]", "").split(","));
            return max;
        } catch (Exception e) {
            e.printStackTrace();
            return limit;
        }
    }


}
