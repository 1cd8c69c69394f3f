/*
 * Declares the period sleep-duration contract. It has line charts of sleep start and end times,
 * each with a float time list and a limit-line flag, and limit versus average start and end texts.
 * It also covers total and average length with low and high limits, a good-sleep count and ratio,
 * a coloured status pie chart, and a SleepPeriod5 sample.
 */
package com.belririo.smartbedsleep.view.v6;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieEntry;
import com.belririo.smartbedsleep.sql.entity.SleepPeriod5;

import java.util.ArrayList;
import java.util.List;

public interface ISleepDurationMonth2View {
    void setSleepLength(int totalTimeMintue, int avgTime, float lowLimit, float highLimit);
    /**
     * Start and end charts each pass a list of float times alongside the entries and x labels.
     */
    void setMonthStart(List<Entry> yVals,ArrayList<String> xVals,ArrayList<Float> timeList,boolean hasLimitLine);
    void setAvgSleepStartAndEnd(String limitStart, String avgStart, String limitEnd, String avgEnd);
    void setMonthEnd(List<Entry> yVals, ArrayList<String> xVals, ArrayList<Float> timeList, boolean hasLimitLine);
    void setSleepGrade(int goodTime, int goodRadio);
    void setPieSleepStatus(List<PieEntry> list, ArrayList<Integer> colors);

    /**
     * The start time text comes with its colour and the bed time, mirroring setSleepEndTime with
     * the get-up time.
     */
    void setSleepStartTime(String startTime, int color, String goBedTime);

    void setSleepEndTime(String endTime, int color, String getUpTime);

    void cleanCharts();

    void initData();
    void setSample(SleepPeriod5 sample);
}
