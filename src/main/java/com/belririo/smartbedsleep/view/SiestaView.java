/*
 * Declares the siesta result screen's contract. It covers durations per sleep stage and their
 * percentages, bar and line chart data in the MPAndroidChart entry types, calendar dates, and
 * summary times and averages. It also covers loading, token-error and dialog feedback. Every
 * method returns void, so values flow only from the caller into the view.
 */
package com.belririo.smartbedsleep.view;

import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;
import org.threeten.bp.LocalDate;

public interface SiestaView {
    void init();

    void setClearDurationTime(int time);

    void setDeepDurationTime(int time);

    void setShallowDurationTime(int time);

    void setLeftDurationTime(int time);

    /**
     * Four bar entry lists and one list of axis label strings arrive in a single call.
     */
    void showDurationData(List<BarEntry> deepEntries, List<BarEntry> shallowEntries, List<BarEntry> cleanEntries, List<BarEntry> noEntries, ArrayList<String> strings);

    void setPercentDuration(int percentDuration, int percentSallow, int percentClear);

    void drawUnreadDates(List<String> unreadedDate);

    void setBreathData(ArrayList<String> xVals, ArrayList<Entry> xEntries, boolean isToday);

    void setHeartData(ArrayList<String> xVals, ArrayList<Entry> xEntries, boolean isToday);

    void setFallAsleeepTime(String time);

    void setAwakeTime(String time);

    void setTuronOverTimes(int size);

    void setAvgHeart(int avg);

    void setAvgBreathe(int avg);

    void clearCharts();

    /**
     * The calendar dates use ThreeTen LocalDate while updateMaxCalendarDate takes a Joda DateTime,
     * so callers must supply values of both date types.
     */
    void showCalendar(List<LocalDate> dateList);

    void updateMaxCalendarDate(DateTime maxDate);

    void initCP();
    //Charts
    void setLineChartData(List<ArrayList<String>> xVals, List<List<Entry>> yValsList, List<String> labelList, List<Integer> colorsList);

    void showTokenError();

    void showLoadDialog();

    void dismissDialog();

    void initDate(String dateString);

    /** The nap's sleep efficiency as a percentage text, e.g. "84%". */
    void showEfficiency(String efficiency);
}
