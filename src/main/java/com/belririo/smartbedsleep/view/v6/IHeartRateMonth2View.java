/*
 * Period counterpart of the heart contract: a coloured heart-rate line chart and an uncoloured
 * error chart, each with an optional limit line, plus a two-value limit, an error-count text and a
 * SleepPeriod5 sample.
 */
package com.belririo.smartbedsleep.view.v6;

import com.github.mikephil.charting.data.Entry;
import com.belririo.smartbedsleep.sql.entity.SleepPeriod5;

import java.util.ArrayList;
import java.util.List;

public interface IHeartRateMonth2View {
    void setErrorTimes(String s);

    void showErrorChart(List<Entry> yVals, ArrayList<String> xVals, boolean hasLimitLine);

    void showHeartChart(List<Entry> yVals, ArrayList<String> xVals, List<Integer> colors, boolean hasLimitLine);

    void setLimit(float i, float i1);

    void cleanCharts();

    void setSample(SleepPeriod5 sample);

    void initData();
}
