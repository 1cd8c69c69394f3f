/*
 * Shows a night's anti-snore report: one bar chart for the current day and two ten-day bar charts,
 * one for snoring and one for intervention, plus sleep/wake times, counts and trend icons.
 * onCreate builds the presenter with the stored context. onViewCreated runs after xUtils has
 * injected the views; it styles the charts and blanks the labels. onResume asks the presenter to
 * load, and the presenter pushes results back through the IAntiSnore2View callbacks (set*, show*,
 * cleanCharts). Taps on the help rows open ResolveActivity with an index, and MessageEvent posts
 * are forwarded to the presenter on the main thread.
 */
package com.belririo.smartbedsleep.activity.fragment.sleep;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.model.GradientColor;
import com.belririo.smartbedsleep.R;
import com.belririo.smartbedsleep.activity.ResolveActivity;
import com.belririo.smartbedsleep.activity.fragment.base.BaseFragment;
import com.belririo.smartbedsleep.presenter.sleep.AntiSnore2Presenter;
import com.belririo.smartbedsleep.sql.entity.SleepDay5;
import com.belririo.smartbedsleep.util.AlertDialogUtils;
import com.belririo.smartbedsleep.util.MessageEvent;
import com.belririo.smartbedsleep.util.chart.ChartUtils;
import com.belririo.smartbedsleep.util.chart.SleepBarChart;
import com.belririo.smartbedsleep.util.chart.formatter.MyTimeFormatter;
import com.belririo.smartbedsleep.util.chart.marker.CustomMPLineChartMarkerView;
import com.belririo.smartbedsleep.view.v6.IAntiSnore2View;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_day_antisnore2_110)
public class AntiSnore2Fragment extends BaseFragment implements IAntiSnore2View {
    /**
     * 示例标记
     */
    @ViewInject(R.id.img_tip2)
    private ImageView img_tip2;
    @ViewInject(R.id.img_tip3)
    private ImageView img_tip3;
    @ViewInject(R.id.img_tip4)
    private ImageView img_tip4;
    @ViewInject(R.id.img_tip5)
    private ImageView img_tip5;
    /**
     * The four sample markers, collected in initView so that setSample can hide or show them
     * together; it stays null until the view has been created.
     */
    private ArrayList<ImageView> tips;

    @ViewInject(R.id.lc_today_snore_not)
    private BarChart bc_snore_not;//当日未干预h数据
    @ViewInject(R.id.tv_no_snore_not)
    private TextView tvNoSnoreNot;

    @ViewInject(R.id.lc_tendays_snore)
    private SleepBarChart tendaysSnore;//十日打鼾趋势
    @ViewInject(R.id.tv_no_tendays_snore)
    private TextView tvNoTendaysSnore;

    @ViewInject(R.id.lc_tendays_snore_deal)
    private SleepBarChart tendaysSnoreDeal;//十日打鼾干预趋势
    @ViewInject(R.id.tv_no_tendays_snore_deal)
    private TextView tvNoTendaysSnoreDeal;

    /**
     * 入睡/起床时间
     */
    @ViewInject(R.id.tv_snore2_start)
    private TextView tv_snore2_start;
    @ViewInject(R.id.tv_snoren2_end)
    private TextView tv_snoren2_end;

    @ViewInject(R.id.iv_snore_advice)
    private ImageView iv_snore_advice;
    @ViewInject(R.id.tv_snore_times)
    private TextView tv_snore_times;
    @ViewInject(R.id.iv_snore_status)
    private ImageView iv_snore_status;

    @ViewInject(R.id.iv_snore_deal_status)
    private ImageView iv_snore_deal_status;
    @ViewInject(R.id.tv_snore_deal_times)
    private TextView tv_snore_deal_times;


