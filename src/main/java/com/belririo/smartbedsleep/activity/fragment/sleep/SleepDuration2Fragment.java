/*
 * Shows one night's sleep-duration report and three ten-day trend charts as the view side of a
 * presenter pair. SleepDuration2Presenter is created in onCreate, does the data work and calls
 * back through the ISleepDuration2View methods here with entries, labels and text. onViewCreated
 * configures all four bar charts, blanks every text field and builds one shared bubble popup;
 * cleanCharts returns the screen to that same blank state. Each chart method builds a BarData on
 * its first call, and on later calls swaps new values into the existing data sets before redrawing
 * on the UI thread. Icon clicks arrive through xUtils @Event, and EventBus messages are forwarded
 * to the presenter.
 */
package com.belririo.smartbedsleep.activity.fragment.sleep;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.cpiz.android.bubbleview.BubblePopupWindow;
import com.cpiz.android.bubbleview.BubbleStyle;
import com.cpiz.android.bubbleview.BubbleTextView;
import com.cpiz.android.bubbleview.Utils;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.model.GradientColor;
import com.belririo.smartbedsleep.R;
import com.belririo.smartbedsleep.activity.fragment.base.BaseFragment;
import com.belririo.smartbedsleep.presenter.sleep.SleepDuration2Presenter;
import com.belririo.smartbedsleep.sql.entity.SleepDay5;
import com.belririo.smartbedsleep.util.AlertDialogUtils;
import com.belririo.smartbedsleep.util.LogUtils;
import com.belririo.smartbedsleep.util.MessageEvent;
import com.belririo.smartbedsleep.util.chart.ChartUtils;
import com.belririo.smartbedsleep.util.chart.SleepBarChart;
import com.belririo.smartbedsleep.util.chart.formatter.MyTimeFormatter;
import com.belririo.smartbedsleep.util.chart.marker.CustomMPLineChartMarkerView;
import com.belririo.smartbedsleep.util.chart.marker.FloatLineChartMarkerView;
import com.belririo.smartbedsleep.view.v6.ISleepDuration2View;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.commons.lang3.StringUtils;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_day_sleepduration2_110)
public class SleepDuration2Fragment extends BaseFragment implements ISleepDuration2View {
    /**
     * Single-night chart holding four data sets drawn over the same x axis, one per stage series;
     * showBarChartData relies on their index order.
     */
    @ViewInject(R.id.bc_sleepduration2_data)
    private BarChart barChart1;
    /**
     * Ten-day score chart; its left axis is fixed to the range 0 to 100 in initView.
     */
    @ViewInject(R.id.lc_dura_tendays_grade)
    private SleepBarChart tendaysGrade;
    /**
     * Ten-day duration chart; unlike the score and efficiency charts, its left axis has no
     * maximum, so the chart scales to the data.
     */
    @ViewInject(R.id.lc_dura_tendays_time)
    private SleepBarChart tendaysLength;
    @ViewInject(R.id.lc_dura_tendays_efficiency)
    private SleepBarChart tendaysEfficiency;
    /**
     * Shows either the "no report" placeholder set by initDura or the text passed to setGrade.
     */
    @ViewInject(R.id.tv_grade)
    private TextView tv_grade;
    /**
     * The five sample-tip images, collected in initView so that setSample can show or hide them
     * together.
     */
    private ArrayList<ImageView> tips;
    /**
     * Label shown next to the grade only when setGrade reports a numeric score.
     */
    @ViewInject(R.id.tv_fen)
    private TextView tvFen;
    //向床后、离床后
    @ViewInject(R.id.cl_sleep_go_bed)
    private ConstraintLayout clSleepGoBed;
    @ViewInject(R.id.iv_sleep_gobed_tip)
    private ImageView ivGoBed;
    @ViewInject(R.id.iv_doubt)
    private ImageView ivDoubt;
    @ViewInject(R.id.tv_no_sleepduration)
    private TextView tv_no_sleepduration;
    @ViewInject(R.id.tv_sleepduration2_start)
    private TextView tv_sleepduration2_start;
    @ViewInject(R.id.tv_sleepduration2_end)
    private TextView tv_sleepduration2_end;
    @ViewInject(R.id.tv_sleep_dura_length)
    private TextView tv_sleep_dura_length;
    @ViewInject(R.id.tv_sleep_gobed_length)
    private TextView tvSleepGobedLength;
    @ViewInject(R.id.tv_deep_time)
    private TextView tv_deep_time;
    @ViewInject(R.id.tv_shallow_time)
    private TextView tv_shallow_time;
    @ViewInject(R.id.tv_clear_time)
    private TextView tv_clear_time;
    @ViewInject(R.id.iv_sleep_dura_status)
    private ImageView iv_sleep_dura_status;
    @ViewInject(R.id.iv_sleep_efficiency_status)
    private ImageView iv_sleep_efficiency_status;
    @ViewInject(R.id.iv_sleep_move_status)
    private ImageView iv_sleep_move_status;
    /**
     * Warning icon for efficiency; tapping it asks the presenter for advice of type 1, and
     * showWarmDiaog can hide it again.
     */
    @ViewInject(R.id.iv_sleep_efficiency_warn)
    private ImageView iv_sleep_efficiency_warn;
    /**
     * Warning icon for body movement; tapping it asks the presenter for advice of type 2.
     */
    @ViewInject(R.id.iv_sleep_move_warn)
    private ImageView iv_sleep_move_warn;
    @ViewInject(R.id.tv_sleep_efficiency)
    private TextView tv_sleep_efficiency;
    @ViewInject(R.id.tv_sleep_move)
    private TextView tv_sleep_move;
    /**
     * Block around the stage times; initDura makes it invisible and showSleepDurationTip toggles
     * it.
     */
    @ViewInject(R.id.ll_sleep_time)
    private LinearLayout llSleepTime;
    // view
    @ViewInject(R.id.tv_no_tendays_time)
    private TextView tv_no_tendays_time;
    @ViewInject(R.id.tv_no_tendays_efficiency)
    private TextView tv_no_tendays_efficiency;
    @ViewInject(R.id.tv_no_tendays_grade)
    private TextView tv_no_tendays_grade;

