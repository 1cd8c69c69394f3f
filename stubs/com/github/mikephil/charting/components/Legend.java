/*
 * Stand-in for MPAndroidChart (v3 API), which no registry here serves: the legend, which this
 * stand-in doesn't draw.
 */
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
}
