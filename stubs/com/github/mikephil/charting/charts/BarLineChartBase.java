/*
 * Stand-in for MPAndroidChart (v3 API), which no registry here serves: a chart on x and y axes.
 * It maps the entries' range (or the axes' fixed minimum and maximum) onto the view, draws grid
 * lines, the axes' labels through their formatters, the limit lines and, in the subclass, the
 * data.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

/**
 * Grid background and border settings do nothing in this stub, while MPAndroidChart fills the grid
 * area and draws a border around the content when they are enabled.
 */
public abstract class BarLineChartBase<T extends ChartData<? extends IDataSet<? extends Entry>>> extends Chart<T> {
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final float density;
    protected float xMin, xMax, yMin, yMax, left, top, right, bottom;

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    /**
     * Empty here; MPAndroidChart fills the area behind the grid with its background colour when
     * this is enabled.
     */
    public void setDrawGridBackground(boolean enabled) {
    }

    /**
     * Empty here, as are the border width and colour below; MPAndroidChart draws a border around
     * the content area when borders are enabled.
     */
    public void setDrawBorders(boolean enabled) {
    }

    public void setBorderWidth(float width) {
    }

    public void setBorderColor(int color) {
    }

    /** Half the width an entry takes on the x axis: bars widen the range by it. */
    protected float xPadding() {
        return 0f;
    }

    /** The y value the data is drawn from, e.g. the base of the bars. */
    protected float yBase() {
        return Float.NaN;
    }

    @Override
    protected boolean hasEntries() {
        for (IDataSet<? extends Entry> set : data.getDataSets()) {
            if (!set.getValues().isEmpty()) {
                return true;
            }
        }
        return false;
    }

    protected float px(float x) {
        return left + (x - xMin) / (xMax - xMin) * (getWidth() - left - right);
    }

    protected float py(float y) {
        return getHeight() - bottom - (y - yMin) / (yMax - yMin) * (getHeight() - top - bottom);
    }

    private void computeRange() {
        xMin = Float.MAX_VALUE;
        xMax = -Float.MAX_VALUE;
        yMin = Float.MAX_VALUE;
        yMax = -Float.MAX_VALUE;
        for (IDataSet<? extends Entry> set : data.getDataSets()) {
            for (Entry e : set.getValues()) {
                xMin = Math.min(xMin, e.getX());
                xMax = Math.max(xMax, e.getX());
                yMin = Math.min(yMin, e.getY());
                yMax = Math.max(yMax, e.getY());
            }
        }
        for (LimitLine line : axisLeft.getLimitLines()) {
            yMin = Math.min(yMin, line.getLimit());
            yMax = Math.max(yMax, line.getLimit());
        }
        if (!Float.isNaN(yBase())) {
            yMin = Math.min(yMin, yBase());
        }
        xMin -= xPadding();
        xMax += xPadding();
        if (xAxis.getAxisMinimum() != null) {
            xMin = xAxis.getAxisMinimum();
        }
        if (xAxis.getAxisMaximum() != null) {
            xMax = xAxis.getAxisMaximum();
        }
        if (xMax <= xMin) {
            xMin -= 1;
            xMax += 1;
        }
        yMax += (yMax - yMin) * axisLeft.getSpaceTop() / 100f;
        if (axisLeft.getAxisMinimum() != null) {
            yMin = axisLeft.getAxisMinimum();
        }
        if (axisLeft.getAxisMaximum() != null) {
            yMax = axisLeft.getAxisMaximum();
        }
        if (yMax <= yMin) {
            yMax = yMin + 1;
        }
    }

