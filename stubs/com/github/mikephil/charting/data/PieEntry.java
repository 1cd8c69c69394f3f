/*
 * Stand-in for MPAndroidChart (v3 API), which no registry here serves: one slice, its value and
 * label.
 */
package com.github.mikephil.charting.data;

public class PieEntry extends Entry {
    private final String label;

    public PieEntry(float value, String label) {
        super(0, value);
        this.label = label;
    }

    public String getLabel() {
        return label;
    }
}
