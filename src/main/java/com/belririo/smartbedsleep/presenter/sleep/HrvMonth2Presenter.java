/*
 * Feeds the month HRV screen. It picks one SleepPeriod5 record and turns its SDNN, RMSSD, pNN50
 * and LF/HF series into chart entries, day labels, colours, abnormal-day counts and limit bands
 * for IHrvMonth2View. When "myself" is set and a record exists, the record comes from Realm for
 * the "monthselect" date; otherwise it is built from the JSON cached under "month_sleep". onResume
 * and event 150 redraw from those sources, while event 148 brings a payload that is drawn and,
 * when it qualifies, saved. The date field anchors every label and each needChangeMax lookup, and
 * closeRealm releases the Realm opened in the constructor.
 */
package com.belririo.smartbedsleep.presenter.sleep;

import android.content.Context;

import com.github.mikephil.charting.data.Entry;
import com.google.gson.JsonSyntaxException;
import com.belririo.smartbedsleep.R;
import com.belririo.smartbedsleep.sql.entity.SleepPeriod5;
import com.belririo.smartbedsleep.sql.model.SleepPeriod5Model;
import com.belririo.smartbedsleep.util.CommonUtils;
import com.belririo.smartbedsleep.util.LogUtils;
import com.belririo.smartbedsleep.util.MessageEvent;
import com.belririo.smartbedsleep.util.SPUtils;
import com.belririo.smartbedsleep.util.model.SleepPeriodCreater;
import com.belririo.smartbedsleep.view.v6.IHrvMonth2View;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class HrvMonth2Presenter {
    private IHrvMonth2View iHrvMonth2View;
    private Context context;
    private SleepPeriod5Model sleepPeriod5Model;
    private Realm realm;
    /**
     * Selected month anchor, which must parse as "yyyy-MM-dd" for any series to be drawn. It is
     * re-read on resume and on each payload.
     */
    String date = "";

    public HrvMonth2Presenter(Context context, IHrvMonth2View iHrvFinal2View) {
        this.context = context;
        this.iHrvMonth2View = iHrvFinal2View;
        realm = Realm.getDefaultInstance();
        sleepPeriod5Model = new SleepPeriod5Model(realm);
        date = (String) SPUtils.get(context, "monthselect", "");
    }

    public void onResume() {
        iHrvMonth2View.cleanCharts();
        date = (String) SPUtils.get(context, "monthselect", "");
        try {
            SleepPeriod5 sleepDay5 = new SleepPeriod5();
            // With "myself" false, only the cached JSON is used.
            if ((boolean) SPUtils.get(context, "myself", true)) {
                SleepPeriod5 sleepDay5XX = sleepPeriod5Model.getSleepPeriod5ByDate(date);
                if (sleepDay5XX != null) {
                    showSleepData(sleepDay5XX);
                } else {
                    showSleepData(SleepPeriodCreater.create((String) SPUtils.get(context, "month_sleep", "")));
                }
            } else {
                //显示设备数据
                showSleepData(SleepPeriodCreater.create((String) SPUtils.get(context, "month_sleep", "")));

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * A single try covers all steps. The series and count helpers catch their own errors, but
     * anything that escapes here skips every later step, including setSample.
     */
    private void showSleepData(SleepPeriod5 sleepPeriod5) {
        try {
            LogUtils.e("++ " + sleepPeriod5.toString());
            setMonthTimes(sleepPeriod5.getSDNNStage(), 1, sleepPeriod5.getSDNNAbmormalFlagStage());
            setErrorTimes(sleepPeriod5.getSDNNAbmormalFlagStage(), 1);

            setMonthTimes(sleepPeriod5.getRMSSDStage(), 2, sleepPeriod5.getRMSSDAbmormalFlagStage());
            setErrorTimes(sleepPeriod5.getRMSSDAbmormalFlagStage(), 2);

            setMonthTimes(sleepPeriod5.getpNN50Stage(), 3, sleepPeriod5.getpNN50AbmormalFlagStage());
            setErrorTimes(sleepPeriod5.getpNN50AbmormalFlagStage(), 3);

            setMonthTimes(sleepPeriod5.getLFHFStage(), 4, sleepPeriod5.getLFHFAbmormalFlagStage());
            setErrorTimes(sleepPeriod5.getLFHFAbmormalFlagStage(), 4);

            // setMonthLimits catches only NumberFormatException. A null limit, or one holding
            // fewer than two values, throws here and skips the remaining limits and setSample.
            setMonthLimits(sleepPeriod5.getSDNNLimit(), 1);
            setMonthLimits(sleepPeriod5.getRMSSDLimit(), 2);
            setMonthLimits(sleepPeriod5.getpNN50Limit(), 3);
            setMonthLimits(sleepPeriod5.getLFHFLimit(), 4);
            iHrvMonth2View.setSample(sleepPeriod5);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void setMonthTimes(String resultMonth, int i, String stageMonth) {
        try {
            LogUtils.e("++ status=" + i + ",staget" + resultMonth);
            List<Entry> entrys = new ArrayList<>();
            ArrayList<String> labels = new ArrayList<>();
            // One value per day, split on commas after the brackets are removed.
            String[] rmssds = resultMonth.replace("[", "").replace("]", "").split(",");
            DateTimeFormatter dtf = DateTimeFormat.forPattern("yyyy-MM-dd");
            DateTime dt = DateTime.parse(this.date, dtf);

            String[] stageT = stageMonth.replace("[", "").replace("]", "").split(",");
            // Labels count back day by day from the anchor date. For example, 30 values give a
            // first label 29 days before the date and a last label on the date itself.
            for (int j = 0; j < rmssds.length; j++) {
                labels.add(dt.minusDays(rmssds.length - 1 - j).toString("MM/dd"));
            }
            int index = 0;
            for (int f = 0; f < rmssds.length; f++) {
                // The "*" test runs on the untrimmed token, so only an exact "*" plots as 0. A
                // token like " *" reaches parseFloat, throws, and the catch drops the whole
                // series.
                entrys.add(new Entry(index++, rmssds[f].equals("*") ? 0 : Float.parseFloat(CommonUtils.strOnePointOfFloat(Float.parseFloat(rmssds[f].trim()), 3))));
            }
            // This has to be computed before the switch because every metric branch passes it to
            // the view.
            boolean firstS = CommonUtils.hadDataForDays(rmssds);
            List<Integer> sjcolor;
            switch (i) {
                case 1:
                    sjcolor = CommonUtils.getColorsList(context, stageT, rmssds.length, R.color.tv_pink);
                    iHrvMonth2View.setMonthSdnn(entrys, labels, sjcolor, firstS);
                    break;
                case 2:
                    sjcolor = CommonUtils.getColorsList(context, stageT, rmssds.length, R.color.tv_blue);
                    iHrvMonth2View.setMonthRmssd(entrys, labels, sjcolor, firstS);
                    break;
                case 3:
                    sjcolor = CommonUtils.getColorsList(context, stageT, rmssds.length, R.color.tv_green);
                    iHrvMonth2View.setMonthPnn50(entrys, labels, sjcolor, firstS);
                    break;
                case 4:
                    sjcolor = CommonUtils.getColorsList(context, stageT, rmssds.length, R.color.tv_yellow);
                    iHrvMonth2View.setMonthLhf(entrys, labels, sjcolor, firstS);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This counts flags that are neither "*" nor "0". For example, "[0,1,*,2]" gives the tokens 0,
     * 1, * and 2, so the count is 2. Tokens are not trimmed, so in "[0, 0]" the second token " 0"
     * is counted.
     */
    private void setErrorTimes(String resultMonth, int i) {
        try {
            int ii = 0;
            String[] rmssds = resultMonth.replace("[", "").replace("]", "").split(",");
            for (int j = 0; j < rmssds.length; j++) {
                if (rmssds[j].equals("*") || rmssds[j].equals("0")) {
                    continue;
                }
                ii++;
            }
            switch (i) {
                case 1:
                    // The count is joined directly to the final_month_times string, for example 2
                    // followed by that text.
                    iHrvMonth2View.setSdnnError(ii + context.getResources().getString(R.string.final_month_times));
                    break;
                case 2:
                    iHrvMonth2View.setRmssdError(ii + context.getResources().getString(R.string.final_month_times));
                    break;
                case 3:
                    iHrvMonth2View.setPnn50Error(ii + context.getResources().getString(R.string.final_month_times));
                    break;
                case 4:
                    iHrvMonth2View.setLhfError(ii + context.getResources().getString(R.string.final_month_times));
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void closeRealm() {
        if (realm != null) realm.close();
    }

    public void requestData(MessageEvent messageEvent) {
        try {
            int status = messageEvent.getEventType();
            switch (status) {
                case 148:
                    disposeSleepDayV5(messageEvent);
                    break;
                case 150:
                    disposeShowMonth(messageEvent);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void disposeShowMonth(MessageEvent messageEvent) {
        onResume();
    }

    private void disposeSleepDayV5(MessageEvent messageEvent) {
        try {
            iHrvMonth2View.cleanCharts();
            // A non-zero status only clears the charts and draws nothing.
            if (messageEvent.getStatus() == 0) {
                SleepPeriod5 sleepDayApi = SleepPeriodCreater.create((String) messageEvent.getMessage());
                // The date is re-read before drawing, so labels match the current month selection.
                date = (String) SPUtils.get(context, "monthselect", "");
                if (sleepDayApi != null) {
                    showSleepData(sleepDayApi);
                    sleepDayApi.setDate(date);
                    // The payload is stored only when it is a sleep date, is not a sample, and
                    // CommonUtils.forMySleep agrees. The date is set just before this so the saved
                    // record carries the selected month.
                    if (sleepDayApi.isSleepDate() && sleepDayApi.getIsShowSample() == 0) {
                        if (CommonUtils.forMySleep(context)) {
                            sleepPeriod5Model.saveSleepPeriod5(sleepDayApi);
                        }
                    }
                }
            }
        } catch (JsonSyntaxException jsonSyntaxException) {
            jsonSyntaxException.printStackTrace();
        }
    }

    private void setMonthLimits(String dataLimit, int s) {
        try {
            String[] sdnnLimit = dataLimit.replace("[", "").replace("]", "").split(",");
            // Index 1 is passed as the upper bound and index 0 as the lower bound. For example,
            // "[20,60]" gives up=60 and down=20.
            float sdnnUp = Float.parseFloat(sdnnLimit[1]);
            float sdnnDown = Float.parseFloat(sdnnLimit[0]);
            switch (s) {
                case 1:
                    iHrvMonth2View.showSdnnLimit(sdnnUp, sdnnDown);
                    break;
                case 2:
                    iHrvMonth2View.showRmssdLimit(sdnnUp, sdnnDown);
                    break;
                case 3:
                    iHrvMonth2View.showPnn50Limit(sdnnUp, sdnnDown);
                    break;
                case 4:
                    iHrvMonth2View.showLhfLimit(sdnnUp, sdnnDown);
                    break;
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    public float needChangeMax(float currentMax, int position) {
        float max = currentMax;
        try {
            String[] results = null;
            SleepPeriod5 sleepDay5XX = (boolean) SPUtils.get(context, "myself", true) ? sleepPeriod5Model.getSleepPeriod5ByDate(date) : null;
            if (sleepDay5XX == null) {
                sleepDay5XX = SleepPeriodCreater.create((String) SPUtils.get(context, "month_sleep", ""));
            }
            switch (position) {
                case 2:
                    results = sleepDay5XX.getRMSSDStage().replace("[", "").replace("]", "").split(",");
                    break;
                case 3:
                    results = sleepDay5XX.getpNN50Stage().replace("[", "").replace("]", "").split(",");
                    break;
                case 4:
                    results = sleepDay5XX.getLFHFStage().replace("[", "").replace("]", "").split(",");
                    break;
                // Position 1, and any unexpected position, falls back to the SDNN series.
                default:
                    results = sleepDay5XX.getSDNNStage().replace("[", "").replace("]", "").split(",");
                    break;
            }
            // Any failure while reading the record or its series is caught, and currentMax is
            // returned unchanged.
            max = CommonUtils.firstBigger(false, currentMax, results);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return max;
    }
}
