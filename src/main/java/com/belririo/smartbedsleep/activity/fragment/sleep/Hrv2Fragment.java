/*
 * Shows a day's heart-rate-variability page made of four line charts (sdnn, rmssd, pnn50 and
 * LFHF), each with a summary line, a status label, an error icon, a tip icon and a no-data label.
 * An Hrv2Presenter is created in onCreate. The fragment forwards onResume and EventBus
 * MessageEvents to it and closes its Realm in onDestroy. The IHrv2View methods below are the entry
 * points through which data reaches the page. Charts are styled once in initView, filled by the
 * setTenDays methods, which either rebuild or refresh a single data set, and given dashed
 * reference lines by the show*Limit methods. The numbers 1 to 4 pick the same metric, in the order
 * sdnn, rmssd, pnn50, LFHF, in needChangeMax and setAvgStatus, and cleanCharts returns every chart
 * and text view to the placeholder state that initUI sets.
 */
package com.belririo.smartbedsleep.activity.fragment.sleep;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.XAxis.XAxisPosition;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.belririo.smartbedsleep.R;
import com.belririo.smartbedsleep.activity.fragment.base.BaseFragment;
import com.belririo.smartbedsleep.presenter.sleep.Hrv2Presenter;
import com.belririo.smartbedsleep.sql.entity.SleepDay5;
import com.belririo.smartbedsleep.util.AlertDialogUtils;
import com.belririo.smartbedsleep.util.CommonUtils;
import com.belririo.smartbedsleep.util.JumpUtil;
import com.belririo.smartbedsleep.util.LogUtils;
import com.belririo.smartbedsleep.util.MessageEvent;
import com.belririo.smartbedsleep.util.chart.marker.FloatLineChartMarkerView;
import com.belririo.smartbedsleep.view.v6.IHrv2View;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * The layout comes from the xUtils ContentView annotation, and the ViewInject fields are filled by
 * xUtils view injection. They are usable only once the view exists, which is why chart setup waits
 * for onViewCreated.
 */
@ContentView(R.layout.activity_day_hrv2_110)
public class Hrv2Fragment extends BaseFragment implements IHrv2View {

    //sdnn
    @ViewInject(R.id.sc_sdnn2)
    private LineChart sc_sdnn;
    //rmssd
    @ViewInject(R.id.sc_rmssd2)
    private LineChart sc_rmssd;
    //pnn50
    @ViewInject(R.id.sc_pnn502)
    private LineChart sc_pnn50;
    //LFHF
    @ViewInject(R.id.sc_lhf2)
    private LineChart sc_lhf;

    /**
     * Each tip icon passes its own number, 1 to 4, to showTipsForHrv when clicked. initView also
     * collects the icons into tips so that setSample can show or hide them as a group.
     */
    @ViewInject(R.id.img_tip1)
    private ImageView img_tip1;
    @ViewInject(R.id.img_tip2)
    private ImageView img_tip2;
    @ViewInject(R.id.img_tip3)
    private ImageView img_tip3;
    @ViewInject(R.id.img_tip4)
    private ImageView img_tip4;

    //SDNN
    @ViewInject(R.id.sdnn_duration)
    private TextView tvSdnnDuration;
    /**
     * Text and color come from setAvgStatus with model 1. initUI and cleanCharts reset the text to
     * the ex_no_page string but leave the last color in place.
     */
    @ViewInject(R.id.sdnn_status)
    private TextView tvSdnnStatus;
    /**
     * Kept INVISIBLE, still taking its space, while the row is shown, and set to GONE together
     * with the summary and status when setDurationable(false) collapses the rows.
     */
    @ViewInject(R.id.iv_sdnn_error)
    private ImageView ivSdnnError;

    //rmssd
    @ViewInject(R.id.rmssd_duration)
    private TextView tvRmssdDuration;
    @ViewInject(R.id.rmssd_status)
    private TextView tvRmssdStatus;
    @ViewInject(R.id.iv_rmssd_error)
    private ImageView ivRmssdError;

    //pnn50
    @ViewInject(R.id.pnn50_duration)
    private TextView tvPnn50Duration;
    @ViewInject(R.id.pnn50_status)
    private TextView tvPnn50Status;
    @ViewInject(R.id.iv_pnn50_error)
    private ImageView ivPnn50Error;

    //lhf
    @ViewInject(R.id.lhf_duration)
    private TextView tvLhfDuration;
    @ViewInject(R.id.lhf_status)
    private TextView tvLhfStatus;
    @ViewInject(R.id.iv_lhf_error)
    private ImageView ivLhfError;

    /**
     * Each of the four no-data labels is switched by the avgNoMin flag of its own setTenDays call:
     * hidden when it is true, shown when it is false.
     */
    @ViewInject(R.id.tv_no_sdnn)
    private TextView tv_no_sdnn;

    @ViewInject(R.id.tv_no_rmssd)
    private TextView tv_no_rmssd;

    @ViewInject(R.id.tv_no_pnn50)
    private TextView tv_no_pnn50;

    @ViewInject(R.id.tv_no_lhf)
    private TextView tv_no_lhf;


    /**
     * The four tip icons in img_tip1 to img_tip4 order. The list is built in initView, so
     * setSample may only be called after onViewCreated; before that the field is still null.
     */
    private ArrayList<ImageView> tips;
    /**
     * Created in onCreate and used by onResume, the tip clicks, the limit methods and the EventBus
     * handler, so none of these may run before onCreate.
     */
    private Hrv2Presenter hrv2Presenter;

    /**
     * Context handed to the presenter. It can be null until onCreate falls back to the host
     * activity.
     */
    private Context context;

    // 构造函数
    public Hrv2Fragment(Context context) {
        this.context = context;
    }

    // 默认构造函数
    public Hrv2Fragment() {
        // The fragment is not yet attached while it is being constructed, so getActivity returns
        // null here. Context then stays null until onCreate fills it in.
        this.context = getActivity();
    }

