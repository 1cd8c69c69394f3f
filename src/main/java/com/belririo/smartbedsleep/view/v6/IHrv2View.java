/*
 * Declares the daily heart-rate-variability contract for four metrics: Lhf, Sdnn, Rmssd and Pnn50.
 * Each metric has a ten-day coloured line setter and a matching show-limit method taking a low and
 * a high bound. The ten-day setters take an isToday flag where other views pass a limit-line flag.
 */
package com.belririo.smartbedsleep.view.v6;

import com.github.mikephil.charting.data.Entry;
import com.belririo.smartbedsleep.sql.entity.SleepDay5;

import java.util.ArrayList;
import java.util.List;

public interface IHrv2View {
    void initData();

    void setTenDaysLhf(List<Entry> raw3, ArrayList<String> xVals, List<Integer> colors, boolean isToday);

    void showLhfLimit(float low, float high);

    void setTenDaysSdnn(List<Entry> raw1, ArrayList<String> xVals, List<Integer> colors, boolean isToday);

    void showSdnnLimit(float low, float highLimit);

    void setTenDaysRmssd(List<Entry> raw2, ArrayList<String> xVals, List<Integer> colors, boolean isToday);

    void showRmssdLimit(float low, float high);

    void setTenDaysPnn50(List<Entry> raw4, ArrayList<String> xVals, List<Integer> colors, boolean isToday);

    void showPnn50Limit(float low, float high);

    void cleanCharts();

    /**
     * Two floats, a description with its colour, and an int index arrive in one call.
     */
    void setAvgStatus(float decs, float avg, String textDesc, int colorDesc, int index);

    void showDialog(String title, String content);

    void setDurationable(boolean isToday);

    void setSample(SleepDay5 sample);
}
