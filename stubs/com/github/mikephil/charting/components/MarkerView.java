/*
 * Stand-in for MPAndroidChart (v3 API), which no registry here serves: the view a chart shows
 * over the entry a user taps. The chart hands it the entry through refreshContent and draws it
 * above the point.
 */
package com.github.mikephil.charting.components;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.data.Entry;

public class MarkerView extends RelativeLayout {
    public MarkerView(Context context, int layoutResource) {
        super(context);
        LayoutInflater.from(context).inflate(layoutResource, this);
    }

    /** The chart keeps its marker inside its bounds itself. */
    public void setChartView(Chart<?> chart) {
    }

    /** Fills the view for the tapped entry; subclasses set their texts here. */
    public void refreshContent(Entry entry) {
    }
}
