/*
 * Shows one day's siesta record: its summary figures, a sleep-stage bar chart and heart, breath
 * and turnover line charts, all pushed to a SiestaView. The constructor picks the starting date,
 * and init first looks for a stored Siesta for that date in Realm, calling the two AliFunction
 * methods only when none is found. requestData routes each MessageEvent by type: one path parses a
 * Siesta, displays it and may save it, while the other marks days with data on the calendar.
 * selectDate changes the shared date field and calls init again, and closeRealm must come last
 * because the model uses the Realm opened here.
 */
package com.belririo.smartbedsleep.presenter;

import android.content.Context;
import android.graphics.Color;

import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.google.gson.Gson;
import com.belririo.smartbedsleep.sql.entity.Siesta;
import com.belririo.smartbedsleep.sql.model.SiestaModel;
import com.belririo.smartbedsleep.util.CommonUtils;
import com.belririo.smartbedsleep.util.LogUtils;
import com.belririo.smartbedsleep.util.MessageEvent;
import com.belririo.smartbedsleep.util.SPUtils;
import com.belririo.smartbedsleep.util.http.AliFunction;
import com.belririo.smartbedsleep.view.SiestaView;
import com.prolificinteractive.materialcalendarview.CalendarDay;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.threeten.bp.LocalDate;

public class SiestaPresenter {

    private Context context;
    private SiestaView iView;
    private Realm realm;
    private SiestaModel siestaModel;
    /**
     * Rebuilt each time getDatesForReaded runs; it holds only the dates of stored records that
     * have a sleep time.
     */
    List<LocalDate> dates = new ArrayList<>();
    /**
     * Series names for the three line charts, in the same order as the colours and as the series
     * that showData builds: heart, breath, turn.
     */
    List<String> names;
    List<Integer> colours;
    /**
     * Day being shown, as yyyy-MM-dd. It is set in the constructor, replaced by selectDate, and
     * read by init and getDateSelected.
     */
    String date;

    public SiestaPresenter(Context mContext, SiestaView iView) {
        this.context = mContext;
        this.iView = iView;
        realm = Realm.getDefaultInstance();
        siestaModel = new SiestaModel(realm);
        DateTime dateTime = new DateTime();
        // From 13:00 onward today is used; at 12:xx or earlier the previous day is used. For
        // example, 12:45 on the 10th gives the 9th, and 13:05 gives the 10th.
        if (dateTime.getHourOfDay() > 12) {
            date = dateTime.toString("yyyy-MM-dd");
        } else {
            date = dateTime.minusDays(1).toString("yyyy-MM-dd");
        }
        // Saves the chosen date under the "siestaofdate2" key, which selectDate also updates.
        SPUtils.put(context, "siestaofdate2", date);

        names = new ArrayList<>();
        names.add("heart");
        names.add("breath");
        names.add("turn");


        colours = new ArrayList<>();
        colours.add(Color.rgb(198, 116, 255));
        colours.add(Color.rgb(83, 241, 255));
        colours.add(Color.rgb(255, 183, 80));

    }

    public void closeRealm() {
        realm.close();
    }


    public void init() {
        DateTime dateTime = new DateTime();
        // The calendar's latest selectable date is set to the current moment before the shown date
        // is set.
        iView.updateMaxCalendarDate(dateTime);
        iView.initDate(date);

        Siesta siesta = siestaModel.getSiestaByDate(date);
        // A record already stored for this date is shown at once, and neither AliFunction call is
        // made for it.
        if (siesta != null) {
            showData(siesta);
            LogUtils.e(siesta.toString());
        } else {
            // The month call is made with the same date and the value 2, as changeMonth also does.
            AliFunction.getMonthSleep2(context, (String) SPUtils.get(context, "loginname", ""), date, 2);
            AliFunction.requestSiesta(context, (String) SPUtils.get(context, "loginname", ""), date);
        }

    }