    /**
     * Used to build the presenter and to show the advice dialog; it can be null until onCreate
     * fills it from the host activity.
     */
    private Context context;
    public AntiSnore2Fragment(Context context) {
        this.context = context;
    }
    /**
     * Before the fragment is attached, Fragment.getActivity() returns null, so context is usually
     * still null here; onCreate fills it in later.
     */
    public AntiSnore2Fragment() {
        try {
            this.context = getActivity();
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    private AntiSnore2Presenter antiSnore2Presenter;
    public static AntiSnore2Fragment getInstance(Context context){
        // The constructor already stores the context, and this factory then assigns the field
        // again.
        AntiSnore2Fragment fragment = new AntiSnore2Fragment(context);
        fragment.context = context;
        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView has to run first because it builds the tips list and configures the charts;
        // initUI only resets texts and icons.
        initView();
        initUI();
    }

    private void initView() {
        tips = new ArrayList<>();
        tips.add(img_tip2);
        tips.add(img_tip3);
        tips.add(img_tip4);
        tips.add(img_tip5);

        // An empty description text stops the chart from drawing its corner description label.
        bc_snore_not.getDescription().setText("");
        bc_snore_not.setNoDataText(getResources().getString(R.string.final_no_report));
        bc_snore_not.setNoDataTextColor(getResources().getColor(R.color.half_black));
        // Value labels are drawn only while the chart's entry count stays below this limit times
        // the current x zoom, so they appear only for very small data sets or when zoomed in.
        bc_snore_not.setMaxVisibleValueCount(2);//最多多少个数字可见
        bc_snore_not.setPinchZoom(false);
        bc_snore_not.animateX(1500);
        bc_snore_not.setDrawBarShadow(false);
        bc_snore_not.setScaleYEnabled(false);
        bc_snore_not.setScaleXEnabled(true);
        bc_snore_not.setDrawGridBackground(false);
        // hide the legend
        Legend l = bc_snore_not.getLegend();
        l.setEnabled(false);
        YAxis leftAxis = bc_snore_not.getAxisLeft();
        YAxis rightAxis = bc_snore_not.getAxisRight();

        leftAxis.setDrawLabels(true);
        leftAxis.setDrawAxisLine(false);
        leftAxis.setDrawGridLines(false);
        // The y range is fixed at 0 to 1, and two forced labels put ticks at exactly 0 and 1; any
        // bar value above 1 is drawn past the top of the axis.
        leftAxis.setAxisMaximum(1f);
        leftAxis.setLabelCount(2, true);
        leftAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                // The int cast truncates, so a label value of 0.99 would print as "0"; with the
                // forced 0 and 1 ticks, only "0" and "1" appear.
                return String.valueOf((int)value);
            }
        });
        leftAxis.setTextColor(getResources().getColor(R.color.black));
        leftAxis.setAxisMinimum(0f);


        rightAxis.setDrawLabels(false);
        rightAxis.setDrawAxisLine(false);
        rightAxis.setDrawGridLines(false);


        XAxis xAxis = bc_snore_not.getXAxis();
        xAxis.setDrawLabels(true);
        xAxis.setDrawAxisLine(true);
        // Shifts the first and last x labels inward so they are not cut off at the chart edges.
        xAxis.setAvoidFirstLastClipping(true);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.setTextColor(getResources().getColor(R.color.black));

        tendaysSnore.getDescription().setText("");
        tendaysSnore.setNoDataText(getResources().getString(R.string.final_no_report));
        tendaysSnore.setNoDataTextColor(getResources().getColor(R.color.half_black));
        tendaysSnore.setPinchZoom(false);
        tendaysSnore.setDrawBarShadow(false);
        tendaysSnore.setDrawGridBackground(false);
        // Both ten-day charts are static: pinch and scale are off, so the marker popup is their
        // only interaction.
        tendaysSnore.setScaleEnabled(false);//能否通过接触拉伸图表。如果禁用，则可以单独放大x和y.
        tendaysSnore.setDrawGridBackground(false);
        tendaysSnore.setHighlightFullBarEnabled(false);//当高亮显示值时，是否应该突出显示图表的整个条形。使用此功能时，所有条形都强调完全相同的值，即该堆栈的总值。堆叠条形图必须有效果。
        // hide the legend
        Legend l1 = tendaysSnore.getLegend();
        l1.setEnabled(false);
        XAxis xAxis1 = tendaysSnore.getXAxis();
        xAxis1.setLabelCount(10);
        xAxis1.setDrawLabels(true);
        xAxis1.setTextColor(getResources().getColor(R.color.black));
        xAxis1.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis1.setAvoidFirstLastClipping(false);//除去第一个和最后一个
        // With a bar width of 0.3, the bar at x = 0 spans -0.15 to 0.15, so a minimum of -0.5
        // keeps the first bar fully inside the chart with a margin.
        xAxis1.setAxisMinimum(-0.5f);//设置轴的最小值
        xAxis1.setDrawGridLines(false);
        // The label interval never drops below 2 x units, so ten daily bars at x = 0..9 get labels
        // on at most every other day (0, 2, 4, 6, 8) even though the label count is 10.
        xAxis1.setGranularity(2f);
        xAxis1.setGridLineWidth(0f);


