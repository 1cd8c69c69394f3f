package com.belririo.smartbedsleep.util.chart.formatter;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.formatter.ValueFormatter;

import java.util.Locale;

/**
 * Writes a slice's share of the pie, which uses percent values, as a percentage.
 */
public class PieFormatter extends ValueFormatter {
    public PieFormatter(PieChart chart) {
    }

    @Override
    public String getFormattedValue(float value) {
        return String.format(Locale.ENGLISH, "%.1f%%", value);
    }
}
