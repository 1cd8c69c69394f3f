/*
 * Drives a month heart-rate screen from one SleepPeriod5 record. It turns the record's bracketed,
 * comma-separated series into day-labelled bar charts of heart rate and long-interval counts,
 * counts abnormal days, and passes the stored limits to IHeartRateMonth2View. The selected date
 * comes from the "monthselect" preference into date, and every chart counts back from it, so it is
 * refreshed before each draw. For the user's own data the stored Realm row is preferred over the
 * JSON cached under "month_sleep", and received raw data is saved back through SleepPeriod5Model
 * until closeRealm releases the Realm.
 */
package com.belririo.smartbedsleep.presenter.sleep;

import android.content.Context;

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
import com.belririo.smartbedsleep.view.v6.IHeartRateMonth2View;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

/**
 * desc   : 心率页
 */
public class HeartRateMonth2Presenter {

    private Context context;
    private IHeartRateMonth2View iHeartRateMonth2View;

    /**
     * Opened in the constructor and shared with sleepPeriod5Model; closeRealm releases it.
     */
    private Realm realm;
    private SleepPeriod5Model sleepPeriod5Model;

    /**
     * Selected date as yyyy-MM-dd text; an empty value or another format makes the chart builders
     * throw and skip their charts.
     */
    String date = "";

    public HeartRateMonth2Presenter(Context context, IHeartRateMonth2View iHeartRateMonth2View){
        this.context=context;
        this.iHeartRateMonth2View=iHeartRateMonth2View;
        realm = Realm.getDefaultInstance();
        sleepPeriod5Model = new SleepPeriod5Model(realm);

        date = (String) SPUtils.get(context,"monthselect","");
    }



    /**
     * Clears the charts, refreshes date, then draws the stored row for the user's own data, or
     * else the "month_sleep" JSON.
     */
    public void onResume(){
        iHeartRateMonth2View.cleanCharts();
        date = (String) SPUtils.get(context,"monthselect","");
        SleepPeriod5 sleepPeriod5 = new SleepPeriod5();
        boolean isMy = (boolean) SPUtils.get(context, "myself",true);
        if (isMy){
            sleepPeriod5 = sleepPeriod5Model.getSleepPeriod5ByDate(date);
            if (sleepPeriod5 != null){
                showSleepData(sleepPeriod5);
            }else {
                showSleepData(SleepPeriodCreater.create(((String) SPUtils.get(context,"month_sleep",""))));
            }
        }else{
            showSleepData(SleepPeriodCreater.create(((String) SPUtils.get(context,"month_sleep",""))));
        }
    }

