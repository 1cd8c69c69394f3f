/*
 * Stand-in for MPAndroidChart (v3 API), which no registry here serves: a set of bars, each in
 * the set's colour or its gradient.
 */
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.model.GradientColor;

import java.util.List;

public class BarDataSet extends DataSet<BarEntry> implements IBarDataSet {
    private List<GradientColor> gradientColors;

    public BarDataSet(List<BarEntry> values, String label) {
        super(values, label);
    }

    public void setGradientColors(List<GradientColor> gradientColors) {
        this.gradientColors = gradientColors;
    }

    /** The gradient of the bar at index, or null when the set has none. */
    public GradientColor getGradientColor(int index) {
        return gradientColors == null || gradientColors.isEmpty()
                ? null : gradientColors.get(index % gradientColors.size());
    }

    /** Bars are drawn without borders. */
    public void setBarBorderWidth(float width) {
    }

    /** Taps are not highlighted by this stand-in. */
    public void setHighLightAlpha(int alpha) {
    }
}
