/*
 * Declares the daily breathing-rate contract. It has a line chart for today and one for ten days
 * with per-point colours, limit values and limit-line flags, and average and status texts with
 * colours. It also covers the measured time window, two kinds of dialog and a SleepDay5 sample.
 */
package com.belririo.smartbedsleep.view.v6;

import com.github.mikephil.charting.data.Entry;
import com.belririo.smartbedsleep.sql.entity.SleepDay5;

import java.util.ArrayList;
import java.util.List;

public interface IBreathRate2View {
    /**
     * Four bounds in the order low, high, top, bottom, whereas setLimitForToday takes only two.
     */
    void setLimit(float lowLimit, float highLimit, float topLimit, float buttomLimit);
    void setTodayBreathe(ArrayList<Entry> yVals, ArrayList<String> xVals, boolean hasLimitLine);
    void hasLimitLines(boolean hasLimit);

    void showWarmDiaog(String title, String content);

    void setAvgBreath(int avgValue, int colorId, boolean hasData);

    void setTenDaysBreath(List<Entry> yVals, ArrayList<String> xVals, List<Integer> colors, boolean hasLimitLine);

    void setTenDayAvgBreath(String averageText);

    void setTenDayStatus(int finalTenDaysPoor, int finalGood, String s, boolean status, int s1);

    void setBreathTime(String startString, String endString);

    void setLimitForToday(float v, float v1);

    void showDialog(String title, String content);

    void cleanCharts();

    void initData();

    void setSample(SleepDay5 sample);
}
