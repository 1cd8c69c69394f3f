/*
 * A chart marker inflated from chart_marker whose tv_marker text shows the tapped entry's y value
 * to one decimal place.
 */
package com.belririo.smartbedsleep.util.chart.marker;

import android.content.Context;
import android.widget.TextView;

import com.belririo.smartbedsleep.R;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;

import java.util.Locale;

/**
 * Shows the tapped entry's value with one decimal.
 */
public class FloatLineChartMarkerView extends MarkerView {
    private final TextView tvContent;

    public FloatLineChartMarkerView(Context context, int type) {
        super(context, R.layout.chart_marker);
        tvContent = findViewById(R.id.tv_marker);
    }

    @Override
    public void refreshContent(Entry entry) {
        // Locale.ENGLISH keeps a dot as the decimal point whatever the device locale is, so for
        // example 6.84 shows as "6.8".
        tvContent.setText(String.format(Locale.ENGLISH, "%.1f", entry.getY()));
    }
}
