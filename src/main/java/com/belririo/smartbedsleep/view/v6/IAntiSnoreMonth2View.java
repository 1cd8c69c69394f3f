/*
 * Period counterpart of the anti-snore contract: a snore bar chart with gradient colours and an
 * optional limit line, an error-count text, and a SleepPeriod5 sample in place of a day sample.
 */
package com.belririo.smartbedsleep.view.v6;

import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.model.GradientColor;
import com.belririo.smartbedsleep.sql.entity.SleepPeriod5;

import java.util.ArrayList;
import java.util.List;

public interface IAntiSnoreMonth2View {
    void setErrorTimes(String s);
    void showSnoreChart(List<BarEntry> yVals, ArrayList<String> xVals, List<GradientColor> colors, boolean hasLimitLine);

    void setSample(SleepPeriod5 sample);

    void initData();

    void cleanCharts();
}