        YAxis leftAxis1 = tendaysSnore.getAxisLeft();
        leftAxis1.setDrawLabels(true);
        leftAxis1.setAxisMinimum(0f);
        leftAxis1.setDrawAxisLine(false);
        leftAxis1.setTextColor(getResources().getColor(R.color.black));
        // Keeps 10 percent headroom above the tallest bar so the marker and top bar are not
        // clipped.
        leftAxis1.setSpaceTop(10);
        leftAxis1.setDrawGridLines(false);

        YAxis rightAxis1 = tendaysSnore.getAxisRight();
        rightAxis1.setDrawLabels(false);
        rightAxis1.setDrawAxisLine(false);
        rightAxis1.setDrawGridLines(false);
        // The marker view draws the tap popup; setChartView lets it keep the popup inside this
        // chart's bounds.
        CustomMPLineChartMarkerView mv = new CustomMPLineChartMarkerView(getActivity(), 3);
        mv.setChartView(tendaysSnore); // For bounds control
        tendaysSnore.setMarker(mv); // Set the marker to the chart
        //十日打鼾干预
        tendaysSnoreDeal.getDescription().setText("");
        tendaysSnoreDeal.setNoDataText(getResources().getString(R.string.final_no_report));
        tendaysSnoreDeal.setNoDataTextColor(getResources().getColor(R.color.half_black));
        tendaysSnoreDeal.setPinchZoom(false);
        tendaysSnoreDeal.setDrawBarShadow(false);
        tendaysSnoreDeal.setDrawGridBackground(false);
        tendaysSnoreDeal.setScaleEnabled(false);//能否通过接触拉伸图表。如果禁用，则可以单独放大x和y.
        tendaysSnoreDeal.setDrawGridBackground(false);
        tendaysSnoreDeal.setHighlightFullBarEnabled(false);//当高亮显示值时，是否应该突出显示图表的整个条形。使用此功能时，所有条形都强调完全相同的值，即该堆栈的总值。堆叠条形图必须有效果。
        // hide the legend
        Legend l2 = tendaysSnoreDeal.getLegend();
        l2.setEnabled(false);
        XAxis xAxis2 = tendaysSnoreDeal.getXAxis();
        xAxis2.setLabelCount(10);
        xAxis2.setDrawLabels(true);
        xAxis2.setTextColor(getResources().getColor(R.color.black));
        xAxis2.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis2.setAvoidFirstLastClipping(false);//除去第一个和最后一个
        xAxis2.setAxisMinimum(-0.5f);//设置轴的最小值
        xAxis2.setDrawGridLines(false);
        xAxis2.setGranularity(2f);
        xAxis2.setGridLineWidth(0f);


        YAxis leftAxis2 = tendaysSnoreDeal.getAxisLeft();
        leftAxis2.setDrawLabels(true);
        leftAxis2.setAxisMinimum(0f);
        leftAxis2.setDrawAxisLine(false);
        leftAxis2.setTextColor(getResources().getColor(R.color.black));
        leftAxis2.setSpaceTop(10);
        leftAxis2.setDrawGridLines(false);

