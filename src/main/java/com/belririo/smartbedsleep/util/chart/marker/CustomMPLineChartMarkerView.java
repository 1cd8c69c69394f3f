/*
 * A chart marker inflated from chart_marker that writes the tapped entry's y value, rounded to a
 * whole number, into its tv_marker text view.
 */
package com.belririo.smartbedsleep.util.chart.marker;

import android.content.Context;
import android.widget.TextView;

import com.belririo.smartbedsleep.R;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;

/**
 * Shows the tapped entry's value as a whole number.
 */
public class CustomMPLineChartMarkerView extends MarkerView {
    private final TextView tvContent;

    public CustomMPLineChartMarkerView(Context context, int type) {
        super(context, R.layout.chart_marker);
        tvContent = findViewById(R.id.tv_marker);
    }

    @Override
    public void refreshContent(Entry entry) {
        // Math.round rounds half up, so 7.5 shows as "8" and -7.5 as "-7".
        tvContent.setText(String.valueOf(Math.round(entry.getY())));
    }
}
