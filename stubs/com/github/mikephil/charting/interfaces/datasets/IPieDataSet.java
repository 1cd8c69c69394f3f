/*
 * Stand-in for MPAndroidChart (v3 API), which no registry here serves: a pie chart's data set.
 */
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.PieEntry;

public interface IPieDataSet extends IDataSet<PieEntry> {
}
