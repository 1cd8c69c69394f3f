/*
 * Declares the daily sleep-duration contract. It has a stacked stage bar chart and ten-day bar
 * charts for grade, efficiency and length with gradient colours, each taking a limit-line flag. It
 * also covers bed and get-up times, stage minutes, efficiency, grade and body-move texts with
 * colours and data flags, a warning dialog with a level, a tip toggle and a SleepDay5 sample.
 */
package com.belririo.smartbedsleep.view.v6;

import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.model.GradientColor;
import com.belririo.smartbedsleep.sql.entity.SleepDay5;

import java.util.ArrayList;
import java.util.List;

public interface ISleepDuration2View {
    /**
     * The same four-stage bar input as SiestaView.showDurationData, plus a limit-line flag.
     */
    void showBarChartData(List<BarEntry> deepEntries, List<BarEntry> shallowEntries, List<BarEntry> clearEntries, List<BarEntry> noEntries, ArrayList<String> strings, boolean hasLimitLine);
    void setSleepTime(String bedTime,String getUpTime);
    /**
     * Takes a ten-day total alongside a single value in minutes.
     */
    void setSleepLength(int tenTotal, int singleMinute);

    void setSleepEfficiency(String value, int colorId, boolean hasData);

    void setGrade(String grade, boolean hasData);

    /**
     * The three stage times arrive together, so the view gets them in one update.
     */
    void setDetailTime(int deepSleepTime, int shallowSleepTime, int sobTotal);

    void cleanCharts();

    void showTenDaysGrade(List<BarEntry> todayEntries, ArrayList<String> labels, List<GradientColor> colors, boolean hasLimitLine);

    void showTenDaysEfficiency(List<BarEntry> entries, ArrayList<String> labels, List<GradientColor> colors, boolean hasLimitLine);

    void setBodyMove(String text, int colorId, boolean hasData);

    void showTenDaysLength(List<BarEntry> entries, ArrayList<String> labels, List<GradientColor> colors, boolean hasLimitLine);

    void showWarmDiaog(String title, int level, String content);

    void setSample(SleepDay5 item);

    void initData();

    void setGoBedTime(String goSleepTime);

    void showSleepDurationTip(boolean isVisable);
}
