package com.belririo.smartbedsleep.util.chart;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.charts.BarChart;

/**
 * The bar chart of the report's ten-day pages.
 */
public class SleepBarChart extends BarChart {
    public SleepBarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