    public void requestData(MessageEvent messageEvent) {
        try {
            // Status 20002 is checked before the event type, so any event with it only shows the
            // token error and goes no further.
            if (20002 == messageEvent.getStatus()) {
                iView.showTokenError();
                return;
            }
            switch (messageEvent.getEventType()) {
                case 139:
                    // The dialog is closed before parsing, so it still closes if disposeSiesta2
                    // fails.
                    iView.dismissDialog();
                    disposeSiesta2(messageEvent);
                    break;
                case 5555:
                    disposeGetMonthSleep(messageEvent);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void disposeGetMonthSleep(MessageEvent messageEvent) {
        try {
            // Only status 0 is handled; other statuses leave the calendar marks as they were.
            if (messageEvent.getStatus() == 0) {
                List<String> hasdatelist = new ArrayList<>();
                JSONArray jsonArray = new JSONArray((String) messageEvent.getMessage());
                // For an empty array, drawUnreadDates is never called, so marks already drawn stay
                // in place.
                if (jsonArray.length() == 0) return;
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject object = jsonArray.getJSONObject(i);
                    boolean is_sleep_date = object.getBoolean("is_sleep_date");
                    // A day is kept only when is_sleep_date is true, and each "everyday" string is
                    // added once even if it appears many times. A missing key throws, and then
                    // nothing is drawn.
                    if (is_sleep_date && !hasdatelist.contains(object.getString("everyday"))) {
                        hasdatelist.add(object.getString("everyday"));
                    }
                }
                iView.drawUnreadDates(hasdatelist);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void disposeSiesta2(MessageEvent messageEvent) {
        try {
            // The charts are cleared first so a failed parse never leaves the previous day's
            // charts on screen.
            iView.clearCharts();
            DateTime.now();
            if (messageEvent.getStatus() == 0) {
                LogUtils.e((String) messageEvent.getMessage());
                Gson gson = new Gson();
                Siesta siesta2 = gson.fromJson((String) messageEvent.getMessage(), Siesta.class);

                // The record is displayed before it is saved, so it is shown even if the save
                // fails.
                showData(siesta2);

                siestaModel.saveSiesta(siesta2);

            } else if (10025 == messageEvent.getStatus()) {
                JSONObject jsonObject = new JSONObject();
                try {
                    // If the message is not valid JSON the empty object is kept, getString("date")
                    // then throws, and the blank record is shown without a date.
                    jsonObject = new JSONObject((String) messageEvent.getMessage());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                iView.init();

                Siesta siesta2 = new Siesta();
                try {
                    siesta2.setDate(jsonObject.getString("date"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                showData(siesta2);

                DateTime nowtime2 = DateTime.now();

                // The blank record is saved only before 12:30 or from 18:00 onward. For example,
                // at 12:10 or 19:00 it is saved, but at 13:15 it is only shown, so init will not
                // find it later.
                if (nowtime2.getHourOfDay() >= 18 || nowtime2.getHourOfDay() < 12 ||
                        (12 == nowtime2.getHourOfDay() && 30 > nowtime2.getMinuteOfHour())) {

                    siestaModel.saveSiesta(siesta2);

                }

            } else {
                // For any other status a blank record is shown and nothing is saved.
                iView.init();

                Siesta siesta123 = new Siesta();

                showData(siesta123);
            }


        } catch (Exception e) {
            e.printStackTrace();
            iView.init();

        }
    }

    /**
     * Each block has its own try, so a failure in one (for example a missing stage string) leaves
     * the other widgets to be filled.
     */
    private void showData(Siesta sleepAll) {
        try {
            // The fraction is scaled to a percent and the int cast cuts off the decimals, so 0.876
            // shows as "87%".
            iView.showEfficiency((int) (sleepAll.getSleepEfficiency() * 100) + "%");
            iView.setAwakeTime(CommonUtils.turnToHHmm(sleepAll.getWakeTime()));
            iView.setFallAsleeepTime(CommonUtils.turnToHHmm(sleepAll.getSleepTime()));
            iView.setDeepDurationTime(sleepAll.getDeepSleepDuration());
            iView.setShallowDurationTime(sleepAll.getShallowSleepDuration());
            // Time spent out of bed counts toward the awake duration shown.
            iView.setClearDurationTime(sleepAll.getClearDuration() + sleepAll.getLeftBedDuration());
            int ndeepduration = CommonUtils.doubleToInt(sleepAll.getDeepSleepDuration() * 100.0 / sleepAll.getSleepDuration() + "");
            int nlightduration = CommonUtils.doubleToInt(sleepAll.getShallowSleepDuration() * 100.0 / sleepAll.getSleepDuration() + "");
            // Awake is whatever is left of 100. For example, 120 deep and 240 shallow out of 480
            // give 25, 50 and 25; if rounding pushes deep plus light above 100, awake is shown as
            // 0.
            int awaken = 100 - ndeepduration - nlightduration;
            iView.setPercentDuration(ndeepduration, nlightduration, awaken <= 0 ? 0 : awaken);

        } catch (Exception e) {
            iView.init();
            e.printStackTrace();
        }
        try {
            setBarChartData(sleepAll.getSleepStage());
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {

            // The three series lists and the three label lists are built in the same heart,
            // breath, turnover order, so that each index matches names and colours.
            List<List<Entry>> entrieslist = new ArrayList<>();
            entrieslist.add(sumYvals(sleepAll.getHeartRateStage()));
            entrieslist.add(sumYvals(sleepAll.getBreathRateStage()));
            entrieslist.add(sumYvals(sleepAll.getTurnoverStage()));


            List<ArrayList<String>> xlabelslist = new ArrayList<>();
            xlabelslist.add(sumXvals(sleepAll.getSleepTime(), sleepAll.getHeartRateStage()));
            xlabelslist.add(sumXvals(sleepAll.getSleepTime(), sleepAll.getBreathRateStage()));
            xlabelslist.add(sumXvals(sleepAll.getSleepTime(), sleepAll.getTurnoverStage()));


            iView.setLineChartData(xlabelslist, entrieslist, names, colours);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            LogUtils.e("+++++++++++++++++++++ heart" + sleepAll.getHeartRateStage());
            setHeart(sleepAll.getHeartRateStage(), sleepAll.getSleepTime());
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {

            setBreath(sleepAll.getBreathRateStage(), sleepAll.getSleepTime());
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            int turn = sleepAll.getTurnoverTimes();
            iView.setTuronOverTimes(turn);
        } catch (Exception e) {
            iView.setTuronOverTimes(0);
            e.printStackTrace();
        }


        try {
            iView.setAvgHeart(sleepAll.getAvgHeartRate());
        } catch (Exception e1) {
            e1.printStackTrace();
        }

        try {
            iView.setAvgBreathe(sleepAll.getAvgBreathRate());
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * The breath string is a bracketed, comma-separated list with one sample every 5 minutes from
     * sleepTime. "*" marks a missing sample and is plotted as 0.
     */
    private void setBreath(String breath, String sleepTime) {
        ArrayList<Entry> entries = new ArrayList<>();
        ArrayList<String> xValues = new ArrayList<>();
        // A null value or one of two characters or fewer, such as "[]", sends empty lists with the
        // flag false, so the view shows no breath data.
        if (breath == null || breath.length() <= 2 || sleepTime.length() == 0) {
            iView.setBreathData(new ArrayList<String>(), new ArrayList<Entry>(), false);
            return;
        }
        try {
            breath = breath.replace("[", "").replace("]", "");
            String[] arr = breath.split(",");
            DateTime dateTimestart = DateTime.parse(sleepTime, DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss"));
            // For example, "[16,*,18]" with a sleep time of 13:00:00 gives labels 13:00, 13:05 and
            // 13:10 and values 16, 0 and 18.
            for (int t = 0; t < arr.length; t++) {

                try {
                    xValues.add(dateTimestart.toString("HH:mm"));
                    entries.add(new Entry(t, CommonUtils.isEquals("*", arr[t]) ? 0 : Float.parseFloat(arr[t])));
                    dateTimestart = dateTimestart.plusMinutes(5);

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
            iView.setBreathData(xValues, entries, true);

        } catch (Exception e) {
            e.printStackTrace();
            iView.setBreathData(new ArrayList<String>(), new ArrayList<Entry>(), false);

        }
    }

    /**
     * Works the same way as setBreath, but for heart rate and sent through setHeartData.
     */
    private void setHeart(String heart, String sleepTime) {
        ArrayList<Entry> entries = new ArrayList<>();
        ArrayList<String> xValues = new ArrayList<>();
        // Null, "[]" or an empty sleep time shows no heart data rather than an empty chart.
        if (heart == null || heart.length() <= 2 || sleepTime.length() == 0) {
            iView.setHeartData(new ArrayList<String>(), new ArrayList<Entry>(), false);
            return;
        }
        try {

            heart = heart.replace("[", "").replace("]", "");
            String[] arr = heart.split(",");
            DateTime dateTimestart = DateTime.parse(sleepTime, DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss"));
            // The x index is the sample's position, so "[60,*,62]" becomes points (0,60), (1,0)
            // and (2,62) every 5 minutes.
            for (int t = 0; t < arr.length; t++) {

                try {
                    xValues.add(dateTimestart.toString("HH:mm"));
                    entries.add(new Entry(t, CommonUtils.isEquals(arr[t], "*") ? 0 : Float.parseFloat(arr[t])));
                    dateTimestart = dateTimestart.plusMinutes(5);

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
            iView.setHeartData(xValues, entries, true);
        } catch (Exception e) {
            iView.setHeartData(new ArrayList<String>(), new ArrayList<Entry>(), false);
            e.printStackTrace();
        }

    }

    /**
     * Each comma-separated item has a yyyy-MM-dd HH:mm:ss timestamp in its first 19 characters and
     * a stage digit at index 20. Stage 1 becomes a bar of height 3, stage 2 a bar of height 2, and
     * stages 0 and 3 both become wake bars of height 1.
     */
    public void setBarChartData(String sleepStates) {
        try {
            ArrayList<BarEntry> cardiogram = new ArrayList<>();
            List<BarEntry> entries1 = new ArrayList<>();
            List<BarEntry> entries2 = new ArrayList<>();
            List<BarEntry> wakeentries = new ArrayList<>();
            ArrayList<String> xTimeLables = new ArrayList<>();
            if (sleepStates == null || sleepStates.length() <= 2) {
                iView.showDurationData(entries1, entries2, wakeentries, cardiogram, xTimeLables);
                return;
            }
            int x = 0;
            String[] temp = sleepStates.split(",");
            for (int i = 0; i < temp.length; i++) {

                // Items shorter than 21 characters are skipped, because they cannot hold a
                // timestamp and a stage digit.
                if (temp[i].length() < 21)
                    continue;
                // A final item with stage 3 is dropped and gets no bar or label.
                if (i + 1 == temp.length && 3 == Integer.parseInt(temp[i].substring(20, 21))) continue;
                DateTime rDatetime = DateTime.parse(temp[i].substring(0, 19), DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss"));
                // Every case adds one bar at the next x and one label, so xTimeLables stays in
                // step with the bar positions; any other digit adds nothing.
                switch (Integer.parseInt(temp[i].substring(20, 21))) {
                    case 3:
                        x++;
                        wakeentries.add(new BarEntry(x - 1, 1));
                        xTimeLables.add(rDatetime.toString("HH:mm"));
                        break;
                    case 1:
                        x++;
                        entries1.add(new BarEntry(x - 1, 3));
                        xTimeLables.add(rDatetime.toString("HH:mm"));
                        break;
                    case 2:
                        x++;
                        entries2.add(new BarEntry(x - 1, 2));
                        xTimeLables.add(rDatetime.toString("HH:mm"));
                        break;
                    case 0:
                        x++;
                        wakeentries.add(new BarEntry(x - 1, 1));
                        xTimeLables.add(rDatetime.toString("HH:mm"));
                        break;
                    default:
                        break;
                }
                // The gap up to the next sample is filled with 5-minute bars in the current stage.
                // For example, stage 1 at 13:00 followed by a sample at 13:20 adds stage-1 bars at
                // 13:05, 13:10 and 13:15.
                if (i + 1 < temp.length) {
                    // If the next item is too short, no gap bars are added after this sample.
                    if (temp[i + 1].length() < 21)
                        continue;
                    DateTime tempDt = DateTime.parse(temp[i + 1].substring(0, 19), DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss"));
                    // The loop stops once the time is within 5 minutes of the next sample, so no
                    // filler bar takes that sample's own place.
                    while (rDatetime.isBefore(tempDt.minusMinutes(5).getMillis())) {
                        rDatetime = rDatetime.plusMinutes(5);
                        // Date, hour and minute are compared, so only a filler at the next
                        // sample's own minute is skipped.
                        if (rDatetime.toString("yyyy-MM-dd HH:mm").equals(tempDt.toString("yyyy-MM-dd HH:mm")))
                            continue;//排除相同时间戳

                        switch (Integer.parseInt(temp[i].substring(20, 21))) {
                            case 3:
                                wakeentries.add(new BarEntry(x++, 1));
                                xTimeLables.add(rDatetime.toString("HH:mm"));
                                break;
                            case 1:
                                entries1.add(new BarEntry(x++, 3));
                                xTimeLables.add(rDatetime.toString("HH:mm"));
                                break;
                            case 2:
                                entries2.add(new BarEntry(x++, 2));
                                xTimeLables.add(rDatetime.toString("HH:mm"));
                                break;
                            case 0:
                                wakeentries.add(new BarEntry(x++, 1));
                                xTimeLables.add(rDatetime.toString("HH:mm"));
                                break;
                            default:
                                break;
                        }

                    }
                }


            }
            LogUtils.e("++ " + xTimeLables.size());
            iView.showDurationData(entries1, entries2, wakeentries, cardiogram, xTimeLables);
        } catch (Exception e) {
            // A parse error anywhere, such as a stage character that is not a digit, empties the
            // whole bar chart instead of showing part of it.
            iView.showDurationData(new ArrayList<BarEntry>(), new ArrayList<BarEntry>(), new ArrayList<BarEntry>(), new ArrayList<BarEntry>(), new ArrayList<String>());
            e.printStackTrace();
        }
    }

    public void showCalendar() {

        iView.showCalendar(getDatesForReaded());
    }

    /**
     * Builds the calendar dates from the stored records, not from the server's month list.
     */
    public List<LocalDate> getDatesForReaded() {

        dates = new ArrayList<>();
        List<Siesta> siestaList = siestaModel.getSiestas();
        try {
            for (Siesta siesta : siestaList) {
                try {
                    if (siesta.getSleepTime() != null) {
                        // A record whose date does not parse as yyyy-MM-dd is skipped on its own,
                        // and the rest of the list is still read.
                        dates.add(LocalDate.parse(siesta.getDate()));

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        return dates;
    }

    /**
     * The picked day is stored under both keys, and then init reloads it from the local store or
     * from the AliFunction calls.
     */
    public void selectDate(CalendarDay date) {
        this.date = date.getDate().toString();
        SPUtils.put(context, "day_date", this.date);
        SPUtils.put(context, "siestaofdate2", this.date);
        LogUtils.d("nowadays:" + this.date);
        init();
    }


    /**
     * An item can be a plain value or "value:minutes", and only the part before the colon is
     * plotted. For example, "[70,72:10]" gives (0,70) and (1,72), and an item that cannot be
     * parsed is plotted as 0.
     */
    private ArrayList<Entry> sumYvals(String yValue) {
        ArrayList<Entry> values = new ArrayList<>();
        if (yValue == null || yValue.hashCode() == 0)
            return values;
        yValue = yValue.replace("[", "").replace("]", "");
        String[] tempYvalues = yValue.split(",");
        for (int i = 0; i < tempYvalues.length; i++) {
            try {
                if (!tempYvalues[i].contains(":")) {//单个数值
                    values.add(new Entry(i, Float.parseFloat(tempYvalues[i])));
                } else {//数值:分钟
                    values.add(new Entry(i, Float.parseFloat(tempYvalues[i].split(":")[0])));
                }
            } catch (NumberFormatException e) {
                values.add(new Entry(i, 0f));
                e.printStackTrace();
            }
        }
        return values;
    }

    /**
     * Builds the x labels that match sumYvals, starting at the sleep time. A plain item moves the
     * clock 5 minutes and a "value:minutes" item moves it by its minutes. For example, 13:00 with
     * "[70:10,72]" gives 13:00 and 13:10.
     */
    private ArrayList<String> sumXvals(String date, String yValue) {
        ArrayList<String> values = new ArrayList<>();


        if (yValue == null || yValue.hashCode() == 0)
            return values;

        yValue = yValue.replace("[", "").replace("]", "");
        String[] tempYvalues = yValue.split(",");

        DateTime RDateTime = DateTime.parse(date, DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss"));

        for (int i = 0; i < tempYvalues.length; i++) {
            boolean bRepeat = false;
            try {
                if (!tempYvalues[i].contains(":")) {//单个数值，间隔5分钟
                    values.add(RDateTime.toString("HH:mm"));
                    RDateTime = RDateTime.plusMinutes(5);
                } else {//数值:分钟
                    values.add(RDateTime.toString("HH:mm"));
                    RDateTime = RDateTime.plusMinutes(Integer.parseInt(tempYvalues[i].split(":")[1]));
                }
            } catch (NumberFormatException e) {
                for (String s : values) {
                    if (s.equals(RDateTime.toString("HH:mm"))) {
                        bRepeat = true;
                        break;
                    }
                }
                if (!bRepeat)
                    values.add(RDateTime.toString("HH:mm"));
                RDateTime = RDateTime.plusMinutes(5);
            }

        }
        return values;
    }

    public void clearSP() {
        CommonUtils.clearSP(context);
    }

    /**
     * Asks for the data of the month shown, using the day the calendar passes as an ISO date,
     * without changing the selected date.
     */
    public void changeMonth(CalendarDay calendarDay) {
        AliFunction.getMonthSleep2(context, (String) SPUtils.get(context, "loginname", ""), calendarDay.getDate().toString(), 2);
    }

    public String getDateSelected() {
        return date;
    }
}
