package com.belririo.smartbedsleep.util.chart.formatter;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.formatter.ValueFormatter;

import java.util.List;

/**
 * Labels a bar chart's x axis with the label at each bar's index (a time or a date); no label
 * outside the list.
 */
public class MyTimeFormatter extends ValueFormatter {
    private final List<String> labels;

    public MyTimeFormatter(BarChart chart, List<String> labels) {
        this.labels = labels;
    }

    @Override
    public String getFormattedValue(float value) {
        int index = Math.round(value);
        return labels == null || index < 0 || index >= labels.size() ? "" : labels.get(index);
    }
}