    /**
     * One try covers all steps, so a throw in setErrorTimes, e.g. on a null flag series, skips the
     * limits and sample that follow; the two chart builders catch their own errors.
     */
    private void showSleepData(SleepPeriod5 sleepPeriods) {
        try {
            setHeartRateMonth(sleepPeriods.getHeartRateStage(),sleepPeriods.getHeartRateAbnormalFlag());
            setHeartErrorMonth(sleepPeriods.getLongIntervalCountsStage());
            setErrorTimes(sleepPeriods.getHeartRateAbnormalFlag());
            setMonthLimits(sleepPeriods.getHeartBiggestLimit(),sleepPeriods.getHeartSmallestLimit());
            iHeartRateMonth2View.setSample(sleepPeriods);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void setMonthLimits(float heartBiggestLimit, float heartSmallestLimit) {
        try {
            iHeartRateMonth2View.setLimit(heartBiggestLimit,heartSmallestLimit);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void setHeartErrorMonth(String stage) {
        try {
            List<Entry> dataValus = new ArrayList<>();
            ArrayList<String> xAxisValues = new ArrayList<>();

            stage=stage.replace("[","").replace("]","");
            String[] stages = stage.split(",");

            DateTimeFormatter dateTimeFormatter = DateTimeFormat.forPattern("yyyy-MM-dd");
            DateTime dateTime = DateTime.parse(date,dateTimeFormatter);

            int code = 0;
            for (int i = 0; i < stages.length; i++) {
                // The last label is the selected date, and each earlier one is a day before it.
                xAxisValues.add(dateTime.minusDays(stages.length - 1 - i).toString("MM/dd"));
                // Tokens are not trimmed here, so "[3, 4]" yields " 4" and Integer.parseInt
                // throws, which drops the whole chart; "*" is drawn as 0.
                dataValus.add(new BarEntry(code++, stages[i].equals("*") ? 0 : Integer.parseInt(stages[i])));
            }

            iHeartRateMonth2View.showErrorChart(dataValus, xAxisValues,CommonUtils.hadDataForDays(stages));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setHeartRateMonth(String  stage,String avgHeartFlag) {
        try {

            List<Entry> dataValus = new ArrayList<>();
            ArrayList<String> xAxisValues = new ArrayList<>();

            stage=stage.replace("[","").replace("]","");
            String[] rates = stage.split(",");

            DateTimeFormatter dateTimeFormatter = DateTimeFormat.forPattern("yyyy-MM-dd");
            DateTime dateTime = DateTime.parse(date,dateTimeFormatter);
            avgHeartFlag = avgHeartFlag.replace("[","").replace("]","");
            String[] flags = avgHeartFlag.split(",");

            List<Integer> colorsList = CommonUtils.getColorsList(context,flags,rates.length,R.color.tv_pink);

            int code = 0;
            for (int i = 0; i < rates.length; i++) {
                xAxisValues.add(dateTime.minusDays(rates.length - 1 - i).toString("MM/dd"));
                // As in setHeartErrorMonth, untrimmed or non-integer tokens make the catch skip
                // the chart, and "*" becomes 0.
                dataValus.add(new BarEntry(code++, rates[i].equals("*") ? 0 : Integer.parseInt(rates[i])));
            }

            iHeartRateMonth2View.showHeartChart(dataValus, xAxisValues,colorsList,CommonUtils.hadDataForDays(rates));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Counts days whose flag is neither "*" nor "0", e.g. "[0,1,*,2]" gives 2, then appends the
     * final_month_times string. The split runs outside the try, so a null series throws to
     * showSleepData.
     */
    private void setErrorTimes(String stage) {

        String[] rates = stage.replace("[","").replace("]","").split(",");
        int sum = 0;
        for (int i = 0; i < rates.length; i++) {
            if (!rates[i].equals("*") && !rates[i].equals("0")){
                sum +=1;
            }
        }

        try {
            iHeartRateMonth2View.setErrorTimes(sum + context.getResources().getString(R.string.final_month_times));
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Call once when the screen is done; sleepPeriod5Model works through this same instance.
     */
    public void closeRealm(){
        if (realm != null){
            realm.close();
        }
    }


    /**
     * eventbus接收数据
     */
    public void requestData(final MessageEvent messageEvent) {
        try {
            final int eventType = messageEvent.getEventType();
            // Event 150 re-reads the selection the way onResume does; 148 carries period JSON in
            // the message; all other types are ignored.
            switch (eventType) {
                case 150:
                    disposeShowMonth(messageEvent);
                    break;
                case 148:
                    disposeSleepDayV5(messageEvent);
                    break;
                default:
                    break;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void disposeShowMonth(MessageEvent messageEvent) {
        onResume();
    }

    /**
     * Only status 0 draws anything; any other status leaves the charts cleared. Only
     * JsonSyntaxException is caught here, and other failures reach the catch in requestData.
     */
    private void disposeSleepDayV5(MessageEvent messageEvent) {
        try {

            iHeartRateMonth2View.cleanCharts();
            if (messageEvent.getStatus() == 0) {

                String message = (String) messageEvent.getMessage();

                SleepPeriod5 sleepPeriods = SleepPeriodCreater.create(message);
                // date is refreshed before drawing because every chart's labels count back from
                // it; it is then stamped on the record before saving.
                date = (String) SPUtils.get(context,"monthselect","");

                if (sleepPeriods != null) {
                    showSleepData(sleepPeriods);

                    sleepPeriods.setDate(date);
                    // Saved only for a real sleep date that is not sample data (getIsShowSample()
                    // == 0) and when CommonUtils.forMySleep allows it.
                    if (sleepPeriods.isSleepDate() && sleepPeriods.getIsShowSample() == 0){//原始数据
                        if (CommonUtils.forMySleep(context)) sleepPeriod5Model.saveSleepPeriod5(sleepPeriods);

                    }

                }
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
    }
    /**
     * Uses the stored period row for the user's own data, else the cached JSON; on any failure returns max unchanged.
     */
    public float needChangeMax(float max) {
        try {
            SleepPeriod5 sleepPeriod5 = (boolean) SPUtils.get(context, "myself", true) ? sleepPeriod5Model.getSleepPeriod5ByDate(date) : null;
            if (sleepPeriod5 == null) sleepPeriod5 = SleepPeriodCreater.create((String) SPUtils.get(context,"month_sleep",""));
            // A record whose heart-rate series is null throws here, and the catch falls through to
            // return max.
            return CommonUtils.firstBigger(true,max,sleepPeriod5.getHeartRateStage().replace("[","").replace("]","").split(","));
        }catch (Exception e){
            e.printStackTrace();
        }
        return max;
    }
}
