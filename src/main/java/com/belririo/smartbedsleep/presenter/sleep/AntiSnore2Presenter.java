/*
 * Presenter for the snoring screen of one selected day: it loads a SleepDay5 for the date in the
 * dayselect preference and turns its stage strings into bar entries and date or minute labels for
 * four parts of IAntiSnore2View. When the user views their own sleep (the myself preference) the
 * record comes from Realm and falls back to the day_sleep JSON cached in preferences; otherwise
 * the cache is used. Fresh results arrive as MessageEvent objects passed to disposeAntiSnore, and
 * a successful day result is drawn and, under conditions, saved to Realm. The date field is shared
 * by the chart builders, which count ten-day labels back from it.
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
import com.belririo.smartbedsleep.view.v6.IAntiSnore2View;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class AntiSnore2Presenter {
    private Context context;
    private IAntiSnore2View iAntiSnore2View;
    private Realm realm;
    private SleepDay5Model sleepDay5Model;
    /**
     * Selected day as yyyy-MM-dd text read from dayselect; the ten-day charts parse it with that
     * pattern and the Realm lookup uses it as key.
     */
    String date = "";
    public AntiSnore2Presenter(Context context, IAntiSnore2View iAntiSnore2View) {
        this.context = context;
        this.iAntiSnore2View = iAntiSnore2View;
        realm = Realm.getDefaultInstance();
        sleepDay5Model = new SleepDay5Model(realm);
        date = (String) SPUtils.get(context,"dayselect","");
    }

    /**
     * Clears the charts first so stale bars do not remain when nothing is found. For own data
     * Realm is tried, then the day_sleep cache if it is non-empty; if neither has data the charts
     * stay empty. For other users the cache is parsed without that check.
     */
    public void onResume(){
        //进行所有数据清空
        iAntiSnore2View.cleanCharts();
        date = (String) SPUtils.get(context,"dayselect","");
        SleepDay5 day5 = new SleepDay5();
        boolean isit = (boolean) SPUtils.get(context, "myself", true);
        if (isit) {
            //读取本地存储的数据
            day5 = sleepDay5Model.getSleepDay5ByDate(date);
            if(day5!=null){
                showSleepData(day5);
            }else{
                //从缓存中读取数据
                try {
                    String dayStr = (String) SPUtils.get(context,"day_sleep","");
                    if(!dayStr.equals("")){
                        day5 = SleepDayCreater.create((String) SPUtils.get(context,"day_sleep",""));
                        showSleepData(day5);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            day5 = SleepDayCreater.create((String) SPUtils.get(context,"day_sleep",""));
            showSleepData(day5);
        }

    }

    private void showSleepData(SleepDay5 sleepDay5) {
        // Fills each part in turn inside one try; the four chart helpers catch their own errors,
        // so only a failure in a call made directly here, such as reading fields of a null day,
        // stops the remaining parts.
        try{
            //今日打鼾
            setTodaySnore(sleepDay5.getAntiSnoreStage(),sleepDay5.getSleepTime(),sleepDay5.getWakeTime(),sleepDay5.isSleepDate());
            //数据列表
            setAnti(sleepDay5);
            //十日打鼾
            setTenDaysSnore(sleepDay5.getSnoreTimesTenDayStage(),sleepDay5.getSnoreAbnormalFlag());
            //十日防打鼾
            setTenDaysSnoreDeal(sleepDay5.getAntiSnoreTimesTenDayStage());
            //示例数据
            iAntiSnore2View.setSample(sleepDay5);
        }catch (Exception e){
            e.printStackTrace();
        }

    }
    private void setTenDaysSnoreDeal(String antiSnoreStage) {
        try{
            List<BarEntry> valuelist = new ArrayList<>();
            ArrayList<String> timelist = new ArrayList<>();
            List<GradientColor> ghList = new ArrayList<>();

            int startcolor1 = context.getResources().getColor(R.color.duration2_deep_22);
            int endcolor2 = context.getResources().getColor(R.color.duration2_deep);
            ghList.add(new GradientColor(startcolor1, endcolor2));

            boolean isbad = false;
            // Stages arrive as a bracketed comma list such as "[3,*,0]"; text of 2 or fewer
            // characters, like "[]", gives an empty chart, and a "*" entry counts as 0.
            if (antiSnoreStage != null && antiSnoreStage.length() > 2) {
                antiSnoreStage = antiSnoreStage.replace("[", "");
                antiSnoreStage = antiSnoreStage.replace("]", "");
                String[] stages = antiSnoreStage.split(",");

                //时间对比
                DateTime today = null;
                int m = 0;
                DateTimeFormatter format = DateTimeFormat.forPattern("yyyy-MM-dd");
                today = DateTime.parse(date, format);

                for (int i = 0; i < stages.length; i++) {
                    // Labels count back from the selected date so the last bar is that day: with
                    // 10 stages, index 0 gets the date 9 days earlier and index 9 the selected day
                    // itself, as MM/dd.
                    timelist.add(today.minusDays(stages.length - 1 - i).toString("MM/dd"));
                    valuelist.add(new BarEntry((m++), stages[i].equals("*")?0:Integer.parseInt(stages[i].trim())));
                }

                // The flag passed to the view comes from hadDataForDays; it stays false when no
                // stages were parsed.
                isbad = CommonUtils.hadDataForDays(stages);
            }

            iAntiSnore2View.showTenDaysAntiSnore(valuelist, timelist, ghList, isbad);
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    private void setAnti(SleepDay5 sleepDay5) {
        //入睡时间以及醒来时间
        try {
            // Times are shown as HH:mm cut from characters 11-15 of yyyy-MM-dd HH:mm:ss text; a
            // sleep time of 14 or fewer characters shows nothing. Each of the three parts has its
            // own try so one bad field does not hide the others.
            if (sleepDay5.getSleepTime()==null||sleepDay5.getSleepTime().length()<=14) {

            } else {
                iAntiSnore2View.setSleepTime(sleepDay5.getSleepTime().substring(11, 16), sleepDay5.getWakeTime().substring(11, 16));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        //打鼾次数
        try {
            // The last argument is true only when the abnormal explanation equals the empty
            // string; a null explanation gives false.
            iAntiSnore2View.setSnoreTimes(sleepDay5.getSnoreTimes() + "", sleepDay5.getCompareSnoreTimes(), Objects.equals(sleepDay5.getSnoreAbnormalExplain(), ""));
        } catch (Exception e) {
            e.printStackTrace();
        }

        //防打鼾次数
        try {
            iAntiSnore2View.setAntiSnoreTimes(sleepDay5.getAntiSnoreTimes() + "", sleepDay5.getCompareAntiSnoreTimes());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Builds a per-minute chart from sleep to wake: each snore timestamp in the stage list becomes
     * a bar of 1, and the gaps before the first, between each pair and after the last are filled
     * with 0-bars, one per minute. Any parse error makes the view show an empty chart.
     */
    private void setTodaySnore(String antiSnoreStage,String sleepTime,String wakeTime,boolean isSleepDate) {
        try{
            List<BarEntry> valuelist = new ArrayList<>();
            ArrayList<String> timelist = new ArrayList<>();
            int m = 0;
            // Missing or bracket-only stages, and below empty sleep, wake or first-stage text,
            // show an empty chart with the sleep-date flag false.
            if (antiSnoreStage == null || antiSnoreStage.length() <= 2) {
                iAntiSnore2View.showTodayAntiSnore(new ArrayList<>(), new ArrayList<>(),false);
                return;
            }

            antiSnoreStage = antiSnoreStage.replace("[", "");
            antiSnoreStage = antiSnoreStage.replace("]", "");
            String[] stages = antiSnoreStage.split(",");

            DateTime sleepdate = null;
            DateTime firstwakedate = null;
            DateTime snoredate = null;

            DateTime enddate = null;

            DateTimeFormatter format = DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss");
            if (sleepTime.equals("") || wakeTime.equals("") || stages[0].equals("")) {
                iAntiSnore2View.showTodayAntiSnore(new ArrayList<>(), new ArrayList<>(),false);
                return;
            }

            // Timestamps must match yyyy-MM-dd HH:mm:ss; the next stage is cut to 19 characters
            // before parsing, while the current stage and the sleep and wake times are parsed
            // whole.
            sleepdate = DateTime.parse(sleepTime, format);
            firstwakedate = DateTime.parse(stages[0], format);
            LogUtils.e("日期比较："+(sleepdate.isBefore(firstwakedate))+(sleepdate.isBefore(firstwakedate.getMillis())));
            // Each filler loop steps one minute and stops once it reaches the target's minute.
            // E.g. sleep 23:58:10 and first snore 00:01:00 give 0-bars at 23:58, 23:59
            // and 00:00, then the snore bar at 00:01.
            if (sleepdate.isBefore(firstwakedate)) {
                // The minute of falling asleep gets its own 0-bar whenever sleep is before the
                // first snore, even when both fall in the same minute, which then appears twice in
                // the labels.
                valuelist.add(new BarEntry(m++,0));
                timelist.add(sleepdate.toString("HH:mm"));

                boolean isxd = true;
                while (isxd) {
                    if (sleepdate.isBefore(firstwakedate)) {
                        LogUtils.e("日期比较：" + (sleepdate.isBefore(firstwakedate)) + (sleepdate.isBefore(firstwakedate.getMillis())));
                        sleepdate = sleepdate.plusMinutes(1);
                        if (!sleepdate.isBefore(firstwakedate.minuteOfHour().roundFloorCopy())) {
                            isxd = false;
                        } else {
                            valuelist.add(new BarEntry(m++,0));
                            timelist.add(sleepdate.toString("HH:mm"));
                        }
                    } else {
                        isxd = false;
                    }
                }
            }


            for (int i = 0; i < stages.length; i++) {
                snoredate = DateTime.parse(stages[i], format);
                valuelist.add(new BarEntry(m++,1));
                timelist.add(snoredate.toString("HH:mm"));

                if (i + 1 < stages.length) {
                    enddate = DateTime.parse(stages[i + 1].substring(0, 19), format);
                    // Between two snores, 0-bars are added for minutes strictly before the next
                    // snore's minute: snores at 01:00:30 and 01:03:10 give 0-bars at 01:01 and
                    // 01:02, then the next 1-bar at 01:03.
                    while (snoredate.isBefore(enddate.getMillis())) {
                        snoredate = snoredate.plusMinutes(1);

                        if (snoredate.isBefore(enddate.minuteOfHour().roundFloorCopy())) {
                            valuelist.add(new BarEntry(m++,0));
                            timelist.add(snoredate.toString("HH:mm"));
                        }
                    }
                }
            }

            DateTime wakedate = DateTime.parse(wakeTime, format);
            DateTime endsnoredate = DateTime.parse(stages[stages.length - 1], format);
            // Trailing 0-bars run from the minute after the last snore up to, but not including,
            // the wake minute.
            while (endsnoredate.isBefore(wakedate)) {
                endsnoredate = endsnoredate.plusMinutes(1);
                if (endsnoredate.isBefore(wakedate.minuteOfHour().roundFloorCopy())) {
                    valuelist.add(new BarEntry(m++,0));
                    timelist.add(endsnoredate.toString("HH:mm"));
                }
            }
            iAntiSnore2View.showTodayAntiSnore(valuelist,timelist,isSleepDate);
        }catch (Exception e){
            iAntiSnore2View.showTodayAntiSnore(new ArrayList<>(), new ArrayList<>(), false);
            e.printStackTrace();
        }

    }
    /**
     * Ten-day snore counts are built like setTenDaysSnoreDeal, but each bar gets the leave colour
     * pair when the abnormal flag at the same index is "1", and the shallow pair otherwise.
     */
    private void setTenDaysSnore(String snoreTimesStage,String snoreAbnormalFlag) {
        //柱形图
        try {
            List<BarEntry> valuelist = new ArrayList<>();
            ArrayList<String> timelist = new ArrayList<>();
            List<GradientColor> ghList = new ArrayList<>();

            int startcolor1 = context.getResources().getColor(R.color.duration2_shallow_22);
            int endcolor2 = context.getResources().getColor(R.color.duration2_shallow);

            int startcolor3 = context.getResources().getColor(R.color.duration2_leave_22);
            int endcolor4 = context.getResources().getColor(R.color.duration2_leave);

            boolean isbad = false;
            if (snoreTimesStage != null && snoreTimesStage.length() > 2) {
                String[] stages = snoreTimesStage.replace("[", "").replace("]","").split(",");
                DateTime today = null;
                int m = 0;
                DateTimeFormatter format = DateTimeFormat.forPattern("yyyy-MM-dd");

                today = DateTime.parse(date, format);

                // Happens only when the text between the brackets is all commas, since split drops
                // trailing empty strings.
                if (stages.length == 0) {
                    ghList.add(new GradientColor(startcolor1, endcolor2));
                }

                String[] unnormalflags = snoreAbnormalFlag.replace("[", "").replace("]","").split(",");
                for (int i = 0; i < stages.length; i++) {
                    valuelist.add(new BarEntry(m++, stages[i].equals("*")?0:Integer.parseInt(stages[i].trim())));
                    timelist.add(today.minusDays(stages.length - 1 - i).toString("MM/dd"));
                    if ("1".equals(unnormalflags[i])) {
                        ghList.add(new GradientColor(startcolor3, endcolor4));
                    } else {
                        ghList.add(new GradientColor(startcolor1, endcolor2));
                    }
                }

                isbad = CommonUtils.hadDataForDays(stages);
            }
            // Guarantees at least one colour pair, so the view receives a non-empty colour list
            // even with no bars.
            if (ghList.size() == 0) {
                ghList.add(new GradientColor(startcolor1, endcolor2));
            }
            iAntiSnore2View.showTenDaysSnore(valuelist,timelist,ghList,isbad);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Event types 75 and 147 carry a day result; 149 redraws from stored data through onResume;
     * other types are ignored.
     */
    public void disposeAntiSnore(MessageEvent messageEvent) {
        try{
            int event_type = messageEvent.getEventType();

            switch (event_type) {

                case 75://day五代数据
                case 147:
                    disposeSleepDayV5(messageEvent);
                    break;
                case 149:
                    disposeShowDay(messageEvent);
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
     * day五代数据的处理
     *
     * @param messageEvent
     */
    private void disposeSleepDayV5(MessageEvent messageEvent) {
        //进行所有数据清空
        iAntiSnore2View.cleanCharts();
        try {
            switch (messageEvent.getStatus()) {
                case 0:
                    String message = (String) messageEvent.getMessage();

                    SleepDay5 sleepDay5 = SleepDayCreater.create(message);
                    // Reread so the saved record and the ten-day labels use the day selected when
                    // the result arrived.
                    date = (String) SPUtils.get(context,"dayselect","");

                    if (sleepDay5 != null) {

                        showSleepData(sleepDay5);

                        sleepDay5.setDate(date);
                        // Saved only for a sleep day that is not sample data and belongs to the
                        // user's own sleep per forMySleep, so onResume can later find it by date
                        // without a request.
                        if (sleepDay5.isSleepDate() && sleepDay5.getIsShowSample() == 0 && CommonUtils.forMySleep(context)) {
                            sleepDay5Model.saveSleepDay5(sleepDay5);
                        }
                    }
                    break;
                default:
                    // Any non-zero status draws the placeholder page built by initPage.
                    showSleepData(new SleepDay5().initPage());
                    break;
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
    }

    public void closeRealm() {
        // Closes the Realm opened in the constructor, which sleepDay5Model also uses, so the model
        // must not be used afterwards.
        if (realm != null)
            realm.close();
    }

    /**
     * Picks the source as onResume does, but decides own data through forMySleep and reads the
     * cache without the empty check, then shows the advice in a dialog with a fixed title; any
     * failure is printed and no dialog appears.
     */
    public void showAdvice(){
        try{
            String content = "";
            SleepDay5 sleepDay5 = new SleepDay5();
            if (CommonUtils.forMySleep(context)) {
                sleepDay5 = sleepDay5Model.getSleepDay5ByDate(date);
                if (sleepDay5 == null) {
                    sleepDay5 = SleepDayCreater.create((String) SPUtils.get(context, "day_sleep", ""));
                }
            } else {
                sleepDay5 = SleepDayCreater.create((String) SPUtils.get(context,"day_sleep",""));
            }
            content = sleepDay5.getSnoreAbnormalAdvice();
            iAntiSnore2View.showWarmDiaog(content,"打鼾次数异常");
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
