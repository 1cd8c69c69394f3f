/*
 * Drives a one-night heart-rate screen. It picks one SleepDay5 record, turns its bracketed,
 * comma-separated text series into chart entries with date or time labels, and pushes them to
 * IHeartRate2View along with status texts and colors. The selected day is re-read from preferences
 * into date on resume and on each incoming day message, and the ten-day charts count back from it,
 * so it must be current before drawing. For the user's own data the stored Realm row for that day
 * is preferred over the JSON cached under "day_sleep", and received raw data is saved back through
 * SleepDay5Model. The Realm opened in the constructor stays open until closeRealm.
 */
package com.belririo.smartbedsleep.presenter.sleep;

import android.content.Context;

import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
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
import com.belririo.smartbedsleep.view.v6.IHeartRate2View;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

/**
 * desc   : 心率页
 */
public class HeartRate2Presenter {

    private Context context;
    private IHeartRate2View iHeartRate2View;

    /**
     * Opened in the constructor and used by sleepDay5Model for every read and save; closeRealm
     * releases it.
     */
    private Realm realm;
    private SleepDay5Model sleepDay5Model;

    /**
     * Selected day as yyyy-MM-dd text from the "dayselect" preference; the ten-day charts parse
     * it, so an empty or differently formatted value makes each of them throw and skip its chart.
     */
    String date = "";

    public HeartRate2Presenter(Context context,IHeartRate2View iHeartRate2View){
        this.context=context;
        this.iHeartRate2View=iHeartRate2View;
        realm = Realm.getDefaultInstance();
        sleepDay5Model = new SleepDay5Model(realm);

        date = (String) SPUtils.get(context,"dayselect","");
    }

    /**
     * Clears the charts first so an old night's series never mixes with the new one, then
     * refreshes date before drawing because the ten-day labels count back from it. An unset
     * "myself" preference counts as true.
     */
    public void onResume(){
        iHeartRate2View.cleanCharts();

        date = (String) SPUtils.get(context,"dayselect","");
        SleepDay5 sleepDay5 = new SleepDay5();
        boolean isMy = (boolean) SPUtils.get(context, "myself",true);
        if (isMy){
            sleepDay5 = sleepDay5Model.getSleepDay5ByDate(date);
            if (sleepDay5 != null){
                showSleepData(sleepDay5);
            }else {
                // No stored row for the day, so the JSON cached under "day_sleep" is used; if that
                // yields null, the catches in showSleepData leave the charts empty.
                showSleepData(SleepDayCreater.create(((String) SPUtils.get(context,"day_sleep",""))));
            }
        }else{
            showSleepData(SleepDayCreater.create(((String) SPUtils.get(context,"day_sleep",""))));
        }
    }