    @Override
    protected void drawData(Canvas canvas) {
        computeRange();
        boolean leftLabels = axisLeft.isEnabled() && axisLeft.isDrawLabelsEnabled();
        boolean rightLabels = axisRight.isEnabled() && axisRight.isDrawLabelsEnabled();
        left = (leftLabels ? 34 : 6) * density;
        right = (rightLabels ? 34 : 6) * density;
        top = 14 * density;
        bottom = (xAxis.isEnabled() && xAxis.isDrawLabelsEnabled() ? 18 : 4) * density;
        int count = Math.max(2, axisLeft.getLabelCount());
        paint.setPathEffect(null);
        paint.setStyle(Paint.Style.STROKE);
        for (int i = 0; i < count; i++) {
            float value = yMin + (yMax - yMin) * i / (count - 1);
            if (axisLeft.isEnabled() && axisLeft.isDrawGridLinesEnabled()) {
                paint.setColor(axisLeft.getGridColor());
                paint.setStrokeWidth(Math.max(1, axisLeft.getGridLineWidth() * density));
                canvas.drawLine(left, py(value), getWidth() - right, py(value), paint);
            }
            textPaint.setColor(axisLeft.getTextColor());
            if (leftLabels) {
                textPaint.setTextAlign(Paint.Align.RIGHT);
                canvas.drawText(axisLeft.label(value), left - 4 * density, py(value) + 4 * density, textPaint);
            }
            if (rightLabels) {
                textPaint.setTextAlign(Paint.Align.LEFT);
                canvas.drawText(axisRight.label(value), getWidth() - right + 4 * density, py(value) + 4 * density, textPaint);
            }
        }
        if (xAxis.isEnabled()) {
            drawXAxis(canvas);
        }
        canvas.save();
        canvas.clipRect(left, 0, getWidth() - right, getHeight() - bottom);
        drawEntries(canvas);
        canvas.restore();
        // Only the left axis's limit lines are drawn in this stub; MPAndroidChart also draws any
        // limit lines added to the right axis.
        for (LimitLine line : axisLeft.getLimitLines()) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(line.getLineColor());
            paint.setStrokeWidth(line.getLineWidth() * density);
            paint.setPathEffect(line.isDashed() ? new DashPathEffect(new float[]{10 * density, 5 * density}, 0) : null);
            float y = py(line.getLimit());
            canvas.drawLine(left, y, getWidth() - right, y, paint);
            textPaint.setColor(line.getTextColor());
            textPaint.setTextAlign(Paint.Align.RIGHT);
            boolean above = line.getLabelPosition() == LimitLine.LimitLabelPosition.RIGHT_TOP;
            canvas.drawText(line.getLabel(), getWidth() - right, above ? y - 3 * density : y + 12 * density, textPaint);
        }
        paint.setPathEffect(null);
    }

    private void drawXAxis(Canvas canvas) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(xAxis.getGridColor());
        paint.setStrokeWidth(Math.max(1, xAxis.getGridLineWidth() * density));
        if (xAxis.isDrawAxisLineEnabled()) {
            canvas.drawLine(left, getHeight() - bottom, getWidth() - right, getHeight() - bottom, paint);
        }
        float granularity = Math.max(1e-3f, xAxis.getGranularity());
        float step = granularity * Math.max(1, (float) Math.ceil((xMax - xMin) / Math.max(1, xAxis.getLabelCount()) / granularity));
        textPaint.setColor(xAxis.getTextColor());
        textPaint.setTextAlign(Paint.Align.CENTER);
        for (float x = (float) Math.ceil(xMin / granularity) * granularity; x <= xMax; x += step) {
            if (xAxis.isDrawGridLinesEnabled()) {
                canvas.drawLine(px(x), top, px(x), getHeight() - bottom, paint);
            }
            String label = xAxis.isDrawLabelsEnabled() ? xAxis.label(x) : "";
            if (label != null && !label.isEmpty()) {
                float half = textPaint.measureText(label) / 2;
                float at = Math.max(half, Math.min(px(x), getWidth() - half));
                canvas.drawText(label, at, getHeight() - 4 * density, textPaint);
            }
        }
    }

    /** Draws the data sets' entries. */
    protected abstract void drawEntries(Canvas canvas);

    /** Writes the value over each entry when the data asks for it and has few entries. */
    protected void drawValues(Canvas canvas) {
        int entries = 0;
        for (IDataSet<? extends Entry> set : data.getDataSets()) {
            entries += set.getValues().size();
        }
        if (!data.isDrawValuesEnabled() || entries > maxVisibleValueCount) {
            return;
        }
        textPaint.setColor(data.getValueTextColor());
        textPaint.setTextAlign(Paint.Align.CENTER);
        for (IDataSet<? extends Entry> set : data.getDataSets()) {
            if (set.isDrawValuesEnabled()) {
                for (Entry e : set.getValues()) {
                    canvas.drawText(data.formatValue(e.getY()), px(e.getX()), py(e.getY()) - 4 * density, textPaint);
                }
            }
        }
    }

    @Override
    protected Entry entryAt(float x, float y) {
        Entry nearest = null;
        for (IDataSet<? extends Entry> set : data.getDataSets()) {
            for (Entry e : set.getValues()) {
                if (nearest == null || Math.abs(px(e.getX()) - x) < Math.abs(px(nearest.getX()) - x)) {
                    nearest = e;
                }
            }
        }
        return nearest;
    }

    @Override
    protected float[] pointOf(Entry entry) {
        return new float[]{px(entry.getX()), py(entry.getY())};
    }
}
