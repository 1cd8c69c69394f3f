/*
 * Stand-in for MPAndroidChart (v3 API), which no registry here serves: a line through its entries,
 * with a circle on each point if asked.
 */
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.List;

public class LineDataSet extends DataSet<Entry> implements ILineDataSet {
    public enum Mode { LINEAR }

    private float lineWidth = 1f;
    private float circleRadius = 4f;
    private boolean drawCircles = true;
    private List<Integer> circleColors;

    public LineDataSet(List<Entry> values, String label) {
        super(values, label);
    }

    public void setLineWidth(float width) {
        lineWidth = width;
    }

    public float getLineWidth() {
        return lineWidth;
    }

    public void setCircleRadius(float radius) {
        circleRadius = radius;
    }

    public float getCircleRadius() {
        return circleRadius;
    }

    public void setDrawCircles(boolean enabled) {
        drawCircles = enabled;
    }

    public boolean isDrawCirclesEnabled() {
        return drawCircles;
    }

    public void setCircleColor(int color) {
        circleColors = List.of(color);
    }

    public void setCircleColors(List<Integer> colors) {
        circleColors = colors;
    }

    /** The colour of the circle at index: the circle colours', else the line's. */
    public int getCircleColor(int index) {
        return circleColors == null || circleColors.isEmpty()
                ? getColor(0) : circleColors.get(index % circleColors.size());
    }

    /** The line is drawn straight between the points, whatever the mode. */
    public void setMode(Mode mode) {
    }

    public void setCubicIntensity(float intensity) {
    }

    public void setDrawFilled(boolean filled) {
    }

    public void setFillAlpha(int alpha) {
    }

    public void setCircleHoleColor(int color) {
    }

    public void setDrawHighlightIndicators(boolean enabled) {
    }
}