    @ViewInject(R.id.img_tip1)
    private ImageView imgTip1;
    @ViewInject(R.id.img_tip2)
    private ImageView imgTip2;
    @ViewInject(R.id.img_tip3)
    private ImageView imgTip3;
    @ViewInject(R.id.img_tip4)
    private ImageView imgTip4;
    @ViewInject(R.id.img_tip5)
    private ImageView imgTip5;

    /**
     * One popup and text view are reused for both help icons; showBubble swaps the text before
     * each display.
     */
    private BubblePopupWindow mBubblePopupWindow;
    private BubbleTextView mBubbleTextView;
    /**
     * Context handed to the presenter and the alert dialog; set by the context constructor or
     * factory, or filled from the host activity in onCreate.
     */
    private Context context;
    /**
     * Set in onResume and cleared in onPause, so it reflects whether the fragment is between those
     * two callbacks.
     */
    private boolean onResume = true;
    // presenter
    private SleepDuration2Presenter sleepDuration2Presenter;

    /**
     * No-argument constructor for framework re-creation. getActivity returns null until the
     * fragment is attached, so context normally stays null here and onCreate fills it in.
     */
    public SleepDuration2Fragment() {
        try {
            context = getActivity();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public SleepDuration2Fragment(Context context) {
        this.context = context;
    }

    /**
     * Factory that binds the given context before any lifecycle callback runs, so onCreate passes
     * it to the presenter instead of falling back to the activity.
     */
    public static SleepDuration2Fragment getInstance(Context context) {
        SleepDuration2Fragment fragment = new SleepDuration2Fragment(context);
        fragment.context = context;
        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.initView();
        initDura();
        initDoubt();
    }

    private void initDoubt() {
        // Inflated with no parent because the layout becomes the popup's content rather than part
        // of this view tree.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.bubble_tip, null);
        mBubbleTextView = view.findViewById(R.id.popup_bubble);
        // Initial text only; showBubble replaces it each time the popup is opened.
        mBubbleTextView.setText(getResources().getString(R.string.tip_fall_sleep));
        int blue = getResources().getColor(R.color.blue);
        mBubbleTextView.setBorderWidth(Utils.dp2px(1));
        mBubbleTextView.setBorderColor(blue);
        mBubblePopupWindow = new BubblePopupWindow(view, mBubbleTextView);
        // The bubble closes on a tap inside or outside it, so it needs no explicit dismiss.
        mBubblePopupWindow.setCancelOnTouch(true);
        mBubblePopupWindow.setCancelOnTouchOutside(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Covers re-creation through the no-argument constructor, where context is still null.
        if (context == null) {
            context = getActivity();
        }
        // The presenter must exist before onResume, which calls into it on every resume.
        sleepDuration2Presenter = new SleepDuration2Presenter(context, this);
    }

    @Override
    public void onStart() {
        super.onStart();
        LogUtils.e("SleepDuration2Fragment onStart");
    }

    @Override
    public void onPause() {
        super.onPause();
        onResume = false;
        LogUtils.e("SleepDuration2Fragment onPause");
    }

    @Override
    public void onStop() {
        super.onStop();
        LogUtils.e("SleepDuration2Fragment onStop");
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtils.e("SleepDuration2Fragment onResume");
        onResume = true;
        // Each resume asks the presenter to reload, so the screen refreshes whenever the user
        // returns to it.
        sleepDuration2Presenter.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter's realm is closed whenever the fragment is destroyed.
        try {
            sleepDuration2Presenter.closeRealm();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Resets every single-night field to a neutral state: the grade shows the "no report" string,
     * its unit label is hidden, texts are empty, comparison icons show the unchanged image and
     * both warning icons are gone. Used at view creation, by initData and by cleanCharts.
     */
    private void initDura() {
        // 显示时长信息
        tv_grade.setText(getResources().getString(R.string.no_report_grade));
        tvFen.setVisibility(View.INVISIBLE);

        tv_sleepduration2_start.setText("");
        tv_sleepduration2_end.setText("");
        tv_deep_time.setText("");
        tv_shallow_time.setText("");
        tv_clear_time.setText("");
        tvSleepGobedLength.setText("");
        tv_sleep_dura_length.setText("");
        // 时长多状态
        iv_sleep_dura_status.setImageDrawable(getResources().getDrawable(R.mipmap.icon_unchange));
        // 睡眠效率
        tv_sleep_efficiency.setText("");
        iv_sleep_efficiency_status.setImageDrawable(getResources().getDrawable(R.mipmap.icon_unchange));
        iv_sleep_efficiency_warn.setVisibility(View.GONE);
        // 体动
        tv_sleep_move.setText("");
        iv_sleep_move_status.setImageDrawable(getResources().getDrawable(R.mipmap.icon_unchange));
        iv_sleep_move_warn.setVisibility(View.GONE);
        llSleepTime.setVisibility(View.INVISIBLE);
    }


    @Override
    public void initData() {

        initView();
        initDura();
    }

    /**
     * Builds the tips list and configures all four charts. It must run before any show* call,
     * because those methods rely on the axis settings and markers set here.
     */
    private void initView() {
        tips = new ArrayList<>();
        tips.add(imgTip1);
        tips.add(imgTip2);
        tips.add(imgTip3);
        tips.add(imgTip4);
        tips.add(imgTip5);
        barChart1.getDescription().setText("");
        // no data
        barChart1.setNoDataText(getResources().getString(R.string.no_text));
        barChart1.setNoDataTextColor(getResources().getColor(R.color.half_black));
        // In MPAndroidChart, value labels are drawn only while fewer entries than this count are
        // visible, so values appear only on a sparse chart.
        barChart1.setMaxVisibleValueCount(4);
        barChart1.setPinchZoom(false);
        // Animation plays on the x axis over 1500 ms once data is set.
        barChart1.animateX(1500);
        barChart1.setDrawBarShadow(false);
        // Horizontal zoom only; the y axis cannot be scaled, so bar heights stay comparable.
        barChart1.setScaleYEnabled(false);
        barChart1.setScaleXEnabled(true);
        barChart1.setDrawGridBackground(false);
        barChart1.setDrawBorders(false);
        barChart1.setBorderWidth(0f);
        barChart1.setBorderColor(getResources().getColor(R.color.transparent));
        YAxis leftAxis = barChart1.getAxisLeft();
        YAxis rightAxis = barChart1.getAxisRight();
        leftAxis.setDrawLabels(false);
        leftAxis.setDrawAxisLine(false);
        leftAxis.setDrawGridLines(false);
        // A zero floor keeps short bars anchored at the baseline instead of the axis starting at
        // the smallest value.
        leftAxis.setAxisMinimum(0f);
        rightAxis.setDrawLabels(false);
        rightAxis.setDrawAxisLine(false);
        rightAxis.setDrawGridLines(false);
        Legend legend = barChart1.getLegend();
        legend.setEnabled(false);
        //x轴
        XAxis xAxis = barChart1.getXAxis();
        xAxis.setDrawLabels(true);
        xAxis.setDrawAxisLine(false);
        xAxis.setDrawGridLines(false);
        xAxis.setTextColor(getResources().getColor(R.color.black));


        tendaysGrade.getDescription().setText(""); //不显示描述
        tendaysGrade.setNoDataText(getResources().getString(R.string.final_no_report)); //没有数据时显示的文字
        tendaysGrade.setNoDataTextColor(getResources().getColor(R.color.half_black));//没有数据时显示文字的颜色
        tendaysGrade.setPinchZoom(false);//不可以缩放
        tendaysGrade.setDrawBarShadow(false);
        tendaysGrade.setDrawGridBackground(false);
        tendaysGrade.setDrawValueAboveBar(false);
        tendaysGrade.setScaleEnabled(false);
        tendaysGrade.setDrawGridBackground(false);
        tendaysGrade.setHighlightFullBarEnabled(false);
        Legend legend4 = tendaysGrade.getLegend();
        legend4.setEnabled(false);
        //x轴
        XAxis xAxis4 = tendaysGrade.getXAxis();
        xAxis4.setLabelCount(10);
        xAxis4.setDrawLabels(true);
        xAxis4.setTextColor(getResources().getColor(R.color.black));
        xAxis4.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis4.setAvoidFirstLastClipping(false);
        // Starting the axis half a unit before zero leaves room for the bar at x = 0 so it is not
        // cut off at the left edge.
        xAxis4.setAxisMinimum(-0.5f);
        xAxis4.setDrawGridLines(false);
        // Granularity 2 keeps labels at least two x units apart, so with ten days at most about
        // every other day is labelled, even though ten labels are requested.
        xAxis4.setGranularity(2f);
        xAxis4.setGridLineWidth(0f);
        YAxis leftAxis4 = tendaysGrade.getAxisLeft();
        leftAxis4.setDrawLabels(true);
        // Scores are drawn on a fixed 0 to 100 scale; six labels give steps of 20.
        leftAxis4.setAxisMaximum(100f);
        leftAxis4.setAxisMinimum(0f); //设置Y轴的最小值
        leftAxis4.setDrawAxisLine(false);
        leftAxis4.setLabelCount(6);
        leftAxis4.setTextColor(getResources().getColor(R.color.black));
        leftAxis4.setSpaceTop(10f);
        leftAxis4.setDrawGridLines(false);
        YAxis rightAxis4 = tendaysGrade.getAxisRight();
        rightAxis4.setDrawLabels(false);
        rightAxis4.setDrawAxisLine(false);
        rightAxis4.setDrawGridLines(false);
        // Attaching the chart lets the marker keep itself inside the chart bounds when a bar is
        // tapped.
        CustomMPLineChartMarkerView mv4 = new CustomMPLineChartMarkerView(getActivity(), 1);
        mv4.setChartView(tendaysGrade); // For bounds control
        tendaysGrade.setMarker(mv4); // Set the marker to the chart

        tendaysLength.getDescription().setText(""); //不显示描述
        tendaysLength.setNoDataText(getResources().getString(R.string.final_no_report)); //没有数据时显示的文字
        tendaysLength.setNoDataTextColor(getResources().getColor(R.color.half_black));//没有数据时显示文字的颜色
        tendaysLength.setPinchZoom(false);//不可以缩放
        tendaysLength.setDrawBarShadow(false);
        tendaysLength.setDrawGridBackground(false);
        tendaysLength.setScaleEnabled(false);
        tendaysLength.setDrawGridBackground(false);
        tendaysLength.setHighlightFullBarEnabled(false);
        Legend legend5 = tendaysLength.getLegend();
        legend5.setEnabled(false);
        //x轴
        XAxis xAxis5 = tendaysLength.getXAxis();
        xAxis5.setLabelCount(10);
        xAxis5.setDrawLabels(true);
        xAxis5.setTextColor(getResources().getColor(R.color.black));
        xAxis5.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis5.setAvoidFirstLastClipping(false);
        // Same half-unit left margin as the score chart, so the first day's bar is fully visible.
        xAxis5.setAxisMinimum(-0.5f);
        xAxis5.setDrawGridLines(false);
        xAxis5.setGridColor(getResources().getColor(R.color.black));
        xAxis5.setGranularity(2f);
        xAxis5.setGridLineWidth(0f);
        YAxis leftAxis5 = tendaysLength.getAxisLeft();
        leftAxis5.setDrawLabels(true);
        // Only the minimum is fixed, so the top of the axis follows the longest duration in the
        // data.
        leftAxis5.setAxisMinimum(0f); //设置Y轴的最小值
        leftAxis5.setDrawAxisLine(false);
        leftAxis5.setLabelCount(6);
        leftAxis5.setTextColor(getResources().getColor(R.color.black));
        leftAxis5.setSpaceTop(10f);
        leftAxis5.setDrawGridLines(false);
        YAxis rightAxis5 = tendaysLength.getAxisRight();
        rightAxis5.setDrawLabels(false);
        rightAxis5.setDrawAxisLine(false);
        rightAxis5.setDrawGridLines(false);
        // The duration chart uses a different marker class from the score and efficiency charts.
        FloatLineChartMarkerView mv5 = new FloatLineChartMarkerView(getActivity(), 2);
        mv5.setChartView(tendaysLength); // For bounds control
        tendaysLength.setMarker(mv5); // Set the marker to the chart

        //睡眠效率图表
        tendaysEfficiency.getDescription().setText(""); //不显示描述
        tendaysEfficiency.setNoDataText(getResources().getString(R.string.final_no_report)); //没有数据时显示的文字
        tendaysEfficiency.setNoDataTextColor(getResources().getColor(R.color.half_black));//没有数据时显示文字的颜色
        tendaysEfficiency.setPinchZoom(false);//不可以缩放
        tendaysEfficiency.setDrawBarShadow(false);
        tendaysEfficiency.setDrawGridBackground(false);
        tendaysEfficiency.setScaleEnabled(false);
        tendaysEfficiency.setDrawGridBackground(false);
        tendaysEfficiency.setHighlightFullBarEnabled(false);
        Legend legend6 = tendaysEfficiency.getLegend();
        legend6.setEnabled(false);
        //x轴
        XAxis xAxis6 = tendaysEfficiency.getXAxis();
        xAxis6.setLabelCount(10);
        xAxis6.setDrawLabels(true);
        xAxis6.setTextColor(getResources().getColor(R.color.black));
        xAxis6.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis6.setAvoidFirstLastClipping(false);
        xAxis6.setAxisMinimum(-0.5f);
        xAxis6.setDrawGridLines(false);
        xAxis6.setGranularity(2f);
        xAxis6.setGridLineWidth(0f);
        YAxis leftAxis6 = tendaysEfficiency.getAxisLeft();
        leftAxis6.setDrawLabels(true);
        // Efficiency shares the score chart's fixed 0 to 100 scale.
        leftAxis6.setAxisMaximum(100f);
        leftAxis6.setAxisMinimum(0f); //设置Y轴的最小值
        leftAxis6.setDrawAxisLine(false);
        leftAxis6.setLabelCount(6);
        leftAxis6.setTextColor(getResources().getColor(R.color.black));
        leftAxis6.setSpaceTop(10f);
        leftAxis6.setDrawGridLines(false);
        YAxis rightAxis6 = tendaysEfficiency.getAxisRight();
        rightAxis6.setDrawLabels(false);
        rightAxis6.setDrawAxisLine(false);
        rightAxis6.setDrawGridLines(false);
        CustomMPLineChartMarkerView mv6 = new CustomMPLineChartMarkerView(getActivity(), 3);
        mv6.setChartView(tendaysEfficiency); // For bounds control
        tendaysEfficiency.setMarker(mv6); // Set the marker to the chart
    }

    @Event(value = {R.id.iv_doubt})
    private void showDoubtTips(View view) {
        try {
            showBubble(ivDoubt, getResources().getString(R.string.tip_fall_sleep));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Event(value = {R.id.iv_sleep_gobed_tip})
    private void showGobedTips(View view) {
        try {
            showBubble(ivGoBed, getResources().getString(R.string.tip_go_bed));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reuses the single popup, placing its arrow so that it points down at the tapped icon.
     */
    private void showBubble(ImageView view, String text) {
        mBubbleTextView.setText(text);
        mBubblePopupWindow.showArrowTo(view, BubbleStyle.ArrowDirection.Down);
    }

    /**
     * 显示建议
     */
    @Event(value = {R.id.iv_sleep_move_warn})
    private void showTips1(View view) {
        sleepDuration2Presenter.showMoveAdvice(2);
    }


    @Event(value = {R.id.iv_sleep_efficiency_warn})
    private void showTips2(View view) {
        sleepDuration2Presenter.showMoveAdvice(1);
    }

    @Override
    public void showBarChartData(final List<BarEntry> block_num_listDeep,
                                 final List<BarEntry> block_num_listShallow,
                                 List<BarEntry> block_num_listLight,
                                 final List<BarEntry> block_num_list,
                                 final ArrayList<String> xValues, boolean hasData) {
        // 是否显示 没有睡眠时长 无数据
        try {
            tv_no_sleepduration.setVisibility(hasData ? View.GONE : View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Reuse path. The indexes must match the order the else branch adds the sets: 0 is
            // block_num_list, 1 light, 2 shallow and 3 deep.
            if (barChart1.getData() != null && barChart1.getData().getDataSetCount() > 0) {
                BarDataSet set5 = (BarDataSet) barChart1.getBarData().getDataSetByIndex(3);
                BarDataSet set4 = (BarDataSet) barChart1.getBarData().getDataSetByIndex(2);
                BarDataSet set2 = (BarDataSet) barChart1.getBarData().getDataSetByIndex(1);
                BarDataSet set3 = (BarDataSet) barChart1.getBarData().getDataSetByIndex(0);
                set5.setValues(block_num_listDeep);
                set2.setValues(block_num_listLight);
                set4.setValues(block_num_listShallow);
                set3.setValues(block_num_list);
                //显示x轴时间自定义
                XAxis xAxis = barChart1.getXAxis();
                // A new formatter is installed on every call so that the x labels follow the new
                // xValues list.
                xAxis.setValueFormatter(new MyTimeFormatter(barChart1, xValues));
                getActivity().runOnUiThread(() -> {
                    ((BarData) barChart1.getData()).notifyDataChanged();
                    barChart1.notifyDataSetChanged();
                    barChart1.invalidate();
                });
            } else {
                // create a dataset and give it a type
                BarDataSet set1 = new BarDataSet(block_num_listDeep, "");
                set1.setColor(getResources().getColor(R.color.duration2_deep));
                BarDataSet set2 = new BarDataSet(block_num_listShallow, "");
                set2.setColor(getResources().getColor(R.color.duration2_shallow));
                BarDataSet set4 = new BarDataSet(block_num_listLight, "");
                // The light series reuses the shallow colour, so the two are drawn the same.
                set4.setColor(getResources().getColor(R.color.duration2_shallow));
                BarDataSet set5 = new BarDataSet(block_num_list, "");
                set5.setColor(getResources().getColor(R.color.duration2_clear));
                ArrayList<IBarDataSet> dataSets = new ArrayList<>();
                // The order added here fixes the indexes that the reuse branch reads back.
                dataSets.add(set5);
                dataSets.add(set4);
                dataSets.add(set2);
                dataSets.add(set1);
                BarData data = new BarData(dataSets);
                // Highlighting is turned off, so taps do not select bars on this chart.
                data.setHighlightEnabled(false);
                //显示x轴时间自定义
                XAxis xAxis = barChart1.getXAxis();
                //X轴的显示格式
                xAxis.setValueFormatter(new MyTimeFormatter(barChart1, xValues));
                //柱子宽度
                data.setBarWidth(1.05f);
                data.setValueTextColor(Color.WHITE);
                barChart1.setData(data);
                getActivity().runOnUiThread(() ->
                        barChart1.invalidate()
                );
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示 睡眠得分、评级
     */
    @Override
    public void setGrade(String grade, boolean score) {
        try {
            tv_grade.setText(grade);
            tvFen.setVisibility(score ? View.VISIBLE : View.INVISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setSleepTime(String start, String end) {
        try {
            getActivity().runOnUiThread(() -> {
                tv_sleepduration2_start.setText(start);
                tv_sleepduration2_end.setText(end);
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setDetailTime(int deep, int light, int awake) {
        try {
            getActivity().runOnUiThread(() -> {
                tv_deep_time.setText(String.format(Locale.ENGLISH, getResources().getString(R.string.time), deep / 60, deep % 60));
                tv_shallow_time.setText(String.format(Locale.ENGLISH, getResources().getString(R.string.time), light / 60, light % 60));
                tv_clear_time.setText(String.format(Locale.ENGLISH, getResources().getString(R.string.time), awake / 60, awake % 60));
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setSleepLength(int length, int status) {
        try {
            getActivity().runOnUiThread(() -> {
                tv_sleep_dura_length.setText(String.format(Locale.ENGLISH, getResources().getString(R.string.time), length / 60, length % 60));
                ChartUtils.setCompareStaus(status, iv_sleep_dura_status, getActivity());
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //设置比对状态
    private void setCompareStaus(int status, ImageView imageView) {
        try {
            switch (status) {
                case 1: //变多
                    imageView.setImageDrawable(getResources().getDrawable(R.mipmap.icon_up2));
                    break;
                case 2: // 变少
                    imageView.setImageDrawable(getResources().getDrawable(R.mipmap.icon_down2));
                    break;
                default:
                case 0:
                    imageView.setImageDrawable(getResources().getDrawable(R.mipmap.icon_unchange));
                    break;
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setSleepEfficiency(String str, int status, boolean isWarm) {
        try {
            getActivity().runOnUiThread(() -> {
                tv_sleep_efficiency.setText(str);
                ChartUtils.setCompareStaus(status, iv_sleep_efficiency_status, getActivity());
                iv_sleep_efficiency_warn.setVisibility(isWarm ? View.GONE : View.VISIBLE);
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setBodyMove(String str, int status, boolean isWarm) {
        try {
            getActivity().runOnUiThread(() -> {
                tv_sleep_move.setText(str);
                ChartUtils.setCompareStaus(status, iv_sleep_move_status, getActivity());
                iv_sleep_move_warn.setVisibility(isWarm ? View.GONE : View.VISIBLE);
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void showTenDaysGrade(List<BarEntry> val1, ArrayList<String> label, List<GradientColor> gradientColorList, boolean hasData) {

        try {
            tv_no_tendays_grade.setVisibility(hasData ? View.GONE : View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        //睡眠分数图表
        if (tendaysGrade.getData() != null && tendaysGrade.getData().getDataSetCount() > 0) {
            BarDataSet set1 = (BarDataSet) tendaysGrade.getBarData().getDataSetByIndex(0);
            // Gradient colours are replaced along with the values, so each bar's colour follows
            // the new entries.
            set1.setValues(val1);
            set1.setGradientColors(gradientColorList);
            //显示x轴时间自定义
            XAxis xAxis = tendaysGrade.getXAxis();
            // A new formatter is needed because label may differ from the previous call.
            xAxis.setValueFormatter(new MyTimeFormatter(tendaysGrade, label));
            try {
                getActivity().runOnUiThread(() -> {
                    ((BarData) tendaysGrade.getData()).notifyDataChanged();
                    tendaysGrade.notifyDataSetChanged();
                    tendaysGrade.invalidate();
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // create a dataset and give it a type
            BarDataSet set1 = new BarDataSet(val1, "");
            // Value labels are switched off on the bars, and a zero highlight alpha makes a tapped
            // bar show no tint, so only the marker responds.
            set1.setDrawValues(false);
            set1.setHighLightAlpha(0);
            set1.setGradientColors(gradientColorList);
            ArrayList<IBarDataSet> dataSets = new ArrayList<>();
            dataSets.add(set1);
            BarData data = new BarData(dataSets);
            //显示x轴时间自定义
            XAxis xAxis = tendaysGrade.getXAxis();
            xAxis.setValueFormatter(new MyTimeFormatter(tendaysGrade, label));
            //柱子宽度
            data.setBarWidth(.3f);
            tendaysGrade.setBorderWidth(0f);
            tendaysGrade.setData(data);
            try {
                getActivity().runOnUiThread(() -> tendaysGrade.invalidate());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    @Override
    public void showTenDaysLength(List<BarEntry> val5, ArrayList<String> label, List<GradientColor> gradientColorList, boolean hasData) {
        try {
            tv_no_tendays_time.setVisibility(hasData ? View.GONE : View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        //睡眠时长.
        if (tendaysLength.getData() != null && tendaysLength.getData().getDataSetCount() > 0) {
            BarDataSet set1 = (BarDataSet) tendaysLength.getBarData().getDataSetByIndex(0);
            set1.setValues(val5);
            // Gradient colours are replaced together with the values, as in the score chart.
            set1.setGradientColors(gradientColorList);
            //显示x轴时间自定义
            XAxis xAxis = tendaysLength.getXAxis();
            // The formatter is replaced each time because label may differ between calls.
            xAxis.setValueFormatter(new MyTimeFormatter(tendaysLength, label));
            try {
                getActivity().runOnUiThread(() -> {
                    ((BarData) tendaysLength.getData()).notifyDataChanged();
                    tendaysLength.notifyDataSetChanged();
                    tendaysLength.invalidate();
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            BarDataSet set1 = new BarDataSet(val5, "");
            // No highlight tint and no value labels; tapped bars are reported through the marker
            // instead.
            set1.setHighLightAlpha(0);
            set1.setDrawValues(false);
            set1.setGradientColors(gradientColorList);
            ArrayList<IBarDataSet> dataSets = new ArrayList<>();
            dataSets.add(set1);
            BarData data = new BarData(dataSets);
            //显示x轴时间自定义
            XAxis xAxis = tendaysLength.getXAxis();
            xAxis.setValueFormatter(new MyTimeFormatter(tendaysLength, label));
            //柱子宽度
            data.setBarWidth(.3f);
            tendaysLength.setBorderWidth(0f);
            tendaysLength.setData(data);
            try {
                getActivity().runOnUiThread(() -> tendaysLength.invalidate());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void showTenDaysEfficiency(final List<BarEntry> val6, ArrayList<String> label, List<GradientColor> gradientColorList, boolean hasData) {
        try {
            tv_no_tendays_efficiency.setVisibility(hasData ? View.GONE : View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        //睡眠效率.
        if (tendaysEfficiency.getData() != null && tendaysEfficiency.getData().getDataSetCount() > 0) {
            BarDataSet set1 = (BarDataSet) tendaysEfficiency.getBarData().getDataSetByIndex(0);
            set1.setValues(val6);
            // Values and gradient colours are replaced together so each bar's colour follows its
            // new value.
            set1.setGradientColors(gradientColorList);
            //显示x轴时间自定义
            XAxis xAxis = tendaysEfficiency.getXAxis();
            xAxis.setValueFormatter(new MyTimeFormatter(tendaysEfficiency, label));
            try {
                getActivity().runOnUiThread(() -> {
                    ((BarData) tendaysEfficiency.getData()).notifyDataChanged();
                    tendaysEfficiency.notifyDataSetChanged();
                    tendaysEfficiency.invalidate();
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            BarDataSet set1 = new BarDataSet(val6, "effi");
            // Value labels and highlight tint are turned off, as in the other trend charts.
            set1.setDrawValues(false);
            set1.setHighLightAlpha(0);
            set1.setGradientColors(gradientColorList);
            ArrayList<IBarDataSet> dataSets = new ArrayList<>();
            dataSets.add(set1);
            BarData data = new BarData(dataSets);
            //显示x轴时间自定义
            XAxis xAxis = tendaysEfficiency.getXAxis();
            xAxis.setValueFormatter(new MyTimeFormatter(tendaysEfficiency, label));
            YAxis leftAxis = tendaysEfficiency.getAxisLeft();
            // Same 0.3-unit bar width as the score and duration charts.
            data.setBarWidth(.3f);
            tendaysEfficiency.setBorderWidth(0f);
            tendaysEfficiency.setData(data);
            try {
                getActivity().runOnUiThread(() -> tendaysEfficiency.invalidate());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void cleanCharts() {
        try {
            getActivity().runOnUiThread(() -> {
                barChart1.clear();
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            getActivity().runOnUiThread(() -> {
                tendaysGrade.clear();
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            getActivity().runOnUiThread(() -> {
                tendaysEfficiency.clear();
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            getActivity().runOnUiThread(() -> {
                tendaysLength.clear();
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            initDura();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showWarmDiaog(String msg, int type, String title) {
        try {
            if (msg.equals("")) {
                if (2 == type) {
                    iv_sleep_move_warn.setVisibility(View.INVISIBLE);
                } else {
                    iv_sleep_efficiency_warn.setVisibility(View.INVISIBLE);
                }
            } else {
                AlertDialogUtils.showWarmDialog6(context, title, msg, getResources().getString(R.string.had_know), new AlertDialogUtils.OnChooseConfirmListener() {
                    @Override
                    public void onClick() {
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @param isShow 是否显示
     */
    @Override
    public void showSleepDurationTip(boolean isShow) {
        // Shows or hides the block around the stage times; invisible keeps its space in the
        // layout.
        try {
            llSleepTime.setVisibility(isShow ? View.VISIBLE : View.INVISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setGoBedTime(String length) {
        try {
            //判空
            if (null != length && !StringUtils.isEmpty(length)) {
                clSleepGoBed.setVisibility(View.VISIBLE);
                tvSleepGobedLength.setText(length);
            } else {
                clSleepGoBed.setVisibility(View.GONE);
                tvSleepGobedLength.setText("");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setSample(SleepDay5 sleepDay5) {
        try {
            if (sleepDay5.getIsShowSample() == 0) {
                for (ImageView img : tips) {
                    img.setVisibility(View.GONE);
                }
            } else if (sleepDay5.getIsShowSample() == 1) {
                for (ImageView img : tips) {
                    img.setVisibility(View.VISIBLE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void requestData(MessageEvent messageEvent) {
        sleepDuration2Presenter.requestData(messageEvent);
    }
}