    // 获取实例
    public static Hrv2Fragment getInstance(Context context) {
        // Builds the fragment with the caller's context, which onCreate then passes to the
        // presenter instead of looking up the activity.
        Hrv2Fragment fragment = new Hrv2Fragment(context);
        fragment.context = context; // 传递上下文
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fragment made with the no-argument constructor arrives here with a null context. By
        // onCreate the fragment is attached, so the host activity is available as the fallback.
        if (context == null) {
            context = getActivity();
        }
        // One presenter per fragment instance, built before onViewCreated and onResume need it.
        hrv2Presenter = new Hrv2Presenter(context, this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Order matters. initView styles the charts and builds the tips list first, then initUI
        // writes placeholder text and visibility into the rows.
        initView();
        initUI();
    }

    private void initUI() {
        // Every summary line gets the per_example_3 format with "0" for both of its arguments, so
        // a fresh or cleared page shows zeros instead of stale numbers. Every status label gets
        // the ex_no_page string. Failures are only printed.
        try {
            ivSdnnError.setVisibility(View.INVISIBLE);
            tvSdnnDuration.setText(String.format(getString(R.string.per_example_3), "0", "0"));
            tvSdnnStatus.setText(getString(R.string.ex_no_page));

            ivRmssdError.setVisibility(View.INVISIBLE);
            tvRmssdDuration.setText(String.format(getString(R.string.per_example_3), "0", "0"));
            tvRmssdStatus.setText(getString(R.string.ex_no_page));

            ivPnn50Error.setVisibility(View.INVISIBLE);
            tvPnn50Duration.setText(String.format(getString(R.string.per_example_3), "0", "0"));
            tvPnn50Status.setText(getString(R.string.ex_no_page));

            ivLhfError.setVisibility(View.INVISIBLE);
            tvLhfDuration.setText(String.format(getString(R.string.per_example_3), "0", "0"));
            tvLhfStatus.setText(getString(R.string.ex_no_page));
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Kept in its own try so the visibility reset still runs if the text reset threw
            // partway. Passing true shows the summary and status views and keeps the error icons
            // INVISIBLE.
            setDurationable(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtils.e("Hrv2Fragment onResume");
        // Each return to the foreground is forwarded to the presenter. Whatever it loads reaches
        // the page through the view callbacks below.
        hrv2Presenter.onResume();
    }
    @Override
    public void initData() {
        // Resets only the text views to their placeholders. Chart data and limit lines are left
        // untouched; cleanCharts handles those.
        initUI();
    }

    /**
     * onStart, onPause and onStop only log the lifecycle step and then defer to the base class.
     */
    @Override
    public void onStart() {
        super.onStart();
        LogUtils.e("Hrv2Fragment onStart");
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtils.e("Hrv2Fragment onPause");
    }

    @Override
    public void onStop() {
        super.onStop();
        LogUtils.e("Hrv2Fragment onStop");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closing is wrapped so that a failure is printed and does not interrupt the rest of
        // destruction.
        try {
            // The presenter's Realm is closed whenever the fragment is destroyed.
            hrv2Presenter.closeRealm();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //    ======================点击显示说明=============================
    @Event(R.id.img_tip1)
    private void showTips1(View view) {
        // The icon's number is the only argument; choosing and showing the explanation is left to
        // the presenter.
        hrv2Presenter.showTipsForHrv(1);
    }

    //    ======================点击显示说明=============================
    @Event(R.id.img_tip2)
    private void showTips2(View view) {
        hrv2Presenter.showTipsForHrv(2);
    }

    //    ======================点击显示说明=============================
    @Event(R.id.img_tip3)
    private void showTips3(View view) {
        hrv2Presenter.showTipsForHrv(3);
    }

    //    ======================点击显示说明=============================
    @Event(R.id.img_tip4)
    private void showTips4(View view) {
        hrv2Presenter.showTipsForHrv(4);
    }

    //    ======================点击跳转到 HRV说明页=============================
    @Event(R.id.hrv_tip6)
    private void hrvTip6(View view) {
        // Opens the HRV explanation page through JumpUtil, using the host activity.
        JumpUtil.goH5ForHRV(getActivity());
    }

    /**
     * 初始化相关view
     */
    private void initView() {
        // Collected after injection has filled the image fields. setSample iterates over this list
        // without indexes.
        tips = new ArrayList<>();
        tips.add(img_tip1);
        tips.add(img_tip2);
        tips.add(img_tip3);
        tips.add(img_tip4);

        // The four chart blocks below apply the same styling and differ only in the chart they
        // touch. A style change has to be repeated in each block to keep the charts consistent.
        // The no-data text shows until a data set is first given to the chart.
        sc_sdnn.getDescription().setText("");// 设置描述
        sc_sdnn.setNoDataText(getResources().getString(R.string.final_no_report));// 设置没有数据时显示的文字
        sc_sdnn.setNoDataTextColor(getResources().getColor(R.color.half_black)); // 没有数据时显示文字的颜色
        sc_sdnn.setPinchZoom(false);// 设置x轴和y轴能否同时缩放。默认是否
        sc_sdnn.animateXY(1000, 1500);

        sc_sdnn.setDrawGridBackground(false);
        // Scaling is turned off entirely, so the user cannot zoom. Taps still highlight points,
        // and the marker set at the end of this method shows for the highlighted point.
        sc_sdnn.setScaleEnabled(false);
        Legend mLegend = sc_sdnn.getLegend(); // 设置比例图标示，就是那个一组y的value的
        mLegend.setEnabled(false);

        XAxis xAxis = sc_sdnn.getXAxis();
        // At most ten labels. With the granularity of 2 set below, adjacent labels are at least
        // two x units apart, so ten daily points at x = 0..9 get labels on every other index, such
        // as 0, 2, 4, 6 and 8.
        xAxis.setLabelCount(10);
        xAxis.setDrawLabels(true);
        xAxis.setTextColor(getResources().getColor(R.color.black));
        xAxis.setPosition(XAxisPosition.BOTTOM); // 让X轴的值显示在底部，默认是在顶部的
        xAxis.setAvoidFirstLastClipping(false);  //  避免第一个和最后一个在绘制期间被裁剪
        // Starting the axis half a unit below zero keeps the first point at x = 0 off the chart's
        // edge. The label formatter returns an empty string for this negative position.
        xAxis.setAxisMinimum(-0.5f);  //  X轴设置显示的第一个值
        xAxis.setDrawAxisLine(true);   //  是否绘制轴线
        xAxis.setDrawGridLines(true);  //  设置x轴上每个点对应的竖线
        xAxis.setGranularity(2f);  //  设置X轴坐标之间的最小间隔
        xAxis.setGridLineWidth(0.5f);
        xAxis.setGridColor(getResources().getColor(R.color.half_white));

        YAxis mLeftAxis = sc_sdnn.getAxisLeft(); // 获取左侧Y轴
        mLeftAxis.setDrawLabels(true);
        // Values are plotted from zero upward. The top of the axis is set later by the show*Limit
        // methods, which reset and replace the maximum.
        mLeftAxis.setAxisMinimum(0.0f); // 设置y轴的最小值
        mLeftAxis.setDrawAxisLine(false); // 是否绘制Y轴
        mLeftAxis.setTextColor(getResources().getColor(R.color.black));
        mLeftAxis.setDrawGridLines(false);

        // The right axis stays present but draws nothing, so only the left axis shows values and
        // carries the limit lines.
        YAxis mYAxisRight = sc_sdnn.getAxisRight(); // 获取右侧Y轴
        mYAxisRight.setDrawLabels(false);
        mYAxisRight.setDrawAxisLine(false);
        mYAxisRight.setDrawGridLines(false);

        {
            // Same settings as the sdnn chart above, applied to the rmssd chart.
            sc_rmssd.getDescription().setText("");// 设置描述
            sc_rmssd.setNoDataText(getResources().getString(R.string.final_no_report));// 设置没有数据时显示的文字
            sc_rmssd.setNoDataTextColor(getResources().getColor(R.color.half_black)); // 没有数据时显示文字的颜色
            sc_rmssd.setPinchZoom(false);// 设置x轴和y轴能否同时缩放。默认是否
            sc_rmssd.animateXY(1000, 1500);

            sc_rmssd.setDrawGridBackground(false);
            sc_rmssd.setScaleEnabled(false);
            mLegend = sc_rmssd.getLegend(); // 设置比例图标示，就是那个一组y的value的
            mLegend.setEnabled(false);

            xAxis = sc_rmssd.getXAxis();
            xAxis.setLabelCount(10);
            xAxis.setDrawLabels(true);
            xAxis.setTextColor(getResources().getColor(R.color.black));
            xAxis.setPosition(XAxisPosition.BOTTOM); // 让X轴的值显示在底部，默认是在顶部的
            xAxis.setAvoidFirstLastClipping(false);  //  避免第一个和最后一个在绘制期间被裁剪
            xAxis.setAxisMinimum(-0.5f);  //  X轴设置显示的第一个值
            xAxis.setDrawAxisLine(true);   //  是否绘制轴线
            xAxis.setDrawGridLines(true);  //  设置x轴上每个点对应的竖线
            xAxis.setGranularity(2f);  //  设置X轴坐标之间的最小间隔
            xAxis.setGridLineWidth(0.5f);
            xAxis.setGridColor(getResources().getColor(R.color.half_white));

            mLeftAxis = sc_rmssd.getAxisLeft(); // 获取左侧Y轴
            mLeftAxis.setDrawLabels(true);
            mLeftAxis.setAxisMinimum(0.0f); // 设置y轴的最小值
            mLeftAxis.setDrawAxisLine(false); // 是否绘制Y轴
            mLeftAxis.setTextColor(getResources().getColor(R.color.black));
            mLeftAxis.setDrawGridLines(false);

            mYAxisRight = sc_rmssd.getAxisRight(); // 获取右侧Y轴
            mYAxisRight.setDrawLabels(false);
            mYAxisRight.setDrawAxisLine(false);
            mYAxisRight.setDrawGridLines(false);
        }

        {
            // Same settings again, for the pnn50 chart. Scaling and grid background are set in the
            // other order, which has no effect on the result.
            sc_pnn50.getDescription().setText("");// 设置描述
            sc_pnn50.setNoDataText(getResources().getString(R.string.final_no_report));// 设置没有数据时显示的文字
            sc_pnn50.setNoDataTextColor(getResources().getColor(R.color.half_black)); // 没有数据时显示文字的颜色
            sc_pnn50.setPinchZoom(false);// 设置x轴和y轴能否同时缩放。默认是否
            sc_pnn50.animateXY(1000, 1500);

            sc_pnn50.setScaleEnabled(false);
            sc_pnn50.setDrawGridBackground(false);
            mLegend = sc_pnn50.getLegend(); // 设置比例图标示，就是那个一组y的value的
            mLegend.setEnabled(false);

            xAxis = sc_pnn50.getXAxis();
            xAxis.setLabelCount(10);
            xAxis.setDrawLabels(true);
            xAxis.setTextColor(getResources().getColor(R.color.black));
            xAxis.setPosition(XAxisPosition.BOTTOM); // 让X轴的值显示在底部，默认是在顶部的
            xAxis.setAvoidFirstLastClipping(false);  //  避免第一个和最后一个在绘制期间被裁剪
            xAxis.setAxisMinimum(-0.5f);  //  X轴设置显示的第一个值
            xAxis.setDrawAxisLine(true);   //  是否绘制轴线
            xAxis.setDrawGridLines(true);  //  设置x轴上每个点对应的竖线
            xAxis.setGranularity(2f);  //  设置X轴坐标之间的最小间隔
            xAxis.setGridLineWidth(0.5f);
            xAxis.setGridColor(getResources().getColor(R.color.half_white));

            mLeftAxis = sc_pnn50.getAxisLeft(); // 获取左侧Y轴
            mLeftAxis.setDrawLabels(true);
            mLeftAxis.setAxisMinimum(0.0f); // 设置y轴的最小值
            mLeftAxis.setDrawAxisLine(false); // 是否绘制Y轴
            mLeftAxis.setTextColor(getResources().getColor(R.color.black));
            mLeftAxis.setDrawGridLines(false);

            mYAxisRight = sc_pnn50.getAxisRight(); // 获取右侧Y轴
            mYAxisRight.setDrawLabels(false);
            mYAxisRight.setDrawAxisLine(false);
            mYAxisRight.setDrawGridLines(false);
        }

        {
            // Same settings again, for the LFHF chart.
            sc_lhf.getDescription().setText("");// 设置描述
            sc_lhf.setNoDataText(getResources().getString(R.string.final_no_report));// 设置没有数据时显示的文字
            sc_lhf.setNoDataTextColor(getResources().getColor(R.color.half_black)); // 没有数据时显示文字的颜色
            sc_lhf.setPinchZoom(false);// 设置x轴和y轴能否同时缩放。默认是否
            sc_lhf.animateXY(1000, 1500);

            sc_lhf.setDrawGridBackground(false);
            sc_lhf.setScaleEnabled(false);
            mLegend = sc_lhf.getLegend(); // 设置比例图标示，就是那个一组y的value的
            mLegend.setEnabled(false);

            xAxis = sc_lhf.getXAxis();
            xAxis.setLabelCount(10);
            xAxis.setDrawLabels(true);
            xAxis.setTextColor(getResources().getColor(R.color.black));
            xAxis.setPosition(XAxisPosition.BOTTOM); // 让X轴的值显示在底部，默认是在顶部的
            xAxis.setAvoidFirstLastClipping(false);  //  避免第一个和最后一个在绘制期间被裁剪
            xAxis.setAxisMinimum(-0.5f);  //  X轴设置显示的第一个值
            xAxis.setDrawAxisLine(true);   //  是否绘制轴线
            xAxis.setDrawGridLines(true);  //  设置x轴上每个点对应的竖线
            xAxis.setGranularity(2f);  //  设置X轴坐标之间的最小间隔
            xAxis.setGridLineWidth(0.5f);
            xAxis.setGridColor(getResources().getColor(R.color.half_white));

            mLeftAxis = sc_lhf.getAxisLeft(); // 获取左侧Y轴
            mLeftAxis.setDrawLabels(true);
            mLeftAxis.setAxisMinimum(0.0f); // 设置y轴的最小值
            mLeftAxis.setDrawAxisLine(false); // 是否绘制Y轴
            mLeftAxis.setTextColor(getResources().getColor(R.color.black));
            mLeftAxis.setDrawGridLines(false);

            mYAxisRight = sc_lhf.getAxisRight(); // 获取右侧Y轴
            mYAxisRight.setDrawLabels(false);
            mYAxisRight.setDrawAxisLine(false);
            mYAxisRight.setDrawGridLines(false);
        }

        // Markers need the host activity, so this must run while the fragment is attached. Each
        // chart gets its own FloatLineChartMarkerView instance, built with its own integer
        // argument, and is bound to it with setChartView.
        FloatLineChartMarkerView mv = new FloatLineChartMarkerView(getActivity(), 3);
        mv.setChartView(sc_sdnn); // For bounds control
        sc_sdnn.setMarker(mv); // Set the marker to the chart

        FloatLineChartMarkerView rmssdMv = new FloatLineChartMarkerView(getActivity(), 1);
        rmssdMv.setChartView(sc_rmssd); // For bounds control
        sc_rmssd.setMarker(rmssdMv); // Set the marker to the chart

        FloatLineChartMarkerView pnn50Mv = new FloatLineChartMarkerView(getActivity(), 2);
        pnn50Mv.setChartView(sc_pnn50); // For bounds control
        sc_pnn50.setMarker(pnn50Mv); // Set the marker to the chart

        FloatLineChartMarkerView lhfMv = new FloatLineChartMarkerView(getActivity(), 5);
        lhfMv.setChartView(sc_lhf); // For bounds control
        sc_lhf.setMarker(lhfMv); // Set the marker to the chart
    }

    /**
     * 绘制SDNN统计图
     */
    @Override
    public void setTenDaysSdnn(List<Entry> yValues, final ArrayList<String> xValues, List<Integer> colors, boolean avgNoMin) {
        // avgNoMin true hides the no-data label and false shows it. This runs on the calling
        // thread before any chart work, and a failure here does not stop the chart update.
        try {
            if (avgNoMin) {
                tv_no_sdnn.setVisibility(View.GONE);
            } else {
                tv_no_sdnn.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // If the chart still holds a data set from an earlier call, that set is reused and only
        // its points and circle colors are swapped. Otherwise a new set is built. cleanCharts
        // calls clear(), which drops the chart's data, so the next call after it takes the build
        // branch.
        if (sc_sdnn.getData() != null && sc_sdnn.getData().getDataSetCount() > 0) {

            // The formatter is replaced on every call so the labels come from the new xValues list
            // and not one captured by an earlier call.
            sc_sdnn.getXAxis().setValueFormatter(new ValueFormatter() {
                @Override
                public String getFormattedValue(float value) {
                    // x is truncated and wrapped by the list size. With 10 labels, x = 3.0 gives
                    // xValues[3], x = 3.7 also gives xValues[3], and x = 12.0 gives xValues[2].
                    // Negative x, such as the -0.5 axis start, gives an empty label. An empty list
                    // makes the modulo throw ArithmeticException, which is caught and also yields
                    // an empty label.
                    if (value >= 0) {
                        try {
                            return xValues.get((int) value % xValues.size());
                        } catch (Exception e) {
                            e.printStackTrace();
                            return "";
                        }
                    } else {
                        return "";
                    }
                }
            });

            // Index 0 is the only set, since the build branch below always adds exactly one.
            LineDataSet set = (LineDataSet) sc_sdnn.getData().getDataSetByIndex(0);
            set.setValues(yValues);
            set.setCircleColors(colors);
            try {
                // Both the data and the chart must be notified before invalidate, so the chart
                // recomputes its axis ranges from the new points. Posting through runOnUiThread
                // lets callers on a worker thread use this method. If the fragment is detached,
                // getActivity returns null and the resulting exception is only printed.
                getActivity().runOnUiThread(() -> {
                    sc_sdnn.getData().notifyDataChanged();
                    sc_sdnn.notifyDataSetChanged();
                    sc_sdnn.invalidate();
                });
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {

            // The label string is never shown because the legend is disabled in initView.
            LineDataSet set = new LineDataSet(yValues, "sdnn");
            // Points are joined with straight segments. Circles of radius 3 with a transparent
            // hole mark each value, and highlight indicator lines are off, so a tap shows only the
            // marker.
            set.setMode(LineDataSet.Mode.LINEAR);
            set.setCubicIntensity(0.2f);
            set.setDrawFilled(false);
            set.setDrawCircles(true);
            set.setLineWidth(1.5f);
            set.setCircleRadius(3f);
            set.setDrawHighlightIndicators(false);
            set.setCircleHoleColor(getResources().getColor(R.color.transparent));
            // Circle colors are taken from the colors list by point index, and the library wraps
            // the index if the list is shorter than the points. The line itself uses the fixed
            // color set next.
            set.setCircleColors(colors); // 也可以单独为每个节点设置点的颜色
            set.setColor(getResources().getColor(R.color.tv_hrv_sdnn_chart)); // 设置线的颜色

            LineData data;

            ArrayList<ILineDataSet> dataSets = new ArrayList<>();
            dataSets.add(set); // add the datasets
            data = new LineData(dataSets);
            data.setValueTextColor(getResources().getColor(R.color.black_33)); //线上字体的颜色
            data.setValueTextSize(9f);//	线上字体的大小
            data.setValueFormatter(new ValueFormatter() {
                @Override
                public String getFormattedValue(float value) {
                    return String.valueOf(value);
                }
            });
            data.setDrawValues(false);
            sc_sdnn.getXAxis().setValueFormatter(new ValueFormatter() {
                @Override
                public String getFormattedValue(float value) {
                    if (value >= 0) {
                        try {
                            return xValues.get((int) value % xValues.size());
                        } catch (Exception e) {
                            e.printStackTrace();
                            return "";
                        }
                    } else {
                        return "";
                    }
                }
            });
            // setData makes the library recompute the chart's ranges itself, so a single posted
            // invalidate is enough here, unlike the refresh branch above.
            sc_sdnn.setData(data);
            try {
                getActivity().runOnUiThread(() -> sc_sdnn.invalidate());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * 绘制Rmssd统计图
     */
    @Override
    public void setTenDaysRmssd(List<Entry> yValues, final ArrayList<String> xValues, List<Integer> colors, boolean avgNoMin) {
        // Same flow as setTenDaysSdnn, for the rmssd chart and its no-data label, with the same
        // x-label lookup rules.
        try {
            if (avgNoMin) {
                tv_no_rmssd.setVisibility(View.GONE);
            } else {
                tv_no_rmssd.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (sc_rmssd.getData() != null && sc_rmssd.getData().getDataSetCount() > 0) {

            sc_rmssd.getXAxis().setValueFormatter(new ValueFormatter() {
                @Override
                public String getFormattedValue(float value) {
                    if (value >= 0) {
                        try {
                            return xValues.get((int) value % xValues.size());
                        } catch (Exception e) {
                            e.printStackTrace();
                            return "";
                        }
                    } else {
                        return "";
                    }
                }
            });

            LineDataSet set = (LineDataSet) sc_rmssd.getData().getDataSetByIndex(0);
            set.setValues(yValues);
            set.setCircleColors(colors);
            try {
                getActivity().runOnUiThread(() -> {
                    sc_rmssd.getData().notifyDataChanged();
                    sc_rmssd.notifyDataSetChanged();
                    sc_rmssd.invalidate();
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {

            // Built like the sdnn set. Only the label and the line color, tv_day_rmssd, differ.
            LineDataSet set = new LineDataSet(yValues, "rmssdRate");
            set.setMode(LineDataSet.Mode.LINEAR);
            set.setCubicIntensity(0.2f);
            set.setDrawFilled(false);
            set.setDrawCircles(true);
            set.setLineWidth(1.5f);
            set.setCircleRadius(3f);
            set.setDrawHighlightIndicators(false);
            set.setCircleHoleColor(getResources().getColor(R.color.transparent));
            set.setCircleColors(colors); // 也可以单独为每个节点设置点的颜色
            set.setColor(getResources().getColor(R.color.tv_day_rmssd)); // 设置线的颜色

            LineData data;

            ArrayList<ILineDataSet> dataSets = new ArrayList<>();
            dataSets.add(set); // add the datasets
            data = new LineData(dataSets);
            data.setValueTextColor(getResources().getColor(R.color.black_33)); //线上字体的颜色
            data.setValueTextSize(9f);//	线上字体的大小
            data.setValueFormatter(new ValueFormatter() {
                @Override
                public String getFormattedValue(float value) {
                    return String.valueOf(value);
                }
            });
            data.setDrawValues(false);
            sc_rmssd.getXAxis().setValueFormatter(new ValueFormatter() {
                @Override
                public String getFormattedValue(float value) {
                    if (value >= 0) {
                        try {
                            return xValues.get((int) value % xValues.size());
                        } catch (Exception e) {
                            e.printStackTrace();
                            return "";
                        }
                    } else {
                        return "";
                    }
                }
            });
            sc_rmssd.setData(data);
            try {
                getActivity().runOnUiThread(() -> sc_rmssd.invalidate());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * 绘制Pnn50统计图
     */
    @Override
    public void setTenDaysPnn50(List<Entry> yValues, final ArrayList<String> xValues, List<Integer> colors, boolean avgNoMin) {
        // Same flow as setTenDaysSdnn, for the pnn50 chart and its no-data label.
        try {
            if (avgNoMin) {
                tv_no_pnn50.setVisibility(View.GONE);
            } else {
                tv_no_pnn50.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (sc_pnn50.getData() != null && sc_pnn50.getData().getDataSetCount() > 0) {

            sc_pnn50.getXAxis().setValueFormatter(new ValueFormatter() {
                @Override
                public String getFormattedValue(float value) {
                    if (value >= 0) {
                        try {
                            return xValues.get((int) value % xValues.size());
                        } catch (Exception e) {
                            e.printStackTrace();
                            return "";
                        }
                    } else {
                        return "";
                    }
                }
            });

            LineDataSet set = (LineDataSet) sc_pnn50.getData().getDataSetByIndex(0);
            set.setValues(yValues);
            set.setCircleColors(colors);

            try {
                getActivity().runOnUiThread(() -> {
                    sc_pnn50.getData().notifyDataChanged();
                    sc_pnn50.notifyDataSetChanged();
                    sc_pnn50.invalidate();
                });
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {

            // Built like the sdnn set, with line color tv_day_pnn50.
            LineDataSet set = new LineDataSet(yValues, "pnn50Rate");
            set.setMode(LineDataSet.Mode.LINEAR);
            set.setCubicIntensity(0.2f);
            set.setDrawFilled(false);
            set.setDrawCircles(true);
            set.setLineWidth(1.5f);
            set.setCircleRadius(3f);
            set.setDrawHighlightIndicators(false);
            set.setCircleHoleColor(getResources().getColor(R.color.transparent));
            set.setCircleColors(colors); // 也可以单独为每个节点设置点的颜色
            set.setColor(getResources().getColor(R.color.tv_day_pnn50)); // 设置线的颜色

            LineData data;

            ArrayList<ILineDataSet> dataSets = new ArrayList<>();
            dataSets.add(set); // add the datasets
            data = new LineData(dataSets);
            data.setValueTextColor(getResources().getColor(R.color.black_33)); //线上字体的颜色
            data.setValueTextSize(9f);//	线上字体的大小
            data.setValueFormatter(new ValueFormatter() {
                @Override
                public String getFormattedValue(float value) {
                    return String.valueOf(value);
                }
            });
            data.setDrawValues(false);
            sc_pnn50.getXAxis().setValueFormatter(new ValueFormatter() {
                @Override
                public String getFormattedValue(float value) {
                    if (value >= 0) {
                        try {
                            return xValues.get((int) value % xValues.size());
                        } catch (Exception e) {
                            e.printStackTrace();
                            return "";
                        }
                    } else {
                        return "";
                    }
                }
            });
            sc_pnn50.setData(data);
            try {
                getActivity().runOnUiThread(() -> sc_pnn50.invalidate());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * 绘制Lhf统计图
     */
    @Override
    public void setTenDaysLhf(List<Entry> yValues, final ArrayList<String> xValues, List<Integer> colors, boolean avgNoMin) {
        // Same flow as setTenDaysSdnn, for the LFHF chart and its no-data label.
        try {
            if (avgNoMin) {
                tv_no_lhf.setVisibility(View.GONE);
            } else {
                tv_no_lhf.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (sc_lhf.getData() != null && sc_lhf.getData().getDataSetCount() > 0) {

            sc_lhf.getXAxis().setValueFormatter(new ValueFormatter() {
                @Override
                public String getFormattedValue(float value) {
                    if (value >= 0) {
                        try {
                            return xValues.get((int) value % xValues.size());
                        } catch (Exception e) {
                            e.printStackTrace();
                            return "";
                        }
                    } else {
                        return "";
                    }
                }
            });

            LineDataSet set = (LineDataSet) sc_lhf.getData().getDataSetByIndex(0);

            set.setValues(yValues);
            set.setCircleColors(colors);

            try {
                getActivity().runOnUiThread(() -> {
                    sc_lhf.getData().notifyDataChanged();
                    sc_lhf.notifyDataSetChanged();
                    sc_lhf.invalidate();
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {

            // Built like the sdnn set, with line color tv_day_lfhf.
            LineDataSet set = new LineDataSet(yValues, "lhfRate");
            set.setMode(LineDataSet.Mode.LINEAR);
            set.setCubicIntensity(0.2f);
            set.setDrawFilled(false);
            set.setDrawCircles(true);
            set.setLineWidth(1.5f);
            set.setCircleRadius(3f);
            set.setDrawHighlightIndicators(false);
            set.setCircleHoleColor(getResources().getColor(R.color.transparent));
            set.setCircleColors(colors); // 也可以单独为每个节点设置点的颜色
            set.setColor(getResources().getColor(R.color.tv_day_lfhf)); // 设置线的颜色

            LineData data;

            ArrayList<ILineDataSet> dataSets = new ArrayList<>();
            dataSets.add(set); // add the datasets
            data = new LineData(dataSets);
            data.setValueTextColor(getResources().getColor(R.color.black_33)); //线上字体的颜色
            data.setValueTextSize(9f);//	线上字体的大小
            data.setValueFormatter(new ValueFormatter() {
                @Override
                public String getFormattedValue(float value) {
                    return String.valueOf(value);
                }
            });
            data.setDrawValues(false);
            sc_lhf.getXAxis().setValueFormatter(new ValueFormatter() {
                @Override
                public String getFormattedValue(float value) {
                    if (value >= 0) {
                        try {
                            return xValues.get((int) value % xValues.size());
                        } catch (Exception e) {
                            e.printStackTrace();
                            return "";
                        }
                    } else {
                        return "";
                    }
                }
            });
            sc_lhf.setData(data);
            try {
                getActivity().runOnUiThread(() -> sc_lhf.invalidate());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Empties all four charts and resets the text rows. Each chart is handled in its own try, so
     * one failure does not stop the others.
     */
    @Override
    public void cleanCharts() {
        try {
            // Limit lines live on the left axis, not in the chart data, so they are removed
            // separately before clear() drops the data. runOnUiThread runs the block at once on
            // the UI thread and otherwise posts it.
            getActivity().runOnUiThread(() -> {
                sc_sdnn.getAxisLeft().removeAllLimitLines();
                sc_sdnn.clear();
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            getActivity().runOnUiThread(() -> {
                sc_rmssd.getAxisLeft().removeAllLimitLines();
                sc_rmssd.clear();
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            getActivity().runOnUiThread(() -> {
                sc_pnn50.getAxisLeft().removeAllLimitLines();
                sc_pnn50.clear();
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            getActivity().runOnUiThread(() -> {
                sc_lhf.getAxisLeft().removeAllLimitLines();
                sc_lhf.clear();
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        // initUI runs directly on the calling thread, not inside the posted blocks. It restores
        // the zero summaries and no-page status and shows the rows again.
        try {
            initUI();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showSdnnLimit(float limitMax, float limitMin) {
        // Only Resources.NotFoundException is caught in this method, so other exceptions reach the
        // caller.
        try {
            YAxis leftAxis = sc_sdnn.getAxisLeft();
            // The dashed lines are drawn over the data line and circles, not behind them.
            leftAxis.setDrawLimitLinesBehindData(false);
            // Old lines are removed first, so repeated calls replace the pair instead of stacking
            // more lines.
            leftAxis.removeAllLimitLines();
            // needChangeMax with 1 chooses the value the axis top is based on, which then gets 20%
            // headroom. For example, a result of 50 gives an axis maximum of 60, leaving room
            // above the top line's label.
            float maxValue = hrv2Presenter.needChangeMax(limitMax, 1);
            leftAxis.resetAxisMaximum();
            leftAxis.setAxisMaximum(maxValue * 1.2f);
            //add limit line 1
            LimitLine l1 = new LimitLine(limitMax, CommonUtils.strOnePointOfFloat(limitMax, 3));
            l1.setLineWidth(1f);
            l1.enableDashedLine(10f, 5f, 0f);
            // The upper label goes above and to the right of its line and the lower label below
            // and to the right of its own, so the two labels do not collide when the limits are
            // close.
            l1.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_TOP);
            l1.setTextSize(14f);
            l1.setLineColor(getResources().getColor(R.color.half_black));
            l1.setTextColor(getResources().getColor(R.color.half_black));
            //add limit line 2
            LimitLine l2 = new LimitLine(limitMin, CommonUtils.strOnePointOfFloat(limitMin, 3));
            l2.setLineWidth(1f);
            l2.enableDashedLine(10f, 5f, 0f);
            l2.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_BOTTOM);
            l2.setTextSize(14f);
            l2.setLineColor(getResources().getColor(R.color.half_black));
            l2.setTextColor(getResources().getColor(R.color.half_black));
            // A limit of zero or below is treated as absent and its line is skipped. The axis
            // maximum has already been set from limitMax either way.
            if (0 < limitMax) {
                leftAxis.addLimitLine(l1); // add line to chart
            }
            if (0 < limitMin) {
                leftAxis.addLimitLine(l2); // add line to chart
            }
            // Redraw is posted to the UI thread after the axis changes. A null activity here is
            // not caught by the handler above.
            getActivity().runOnUiThread(() -> sc_sdnn.invalidate());
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showRmssdLimit(float limitMax, float limitMin) {
        // Same steps as showSdnnLimit for the rmssd chart, with 2 passed to needChangeMax.
        try {
            YAxis leftAxis = sc_rmssd.getAxisLeft();
            leftAxis.setDrawLimitLinesBehindData(false);
            leftAxis.removeAllLimitLines();
            float maxValue = hrv2Presenter.needChangeMax(limitMax, 2);
            leftAxis.resetAxisMaximum();
            leftAxis.setAxisMaximum(maxValue * 1.2f);
            //add limit line 1
            LimitLine l1 = new LimitLine(limitMax, CommonUtils.strOnePointOfFloat(limitMax, 3));
            l1.setLineWidth(1f);
            l1.enableDashedLine(10f, 5f, 0f);
            l1.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_TOP);
            l1.setTextSize(14f);
            l1.setLineColor(getResources().getColor(R.color.half_black));
            l1.setTextColor(getResources().getColor(R.color.half_black));
            //add limit line 2
            LimitLine l2 = new LimitLine(limitMin, CommonUtils.strOnePointOfFloat(limitMin, 3));
            l2.setLineWidth(1f);
            l2.enableDashedLine(10f, 5f, 0f);
            l2.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_BOTTOM);
            l2.setTextSize(14f);
            l2.setLineColor(getResources().getColor(R.color.half_black));
            l2.setTextColor(getResources().getColor(R.color.half_black));
            if (0 < limitMax) {
                leftAxis.addLimitLine(l1); // add line to chart
            }
            if (0 < limitMin) {
                leftAxis.addLimitLine(l2); // add line to chart
            }
            getActivity().runOnUiThread(() -> sc_rmssd.invalidate());
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showPnn50Limit(float limitMax, float limitMin) {
        // Same steps as showSdnnLimit for the pnn50 chart, with 3 passed to needChangeMax.
        try {
            YAxis leftAxis = sc_pnn50.getAxisLeft();
            leftAxis.setDrawLimitLinesBehindData(false);
            leftAxis.removeAllLimitLines();
            float maxValue = hrv2Presenter.needChangeMax(limitMax, 3);
            leftAxis.resetAxisMaximum();
            leftAxis.setAxisMaximum(maxValue * 1.2f);
            //add limit line 1
            LimitLine l1 = new LimitLine(limitMax, CommonUtils.strOnePointOfFloat(limitMax, 3));
            l1.setLineWidth(1f);
            l1.enableDashedLine(10f, 5f, 0f);
            l1.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_TOP);
            l1.setTextSize(14f);
            l1.setLineColor(getResources().getColor(R.color.half_black));
            l1.setTextColor(getResources().getColor(R.color.half_black));
            //add limit line 2
            LimitLine l2 = new LimitLine(limitMin, CommonUtils.strOnePointOfFloat(limitMin, 3));
            l2.setLineWidth(1f);
            l2.enableDashedLine(10f, 5f, 0f);
            l2.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_BOTTOM);
            l2.setTextSize(14f);
            l2.setLineColor(getResources().getColor(R.color.half_black));
            l2.setTextColor(getResources().getColor(R.color.half_black));
            if (0 < limitMax) {
                leftAxis.addLimitLine(l1); // add line to chart
            }
            if (0 < limitMin) {
                leftAxis.addLimitLine(l2); // add line to chart
            }
            getActivity().runOnUiThread(() -> sc_pnn50.invalidate());
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showLhfLimit(float limitMax, float limitMin) {
        // Same steps as showSdnnLimit for the LFHF chart, with 4 passed to needChangeMax.
        try {
            YAxis leftAxis = sc_lhf.getAxisLeft();
            leftAxis.setDrawLimitLinesBehindData(false);
            leftAxis.removeAllLimitLines();
            float maxValue = hrv2Presenter.needChangeMax(limitMax, 4);
            leftAxis.resetAxisMaximum();
            leftAxis.setAxisMaximum(maxValue * 1.2f);
            //add limit line 1
            LimitLine l1 = new LimitLine(limitMax, CommonUtils.strOnePointOfFloat(limitMax, 3));
            l1.setLineWidth(1f);
            l1.enableDashedLine(10f, 5f, 0f);
            l1.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_TOP);
            l1.setTextSize(14f);
            l1.setLineColor(getResources().getColor(R.color.half_black));
            l1.setTextColor(getResources().getColor(R.color.half_black));
            //add limit line 2
            LimitLine l2 = new LimitLine(limitMin, CommonUtils.strOnePointOfFloat(limitMin, 3));
            l2.setLineWidth(1f);
            l2.enableDashedLine(10f, 5f, 0f);
            l2.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_BOTTOM);
            l2.setTextSize(14f);
            l2.setLineColor(getResources().getColor(R.color.half_black));
            l2.setTextColor(getResources().getColor(R.color.half_black));
            if (0 < limitMax) {
                leftAxis.addLimitLine(l1); // add line to chart
            }
            if (0 < limitMin) {
                leftAxis.addLimitLine(l2); // add line to chart
            }
            getActivity().runOnUiThread(() -> sc_lhf.invalidate());
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showDialog(String text, String text1) {
        // Shows an error dialog with the two given texts and a fixed 确认 button. The listener's
        // onClick is empty, so confirming triggers no further action from this fragment.
        AlertDialogUtils.showErrorDialog(getActivity(), text, text1, "确认", new AlertDialogUtils.OnChooseConfirmListener() {
            @Override
            public void onClick() {
            }
        });
    }

    @Override
    public void setAvgStatus(float avg, float duration, String str, int color, int model) {
        // model picks the row: 1 sdnn, 2 rmssd, 3 pnn50, 4 LFHF. Any other value changes nothing.
        // color is a color resource id, resolved here with getColor. A bad id raises
        // Resources.NotFoundException, which is printed, leaving that row unchanged.
        switch (model) {
            case 1:
                try {
                    tvSdnnStatus.setTextColor(getResources().getColor(color));
                    tvSdnnStatus.setText(str);
                    // avg and duration are turned into text by Java's float-to-string conversion.
                    // For example, 45.5f and 6.0f become "45.5" and "6.0" as the two per_example_3
                    // arguments.
                    tvSdnnDuration.setText(String.format(getString(R.string.per_example_3), avg + "", duration + ""));
                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                }
                break;
            case 2:
                try {
                    tvRmssdStatus.setTextColor(getResources().getColor(color));
                    tvRmssdStatus.setText(str);
                    tvRmssdDuration.setText(String.format(getString(R.string.per_example_3), avg + "", duration + ""));
                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                }
                break;
            case 3:
                try {
                    tvPnn50Status.setTextColor(getResources().getColor(color));
                    tvPnn50Status.setText(str);
                    tvPnn50Duration.setText(String.format(getString(R.string.per_example_3), avg + "", duration + ""));
                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                }
                break;
            case 4:
                try {
                    tvLhfStatus.setTextColor(getResources().getColor(color));
                    tvLhfStatus.setText(str);
                    tvLhfDuration.setText(String.format(getString(R.string.per_example_3), avg + "", duration + ""));
                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public void setDurationable(boolean avgNoMin) {
        // Applies one flag to all four rows at once. true keeps the error icons INVISIBLE, so
        // their space stays reserved, and shows the summary and status. false collapses icons,
        // summaries and status with GONE.
        try {
            if (avgNoMin) {
                ivSdnnError.setVisibility(View.INVISIBLE);
                tvSdnnDuration.setVisibility(View.VISIBLE);
                tvSdnnStatus.setVisibility(View.VISIBLE);
                ivRmssdError.setVisibility(View.INVISIBLE);
                tvRmssdDuration.setVisibility(View.VISIBLE);
                tvRmssdStatus.setVisibility(View.VISIBLE);
                ivPnn50Error.setVisibility(View.INVISIBLE);
                tvPnn50Duration.setVisibility(View.VISIBLE);
                tvPnn50Status.setVisibility(View.VISIBLE);
                ivLhfError.setVisibility(View.INVISIBLE);
                tvLhfDuration.setVisibility(View.VISIBLE);
                tvLhfStatus.setVisibility(View.VISIBLE);
            } else {
                ivSdnnError.setVisibility(View.GONE);
                tvSdnnDuration.setVisibility(View.GONE);
                tvSdnnStatus.setVisibility(View.GONE);
                ivRmssdError.setVisibility(View.GONE);
                tvRmssdDuration.setVisibility(View.GONE);
                tvRmssdStatus.setVisibility(View.GONE);
                ivPnn50Error.setVisibility(View.GONE);
                tvPnn50Duration.setVisibility(View.GONE);
                tvPnn50Status.setVisibility(View.GONE);
                ivLhfError.setVisibility(View.GONE);
                tvLhfDuration.setVisibility(View.GONE);
                tvLhfStatus.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setSample(SleepDay5 sleepDay) {
        // A getIsShowSample value of 0 hides all four tip icons and 1 shows them. Any other value
        // leaves their visibility as it was.
        if (sleepDay.getIsShowSample() == 0) {
            for (ImageView iv : tips) {
                iv.setVisibility(View.GONE);
            }
        } else if (sleepDay.getIsShowSample() == 1) {
            for (ImageView iv : tips) {
                iv.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * EventBus calls this on the main thread for each posted MessageEvent while the fragment is
     * registered as a subscriber. The event is passed unchanged to the presenter's requestData.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void saveOrUpdateTurnover(MessageEvent messageEvent) {
        hrv2Presenter.requestData(messageEvent);
    }

}
