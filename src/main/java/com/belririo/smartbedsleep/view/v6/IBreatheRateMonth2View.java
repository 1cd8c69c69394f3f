/*
 * Period counterpart of the breathing contract: one coloured line chart with an optional limit
 * line, a two-value limit, an error-count text and a SleepPeriod5 sample.
 */
package com.belririo.smartbedsleep.view.v6;

import com.github.mikephil.charting.data.Entry;
import com.belririo.smartbedsleep.sql.entity.SleepPeriod5;

import java.util.ArrayList;
import java.util.List;

public interface IBreatheRateMonth2View {
    void setErrorTimes(String s);
    void showBreatheChart(List<Entry> yVals, ArrayList<String> xVals, List<Integer> colors, boolean hasLimitLine);

    void setLimit(float i, float i1);

    void initData();

    void cleanCharts();

    void setSample(SleepPeriod5 sample);
}
