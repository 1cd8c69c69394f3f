/*
 * Period counterpart of the variability contract. Each of the four metrics Sdnn, Rmssd, Lhf and
 * Pnn50 has three methods: an error text, a low and high limit, and a month line chart with
 * per-point colours and an optional limit line. Chart clearing, initialisation and a SleepPeriod5
 * sample are shared.
 */
package com.belririo.smartbedsleep.view.v6;

import com.github.mikephil.charting.data.Entry;
import com.belririo.smartbedsleep.sql.entity.SleepPeriod5;

import java.util.ArrayList;
import java.util.List;

public interface IHrvMonth2View {
    void setSdnnError(String s);

    void setRmssdError(String s);

    void setLhfError(String s);

    void setPnn50Error(String s);

    void showLhfLimit(float i, float i1);

    void showSdnnLimit(float i, float i1);

    void showRmssdLimit(float i, float i1);

    void showPnn50Limit(float i, float i1);

    void setMonthSdnn(List<Entry> yVals, ArrayList<String> xVals, List<Integer> colors, boolean hasLimitLine);

    void setMonthRmssd(List<Entry> yVals, ArrayList<String> xVals, List<Integer> colors, boolean hasLimitLine);

    void initData();

    void setMonthLhf(List<Entry> yVals, ArrayList<String> xVals, List<Integer> colors, boolean hasLimitLine);

    void setMonthPnn50(List<Entry> yVals, ArrayList<String> xVals, List<Integer> colors, boolean hasLimitLine);

    void cleanCharts();

    void setSample(SleepPeriod5 sample);
}