        YAxis rightAxis2 = tendaysSnoreDeal.getAxisRight();
        rightAxis2.setDrawLabels(false);
        rightAxis2.setDrawAxisLine(false);
        rightAxis2.setDrawGridLines(false);
        CustomMPLineChartMarkerView mv2 = new CustomMPLineChartMarkerView(getActivity(), 2);
        mv2.setChartView(tendaysSnoreDeal); // For bounds control
        tendaysSnoreDeal.setMarker(mv2); // Set the marker to the chart

    }



    private void initUI() {
        // Blanks every text and resets both status icons to the unchanged state; it is also reused
        // by initData and cleanCharts to return the page to its empty look.
        tv_snore2_start.setText("");
        tv_snoren2_end.setText("");
        //分析建议按钮
        iv_snore_advice.setVisibility(View.GONE);
        tv_snore_times.setText("");
        iv_snore_status.setImageDrawable(getResources().getDrawable(R.mipmap.icon_unchange));

        iv_snore_deal_status.setImageDrawable(getResources().getDrawable(R.mipmap.icon_unchange));
        tv_snore_deal_times.setText("");
    }



    @Override
    public void initData() {
        // Only resets the visible fields; the data itself arrives later through the presenter
        // callbacks.
        initUI();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If the no-argument constructor was used, context is filled here because the fragment is
        // attached by the time onCreate runs; the presenter needs it below.
        if(context == null){
            context = getActivity();
        }
        antiSnore2Presenter = new AntiSnore2Presenter(context,this);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
        // onCreate always runs before onResume, so the presenter exists here; each resume makes
        // the presenter refresh the page.
        antiSnore2Presenter.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A failure while closing is only printed, so destruction of the fragment still completes.
        try {
            // The presenter's realm is closed whenever the fragment is destroyed.
            antiSnore2Presenter.closeRealm();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Event(R.id.iv_snore_advice)
    private void showTips(View v) {
        // The presenter works out the advice text and answers through showWarmDiaog.
        antiSnore2Presenter.showAdvice();
    }
    /**
     * 问题列表
     */
    @Event(R.id.relative_5_1)
    private void question_1(View v) {
        //启动问答界面
        Intent intent = new Intent(getActivity(), ResolveActivity.class);
        // Rows relative_5_1 to relative_5_5 map to indexes 11 to 15 in turn, passed under the
        // "index" extra to pick the question shown in ResolveActivity.
        intent.putExtra("index", 11);
        startActivity(intent);
    }
    @Event(R.id.relative_5_2)
    private void question_2(View v) {
        //启动问答界面
        Intent intent = new Intent(getActivity(), ResolveActivity.class);
        intent.putExtra("index", 12);
        startActivity(intent);
    }
    @Event(R.id.relative_5_3)
    private void question_3(View v) {
        //启动问答界面
        Intent intent = new Intent(getActivity(), ResolveActivity.class);
        intent.putExtra("index", 13);
        startActivity(intent);
    }
    @Event(R.id.relative_5_4)
    private void question_4(View v) {
        //启动问答界面
        Intent intent = new Intent(getActivity(), ResolveActivity.class);
        intent.putExtra("index", 14);
        startActivity(intent);
    }
    @Event(R.id.relative_5_5)
    private void question_5(View v) {
        //启动问答界面
        Intent intent = new Intent(getActivity(), ResolveActivity.class);
        intent.putExtra("index", 15);
        startActivity(intent);
    }


    @Override
    public void setSnoreTimes(String msg, int status, boolean hide) {
        try {
        // msg fills the snoring count, and status goes to ChartUtils with the status icon view;
        // hide = true keeps the advice button GONE, false shows it.
        tv_snore_times.setText(msg);
        // Any exception thrown by these view updates, for example when the view is no longer
        // there, is caught and printed rather than thrown to the presenter.
        ChartUtils.setCompareStaus(status,iv_snore_status,getActivity());
        iv_snore_advice.setVisibility(hide?View.GONE:View.VISIBLE);
    }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void setAntiSnoreTimes(String msg, int status) {
        try {
        tv_snore_deal_times.setText(msg);
        // Same pattern as setSnoreTimes, but for the intervention count and its icon; there is no
        // advice button here.
        ChartUtils.setCompareStaus(status,iv_snore_deal_status,getActivity());
    }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void setSleepTime(String sleepTime, String wakeTime) {
        try {
        tv_snore2_start.setText(sleepTime);
        tv_snoren2_end.setText(wakeTime);
    }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void showTenDaysSnore(List<BarEntry> values, ArrayList<String> strings, List<GradientColor> colors, boolean hasData) {
        try {
            // hasData = false shows the "no ten-day snoring" hint over the chart; it is toggled
            // separately so that a failure here does not stop the chart update.
            tvNoTendaysSnore.setVisibility(hasData?View.GONE:View.VISIBLE);
        }catch (Exception e){
            e.printStackTrace();
        }
        BarDataSet set1;
        try {
            // When the chart already holds a data set, dataset 0 is reused and its entries and
            // colours are replaced, so the styling chosen on first creation is kept.
            if (tendaysSnore.getData() != null && tendaysSnore.getData().getDataSetCount() > 0) {
                set1 = (BarDataSet) tendaysSnore.getBarData().getDataSetByIndex(0);
                set1.setValues(values);
                set1.setGradientColors(colors);
                // A new formatter is set each time because the x labels come from this call's
                // strings list; reusing the old one would show the previous days' labels.
                tendaysSnore.getXAxis().setValueFormatter(new MyTimeFormatter(tendaysSnore, strings));
                try {
                    // Order matters here: the BarData first recalculates its min/max from the new
                    // entries, then the chart recalculates its axes from them, and invalidate
                    // redraws; skipping either notify leaves stale axis ranges.
                    tendaysSnore.getData().notifyDataChanged();
                    tendaysSnore.notifyDataSetChanged();
                    tendaysSnore.invalidate();
                }catch (Exception e){
                    e.printStackTrace();
                }
            } else {
                // First call: build the single data set, with value text off and highlight alpha 0
                // so a tapped bar is not tinted and only the marker popup shows.
                set1 = new BarDataSet(values, "");
                set1.setDrawValues(false);
                set1.setHighLightAlpha(0);
                set1.setGradientColors(colors);
                ArrayList<IBarDataSet> dataSets = new ArrayList<>();
                dataSets.add(set1);
                BarData data = new BarData(dataSets);
                tendaysSnore.getXAxis().setValueFormatter(new MyTimeFormatter(tendaysSnore, strings));
                // Width is in x units, so each daily bar takes 0.3 of its one-unit slot, which
                // leaves a gap between days.
                data.setBarWidth(0.3f);
                tendaysSnore.setBorderWidth(0f);
                tendaysSnore.setData(data);
                try {
                    tendaysSnore.invalidate();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void showTenDaysAntiSnore(List<BarEntry> values, ArrayList<String> strings, List<GradientColor> colors, boolean b) {
        try {
            // Mirrors showTenDaysSnore for the intervention chart; b plays the role of hasData and
            // switches its own no-data hint.
            tvNoTendaysSnoreDeal.setVisibility(b?View.GONE:View.VISIBLE);
        }catch (Exception e){
            e.printStackTrace();
        }
        BarDataSet set1;
        try {
            // Same reuse-or-create logic as the ten-day snoring chart, keeping dataset 0 and its
            // styling once it has been built.
            if (tendaysSnoreDeal.getData() != null && tendaysSnoreDeal.getData().getDataSetCount() > 0) {
                set1 = (BarDataSet) tendaysSnoreDeal.getBarData().getDataSetByIndex(0);
                set1.setValues(values);
                set1.setGradientColors(colors);
                tendaysSnoreDeal.getXAxis().setValueFormatter(new MyTimeFormatter(tendaysSnoreDeal, strings));
                try {
                    tendaysSnoreDeal.getData().notifyDataChanged();
                    tendaysSnoreDeal.notifyDataSetChanged();
                    tendaysSnoreDeal.invalidate();
                }catch (Exception e){
                    e.printStackTrace();
                }
            } else {
                set1 = new BarDataSet(values, "");
                set1.setDrawValues(false);
                set1.setHighLightAlpha(0);
                set1.setGradientColors(colors);
                ArrayList<IBarDataSet> dataSets = new ArrayList<>();
                dataSets.add(set1);
                BarData data = new BarData(dataSets);
                tendaysSnoreDeal.getXAxis().setValueFormatter(new MyTimeFormatter(tendaysSnoreDeal, strings));
                data.setBarWidth(0.3f);
                tendaysSnoreDeal.setBorderWidth(0f);
                tendaysSnoreDeal.setData(data);
                try {
                    tendaysSnoreDeal.invalidate();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void showTodayAntiSnore(List<BarEntry> values, ArrayList<String> xVals, boolean hasData) {
        try {
            // hasData switches the "no data" hint for the single-night chart.
            tvNoSnoreNot.setVisibility(hasData?View.GONE:View.VISIBLE);
        }catch (Exception e){
            e.printStackTrace();
        }
        BarDataSet set1;
        try {
            if (bc_snore_not.getData() != null &&
                    bc_snore_not.getData().getDataSetCount() > 0) {
                // This chart has no gradient colours: on reuse, only the entries and labels
                // change, and the colour set at creation stays.
                set1 = (BarDataSet) bc_snore_not.getBarData().getDataSetByIndex(0);
                set1.setValues(values);
                bc_snore_not.getXAxis().setValueFormatter(new MyTimeFormatter(bc_snore_not, xVals));
                try {
                bc_snore_not.getData().notifyDataChanged();
                bc_snore_not.notifyDataSetChanged();
                bc_snore_not.invalidate();
            }catch (Exception e){
            e.printStackTrace();
        }
            } else {
                // create a dataset
                set1 = new BarDataSet(values, "");
                // One plain colour is used for every bar, unlike the gradient colours of the
                // ten-day charts.
                set1.setColor(getResources().getColor(R.color.heart_ten_day));
                set1.setBarBorderWidth(-150f);
                ArrayList<IBarDataSet> dataSets = new ArrayList<IBarDataSet>();
                dataSets.add(set1);
                BarData data = new BarData(dataSets);
                bc_snore_not.getXAxis().setValueFormatter(new MyTimeFormatter(bc_snore_not, xVals));
                // A width of 1 fills the whole x slot, so neighbouring entries touch and a run of
                // consecutive entries reads as one continuous band.
                data.setBarWidth(1f);
                bc_snore_not.setBorderWidth(0f);
                bc_snore_not.setData(data);
                try {
                    bc_snore_not.invalidate();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void cleanCharts() {
        try {
        bc_snore_not.clear();
    }catch (Exception e){
            e.printStackTrace();
        }
        try {
        tendaysSnore.clear();
    }catch (Exception e){
            e.printStackTrace();
        }
        try {
        tendaysSnoreDeal.clear();
    }catch (Exception e){
            e.printStackTrace();
        }
        try {
        // After the charts, the texts and icons are reset as well, so the page matches a fresh
        // open.
        initUI();
    }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void showWarmDiaog(String des, String title) {
        try {
        // An empty description hides the advice button with INVISIBLE, which keeps its layout
        // space, and shows no dialog; a null des throws here and is caught below.
        if (des.equals("")) {
            iv_snore_advice.setVisibility(View.INVISIBLE);
        } else {
            // The confirm callback is empty, so pressing the button does nothing beyond what
            // AlertDialogUtils does itself.
            AlertDialogUtils.showWarmDialog6(context, title, des, getResources().getString(R.string.had_know), new AlertDialogUtils.OnChooseConfirmListener() {
                @Override
                public void onClick() {

                }
            });
        }
    }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void setSample(SleepDay5 sleepDay5) {
        // 0 hides and 1 shows all four sample markers; any other value leaves them as they are.
        // The tips list is built in initView, so this needs the view created first.
        if(sleepDay5.getIsShowSample() == 0){
            for(ImageView img:tips){
                img.setVisibility(View.GONE);
            }
        }else
        if(sleepDay5.getIsShowSample() == 1){
            for(ImageView img:tips){
                img.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * EventBus delivers the event on the main thread, so the presenter can update this fragment's
     * views directly from the handler.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void disposeAntiSnore(MessageEvent event) {
        antiSnore2Presenter.disposeAntiSnore(event);
    }
}
