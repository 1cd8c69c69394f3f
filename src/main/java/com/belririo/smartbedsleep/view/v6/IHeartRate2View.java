/*
 * Declares the daily heart report contract. It has line charts for today's heart rate, ten-day
 * heart rate and ten-day heart errors, plus ten-day recovery and fatigue bar charts with gradient
 * colours. It also covers today's average, recovery and fatigue texts with colours, limit values,
 * the measured time window, dialogs and a SleepDay5 sample.
 */
package com.belririo.smartbedsleep.view.v6;

import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.model.GradientColor;
import com.belririo.smartbedsleep.sql.entity.SleepDay5;

import java.util.ArrayList;
import java.util.List;

public interface IHeartRate2View {
    void setLimit(float lowLimit, float highLimit, float topLimit, float buttomLimit);
    void setTodayHeart(ArrayList<Entry> yVals, ArrayList<String> xVals, boolean hasLimitLine);
    void hasLimitLines(boolean hasLimit);

    /**
     * Unlike the breath view's warning dialog, this one also carries an int level.
     */
    void showWarmDiaog(String title, int level, String content);

    void setAvgHeartToday(String avgHeart, int colorId, boolean hasData);

    void setTenDaysHeart(List<Entry> yVals, ArrayList<String> xVals, List<Integer> colors, boolean hasLimitLine);

    void setTenDayAvgHeart(String averageText);

    /**
     * Healthy and great counts, an average, a description with its colour and a status flag all
     * arrive in one call.
     */
    void setAvgStatus(int healthyCount, int average, String textDec, boolean status, int colorDec, int greatCount);

    void setTenDaysRecover(List<BarEntry> yVals, ArrayList<String> xVals, List<GradientColor> colors, boolean hasLimitLine);

    void setRecoverToday(String text, int color);

    void setTenDaysFatigue(List<BarEntry> yVals, ArrayList<String> xVals, List<GradientColor> colors, boolean hasLimitLine);

    void setFatigueToday(String text, int color, boolean hasData);

    /**
     * The heart-error series takes no colour list, unlike the other ten-day line setters here.
     */
    void setTenDaysHeartError(List<Entry> yVals, ArrayList<String> xVals, boolean hasLimitLine);

    void showDialog(String title, String content);

    void cleanCharts();

    void initData();

    void setLimitForToday(float v, float v1);

    void setSample(SleepDay5 sample);

    void setHeartTime(String startString, String endString);
}
