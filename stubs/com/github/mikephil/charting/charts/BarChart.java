/*
 * Stand-in for MPAndroidChart (v3 API), which no registry here serves: draws each bar as a
 * rectangle from zero to its value, in its set's colour or gradient.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.model.GradientColor;

import java.util.List;

/**
 * Bar shadows, value placement and full-bar highlighting are ignored in this stub, whereas
 * MPAndroidChart draws a grey shadow behind each bar when asked and can write values inside the
 * top of the bar.
 */
public class BarChart extends BarLineChartBase<BarData> {
    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarData getBarData() {
        return data;
    }

    public void setDrawBarShadow(boolean enabled) {
    }

    public void setDrawValueAboveBar(boolean enabled) {
    }

    public void setHighlightFullBarEnabled(boolean enabled) {
    }

    @Override
    protected float xPadding() {
        return data.getBarWidth() / 2f;
    }

    @Override
    protected float yBase() {
        return 0f;
    }

    @Override
    protected void drawEntries(Canvas canvas) {
        float half = data.getBarWidth() / 2f;
        paint.setStyle(Paint.Style.FILL);
        for (IBarDataSet set : data.getDataSets()) {
            List<BarEntry> values = set.getValues();
            for (int i = 0; i < values.size(); i++) {
                BarEntry e = values.get(i);
                float l = px(e.getX() - half);
                float r = px(e.getX() + half);
                float t = py(Math.max(e.getY(), 0));
                float b = py(Math.min(e.getY(), 0));
                GradientColor gradient = set instanceof BarDataSet ? ((BarDataSet) set).getGradientColor(i) : null;
                if (gradient != null) {
                    paint.setShader(new LinearGradient(0, t, 0, b, gradient.getStartColor(),
                            gradient.getEndColor(), Shader.TileMode.CLAMP));
                } else {
                    paint.setColor(set.getColor(i));
                }
                canvas.drawRect(l, t, Math.max(r, l + 1), b, paint);
                paint.setShader(null);
            }
        }
        drawValues(canvas);
    }
}
