/*
 * Drives a monthly snore chart view. It picks one month's sleep-period record, turns its bracketed
 * comma-separated snore counts and abnormal flags into bar entries, date labels and per-bar
 * gradient colors, and pushes them to the view with an abnormal-day count. Records come either
 * from the local Realm store, looked up by the "monthselect" preference, or from JSON cached under
 * "month_sleep". Payloads arriving through requestData are shown and, when they are the user's own
 * real data, saved back. The constructor opens a Realm instance that closeRealm releases, and
 * nothing is drawn until onResume or a matching event runs.
 */
package com.belririo.smartbedsleep.presenter.sleep;

import android.content.Context;

import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.model.GradientColor;
import com.google.gson.JsonSyntaxException;
import com.belririo.smartbedsleep.R;
import com.belririo.smartbedsleep.sql.entity.SleepPeriod5;
import com.belririo.smartbedsleep.sql.model.SleepPeriod5Model;
import com.belririo.smartbedsleep.util.CommonUtils;
import com.belririo.smartbedsleep.util.LogUtils;
import com.belririo.smartbedsleep.util.MessageEvent;
import com.belririo.smartbedsleep.util.SPUtils;
import com.belririo.smartbedsleep.util.model.SleepPeriodCreater;
import com.belririo.smartbedsleep.view.v6.IAntiSnoreMonth2View;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class AntiSnoreMonth2Presenter {

    private IAntiSnoreMonth2View iAntiSnoreMonth2View;

    private Context context;

    private Realm realm;
    private SleepPeriod5Model sleepPeriod5Model;

    /**
     * Selected month date in yyyy-MM-dd form, reread from preferences on each refresh; the chart's
     * last label is this day.
     */
    String date = "";

    public AntiSnoreMonth2Presenter(Context context, IAntiSnoreMonth2View iAntiSnoreMonth2View) {
        this.context = context;
        this.iAntiSnoreMonth2View = iAntiSnoreMonth2View;
        // Opened here and held for the presenter's whole life; closeRealm is the only place it is
        // closed.
        realm = Realm.getDefaultInstance();
        sleepPeriod5Model = new SleepPeriod5Model(realm);
        date = (String) SPUtils.get(context, "monthselect", "");
    }

    /**
     * Clears the charts first so stale bars do not remain when the new record cannot be drawn.
     * With the "myself" flag true (the default), the stored record for the date wins and the
     * cached JSON is only a fallback; for another account the cache is always used.
     */
    public void onResume() {
        iAntiSnoreMonth2View.cleanCharts();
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
     * One try covers all three steps, so a failure in the flag count, for example from null flags,
     * also skips the chart and the sample view.
     */
    private void showSleepData(SleepPeriod5 sleepPeriod5) {
        try {
            setErrorTimes(sleepPeriod5.getSnoreAbnormalFlag());
            setAntiSnoreMonthTimes(sleepPeriod5.getSnoreTimesStage(), sleepPeriod5.getSnoreAbnormalFlag());
            iAntiSnoreMonth2View.setSample(sleepPeriod5);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    /**
     * sleepTime and flags are strings such as "[3,*,0]". Each stage element becomes one bar and
     * the flag at the same index picks its color, so flags needs at least as many elements as
     * stages or the catch drops the whole chart.
     */
    private void setAntiSnoreMonthTimes(String sleepTime, String flags) {
        try {
            List<BarEntry> barEntries = new ArrayList<>();
            ArrayList<String> xVals = new ArrayList<>();
            String[] antiSnoreMonthStage = sleepTime.replace("[", "").replace("]", "")
                    .split(",");

            DateTimeFormatter formatter = DateTimeFormat.forPattern("yyyy-MM-dd");

            // date must match yyyy-MM-dd; an empty or differently shaped value throws and no chart
            // is sent.
            DateTime dateTime = DateTime.parse(date, formatter);

            int normalColorTop = context.getResources().getColor(R.color.tv_pink_22);
            int normalColorBot = context.getResources().getColor(R.color.tv_pink);

            int errColorTop = context.getResources().getColor(R.color.tv_orange_22);
            int errColorBot = context.getResources().getColor(R.color.tv_orange);
            List<GradientColor> colors = new ArrayList<>();

            // Reached only when splitting yields no elements, as for a lone ","; one normal color
            // is then supplied for the empty chart.
            if (antiSnoreMonthStage.length == 0) {
                colors.add(new GradientColor(normalColorTop, normalColorBot));
            }

            String[] strings = flags.replace("[", "").replace("]", "")
                    .split(",");


            for (int i = 0, j = 0; i < antiSnoreMonthStage.length; i++, j++) {
                // Counts back from the selected date so the last bar lands on it: with 30 stages,
                // i = 0 is labelled 29 days earlier and i = 29 is the date itself.
                xVals.add(dateTime.minusDays(antiSnoreMonthStage.length - 1 - i).toString("MM/dd"));
                // A "*" marks a day without data and is drawn as 0; any other non-integer text
                // throws and drops the whole chart.
                barEntries.add(
                        new BarEntry(j, antiSnoreMonthStage[i].equals("*") ? 0 : Integer.parseInt(antiSnoreMonthStage[i]))
                );

                // Only the flag "1" gets the orange error gradient; "0", "*" and any other value
                // use pink.
                if (strings[i].equals("1")) {
                    colors.add(new GradientColor(errColorTop, errColorBot));
                } else {
                    colors.add(new GradientColor(normalColorTop, normalColorBot));
                }

            }
            boolean hasUser = CommonUtils.hadDataForDays(antiSnoreMonthStage);
            iAntiSnoreMonth2View.showSnoreChart(barEntries, xVals, colors, hasUser);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Counts every flag that is neither "*" nor "0", so "[0,1,*,2]" gives 2, and appends the
     * localized month-times suffix.
     */
    private void setErrorTimes(String flags) {
        String[] strings = flags.replace("[", "").replace("]", "")
                .split(",");
        int count = 0;
        for (int i = 0; i < strings.length; i++) {
            if (!strings[i].equals("*") && !strings[i].equals("0")) {
                count++;
            }
        }
        iAntiSnoreMonth2View.setErrorTimes(count + context.getResources().getString(R.string.final_month_times));
    }

    /**
     * Releases the instance opened by the constructor.
     */
    public void closeRealm() {
        if (realm != null) realm.close();
    }

    /**
     * Event 150 redraws from preferences and the store; 148 carries a fresh period payload. Other
     * types are ignored, and any exception is swallowed here.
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
     * Only a status of 0 is handled; for any other status the charts stay cleared. The record is
     * drawn, then stamped with the selected month date that onResume looks records up by. It is
     * saved only when it is real sleep data, not a sample, and belongs to the user.
     */
    private void disposeSleepDayV5(MessageEvent messageEvent) {
        try {
            iAntiSnoreMonth2View.cleanCharts();
            if (messageEvent.getStatus() == 0) {
                SleepPeriod5 sleepPeriod5 = SleepPeriodCreater.create((String) messageEvent.getMessage());

                date = (String) SPUtils.get(context, "monthselect", "");
                LogUtils.e("++ " + sleepPeriod5.getSnoreTimesStage());
                if (sleepPeriod5 == null) return;

                showSleepData(sleepPeriod5);
                // A save failure is caught separately so it does not disturb the chart already
                // drawn.
                try {
                    sleepPeriod5.setDate(date);
                    if (sleepPeriod5.isSleepDate()
                            && sleepPeriod5.getIsShowSample() == 0
                            && CommonUtils.forMySleep(context)) {
                        sleepPeriod5Model.saveSleepPeriod5(sleepPeriod5);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
    }
}
