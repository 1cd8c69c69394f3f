/*
 * Stand-in for MPAndroidChart (v3 API), which no registry here serves: a bar chart's data set.
 */
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.BarEntry;

public interface IBarDataSet extends IDataSet<BarEntry> {
}
