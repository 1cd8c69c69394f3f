/*
 * Shows one month of heart-rate data in two MPAndroidChart line charts, plus a count text and two
 * tip images. onCreate builds a HeartRateMonth2Presenter with this fragment as its view, and the
 * presenter then drives the screen through setErrorTimes, showHeartChart, showErrorChart,
 * setLimit, setSample and cleanCharts. Both charts are configured in initView once the layout's
 * views are injected, and initUI resets the texts and labels. onResume asks the presenter to
 * refresh, onDestroy closes its realm, and each MessageEvent received over EventBus is passed to
 * the presenter's requestData.
 */
package com.belririo.smartbedsleep.activity.fragment.sleep;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.belririo.smartbedsleep.R;
import com.belririo.smartbedsleep.activity.fragment.base.BaseFragment;
import com.belririo.smartbedsleep.presenter.sleep.HeartRateMonth2Presenter;
import com.belririo.smartbedsleep.sql.entity.SleepPeriod5;
import com.belririo.smartbedsleep.util.LogUtils;
import com.belririo.smartbedsleep.util.MessageEvent;
import com.belririo.smartbedsleep.util.chart.marker.CustomMPLineChartMarkerView;
import com.belririo.smartbedsleep.view.v6.IHeartRateMonth2View;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * The xUtils annotations tie this fragment to its layout and bind every ViewInject field below to
 * the view with that id.
 */
@ContentView(R.layout.activity_month_heartrate2_110)
public class HeartRateMonth2Fragment extends BaseFragment implements IHeartRateMonth2View {

    /**
     * Receives the string passed to setErrorTimes; initUI puts it back to "0".
     */
    @ViewInject(R.id.tv_breathe_times)
    private TextView tv_breathe_times;

    @ViewInject(R.id.lc_month_heart_avg)
    private LineChart lc_month_heart_avg;

    /**
     * Starts INVISIBLE from initUI; showHeartChart sets it to GONE or VISIBLE from its isNoData
     * flag.
     */
    @ViewInject(R.id.tv_no_month_heart_avg)
    private TextView tv_no_month_heart_avg;

    @ViewInject(R.id.lc_month_heart_error)
    private LineChart lc_month_heart_error;
    @ViewInject(R.id.tv_no_month_heart_error)
    private TextView tv_no_month_heart_error;

    @ViewInject(R.id.img_tip)
    private ImageView img_tip;
    @ViewInject(R.id.img_tip2)
    private ImageView img_tip2;
    /**
     * Filled with img_tip and img_tip2 in initView so setSample can switch both at once; it stays
     * null until initView has run.
     */
    private ArrayList<ImageView> tips;
    private HeartRateMonth2Presenter heartRateMonth2Presenter;
    /**
     * Either the Context given to getInstance or, failing that, the host activity; the presenter
     * is built with it and showErrorChart reads a color through it.
     */
    private Context context;

    @ViewInject(R.id.iv_heart_error_advice)
    private ImageView iv_heart_error_advice;



    public HeartRateMonth2Fragment(Context context) {
        this.context = context;
    }