    /**
     * Split into two guarded blocks so a failure while setting ranges and status rows does not
     * stop the series charts from being drawn, and the reverse.
     */
    private void showSleepData(SleepDay5 sleepDay5) {
        try {
            // The Y bounds for today's curve come from the largest and smallest values in the
            // stage series; the stored limits are used only when that parsing throws.
            float heartMaxMax = needChangeMax(sleepDay5.getHeartBiggestLimit(), sleepDay5.getHeartRateStage());
            float heartMinMin = needChangeMin(sleepDay5.getHeartSmallestLimit(),sleepDay5.getHeartRateStage());
            //心率范围
            iHeartRate2View.setLimitForToday(heartMaxMax,heartMinMin);
            //表1
            iHeartRate2View.setLimit(sleepDay5.getHeartBiggestLimit(), sleepDay5.getHeartSmallestLimit(),needChangeMaxForTenDay(sleepDay5.getHeartBiggestLimit(),sleepDay5.getAvgHeartRateTenDayState()),needChangeMin(sleepDay5.getHeartSmallestLimit(),sleepDay5.getAvgHeartRateTenDayState()));
            setErrorDuration(sleepDay5);
            //范围显示
            iHeartRate2View.hasLimitLines(sleepDay5.isRateStatusShow());
            iHeartRate2View.setSample(sleepDay5);
        }catch (Exception e){
            e.printStackTrace();
        }
        try {
            setHeartData(sleepDay5);

            // Today's curve starts at the sleep time and steps forward once per sample; see
            // setHeartToday.
            setHeartToday(sleepDay5.getHeartRateStage(),sleepDay5.getSleepTime(), sleepDay5.isSleepDate());
            //10天
            setTenDaysHeart(sleepDay5.getAvgHeartRateTenDayState(),sleepDay5.getHeartRateAbnormalFlag());
            setTenDaysHeartError(sleepDay5.getLongIntervalCountsTenDayStage());
            // The type argument 0 selects the fatigue chart and 1 the recovery chart.
            setTenDaysStage(sleepDay5.getFatigueDegreeTenDayStage(),0);
            setTenDaysStage(sleepDay5.getRecoverDegreeTenDayStage(),1);

        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Fills four status rows, indexed 1 to 4 by the last argument: heart rate, long-interval
     * counts, fatigue and recovery, in the same order showTipsForHeart uses. The heart-rate row
     * gets the stored limits rounded to the nearest integer, e.g. 57.6 + 0.5 = 58.1 truncates to
     * 58; the other rows pass fixed bounds. A null status throws in the helpers, and the rows
     * after it are not sent.
     */
    private void setErrorDuration(SleepDay5 sleepDay5) {
        try {
            iHeartRate2View.setAvgStatus((int) (sleepDay5.getHeartSmallestLimit() + 0.5),(int) (sleepDay5.getHeartBiggestLimit() + 0.5),sleepDay5.getHeartRateStatus(),isErrorForStatus(sleepDay5.getHeartRateStatus()),getTextColorForStatus(sleepDay5.getHeartRateStatus()),1);
            iHeartRate2View.setAvgStatus(0,200,sleepDay5.getLongIntervalCountsStatus(),isErrorForStatus(sleepDay5.getLongIntervalCountsStatus()),getTextColorForStatus(sleepDay5.getLongIntervalCountsStatus()),2);
            iHeartRate2View.setAvgStatus(0,3,sleepDay5.getFatigueDegreeStatus(),isErrorForStatus(sleepDay5.getFatigueDegreeStatus()),getTextColorForStatus(sleepDay5.getFatigueDegreeStatus()),3);
            iHeartRate2View.setAvgStatus(3,5,sleepDay5.getRecoverDegreeStatus(),isErrorForStatus(sleepDay5.getRecoverDegreeStatus()),getTextColorForStatus(sleepDay5.getRecoverDegreeStatus()),4);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * A status counts as abnormal unless it equals one of the two fixed texts that
     * getTextColorForStatus also recognises; a null status throws NullPointerException.
     */
    private boolean isErrorForStatus(String status){
        return (!status.equals("\u6b63\u5e38")) && (!status.equals("\u65e0\u62a5\u544a"));
    }

    /**
     * Returns a color resource id, not a resolved color: ten_days_no and ten_days_normal for the
     * two fixed texts, and ten_days_error for any other value.
     */
    private int getTextColorForStatus(String status){
        if (status.equals("\u65e0\u62a5\u544a")){
            return R.color.ten_days_no;
        }else if (status.equals("\u6b63\u5e38")){
            return R.color.ten_days_normal;
        }else {
            return R.color.ten_days_error;
        }
    }

    /**
     * 恢复度，疲劳度
     */
    private void setTenDaysStage(String stage,int type) {

        try {
            List<BarEntry> dataValus = new ArrayList<>();
            ArrayList<String> xAxisValues = new ArrayList<>();

            // Strips the brackets and splits on commas, so "[2, *,3]" gives three tokens; each is
            // trimmed, and "*" marks a day without data and is drawn as 0.
            stage=stage.replace("[","").replace("]","");
            String[] stages = stage.split(",");

            DateTimeFormatter dateTimeFormatter = DateTimeFormat.forPattern("yyyy-MM-dd");
            // Parsing date here means an empty or non yyyy-MM-dd selection throws, and no chart is
            // sent.
            DateTime dateTime = DateTime.parse(date,dateTimeFormatter);

            int clearColor = context.getResources().getColor(R.color.duration2_clear_22);
            int endClearColor = context.getResources().getColor(R.color.duration2_clear);
            int startErrorColor = context.getResources().getColor(R.color.duration2_length_end);
            int endErrorColor = context.getResources().getColor(R.color.duration2_length);
            List<GradientColor> gradientColors = new ArrayList<>();
            // Fatigue (type 0) gets the duration2_clear gradient pair and recovery the
            // duration2_length pair, passed as a one-element gradient list.
            if (type == 0){
                gradientColors.add(new GradientColor(clearColor,endClearColor));
            }else {
                gradientColors.add(new GradientColor(startErrorColor,endErrorColor));
            }
            int code = 0;
            for (int i = 0; i < stages.length; i++) {
                dataValus.add(new BarEntry(code++, stages[i].trim().equals("*") ? 0 : Integer.parseInt(stages[i].trim())));
                // Labels count back from the selected day, so the last bar is that day: with 10
                // tokens, index 0 is nine days earlier and index 9 is the selected day itself.
                xAxisValues.add(dateTime.minusDays(stages.length - 1 - i).toString("MM/dd"));
            }
            // Any type other than 0 or 1 builds the entries but sends nothing.
            if (type == 0){
               iHeartRate2View.setTenDaysFatigue(dataValus, xAxisValues,gradientColors,CommonUtils.hadDataForDays(stages));
            }else if (type == 1){
                iHeartRate2View.setTenDaysRecover(dataValus, xAxisValues,gradientColors,CommonUtils.hadDataForDays(stages));
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    /**
     * Uses the same token parsing and back-counted day labels as setTenDaysStage; the flag series
     * is bracket-stripped the same way before CommonUtils.getColorsList builds the bar colors.
     */
    private void setTenDaysHeart(String stage,String avgHeartFlag) {
        try {
            List<Entry> dataValus = new ArrayList<>();
            ArrayList<String> xAxisValues = new ArrayList<>();

            stage=stage.replace("[","").replace("]","");
            String[] rates = stage.split(",");

            DateTimeFormatter dateTimeFormatter = DateTimeFormat.forPattern("yyyy-MM-dd");
            DateTime dateTime = DateTime.parse(date,dateTimeFormatter);
            avgHeartFlag = avgHeartFlag.replace("[","").replace("]","");
            String[] flags = avgHeartFlag.split(",");

            List<Integer> colorsList = CommonUtils.getColorsList(context,flags,rates.length,R.color.duration2_length);

            int code = 0;
            for (int i = 0; i < rates.length; i++) {
                // A non-integer token such as "72.5" makes Integer.parseInt throw, and the catch
                // skips the whole chart.
                dataValus.add(new BarEntry(code++, rates[i].trim().equals("*") ? 0 : Integer.parseInt(rates[i].trim())));
                xAxisValues.add(dateTime.minusDays(rates.length - 1 - i).toString("MM/dd"));
            }

            iHeartRate2View.setTenDaysHeart(dataValus, xAxisValues,colorsList,CommonUtils.hadDataForDays(rates));
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Builds the ten-day long-interval count chart with the same parsing and labels as
     * setTenDaysStage, without per-bar colors.
     */
    private void setTenDaysHeartError(String stage) {
        try {
            List<Entry> dataValus = new ArrayList<>();
            ArrayList<String> xAxisValues = new ArrayList<>();

            stage=stage.replace("[","").replace("]","");
            String[] rates = stage.split(",");

            DateTimeFormatter dateTimeFormatter = DateTimeFormat.forPattern("yyyy-MM-dd");
            DateTime dateTime = DateTime.parse(date,dateTimeFormatter);

            int code = 0;
            for (int i = 0; i < rates.length; i++) {
                dataValus.add(new BarEntry(code++, rates[i].trim().equals("*") ? 0 : Integer.parseInt(rates[i].trim())));
                xAxisValues.add(dateTime.minusDays(rates.length - 1 - i).toString("MM/dd"));
            }

            iHeartRate2View.setTenDaysHeartError(dataValus, xAxisValues,CommonUtils.hadDataForDays(rates));
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Each view update sits in its own try, so a missing field, such as a null explanation, only
     * blanks that one item.
     */
    private void setHeartData(SleepDay5 sleepDay5) {

        try {
            // Both times are "yyyy-MM-dd HH:mm:ss" text, and characters 11 to 15 give the HH:mm
            // part; a shorter string throws and only the time row is skipped.
            iHeartRate2View.setHeartTime(sleepDay5.getSleepTime().substring(11,16),sleepDay5.getWakeTime().substring(11,16));
        }catch (Exception e){
            e.printStackTrace();
        }
        try {
            // The last argument is true when the abnormal explanation is empty.
            iHeartRate2View.setAvgHeartToday(sleepDay5.getAvgHeartRate()+"",sleepDay5.getCompareAvgHeartRate(),sleepDay5.getAvgHeartRateAbnormalExplain().equals(""));
        }catch (Exception e){
            e.printStackTrace();
        }
        try {
            iHeartRate2View.setFatigueToday(sleepDay5.getFatigueDegree()+"",sleepDay5.getCompareFatigueDegree(),sleepDay5.getFatigueDegreeAbnormalExplain().equals(""));
        }catch (Exception e){
            e.printStackTrace();
        }
        try {
            iHeartRate2View.setRecoverToday(sleepDay5.getRecoverDegree()+"",sleepDay5.getCompareRecoverDegree());
        }catch (Exception e){
            e.printStackTrace();
        }
        try {
            iHeartRate2View.setTenDayAvgHeart(sleepDay5.getAvgHeartRateTenDay()+"");
        }catch (Exception e){
            e.printStackTrace();
        }


    }

    /**
     * Turns the night's stage series into a time-based curve starting at sleepDate. A plain token
     * is one sample and moves the clock 5 minutes; a "value:minutes" token moves it by its
     * minutes. Example: with sleep time 23:00 and "[60,*,58:15,62]", the labels are 23:00, 23:05,
     * 23:10 and 23:25, and the values are 60, 0, 58 and 62.
     */
    private void setHeartToday(String stage,String sleepDate, boolean isSleepDate) {
        ArrayList<Entry> dataValus = new ArrayList<>();
        ArrayList<String> xAxisValues = new ArrayList<>();

        //没有数据
        if (stage == null || stage.length() <= 2 || sleepDate.length() == 0) {
            iHeartRate2View.setTodayHeart(new ArrayList<>(), new ArrayList<>(), isSleepDate);
            return;
        }

        try {
            stage=stage.replace("[","").replace("]","");
            String[] rates = stage.split(",");

            DateTimeFormatter dateTimeFormatter = DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss");
            DateTime dateTime = DateTime.parse(sleepDate, dateTimeFormatter);

            for (int i = 0; i < rates.length; i++) {
                try {
                    // The label is added before parsing, so a token that fails to parse keeps its
                    // label but gets no entry, and the clock does not move for it.
                    xAxisValues.add(dateTime.toString("HH:mm"));
                    if (!rates[i].contains(":")) {
                        // Entry x is the token index, not minutes, so points are evenly spaced
                        // whatever their durations.
                        dataValus.add(new Entry(i, rates[i].equals("*") ? 0 : Float.parseFloat(rates[i])));
                        dateTime = dateTime.plusMinutes(5);
                    } else {
                        //"值:持续分钟"
                        String valueStrings = "*".equals(rates[i].split(":")[0])? "0" : rates[i].split(":")[0];
                        dataValus.add(new Entry(i,Float.parseFloat(valueStrings)));
                        dateTime = dateTime.plusMinutes(Integer.parseInt(rates[i].split(":")[1]));
                    }

                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached even after a parse failure, so the view receives whatever entries were built
        // before it.
        iHeartRate2View.setTodayHeart(dataValus, xAxisValues, isSleepDate);
    }

    /**
     * Returns the largest value CommonUtils.maxRate finds in the stage series. Only when that
     * throws, for example on a null stage, is the stored limit used instead: 0 stays 0, anything
     * above 150 becomes 195, and any other value becomes 1.3 times the limit, plus 5 when that
     * product is not a multiple of 5.
     */
    public float  needChangeMax(float rate,String stage) {

        try {
            stage = stage.replace("[", "").replace("]", "");
            String[] strings = stage.split(",");
            int max = CommonUtils.maxRate(strings);
            return max;
        }catch (Exception e){
            e.printStackTrace();
            //没有异常
            if ((int)rate == 0) return 0;
            //最大值大于150 设置195
            if (rate > 150){
                return 195;
            }else{
                float changeMax;
                // Example: 100 × 1.3 = 130, 130 % 5 = 0, so the result is 26 × 5 = 130. For 97,
                // 126.1 / 5 = 25.22, plus 1 gives 26.22, times 5 gives 131.1, cast to 131.
                changeMax = (int) ((rate * 1.3f / 5 + ((rate * 1.3f % 5) == 0 ? 0 : 1)) * 5);
                return changeMax;
            }
        }

    }

    /**
     * Takes the int part of CommonUtils.maxRateForTenDay over the ten-day average series. On
     * failure it returns the stored limit, and any limit whose int part is 0, e.g. 0.6, is
     * reported as 0.
     */
    private float needChangeMaxForTenDay(float rate,String stage) {
        try {
            stage=stage.replace("[","").replace("]","");
            String[] strings = stage.split(",");
            int max = (int) CommonUtils.maxRateForTenDay(strings);
            return max;
        }catch (Exception e){
            e.printStackTrace();
        }
        //没有异常
        if ((int)rate == 0) return 0;
        return rate;
    }

    /**
     * Logs the raw series, then returns CommonUtils.minRate over its tokens; the stored limit is
     * used only if that throws.
     */
    public float  needChangeMin(float rate,String stage) {

        LogUtils.e("++rates="+stage);
        try {
            stage = stage.replace("[", "").replace("]", "");
            String[] rates = stage.split(",");
            int min = CommonUtils.minRate(rates);
            return min;
        }catch (Exception e){
            e.printStackTrace();
        }

        //没有异常
        if ((int)rate == 0) return 0;

        float changeMin;
        // Negative limits give 0; otherwise the dividing and multiplying by 5 cancel, leaving 70%
        // truncated, e.g. 83 × 0.7 = 58.1, which becomes 58.
        changeMin = rate < 0 ? 0 : (int) ((rate * 0.7f / 5) * 5);
        return changeMin;
    }


    /**
     * Call once when the screen is done with the presenter; sleepDay5Model works through this same
     * instance.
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
            // Event 149 re-reads the selected day the way onResume does; 75 and 147 carry a day's
            // JSON in the message; all other types are ignored. Exceptions from the handlers are
            // caught here.
            switch (eventType) {
                case 149:
                    disposeShowDay(messageEvent);
                    break;
                case 75:
                case 147:
                    disposeSleepDayV5(messageEvent);
                    break;
                default:
                    break;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void disposeShowDay(MessageEvent messageEvent) {
        onResume();
    }

    /**
     * Status 0 means the message holds day JSON to draw; any other status draws the placeholder
     * from initPage. Only JsonSyntaxException is caught here, and other failures reach the catch
     * in requestData.
     */
    private void disposeSleepDayV5(MessageEvent messageEvent) {
        try {

            iHeartRate2View.cleanCharts();
            if (messageEvent.getStatus() == 0) {

                String message = (String) messageEvent.getMessage();

                SleepDay5 sleepDays = SleepDayCreater.create(message);

                // date is refreshed before drawing because the ten-day charts count back from it;
                // it is then stamped on the record before saving.
                date = (String) SPUtils.get(context,"dayselect","");

                if (sleepDays != null) {
                    showSleepData(sleepDays);

                    sleepDays.setDate(date);
                    // Saved only when the record is a real sleep date, is not sample data
                    // (getIsShowSample() == 0) and CommonUtils.forMySleep allows it, so onResume
                    // and the dialogs can read the stored row.
                    if (sleepDays.isSleepDate() && sleepDays.getIsShowSample() == 0){//原始数据
                        if (CommonUtils.forMySleep(context)) sleepDay5Model.saveSleepDay5(sleepDays);

                    }

                }
            } else {
                SleepDay5 sleepDay5 = new SleepDay5();
                sleepDay5 = sleepDay5.initPage();
                showSleepData(sleepDay5);
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
    }
    /**
     * 显示疲劳度异常建议
     */
    public void showFatigueAdvice() {
        // Reads the stored row for the user's own data, else the cached JSON; when none exists
        // the null access is caught and no dialog opens.
        try {
            SleepDay5 sleepDay5 = (boolean) SPUtils.get(context, "myself",true) ? sleepDay5Model.getSleepDay5ByDate(date) : SleepDayCreater.create(((String) SPUtils.get(context,"day_sleep","")));
            iHeartRate2View.showWarmDiaog(sleepDay5.getFatigueDegreeAbnormalAdvice(), 1, "\u75b2\u52b3\u6307\u6570\u5f02\u5e38");
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Uses the same lookup as showFatigueAdvice: a missing own row is not replaced by the cached
     * JSON, so a null record throws and no dialog opens. The dialog type here is 2, against 1 for
     * fatigue.
     */
    public void showRateAdvice(){
        try {
            //显示心率异常建议
            SleepDay5 sleepDay5 = (boolean) SPUtils.get(context, "myself",true) ? sleepDay5Model.getSleepDay5ByDate(date) : SleepDayCreater.create(((String) SPUtils.get(context,"day_sleep","")));
            iHeartRate2View.showWarmDiaog(sleepDay5.getAvgHeartRateAbnormalAdvice(), 2, "\u5e73\u5747\u5fc3\u7387\u5f02\u5e38");
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 点击弹框
     */
    public void showTipsForHeart(int type) {
        // For the user's own data this uses the stored row, else the "day_sleep" JSON. Types
        // outside 1 to 4 do nothing.
        try {
            SleepDay5 sleepDay5 = new SleepDay5();
            boolean isMy = (boolean) SPUtils.get(context, "myself",true);
            if (isMy){
                sleepDay5 = sleepDay5Model.getSleepDay5ByDate(date);
                if (sleepDay5 == null) {
                    sleepDay5 = SleepDayCreater.create((String) SPUtils.get(context, "day_sleep", ""));
                }
            }else {
                sleepDay5 = SleepDayCreater.create(((String) SPUtils.get(context,"day_sleep","")));
            }
            // Case numbers match the slot index that setErrorDuration passes to setAvgStatus, so
            // row n shows that metric's explanation and advice.
            switch (type) {
                case 1:
                    iHeartRate2View.showDialog(sleepDay5.getAvgHeartRateAbnormalExplain(), sleepDay5.getAvgHeartRateAbnormalAdvice());
                    break;
                case 2:
                    iHeartRate2View.showDialog(sleepDay5.getLongIntervalCountsExplain(), sleepDay5.getLongIntervalCountsAdvice());
                    break;
                case 3:
                    //疲劳
                    iHeartRate2View.showDialog(sleepDay5.getFatigueDegreeAbnormalExplain(), sleepDay5.getFatigueDegreeAbnormalAdvice());
                    break;
                case 4:
                    iHeartRate2View.showDialog(sleepDay5.getRecoverDegreeExplain(), sleepDay5.getRecoverDegreeAdvice());
                    break;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

}
