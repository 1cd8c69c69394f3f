/*
 * Stand-in for MPAndroidChart (v3 API), which no registry here serves: draws each set as a
 * polyline through its entries, with a circle on each point if the set asks for it.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.List;

/**
 * Draws each set as a single path of straight segments in the set's first colour, while
 * MPAndroidChart gives each segment its own entry's colour when a set has several colours.
 */
public class LineChart extends BarLineChartBase<LineData> {
    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void drawEntries(Canvas canvas) {
        for (ILineDataSet set : data.getDataSets()) {
            List<Entry> values = set.getValues();
            LineDataSet line = set instanceof LineDataSet ? (LineDataSet) set : null;
            Path path = new Path();
            for (int i = 0; i < values.size(); i++) {
                Entry e = values.get(i);
                if (i == 0) {
                    path.moveTo(px(e.getX()), py(e.getY()));
                } else {
                    path.lineTo(px(e.getX()), py(e.getY()));
                }
            }
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(set.getColor(0));
            paint.setStrokeWidth((line == null ? 1f : line.getLineWidth()) * density);
            canvas.drawPath(path, paint);
            if (line != null && line.isDrawCirclesEnabled()) {
                paint.setStyle(Paint.Style.FILL);
                for (int i = 0; i < values.size(); i++) {
                    paint.setColor(line.getCircleColor(i));
                    canvas.drawCircle(px(values.get(i).getX()), py(values.get(i).getY()),
                            line.getCircleRadius() * density, paint);
                }
            }
        }
        drawValues(canvas);
    }
}