    /**
     * getActivity returns null while the fragment is not attached, so on this path context usually
     * stays null until onCreate fills it in.
     */
    public HeartRateMonth2Fragment() {
        try {
            this.context = getActivity();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the fragment through the Context constructor and sets the same context on it again.
     */
    public static HeartRateMonth2Fragment getInstance(Context context) {
        HeartRateMonth2Fragment heartRateMonthFragment = new HeartRateMonth2Fragment(context);
        heartRateMonthFragment.context = context;
        return heartRateMonthFragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Covers the no-arg constructor, where context is still null; by onCreate the fragment is
        // attached, so getActivity gives the host.
        if (context == null)
            context = getActivity();
        // The presenter is created here, so onResume, onDestroy and the EventBus handler all
        // depend on onCreate having run first.
        heartRateMonth2Presenter = new HeartRateMonth2Presenter(context, this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView must come first: it fills tips and sets up both charts, and then initUI resets
        // the texts and visibility.
        initView();
        initUI();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each return to the foreground lets the presenter reload or refresh what this view shows.
        heartRateMonth2Presenter.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // The presenter's realm is closed whenever the fragment is destroyed.
            heartRateMonth2Presenter.closeRealm();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Both charts get the same axis setup. Y zoom is off and X zoom is on, the left axis starts at
     * 0 with labels, and the right axis is fully hidden. They differ only in no-data text, text
     * color and marker argument.
     */
    private void initView() {
        tips = new ArrayList<>();
        tips.add(img_tip);
        tips.add(img_tip2);

        //2.心率统计
        // no description text
        lc_month_heart_avg.getDescription().setText("");
        // The first chart's empty-state text comes from a string resource in half_black; the
        // second chart uses a literal string and the library's default color.
        lc_month_heart_avg.setNoDataText(getResources().getString(R.string.final_no_report));
        lc_month_heart_avg.setNoDataTextColor(getResources().getColor(R.color.half_black));
        lc_month_heart_avg.setPinchZoom(false);
        // Animates the Y values over 1500 ms; since initData calls initView again, the animation
        // is set up again then.
        lc_month_heart_avg.animateY(1500);
        lc_month_heart_avg.setDrawGridBackground(false);
        lc_month_heart_avg.setScaleYEnabled(false);// 设置y轴不可缩放
        lc_month_heart_avg.setScaleXEnabled(true);//设置x轴可放大缩小
        lc_month_heart_avg.setDrawGridBackground(false);//设置 chart 背景是否显示
        lc_month_heart_avg.getLegend().setEnabled(false);//设置 Legend 是否启用 图例
        XAxis xAxis = lc_month_heart_avg.getXAxis();
        xAxis.setDrawLabels(true);
        xAxis.setTextColor(getResources().getColor(R.color.black_33));
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setAvoidFirstLastClipping(false);//默认为 false(避免第一个和最后一个 label 超出坐标轴 ),如果设置 true,labels 将可能被图表边缘剪切.
        // Starting the axis at -0.5 leaves half a unit of room before the point at x = 0, so the
        // first circle is not cut at the left edge.
        xAxis.setAxisMinimum(-0.5f);//设置最小值
        xAxis.setDrawGridLines(false);// 是否绘制网格线
        // Labels are at least 2 x units apart, so with one entry per day at most every other day
        // is labelled.
        xAxis.setGranularity(2); //设置X轴坐标之间的最小间隔，解决X轴刻度重复的问题
        xAxis.setGridLineWidth(0);// 这里是x轴里面的分割线


        // 设置Y轴左侧
        YAxis yAxis_left = lc_month_heart_avg.getAxisLeft();
        // 刻度抬头
        yAxis_left.setDrawLabels(true);
        // y轴刻度的最小值
        yAxis_left.setAxisMinimum(0f);
        yAxis_left.setDrawAxisLine(false);//不显示坐标轴线
        yAxis_left.setTextColor(getResources().getColor(R.color.black_33));
        // 顶部留白
        yAxis_left.setSpaceTop(10f);
        // 坐标刻度上显示的网格线
        yAxis_left.setDrawGridLines(false);


        // 设置Y轴右侧
        YAxis yAxis_right = lc_month_heart_avg.getAxisRight();
        yAxis_right.setDrawLabels(false);
        yAxis_right.setDrawAxisLine(false);
        yAxis_right.setDrawGridLines(false);//要不要网格


        // The second argument differs between the charts (1 here, 5 for the second chart); what it
        // changes is defined in CustomMPLineChartMarkerView.
        CustomMPLineChartMarkerView mv = new CustomMPLineChartMarkerView(getActivity(), 1);
        mv.setChartView(lc_month_heart_avg);  // For bounds control
        lc_month_heart_avg.setMarker(mv); // Set the marker to the chart


        //2.心率异常
        // no description text
        lc_month_heart_error.getDescription().setText("");
        lc_month_heart_error.setNoDataText("暂无数据");
        lc_month_heart_error.setPinchZoom(false);
        lc_month_heart_error.animateY(1500);
        lc_month_heart_error.setDrawGridBackground(false);
        lc_month_heart_error.setScaleYEnabled(false);// 设置y轴不可缩放
        lc_month_heart_error.setScaleXEnabled(true);//设置x轴可放大缩小
        lc_month_heart_error.setDrawGridBackground(false);//设置 chart 背景是否显示
        lc_month_heart_error.getLegend().setEnabled(false);//设置 Legend 是否启用 图例
        XAxis xAxisError = lc_month_heart_error.getXAxis();
        xAxisError.setDrawLabels(true);
        xAxisError.setTextColor(getResources().getColor(R.color.black_33));
        xAxisError.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxisError.setAvoidFirstLastClipping(false);//默认为 false(避免第一个和最后一个 label 超出坐标轴 ),如果设置 true,labels 将可能被图表边缘剪切.
        xAxisError.setAxisMinimum(-0.5f);//设置最小值
        xAxisError.setDrawGridLines(false);// 是否绘制网格线
        xAxisError.setGranularity(2); //设置X轴坐标之间的最小间隔，解决X轴刻度重复的问题
        xAxisError.setGridLineWidth(0);// 这里是x轴里面的分割线
        // 设置Y轴左侧
        YAxis yAxisLeft_error = lc_month_heart_error.getAxisLeft();
        // 刻度抬头
        yAxisLeft_error.setDrawLabels(true);
        // y轴刻度的最小值
        yAxisLeft_error.setAxisMinimum(0f);
        yAxisLeft_error.setDrawAxisLine(false);//不显示坐标轴线
        yAxisLeft_error.setTextColor(getResources().getColor(R.color.black_33));
        // 顶部留白
        yAxisLeft_error.setSpaceTop(10f);
        // 坐标刻度上显示的网格线
        yAxisLeft_error.setDrawGridLines(false);
        // 设置Y轴右侧
        YAxis yAxisRight_error = lc_month_heart_error.getAxisRight();
        yAxisRight_error.setDrawLabels(false);
        yAxisRight_error.setDrawAxisLine(false);
        yAxisRight_error.setDrawGridLines(false);   //要不要网格

        // The local mv is reused for the second chart's own marker; each chart keeps the instance
        // it was given.
        mv = new CustomMPLineChartMarkerView(getActivity(), 5);
        mv.setChartView(lc_month_heart_error);  // For bounds control
        lc_month_heart_error.setMarker(mv); // Set the marker to the chart
    }

    /**
     * INVISIBLE, not GONE, keeps the space of the advice image and both no-data labels in the
     * layout, so showing them later does not shift other views.
     */
    private void initUI() {
        tv_breathe_times.setText("0");
        iv_heart_error_advice.setVisibility(View.INVISIBLE);
        tv_no_month_heart_error.setVisibility(View.INVISIBLE);
        tv_no_month_heart_avg.setVisibility(View.INVISIBLE);
    }

    @Override
    public void initData() {
        // Runs the same setup as onViewCreated again: it re-applies the chart settings, makes a
        // fresh tips list and resets the texts.
        initView();
        initUI();
    }

    @Override
    public void setErrorTimes(String times) {
        try {
            // The text is set on the main thread whatever thread calls this; if the fragment is
            // detached, getActivity is null and the NullPointerException is caught and printed.
            getActivity().runOnUiThread(() -> tv_breathe_times.setText(times));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showHeartChart(List<Entry> yVals1, ArrayList<String> xVals, List<Integer> color, boolean isNoData) {
        try {
            // isNoData true hides the label with GONE, and false shows it.
            tv_no_month_heart_avg.setVisibility(isNoData ? View.GONE : View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // If the chart already holds a data set, its first set gets the new entries and colors in
        // place. Otherwise a new LineData is built and attached. After cleanCharts the chart has
        // no data, so the next call takes the build branch.
        if (lc_month_heart_avg.getData() != null && lc_month_heart_avg.getData().getDataSetCount() > 0) {
            //设置 x 轴 value 显示格式
            XAxis xAxis = lc_month_heart_avg.getXAxis();
            // Maps an x value to a label by index modulo the list size. With 30 labels, 31.0 gives
            // index 31 % 30 = 1, and 4.9 truncates to 4. Negative values give "", and an empty
            // list throws ArithmeticException, which is caught, so "" is returned.
            xAxis.setValueFormatter(new ValueFormatter() {
                @Override
                public String getFormattedValue(float value) {
                    if (value >= 0) {
                        try {
                            return xVals.get((int) value % xVals.size());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    return "";
                }
            });
            LineDataSet set1 = (LineDataSet) lc_month_heart_avg.getData()
                    .getDataSetByIndex(0);
            // The entries are replaced in place. Circle colors are read by entry index modulo the
            // size of the color list, so a shorter list repeats.
            set1.setValues(yVals1);
            set1.setCircleColors(color);

            try {
                getActivity().runOnUiThread(() -> {
                    // Data-level min/max are recomputed first, then the chart recalculates its
                    // axes, and invalidate redraws; without the first two the axes would keep the
                    // old range.
                    lc_month_heart_avg.getData().notifyDataChanged();
                    lc_month_heart_avg.notifyDataSetChanged();
                    lc_month_heart_avg.invalidate();
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // The label "breathRate" is never displayed because the legend is disabled in
            // initView.
            LineDataSet set1 = new LineDataSet(yVals1, "breathRate");
            set1.setMode(LineDataSet.Mode.LINEAR);
            // The cubic intensity only affects cubic Bezier mode, so it has no effect while the
            // mode is LINEAR.
            set1.setCubicIntensity(0.2f);
            set1.setDrawFilled(false);
            set1.setDrawCircles(true);
            set1.setLineWidth(1.5f);
            set1.setCircleRadius(3f);
            set1.setDrawHighlightIndicators(false);
            // A transparent hole lets each point's circle color, taken from the presenter's list,
            // frame the line behind it.
            set1.setCircleHoleColor(getResources().getColor(R.color.transparent));
            set1.setCircleColors(color);
            set1.setColor(getResources().getColor(R.color.tv_pink));
            set1.setFillAlpha(50);//透明度
            List<ILineDataSet> dataSets = new ArrayList<>();
            dataSets.add(set1); // add the datasets
            // create a data object with the datasets
            LineData data = new LineData(dataSets);
            data.setValueTextColor(Color.WHITE);
            data.setValueTextSize(9f);
            // This formatter would cut values to whole numbers, for example 72.8 to "72", but
            // value text is turned off just below.
            data.setValueFormatter(new ValueFormatter() {
                @Override
                public String getFormattedValue(float value) {
                    return String.valueOf((int) value);
                }
            });
            //设置是否绘制数据在折线图上
            data.setDrawValues(false);
            //设置 x 轴 value 显示格式
            XAxis xAxis = lc_month_heart_avg.getXAxis();
            xAxis.setValueFormatter(new ValueFormatter() {
                @Override
                public String getFormattedValue(float value) {
                    if (value >= 0) {
                        try {
                            return xVals.get((int) value % xVals.size());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    return "";
                }
            });
            // setData runs on the calling thread, while the redraw is posted to the main thread.
            lc_month_heart_avg.setData(data);
            try {
                getActivity().runOnUiThread(() -> lc_month_heart_avg.invalidate());
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    @Override
    public void showErrorChart(List<Entry> yVals1, ArrayList<String> xVals, boolean isNoError) {
        try {
            tv_no_month_heart_error.setVisibility(isNoError ? View.GONE : View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (lc_month_heart_error.getData() != null && lc_month_heart_error.getData().getDataSetCount() > 0) {
            //设置 x 轴 value 显示格式
            XAxis xAxis = lc_month_heart_error.getXAxis();
            xAxis.setValueFormatter(new ValueFormatter() {
                @Override
                public String getFormattedValue(float value) {
                    if (value >= 0) {
                        try {
                            return xVals.get((int) value % xVals.size());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    return "";
                }
            });
            LineDataSet set1 = (LineDataSet) lc_month_heart_error.getData()
                    .getDataSetByIndex(0);
            set1.setValues(yVals1);


            try {
                getActivity().runOnUiThread(() -> {
                    lc_month_heart_error.getData().notifyDataChanged();
                    lc_month_heart_error.notifyDataSetChanged();
                    lc_month_heart_error.invalidate();
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            List<Integer> error_color = new ArrayList<>();
            error_color.add(context.getResources().getColor(R.color.tv_yellow));
            LineDataSet set1 = new LineDataSet(yVals1, "breathRate");
            set1.setMode(LineDataSet.Mode.LINEAR);
            set1.setCubicIntensity(0.2f);
            set1.setDrawFilled(false);
            set1.setDrawCircles(true);
            set1.setLineWidth(1.5f);
            set1.setCircleRadius(3f);
            // The circle and its hole are both tv_yellow, so every point is drawn as a solid dot.
            set1.setCircleColor(getResources().getColor(R.color.tv_yellow));
            set1.setCircleHoleColor(getResources().getColor(R.color.tv_yellow));
            set1.setDrawHighlightIndicators(false);
            set1.setColor(getResources().getColor(R.color.tv_yellow));
            set1.setFillAlpha(50);//透明度
            List<ILineDataSet> dataSets = new ArrayList<>();
            dataSets.add(set1); // add the datasets
            // create a data object with the datasets
            LineData data = new LineData(dataSets);
            data.setValueTextColor(Color.WHITE);
            data.setValueTextSize(9f);
            data.setValueFormatter(new ValueFormatter() {
                @Override
                public String getFormattedValue(float value) {
                    return String.valueOf((int) value);
                }
            });
            //设置是否绘制数据在折线图上
            data.setDrawValues(false);
            //设置 x 轴 value 显示格式
            XAxis xAxis = lc_month_heart_error.getXAxis();
            xAxis.setValueFormatter(new ValueFormatter() {
                @Override
                public String getFormattedValue(float value) {
                    if (value >= 0) {
                        try {
                            return xVals.get((int) value % xVals.size());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    return "";
                }
            });
            lc_month_heart_error.setData(data);
            try {
                getActivity().runOnUiThread(() -> lc_month_heart_error.invalidate());
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    @Override
    public void cleanCharts() {
        try {
            getActivity().runOnUiThread(() -> lc_month_heart_error.clear());
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            getActivity().runOnUiThread(() -> lc_month_heart_avg.clear());
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            initUI();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setLimit(float big, float small) {
        LogUtils.e("big" + big + ".small" + small);
        try {
            YAxis yAxis = lc_month_heart_avg.getAxisLeft();
            yAxis.setDrawLimitLinesBehindData(false);
            // Old limit lines are removed first, so repeated calls replace the lines instead of
            // stacking them.
            yAxis.removeAllLimitLines();
            // The presenter's needChangeMax decides the top of the axis; if it returned 95.7, the
            // maximum would become 10 + 95 = 105.
            float bigly = heartRateMonth2Presenter.needChangeMax(big);
            LimitLine ltBig = new LimitLine((int) (big + 0.5), ((int) (big + 0.5)) + "");
            ltBig.setLineWidth(1f);
            ltBig.enableDashedLine(10f, 5f, 0f);
            ltBig.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_TOP);
            ltBig.setTextSize(14f);
            ltBig.setLineColor(getResources().getColor(R.color.half_black));
            ltBig.setTextColor(getResources().getColor(R.color.half_black));
            LimitLine ltSmall = new LimitLine((int) (small + 0.5), "" + ((int) (small + 0.5)));
            ltSmall.setLineWidth(1f);
            ltSmall.enableDashedLine(10f, 5f, 0f);
            ltSmall.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_BOTTOM);
            ltSmall.setTextSize(14f);
            ltSmall.setLineColor(getResources().getColor(R.color.half_black));
            ltSmall.setTextColor(getResources().getColor(R.color.half_black));
            // The axis maximum is only fixed when there is an upper line; otherwise it stays at
            // its last value or the automatic range.
            if (0 < big) {
                yAxis.resetAxisMaximum();
                yAxis.setAxisMaximum(10 + ((int) bigly));
                yAxis.addLimitLine(ltBig);
            }
            if (0 < small) {
                yAxis.addLimitLine(ltSmall);
            }

            //统一通知主线程更新
            getActivity().runOnUiThread(() -> lc_month_heart_avg.invalidate());

        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setSample(SleepPeriod5 sleepPeriod5) {
        // 0 hides both tip images and 1 shows them; any other value leaves their visibility as it
        // was. tips must already be filled by initView.
        if (sleepPeriod5.getIsShowSample() == 0) {
            for (ImageView tip : tips) {
                tip.setVisibility(View.GONE);
            }

        } else if (sleepPeriod5.getIsShowSample() == 1) {
            for (ImageView tip : tips) {
                tip.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * EventBus delivers the event on the main thread, and it is handed to the presenter unchanged,
     * so what it triggers is up to requestData.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void saveOrUpdateHearthRate(MessageEvent messageEvent) {
        heartRateMonth2Presenter.requestData(messageEvent);
    }

}
