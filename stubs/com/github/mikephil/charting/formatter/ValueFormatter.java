/*
 * Stand-in for MPAndroidChart (v3 API), which no registry here serves: turns an axis or data value
 * into the text the chart draws.
 */
package com.github.mikephil.charting.formatter;

import java.util.Locale;

public abstract class ValueFormatter {
    /** The value with at most one decimal, e.g. 7 or 6.9. */
    public String getFormattedValue(float value) {
        String text = String.format(Locale.ENGLISH, "%.1f", value);
        return text.endsWith(".0") ? text.substring(0, text.length() - 2) : text;
    }
}
