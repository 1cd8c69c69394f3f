/*
 * Declares the daily anti-snore report contract. It has bar charts for today and for ten days of
 * anti-snore and snore counts, the ten-day ones with gradient colours, and each chart takes a
 * limit-line flag. It also covers average texts with colour ids, a SleepDay5 sample, the sleep
 * window and a warning dialog.
 */
package com.belririo.smartbedsleep.view.v6;

import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.model.GradientColor;
import com.belririo.smartbedsleep.sql.entity.SleepDay5;

import java.util.ArrayList;
import java.util.List;

public interface IAntiSnore2View {
    void showTodayAntiSnore(List<BarEntry> todayEntries, ArrayList<String> labels, boolean hasLimitLine);
    void setAntiSnoreTimes(String averageText, int colorId);
    void showTenDaysAntiSnore(List<BarEntry> list, ArrayList<String> xVals, List<GradientColor> colors, boolean hasLimitLine);
    void setSnoreTimes(String averageText, int colorId, boolean isToday);
    void showTenDaysSnore(List<BarEntry> yVals, ArrayList<String> xVals, List<GradientColor> colors, boolean hasLimitLine);

    void initData();

    void cleanCharts();

    void setSample(SleepDay5 sample);

    void showWarmDiaog(String title, String content);

    void setSleepTime(String startString, String endString);
}
