/*
 * Stand-in for MPAndroidChart (v3 API), which no registry here serves: a bar's gradient, from its
 * start colour at the top to its end colour at the base.
 */
package com.github.mikephil.charting.model;

public class GradientColor {
    private final int startColor;
    private final int endColor;

    public GradientColor(int startColor, int endColor) {
        this.startColor = startColor;
        this.endColor = endColor;
    }

    public int getStartColor() {
        return startColor;
    }

    public int getEndColor() {
        return endColor;
    }
}
