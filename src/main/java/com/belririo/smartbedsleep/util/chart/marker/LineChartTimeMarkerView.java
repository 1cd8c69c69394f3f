package com.belririo.smartbedsleep.util.chart.marker;

import android.content.Context;
import android.widget.TextView;

import com.belririo.smartbedsleep.R;
import com.belririo.smartbedsleep.util.CommonUtils;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;

/**
 * Shows the tapped entry of a bed or wake time chart as its time, HH:mm (the value is hours, as
 * CommonUtils.getYval gives it).
 */
public class LineChartTimeMarkerView extends MarkerView {
    private final TextView tvContent;

    public LineChartTimeMarkerView(Context context, int type) {
        super(context, R.layout.chart_marker);
        tvContent = findViewById(R.id.tv_marker);
    }

    @Override
    public void refreshContent(Entry entry) {
        tvContent.setText(CommonUtils.showYvalue(entry.getY()));
    }
}
