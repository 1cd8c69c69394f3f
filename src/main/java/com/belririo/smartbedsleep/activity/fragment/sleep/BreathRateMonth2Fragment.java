/*
 * Shows one month of breathing-rate readings as a line chart, with a count text, an advice icon, a
 * no-data label and a sample tip icon. onCreate builds the presenter from the context and this
 * view, and onViewCreated sets up the chart and resets the texts. onResume hands control to the
 * presenter, and onDestroy closes its realm. The presenter answers through the view methods
 * (showBreatheChart, setLimit, setErrorTimes, setSample, cleanCharts), and most of these post
 * their chart work to the UI thread. A MessageEvent delivered on the main thread is passed to the
 * presenter's requestData.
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
import com.github.mikephil.charting.components.Legend;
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
import com.belririo.smartbedsleep.presenter.sleep.BreatheRateMonth2Presenter;
import com.belririo.smartbedsleep.sql.entity.SleepPeriod5;
import com.belririo.smartbedsleep.util.MessageEvent;
import com.belririo.smartbedsleep.util.chart.marker.CustomMPLineChartMarkerView;
import com.belririo.smartbedsleep.view.v6.IBreatheRateMonth2View;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_month_breathe2_110)
public class BreathRateMonth2Fragment extends BaseFragment implements IBreatheRateMonth2View {

    /**
     * May still be null after construction, because getActivity() returns null before the fragment
     * is attached; onCreate fills it in that case.
     */
    private Context context;
    private BreatheRateMonth2Presenter breatheRateMonth2Presenter;
    @ViewInject(R.id.lc_month_breathe)
    private LineChart lc_month_breathe;


    @ViewInject(R.id.img_tip)
    private ImageView img_tip;
    /**
     * Holds every tip icon that setSample shows or hides together; initView puts only img_tip in
     * it.
     */
    private ArrayList<ImageView> tips;
    @ViewInject(R.id.tv_breathe_times)
    private TextView tv_breathe_times;
    @ViewInject(R.id.iv_breathe_advice)
    private ImageView iv_breathe_advice;
    /**
     * Shown only when showBreatheChart reports no data; initUI hides it again.
     */
    @ViewInject(R.id.tv_no_month_breath)
    private TextView tv_no_month_breath;


    /**
     * getActivity() is called before the fragment can be attached, so context normally stays null
     * here until onCreate sets it.
     */
    public BreathRateMonth2Fragment() {
        try {
            this.context = getActivity();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public BreathRateMonth2Fragment(Context c) {
        this.context = c;
    }

    /**
     * The presenter is not built here; it is created from this context in onCreate.
     */
    public static BreathRateMonth2Fragment getInstance(Context c) {
        BreathRateMonth2Fragment fragment = new BreathRateMonth2Fragment(c);
        fragment.context = c;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (this.context == null){
            this.context = getActivity();
        }
        // onResume and onDestroy both use this presenter, so they depend on onCreate having run
        // first.
        breatheRateMonth2Presenter = new BreatheRateMonth2Presenter(this.context, this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Chart and text setup need the layout's views, so they run only once the view exists.
        initData();
    }

    @Override
    public void onResume() {
        super.onResume();
        breatheRateMonth2Presenter.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // The presenter's realm is closed whenever the fragment is destroyed.
            breatheRateMonth2Presenter.closeRealm();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Override
    public void initData() {
        // The chart is configured before the texts are reset; initUI is also reused by cleanCharts
        // without repeating the chart setup.
        initView();
        initUI();
    }
    private void initUI(){
        try{
            // Shows a count of 0 until the presenter sends the real text through setErrorTimes.
            tv_breathe_times.setText(String.format(getResources().getString(R.string.month_times), 0));
            iv_breathe_advice.setVisibility(View.INVISIBLE);
            tv_no_month_breath.setVisibility(View.INVISIBLE);
        } catch (Exception e){
            e.printStackTrace();
        }
    }
    private void initView() {
        tips = new ArrayList<>();
        tips.add(img_tip);

        lc_month_breathe.getDescription().setText("");
        lc_month_breathe.setNoDataText(getResources().getString(R.string.final_no_report));
        lc_month_breathe.setNoDataTextColor(getResources().getColor(R.color.half_black));
        lc_month_breathe.setPinchZoom(false);
        // The Y animation runs for 1500 ms.
        lc_month_breathe.animateY(1500);
        lc_month_breathe.setDrawGridBackground(false);

        // Only horizontal zoom is allowed, so the Y range set in setLimit stays fixed.
        lc_month_breathe.setScaleYEnabled(false);
        lc_month_breathe.setScaleXEnabled(true);
        lc_month_breathe.setDrawGridBackground(false);

        Legend mLegend = lc_month_breathe.getLegend();
        mLegend.setEnabled(false);

        XAxis xAxis = lc_month_breathe.getXAxis();

        xAxis.setDrawLabels(true);
        xAxis.setTextColor(getResources().getColor(R.color.black_33));
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setAvoidFirstLastClipping(false);
        // Starting the axis half a step before x = 0 keeps the first point's circle off the left
        // edge.
        xAxis.setAxisMinimum(-0.5f);
        xAxis.setDrawGridLines(false);
        // Labels are placed at least 2 units apart, so at most every other day gets a label.
        xAxis.setGranularity(2);
        xAxis.setGridLineWidth(0f);

        YAxis leftAxis = lc_month_breathe.getAxisLeft();

        leftAxis.setDrawLabels(true);
        leftAxis.setAxisMinimum(0f);
        leftAxis.setDrawAxisLine(false);
        leftAxis.setTextColor(getResources().getColor(R.color.black_33));
        // The Y axis starts at 0 and leaves 10 percent headroom above the highest value.
        leftAxis.setSpaceTop(10f);
        leftAxis.setDrawGridLines(false);

        // The right axis is kept but has no labels, line or grid, so only the left axis is
        // visible.
        YAxis leftAxis2 = lc_month_breathe.getAxisRight();

        leftAxis2.setDrawLabels(false);
        leftAxis2.setDrawAxisLine(false);
        leftAxis2.setDrawGridLines(false);

        CustomMPLineChartMarkerView markerView = new CustomMPLineChartMarkerView(getActivity(), 1);
        markerView.setChartView(lc_month_breathe);
        lc_month_breathe.setMarker(markerView);
    }

    @Override
    public void setErrorTimes(String errorTimes) {
        try {
            // If the fragment is detached, getActivity() is null and the exception is caught and
            // printed, so the text is not updated.
            getActivity().runOnUiThread(() -> tv_breathe_times.setText(errorTimes));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showBreatheChart(List<Entry> dayLineChart, ArrayList<String> xVals, List<Integer> colors, boolean hasData) {
        try {
            // Unlike the chart updates below, this visibility change is not posted to the UI
            // thread.
            tv_no_month_breath.setVisibility(hasData ? View.GONE : View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        LineData data;
        if (lc_month_breathe.getData() != null && lc_month_breathe.getData().getDataSetCount() > 0) {

            // The formatter is replaced on each call so the labels follow the new xVals list.
            lc_month_breathe.getXAxis().setValueFormatter(new ValueFormatter() {
                @Override
                public String getFormattedValue(float value) {
                    if (value >= 0) {
                        try {
                            // The index wraps around the list: with 30 labels, x = 31 gives index
                            // 1 and x = 4 gives index 4. An empty list makes the modulo throw,
                            // which is caught, so the label is "".
                            int index = (int) value % xVals.size();
                            return xVals.get(index);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    return "";
                }
            });

            // Assumes the chart's first data set is a LineDataSet, because it was created that way
            // in the other branch.
            LineDataSet set1 = (LineDataSet) lc_month_breathe.getData().getDataSetByIndex(0);
            set1.setValues(dayLineChart);
            set1.setCircleColors(colors);

            data = lc_month_breathe.getData();
            try {
                // notifyDataChanged recomputes the data's min and max before the chart is told its
                // data changed and then redrawn.
                getActivity().runOnUiThread(() -> {
                    data.notifyDataChanged();
                    lc_month_breathe.notifyDataSetChanged();
                    lc_month_breathe.invalidate();
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            LineDataSet set1 = new LineDataSet(dayLineChart, "breathRate");

            set1.setMode(LineDataSet.Mode.LINEAR);
            set1.setCubicIntensity(0.2f);
            set1.setDrawFilled(false);
            set1.setDrawCircles(true);
            set1.setLineWidth(1.5f);
            set1.setCircleRadius(3f);
            set1.setDrawHighlightIndicators(false);
            // The transparent hole, together with the per-point colors from the presenter, draws
            // each reading as a colored ring.
            set1.setCircleHoleColor(getResources().getColor(R.color.transparent));
            set1.setCircleColors(colors);
            set1.setColor(getResources().getColor(R.color.tv_pink));
            set1.setFillAlpha(50);

            List<ILineDataSet> dataSets = new ArrayList<>();
            dataSets.add(set1);
            data = new LineData(dataSets);
            data.setValueTextColor(Color.WHITE);
            data.setValueTextSize(9f);
            // Would truncate values to whole numbers; value labels are turned off just below.
            data.setValueFormatter(new ValueFormatter() {
                @Override
                public String getFormattedValue(float value) {
                    return String.valueOf((int) value);
                }
            });
            data.setDrawValues(false);
            lc_month_breathe.getXAxis().setValueFormatter(new ValueFormatter() {
                @Override
                public String getFormattedValue(float value) {
                    if (value >= 0) {
                        try {
                            int index = (int) value % xVals.size();
                            return xVals.get(index);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    return "";
                }
            });
            lc_month_breathe.setData(data);
            try {
                // setData above runs on the calling thread, and only the redraw is posted to the
                // UI thread.
                getActivity().runOnUiThread(() -> lc_month_breathe.invalidate());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void cleanCharts() {
        try {
            // The clear is posted to the UI thread, while initUI runs right away on the calling
            // thread to reset the count text and hide both indicators.
            getActivity().runOnUiThread(() -> lc_month_breathe.clear());
        }catch (Exception e){
            e.printStackTrace();
        }
        try {
            initUI();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setLimit(float maxNum, float minNum) {
        try {
            YAxis pigeon_lc_leftAxis = lc_month_breathe.getAxisLeft();
            pigeon_lc_leftAxis.setDrawLimitLinesBehindData(false);
            pigeon_lc_leftAxis.removeAllLimitLines();//重置，防止有重复的
            float maxData = breatheRateMonth2Presenter.needChangeMax(maxNum);
            pigeon_lc_leftAxis.resetAxisMaximum();
            // The top of the axis is the adjusted maximum truncated to an int, plus 10: for
            // example, 23.7 gives 33.
            pigeon_lc_leftAxis.setAxisMaximum(((int) maxData) + 10);

            // Adding 0.5 before truncating rounds positive values half up: 17.6 becomes 18 and is
            // labeled "18".
            LimitLine maxLimit = new LimitLine((int) (maxNum + 0.5), ((int) (maxNum + 0.5)) + "");
            maxLimit.setLineWidth(1f);
            maxLimit.enableDashedLine(10f, 5f, 0f);
            maxLimit.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_TOP);
            maxLimit.setTextSize(14f);
            maxLimit.setLineColor(getResources().getColor(R.color.half_black));
            maxLimit.setTextColor(getResources().getColor(R.color.half_black));

            LimitLine minLimit = new LimitLine((int) (minNum + 0.5), ((int) (minNum + 0.5)) + "");
            minLimit.setLineWidth(1f);
            minLimit.enableDashedLine(10f, 5f, 0f);
            minLimit.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_BOTTOM);
            minLimit.setTextSize(14f);
            minLimit.setLineColor(getResources().getColor(R.color.half_black));
            minLimit.setTextColor(getResources().getColor(R.color.half_black));

            // Each line is added only when its bound is above zero, so a 0 or a negative value
            // draws no line for that bound.
            if (0 < maxNum)
                pigeon_lc_leftAxis.addLimitLine(maxLimit);
            if (0 < minNum)
                pigeon_lc_leftAxis.addLimitLine(minLimit);

            getActivity().runOnUiThread(() -> lc_month_breathe.invalidate());
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setSample(SleepPeriod5 sleepPeriod) {
        //0表示不显示样本
        //1表示显示样本
        if (sleepPeriod.getIsShowSample() == 0) {
            for (ImageView imageView : tips) {
                imageView.setVisibility(View.GONE);
            }
        } else if (sleepPeriod.getIsShowSample() == 1) {
            for (ImageView imageView : tips) {
                imageView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * EventBus delivers this on the main thread, and the event is passed to the presenter
     * unchanged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void saveOrUpdateBreathRate(MessageEvent event){
        breatheRateMonth2Presenter.requestData(event);
    }
}
