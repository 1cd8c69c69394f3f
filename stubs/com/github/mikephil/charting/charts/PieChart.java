/*
 * Stand-in for MPAndroidChart (v3 API), which no registry here serves: draws the slices of its
 * set as arcs of a ring (a hole in the middle if asked), each slice's value, through the data's
 * formatter, and label outside it.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.interfaces.datasets.IPieDataSet;

import java.util.List;

/**
 * Draws the first set's slices as wedges on a pie 0.6 times half the view's shorter side, with
 * each slice's label and value outside the pie. MPAndroidChart draws values inside the slices by
 * default. The marker sits at the pie's centre rather than over the tapped slice.
 */
public class PieChart extends Chart<PieData> {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean usePercentValues;
    private boolean drawHole = true;
    private float holeRadius = 50f;
    private int holeColor = Color.WHITE;
    private float rotationAngle = 270f;
    private int entryLabelColor = Color.WHITE;

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Values are handed to the formatter as percentages of the total. */
    public void setUsePercentValues(boolean enabled) {
        usePercentValues = enabled;
    }

    public void setDrawHoleEnabled(boolean enabled) {
        drawHole = enabled;
    }

    /** The hole's radius in percent of the pie's. */
    public void setHoleRadius(float percent) {
        holeRadius = percent;
    }

    public void setHoleColor(int color) {
        holeColor = color;
    }

    public void setRotationAngle(float angle) {
        rotationAngle = angle;
    }

    public void setEntryLabelColor(int color) {
        entryLabelColor = color;
    }

    /**
     * Centre text is never drawn here, while MPAndroidChart draws it in the hole.
     */
    public void setCenterText(CharSequence text) {
    }

    public void setDrawCenterText(boolean enabled) {
    }

    public void setExtraOffsets(float left, float top, float right, float bottom) {
    }

    public void setDragDecelerationEnabled(boolean enabled) {
    }

    public void setDragDecelerationFrictionCoef(float coefficient) {
    }

    /**
     * The translucent ring around the hole is never drawn here, unlike MPAndroidChart.
     */
    public void setTransparentCircleColor(int color) {
    }

    public void setTransparentCircleAlpha(int alpha) {
    }

    public void setTransparentCircleRadius(float percent) {
    }

    public void setRotationEnabled(boolean enabled) {
    }

    public void setHighlightPerTapEnabled(boolean enabled) {
    }

    /** Clears the tapped slice's marker; null highlights nothing. */
    public void highlightValues(Object highlights) {
        highlighted = null;
        invalidate();
    }

    public void animateY(int durationMillis, Easing.EasingFunction easing) {
    }

    private List<PieEntry> slices() {
        IPieDataSet set = data.getDataSetByIndex(0);
        return set == null ? List.of() : set.getValues();
    }

    private float total() {
        float total = 0;
        for (PieEntry e : slices()) {
            total += e.getY();
        }
        return total;
    }

    @Override
    protected boolean hasEntries() {
        return total() > 0;
    }

    private float[] geometry() {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        return new float[]{cx, cy, Math.min(cx, cy) * 0.6f};
    }

    @Override
    protected void drawData(Canvas canvas) {
        float[] g = geometry();
        RectF oval = new RectF(g[0] - g[2], g[1] - g[2], g[0] + g[2], g[1] + g[2]);
        IPieDataSet set = data.getDataSetByIndex(0);
        List<PieEntry> slices = slices();
        float total = total();
        float angle = rotationAngle;
        paint.setStyle(Paint.Style.FILL);
        for (int i = 0; i < slices.size(); i++) {
            PieEntry e = slices.get(i);
            float sweep = 360f * e.getY() / total;
            paint.setColor(set.getColor(i));
            canvas.drawArc(oval, angle, sweep, true, paint);
            double middle = Math.toRadians(angle + sweep / 2);
            float tx = g[0] + (float) Math.cos(middle) * g[2] * 1.3f;
            float ty = g[1] + (float) Math.sin(middle) * g[2] * 1.3f;
            String value = data.formatValue(usePercentValues ? 100f * e.getY() / total : e.getY());
            textPaint.setTextAlign(Paint.Align.CENTER);
            textPaint.setColor(entryLabelColor);
            canvas.drawText(e.getLabel() == null ? value : e.getLabel() + " " + value, tx, ty, textPaint);
            angle += sweep;
        }
        if (drawHole) {
            paint.setColor(holeColor);
            canvas.drawCircle(g[0], g[1], g[2] * holeRadius / 100f, paint);
        }
    }

    @Override
    protected Entry entryAt(float x, float y) {
        float[] g = geometry();
        double at = (Math.toDegrees(Math.atan2(y - g[1], x - g[0])) - rotationAngle + 720) % 360;
        float angle = 0;
        for (PieEntry e : slices()) {
            angle += 360f * e.getY() / total();
            if (at <= angle) {
                return e;
            }
        }
        return null;
    }

    @Override
    protected float[] pointOf(Entry entry) {
        float[] g = geometry();
        return new float[]{g[0], g[1]};
    }
}
