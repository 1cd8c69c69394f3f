/*
 * Presents one night's breath-rate data: a line chart of the night's readings against clock time,
 * a ten-day chart of nightly averages, axis and limit bounds, a status tip colored by the report
 * status, and texts for averages and times. The record for the "dayselect" date comes from the
 * local Realm store or from JSON cached under "day_sleep", depending on the "myself" flag. Fresh
 * payloads from requestData are drawn and, when they are the user's own real data, saved.
 * showSleepData is the single path into the view, calling the helpers that parse bracketed comma
 * lists and compute chart bounds in a fixed order. closeRealm releases the Realm instance the
 * constructor opens.
 */
package com.belririo.smartbedsleep.presenter.sleep;

import android.content.Context;

import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.google.gson.JsonSyntaxException;
import com.belririo.smartbedsleep.R;
import com.belririo.smartbedsleep.sql.entity.SleepDay5;
import com.belririo.smartbedsleep.sql.model.SleepDay5Model;
import com.belririo.smartbedsleep.util.CommonUtils;
import com.belririo.smartbedsleep.util.MessageEvent;
import com.belririo.smartbedsleep.util.SPUtils;
import com.belririo.smartbedsleep.util.model.SleepDayCreater;
import com.belririo.smartbedsleep.view.v6.IBreathRate2View;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class BreathRate2Presenter {

    private IBreathRate2View iBreathRate2View;

    private Context context;

    private Realm realm;
    private SleepDay5Model sleepDay5Model;

    /**
     * Selected day in yyyy-MM-dd form; the ten-day chart ends on it, and showAdvice looks the
     * stored record up by it.
     */
    String date = "";


    public BreathRate2Presenter(Context context, IBreathRate2View iBreathRate2View) {
        this.context = context;
        this.iBreathRate2View = iBreathRate2View;
        realm = Realm.getDefaultInstance();
        sleepDay5Model = new SleepDay5Model(realm);
        date = (String) SPUtils.get(context, "dayselect", "");
    }

    /**
     * Clears the charts first, then prefers the stored record when the "myself" flag is true (the
     * default), falling back to cached JSON; for another account only the cache is read.
     */
    public void onResume() {
        try {
            iBreathRate2View.cleanCharts();
            date = (String) SPUtils.get(context, "dayselect", "");
            if ((Boolean) SPUtils.get(context, "myself", true)) {
                SleepDay5 sleepDay5 = sleepDay5Model.getSleepDay5ByDate(date);
                if (sleepDay5 != null) {
                    showSleepData(sleepDay5);
                } else {
                    sleepDay5 = SleepDayCreater.create((String) SPUtils.get(context, "day_sleep", ""));
                    showSleepData(sleepDay5);
                }
            } else {
                SleepDay5 sleepDay5Other = SleepDayCreater.create((String) SPUtils.get(context, "day_sleep", ""));
                showSleepData(sleepDay5Other);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showSleepData(SleepDay5 sleepDay5) {
        try {
            // The today-chart bounds come from the night's own readings; the record's limits are
            // used only when the readings cannot be parsed.
            float max = needChangeMax(sleepDay5.getBreathBiggestLimit(), sleepDay5.getBreathRateStage());
            float min = needChangeMin(sleepDay5.getBreathSmallestLimit(), sleepDay5.getBreathRateStage());
            iBreathRate2View.setLimitForToday(max, min);

            // Passes the stored limits together with bounds derived from the ten-day averages,
            // with the upper one going through the ten-day variant.
            iBreathRate2View.setLimit(
                    sleepDay5.getBreathBiggestLimit(),
                    sleepDay5.getBreathSmallestLimit(),
                    needChangeMaxForTenDay(sleepDay5.getBreathBiggestLimit(), sleepDay5.getAvgBreathRateTenDayStage()),
                    needChangeMin(sleepDay5.getBreathSmallestLimit(), sleepDay5.getAvgBreathRateTenDayStage())
            );

            iBreathRate2View.setSample(sleepDay5);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs outside the first try, so the status tip is still set when the limit calls above
        // fail.
        setErrorTips(sleepDay5.getBreathSmallestLimit(), sleepDay5.getBreathBiggestLimit(), sleepDay5.getBreathRateStatus());

        iBreathRate2View.hasLimitLines(sleepDay5.isRateStatusShow());
        try {
            // Each helper catches its own parse errors. This try catches what escapes them, such
            // as a null start time reaching setBreath, which then skips the two later steps.
            setBreath(sleepDay5.getBreathRateStage(), sleepDay5.getSleepTime());
            setTenDaysBreath(sleepDay5.getAvgBreathRateTenDayStage(), sleepDay5.getBreathRateAbnormalFlag());
            setBreathData(sleepDay5);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A status equal to the no-report text ("无报告") or the normal text ("正常") leaves isTrue set,
     * and any other status counts as an error. The bounds are rounded half up to whole numbers, so
     * 11.5 shows as 12 and 11.4 as 11.
     */
    private void setErrorTips(float min, float max, String warning) {

        int errorColor;
        boolean isTrue = true;
        if (!warning.equals("无报告")) {
            if (!warning.equals("正常")) {
                isTrue = false;
            }
        }
        if (warning.equals("无报告")) {
            errorColor = R.color.ten_days_no;
        } else if (warning.equals("正常")) {
            errorColor = R.color.ten_days_normal;
        } else {
            errorColor = R.color.ten_days_error;
        }

        iBreathRate2View.setTenDayStatus((int) (min + 0.5f), (int) (max + 0.5f), warning, !isTrue, errorColor);
    }


    /**
     * breathRate holds one average per day, and flags holds the matching abnormal markers that
     * getColorsList turns into bar colors. Values are trimmed before parsing; "*" becomes 0, and a
     * decimal value throws and drops the whole chart.
     */
    private void setTenDaysBreath(String breathRate, String flags) {
        try {
            List<Entry> barEntries = new ArrayList<>();
            ArrayList<String> xVals = new ArrayList<>();
            String[] lightTimes = breathRate.replace("[", "").replace("]", "")
                    .split(",");

            DateTimeFormatter formatter = DateTimeFormat.forPattern("yyyy-MM-dd");

            DateTime dateTime = DateTime.parse(date, formatter);


            String[] strings = flags.replace("[", "").replace("]", "")
                    .split(",");

            List<Integer> colorList = CommonUtils.getColorsList(context, strings, lightTimes.length, R.color.duration2_length);


            for (int i = 0, j = 0; i < lightTimes.length; i++, j++) {

                barEntries.add(
                        new BarEntry(j, lightTimes[i].trim().equals("*") ? 0 : Integer.parseInt(lightTimes[i].trim()))
                );
                // The last value is labelled with the selected day; with ten values, i = 0 falls
                // nine days earlier.
                xVals.add(dateTime.minusDays(lightTimes.length - 1 - i).toString("MM/dd"));
            }
            boolean hasUser = CommonUtils.hadDataForDays(lightTimes);
            iBreathRate2View.setTenDaysBreath(barEntries, xVals, colorList, hasUser);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each view call has its own try, so a missing field blanks only that text and not the others.
     */
    private void setBreathData(SleepDay5 sleepDay5) {
        try {
            // The last argument is true when the abnormal advice is empty.
            iBreathRate2View.setAvgBreath(sleepDay5.getAvgBreathRate(), sleepDay5.getCompareAvgBreathRate(), sleepDay5.getAvgBreathRateAbnormalAdvice().equals(""));
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            iBreathRate2View.setTenDayAvgBreath(sleepDay5.getAvgBreathRateTenDay() + "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Characters 11 to 15 of a "yyyy-MM-dd HH:mm:ss" string are the HH:mm part; shorter
            // strings throw and leave the times unset.
            iBreathRate2View.setBreathTime(sleepDay5.getSleepTime().substring(11, 16), sleepDay5.getWakeTime().substring(11, 16));
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * date here is the sleep start time, not the selected-day field. A null stage string, one
     * under two characters such as "[]", or an empty start time gives an empty chart flagged as
     * having no user data.
     */
    private void setBreath(String breathStage, String date) {
        DateTime dateTimeStart;
        ArrayList<Entry> entries = new ArrayList<>();
        ArrayList<String> xVals = new ArrayList<>();
        if (breathStage == null || breathStage.length() < 2 || date.length() == 0) {
            iBreathRate2View.setTodayBreathe(new ArrayList<Entry>(), new ArrayList<String>(), false);
            return;
        }

        try {
            String[] sleeps = breathStage.replace("[", "").replace("]", "")
                    .split(",");
            DateTimeFormatter dateTimeFormatter = DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss");
            dateTimeStart = DateTime.parse(date, dateTimeFormatter);

            for (int i = 0; i < sleeps.length; i++) {
                try {
                    // A plain element is one reading, after which the clock moves 5 minutes; a
                    // "value:minutes" element moves it by the given minutes instead. For
                    // "[14,15:10,*]" starting at 23:00, the labels are 23:00, 23:05 and 23:15, and
                    // the values 14, 15 and 0.
                    if (!sleeps[i].contains(":")) {

                        xVals.add(dateTimeStart.toString("HH:mm"));
                        entries.add(new Entry(i,
                                sleeps[i].equals("*") ? 0f : Float.parseFloat(sleeps[i])));
                        dateTimeStart = dateTimeStart.plusMinutes(5);
                    } else {
                        xVals.add(dateTimeStart.toString("HH:mm"));
                        entries.add(new Entry(i,
                                "*".equals(sleeps[i].split(":")[0]) ? 0f : Float.parseFloat(sleeps[i].split(":")[0])));
                        dateTimeStart = dateTimeStart.plusMinutes(Integer.parseInt(sleeps[i].split(":")[1]));
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }

            }
            boolean hasUser = CommonUtils.hadDataForDays(sleeps);
            iBreathRate2View.setTodayBreathe(entries, xVals, hasUser);
        } catch (Exception e) {
            // A start time not in yyyy-MM-dd HH:mm:ss form lands here and leaves an empty chart.
            iBreathRate2View.setTodayBreathe(new ArrayList<Entry>(), new ArrayList<String>(), false);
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
     * Events 75 and 147 both carry a day payload; 149 redraws from the store or cache.
     */
    public void requestData(MessageEvent messageEvent) {
        try {
            switch (messageEvent.getEventType()) {
                case 75:
                case 147:
                    disposeSleepDayV5(messageEvent);
                    break;
                case 149:
                    disposeShowDay(messageEvent);
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void disposeShowDay(MessageEvent messageEvent) {
        onResume();
    }

    /**
     * Only status 0 parses the payload; any other status draws the blank page from initPage. A
     * parsed record is drawn, stamped with the selected day and saved only when it is real sleep
     * data, not a sample, and belongs to the user.
     */
    private void disposeSleepDayV5(MessageEvent messageEvent) {
        try {
            iBreathRate2View.cleanCharts();
            if (messageEvent.getStatus() == 0) {
                SleepDay5 sleepDay5 = SleepDayCreater.create((String) messageEvent.getMessage());
                date = (String) SPUtils.get(context, "dayselect", "");
                if (sleepDay5 != null) {
                    showSleepData(sleepDay5);
                    sleepDay5.setDate(date);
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
     * Returns the largest ten-day average from maxRateForTenDay. If parsing fails, the stored
     * limit is used instead, and a limit whose whole part is 0 gives 0.
     */
    private float needChangeMaxForTenDay(float limit, String stage) {
        try {
            String[] straing = stage.replace("[", "").replace("]", "").split(",");
            float max = CommonUtils.maxRateForTenDay(straing);
            return max;
        } catch (Exception e) {
            e.printStackTrace();
            return (int) limit == 0 ? 0 : limit;
        }
    }

    /**
     * The fallback applies only when the readings cannot be parsed: limits above 150 become 195,
     * and other limits are scaled up. The int cast of the limit makes anything strictly between -1
     * and 1 return 0.
     */
    public float needChangeMax(float limit, String stage) {

        try {
            int max = CommonUtils.maxRate(stage.replace("[", "").replace("]", "").split(","));
            return max;
        } catch (Exception e) {
            e.printStackTrace();
            if ((int) limit == 0) return 0;
            if (limit > 150) {
                limit = 195;
                return (int) limit;
            } else {
                // round 130% of the limit up when it is not a multiple of 5
                float scaled = limit * 1.3f;
                // For a limit of 20, scaled is about 26, its remainder by 5 is not 0, and (int)(26
                // / 5) is 5, giving (1 + 5) * 5 = 30.
                return (int) (((scaled % 5 != 0 ? 1 : 0) + (int) (scaled / 5)) * 5);
            }
        }
    }

    /**
     * The fallback takes 70% of the limit and truncates it, since dividing a float by 5 and
     * multiplying it back cancels out. A limit of 20 gives 14, and a limit at or below -1 gives 0.
     */
    public float needChangeMin(float limit, String stage) {
        try {
            int min = CommonUtils.minRate(stage.replace("[", "").replace("]", "").split(","));
            return min;
        } catch (Exception e) {
            e.printStackTrace();
            if ((int) limit == 0) return 0;
            return (int) (limit < 0 ? 0 : limit * 0.7f / 5 * 5);
        }
    }

    /**
     * Reads the advice only from the stored record for the selected day; with none stored, the
     * call fails inside the try and no dialog opens.
     */
    public void showAdvice() {
        try {
            iBreathRate2View.showWarmDiaog(sleepDay5Model.getSleepDay5ByDate(date).getAvgBreathRateAbnormalAdvice(), "呼吸率均值异常");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Picks the record the same way onResume does and shows its abnormal explanation with its
     * advice.
     */
    public void showTipsForBreath() {
        try {
            SleepDay5 sleepDay5 = new SleepDay5();
            if ((Boolean) SPUtils.get(context, "myself", true)) {
                sleepDay5 = sleepDay5Model.getSleepDay5ByDate(date);
                if (sleepDay5 == null) {
                    sleepDay5 = SleepDayCreater.create((String) SPUtils.get(context, "day_sleep", ""));
                }
            } else {
                sleepDay5 = SleepDayCreater.create((String) SPUtils.get(context, "day_sleep", ""));
            }

            iBreathRate2View.showDialog(sleepDay5.getAvgBreathRateAbnormalExplain(), sleepDay5.getAvgBreathRateAbnormalAdvice());
        } catch (Exception e) {
            e.printStackTrace();
        }


    }
}
