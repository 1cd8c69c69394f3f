/*
 * Shows one night's heart-rate figures and ten-day heart-rate, heart-rate-error, fatigue and
 * recovery trends, filled in by HeartRate2Presenter through the IHeartRate2View callbacks this
 * fragment implements. xUtils injects the views and click handlers from the annotated layout.
 * onCreate builds the presenter, onViewCreated configures the five charts (initView) and resets
 * every label to a placeholder (initUI), onResume hands control to the presenter, and onDestroy
 * closes its realm. Each chart setter either swaps new entries into the chart's existing first
 * dataset or, when the chart has no data, builds a fresh dataset. cleanCharts clears all charts so
 * the next setters take the build path again. Almost every UI write sits in its own try/catch that
 * prints the stack trace, so one failure leaves the screen partly updated instead of crashing.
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
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.model.GradientColor;
import com.belririo.smartbedsleep.R;
import com.belririo.smartbedsleep.activity.fragment.base.BaseFragment;
import com.belririo.smartbedsleep.presenter.sleep.HeartRate2Presenter;
import com.belririo.smartbedsleep.sql.entity.SleepDay5;
import com.belririo.smartbedsleep.util.AlertDialogUtils;
import com.belririo.smartbedsleep.util.MessageEvent;
import com.belririo.smartbedsleep.util.chart.ChartUtils;
import com.belririo.smartbedsleep.util.chart.SleepBarChart;
import com.belririo.smartbedsleep.util.chart.formatter.MyTimeFormatter;
import com.belririo.smartbedsleep.util.chart.marker.CustomMPLineChartMarkerView;
import com.belririo.smartbedsleep.view.v6.IHeartRate2View;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_day_heartrate2_110)
public class HeartRate2Fragment extends BaseFragment implements IHeartRate2View {
    /**
     * Created in onCreate and then used by onResume, onDestroy, the click handlers and the
     * EventBus subscriber, so none of those may run before onCreate.
     */
    private HeartRate2Presenter heartRate2Presenter;
    /**
     * Start and end labels of the night's heart-rate range, written by setHeartTime and blanked by
     * initUI.
     */
    @ViewInject(R.id.tv_heart_rate2_start)
    private TextView tv_rate2_start;

    @ViewInject(R.id.tv_heart_rate2_end)
    private TextView tv_rate2_end;

    /**
     * Chart of the night's heart rate; it is the only chart here that allows horizontal zoom, and
     * its Y range comes from setLimitForToday.
     */
    @ViewInject(R.id.lc_heart_rate2)
    private LineChart lc_heart_rate2;

    /**
     * Average heart rate of the night, formatted from a number string in setAvgHeartToday.
     */
    @ViewInject(R.id.tv_heart_rate_avg)
    private TextView tv_rate_avg;
    @ViewInject(R.id.iv_heart_fatigue_status)
    private ImageView iv_fatigue_status;
    @ViewInject(R.id.tv_heart_fatigue)
    private TextView tv_fatigue;

    @ViewInject(R.id.tv_heart_recover_level)
    private TextView tv_recover_level;


    /**
     * Compare icons next to the night's values start as icon_unchange in initUI and are later
     * replaced through ChartUtils.setCompareStaus.
     */
    @ViewInject(R.id.iv_heart_rate_status)
    private ImageView iv_rate_avg_status;

    @ViewInject(R.id.iv_heart_recover_status)
    private ImageView iv_recover_status;

    @ViewInject(R.id.tv_tendays_avg_heart_rate)
    private TextView tv_tendays_avg_heart_rate;
    @ViewInject(R.id.iv_tendays_avg_heart_rate_status)
    private ImageView iv_tendays_avg_heart_rate_status;
    /**
     * The seven tip icons are collected into tips by initView so setSample can show or hide them
     * together; only the first four have click handlers in this class.
     */
    @ViewInject(R.id.img_tip1)
    private ImageView img_tip1;
    @ViewInject(R.id.img_tip2)
    private ImageView img_tip2;
    @ViewInject(R.id.img_tip3)
    private ImageView img_tip3;
    @ViewInject(R.id.img_tip4)
    private ImageView img_tip4;
    @ViewInject(R.id.img_tip5)
    private ImageView img_tip5;
    @ViewInject(R.id.img_tip6)
    private ImageView img_tip6;
    @ViewInject(R.id.img_tip7)
    private ImageView img_tip7;
    /**
     * Both advice icons start hidden in initUI; clicks on them go to the presenter, and
     * showWarmDiaog hides one of them again when the presenter passes empty advice text.
     */
    @ViewInject(R.id.iv_heart_fatigue_advice)
    private ImageView iv_fatigue_advice;
    @ViewInject(R.id.iv_heart_rate_advice)
    private ImageView iv_heart_rate_advice;
    /**
     * The four error icons, status labels and period labels below form four groups that
     * setAvgStatus picks by typeStatus: 1 average, 2 error, 3 fatigue, 4 recovery.
     */
    @ViewInject(R.id.iv_tenday_avg_error)
    private ImageView ivAvgError;
    @ViewInject(R.id.iv_tenday_error_error)
    private ImageView ivErrorError;
    @ViewInject(R.id.iv_tenday_fatigue_error)
    private ImageView ivFatigueError;
    @ViewInject(R.id.iv_tenday_recover_error)
    private ImageView ivRecoverError;
    @ViewInject(R.id.tv_tenday_avg_status)
    private TextView tvAvgStatus;
    @ViewInject(R.id.tv_tenday_error_status)
    private TextView tvErrorStatus;
    @ViewInject(R.id.tv_tenday_fatigue_status)
    private TextView tvFatigueStatus;
    @ViewInject(R.id.tv_tenday_recover_status)
    private TextView tvRecoverStatus;
    /**
     * Period labels are built from two-slot format strings; the average group uses per_example_3
     * and the other three use per_example_2.
     */
    @ViewInject(R.id.per_duration)
    private TextView tvAvgDuration;
    @ViewInject(R.id.error_duration)
    private TextView tvErrorDuration;
    @ViewInject(R.id.fatigue_duration)
    private TextView tvFatigueDuration;
    @ViewInject(R.id.recover_duration)
    private TextView tvRecoverDuration;

    /**
     * Each no-data label sits over one chart; the matching setter makes it VISIBLE when haveData
     * is false and GONE otherwise.
     */
    @ViewInject(R.id.tv_no_heart_rate)
    private TextView tvNoHeartRate;
    @ViewInject(R.id.tv_no_tendays_heart)
    private TextView tvNoTendaysHeart;
    @ViewInject(R.id.lc_tendays_heart)
    private LineChart lc_tendays_heart;

    @ViewInject(R.id.tv_no_tendays_heart_error)
    private TextView tvNoTendaysHeartError;
    @ViewInject(R.id.lc_tendays_heart_error)
    private LineChart lc_tendays_heart_error;

    @ViewInject(R.id.tv_no_tendays_fatigue)
    private TextView tvNoTendaysFatigue;
    /**
     * Both ten-day bar views take BarData through setData and are configured like bar charts in
     * initView.
     */
    @ViewInject(R.id.lc_tendays_fatigue)
    private SleepBarChart lcTendaysFatigue;

    @ViewInject(R.id.tv_no_tendays_recover)
    private TextView tvNoTendaysRecover;
    @ViewInject(R.id.lc_tendays_recover)
    private SleepBarChart lcTendaysRecover;
    /**
     * Holds img_tip1 to img_tip7 in order; initView replaces the list on each call, so repeated
     * setup does not add the icons twice.
     */
    private ArrayList<ImageView> tips;
    /**
     * Context used to build the presenter and to show the advice dialog; set by the Context
     * constructor or getInstance, otherwise filled in onCreate.
     */
    private Context context;
    /**
     * A fragment that is not yet attached returns null from getActivity, so this constructor
     * normally leaves context null and onCreate supplies it later; Android also uses this
     * no-argument constructor when it recreates the fragment.
     */
    public HeartRate2Fragment() {
        context = getActivity();
    }

    public HeartRate2Fragment(Context context) {
        this.context = context;
    }

    /**
     * Factory that builds the fragment with a context already set, so the presenter gets it in
     * onCreate even before the fragment is attached.
     */
    public static HeartRate2Fragment getInstance(Context context) {
        HeartRate2Fragment fragment = new HeartRate2Fragment(context);
        fragment.context = context;
        return fragment;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fallback for the no-argument path: by onCreate the fragment is attached, so getActivity
        // returns the host activity.
        if(context==null){
            context = getActivity();
        }
        // The presenter gets both the context and this view; it reports results back only through
        // the IHeartRate2View methods below.
        heartRate2Presenter = new HeartRate2Presenter(context, this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Both setup steps touch injected views, so they run once the view exists; initView
        // configures the charts, then initUI writes placeholder text over the labels.
        initView();
        initUI();
    }

    /**
     * Puts every label, icon and ten-day status back into the no-data state; the whole body shares
     * one try, so the first failing call skips everything after it.
     */
    private void initUI() {
        try {
            ivAvgError.setVisibility(View.INVISIBLE);
            ivErrorError.setVisibility(View.INVISIBLE);
            ivFatigueError.setVisibility(View.INVISIBLE);
            ivRecoverError.setVisibility(View.INVISIBLE);

            tv_rate2_start.setText("");
            tv_rate2_end.setText("");
            tv_rate_avg.setText("");
            // icon_unchange is the neutral compare icon that setCompareStaus replaces once the
            // presenter reports a status.
            iv_rate_avg_status.setImageDrawable(getResources().getDrawable(R.mipmap.icon_unchange));
            iv_heart_rate_advice.setVisibility(View.INVISIBLE);
            tv_fatigue.setText("");
            iv_fatigue_status.setImageDrawable(getResources().getDrawable(R.mipmap.icon_unchange));
            iv_fatigue_advice.setVisibility(View.INVISIBLE);
            tv_recover_level.setText("");
            iv_recover_status.setImageDrawable(getResources().getDrawable(R.mipmap.icon_unchange));
            tv_tendays_avg_heart_rate.setText("");
            iv_tendays_avg_heart_rate_status.setImageDrawable(getResources().getDrawable(R.mipmap.icon_unchange));
            // Fills the two format slots with fixed placeholder bounds; setAvgStatus later
            // overwrites each group with its real day and compareDay values.
            tvAvgDuration.setText(String.format(getString(R.string.per_example_3),"0","0"));
            // ex_no_page in the ten_days_no colour marks each ten-day group as having no result
            // until setAvgStatus runs for it.
            tvAvgStatus.setText(getString(R.string.ex_no_page));
            tvAvgStatus.setTextColor(getResources().getColor(R.color.ten_days_no));

            tvErrorDuration.setText(String.format(getString(R.string.per_example_2),"0","200"));
            tvErrorStatus.setText(getString(R.string.ex_no_page));
            tvErrorStatus.setTextColor(getResources().getColor(R.color.ten_days_no));

            tvFatigueDuration.setText(String.format(getString(R.string.per_example_2),"0","3"));
            tvFatigueStatus.setText(getString(R.string.ex_no_page));
            tvFatigueStatus.setTextColor(getResources().getColor(R.color.ten_days_no));

            tvRecoverDuration.setText(String.format(getString(R.string.per_example_2),"3","5"));
            tvRecoverStatus.setText(getString(R.string.ex_no_page));
            tvRecoverStatus.setTextColor(getResources().getColor(R.color.ten_days_no));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Applies all chart styling but sets no data; each call also creates new marker views and
     * replaces the tips list, so calling it again from initData reapplies the same setup without
     * stacking anything.
     */
    private void initView() {
        tips = new ArrayList<>();
        tips.add(img_tip1);
        tips.add(img_tip2);
        tips.add(img_tip3);
        tips.add(img_tip4);
        tips.add(img_tip5);
        tips.add(img_tip6);
        tips.add(img_tip7);
        //heart_rate2
        lc_heart_rate2.getLegend().setEnabled(false);
        lc_heart_rate2.getDescription().setText("");
        lc_heart_rate2.setNoDataText(getResources().getString(R.string.final_no_report));
        lc_heart_rate2.setNoDataTextColor(getResources().getColor(R.color.half_black));
        lc_heart_rate2.animateX(1500);
        lc_heart_rate2.setScaleYEnabled(false);
        lc_heart_rate2.setScaleXEnabled(true);
        XAxis xAxis = lc_heart_rate2.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.setDrawAxisLine(true);
        xAxis.setDrawLabels(true);
        xAxis.setTextColor(getResources().getColor(R.color.black));
        YAxis axisLeft = lc_heart_rate2.getAxisLeft();
        axisLeft.setEnabled(true);
        axisLeft.setDrawGridLines(false);
        axisLeft.setDrawAxisLine(false);
        // MPAndroidChart reads spaceTop as a percentage, so the left axis leaves 15 percent of its
        // range empty above the highest point.
        axisLeft.setSpaceTop(15);
        axisLeft.setTextColor(getResources().getColor(R.color.black));
        YAxis axisRight = lc_heart_rate2.getAxisRight();
        axisRight.setEnabled(false);
        axisRight.setDrawGridLines(false);
        axisRight.setDrawAxisLine(false);

        // Markers show a value popup for touched points; the integer argument differs between
        // charts (1, 2 or 3) and is interpreted by CustomMPLineChartMarkerView.
        CustomMPLineChartMarkerView markerView = new CustomMPLineChartMarkerView(getActivity(), 1);
        markerView.setChartView(lc_heart_rate2);
        lc_heart_rate2.setMarker(markerView);

        //tendays_heart
        lc_tendays_heart.getDescription().setText("");
        lc_tendays_heart.setNoDataText(getResources().getString(R.string.final_no_report));
        lc_tendays_heart.setNoDataTextColor(getResources().getColor(R.color.half_black));
        lc_tendays_heart.setPinchZoom(false);
        lc_tendays_heart.setDrawGridBackground(false);
        lc_tendays_heart.setScaleEnabled(false);
        lc_tendays_heart.setDrawGridBackground(false);
        lc_tendays_heart.getLegend().setEnabled(false);

        XAxis xAxis_heart = lc_tendays_heart.getXAxis();
        // With about ten points at x = 0 to 9, granularity 2 keeps label spacing at least two
        // units, so roughly every other day gets a label. An axis minimum of -0.5 leaves half a
        // unit of margin before the first point.
        xAxis_heart.setLabelCount(10);
        xAxis_heart.setDrawLabels(true);
        xAxis_heart.setTextColor(getResources().getColor(R.color.black));
        xAxis_heart.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis_heart.setAvoidFirstLastClipping(false);
        xAxis_heart.setAxisMinimum(-0.5f);
        xAxis_heart.setDrawGridLines(false);
        xAxis_heart.setGranularity(2f);
        xAxis_heart.setGridLineWidth(0);
        YAxis leftAxis = lc_tendays_heart.getAxisLeft();
        leftAxis.setDrawLabels(true);
        // The left axis starts at zero with 10 percent headroom; setLimit later sets its maximum
        // and adds the limit lines drawn in front of the data.
        leftAxis.setAxisMinimum(0f);
        leftAxis.setDrawAxisLine(false);
        leftAxis.setTextColor(getResources().getColor(R.color.black));
        leftAxis.setSpaceTop(10f);
        leftAxis.setDrawLimitLinesBehindData(false);
        leftAxis.setDrawGridLines(false);
        // The right axis stays enabled but draws no labels, line or grid, so only the left axis is
        // visible.
        YAxis rightAxis = lc_tendays_heart.getAxisRight();
        rightAxis.setDrawLabels(false);
        rightAxis.setDrawAxisLine(false);
        rightAxis.setDrawGridLines(false);



        CustomMPLineChartMarkerView markerView_heart = new CustomMPLineChartMarkerView(getActivity(), 2);
        markerView_heart.setChartView(lc_tendays_heart);
        lc_tendays_heart.setMarker(markerView_heart);

        //tendays_heart_error
        lc_tendays_heart_error.getDescription().setText("");
        lc_tendays_heart_error.setNoDataText(getResources().getString(R.string.final_no_report));
        lc_tendays_heart_error.setNoDataTextColor(getResources().getColor(R.color.half_black));
        lc_tendays_heart_error.setPinchZoom(false);
        lc_tendays_heart_error.setDrawGridBackground(false);
        lc_tendays_heart_error.setScaleEnabled(false);
        lc_tendays_heart_error.setDrawGridBackground(false);
        lc_tendays_heart_error.getLegend().setEnabled(false);

        XAxis xAxis_heart_error = lc_tendays_heart_error.getXAxis();
        xAxis_heart_error.setLabelCount(10);
        xAxis_heart_error.setDrawLabels(true);
        xAxis_heart_error.setTextColor(getResources().getColor(R.color.black));
        xAxis_heart_error.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis_heart_error.setAvoidFirstLastClipping(false);
        xAxis_heart_error.setAxisMinimum(-0.5f);
        xAxis_heart_error.setDrawGridLines(false);
        xAxis_heart_error.setGranularity(2f);
        xAxis_heart_error.setGridLineWidth(0);
        YAxis leftAxis_heart_error = lc_tendays_heart_error.getAxisLeft();
        leftAxis_heart_error.setDrawLabels(true);
        leftAxis_heart_error.setAxisMinimum(0f);
        leftAxis_heart_error.setDrawAxisLine(false);
        leftAxis_heart_error.setTextColor(getResources().getColor(R.color.black));
        leftAxis_heart_error.setSpaceTop(10f);
        leftAxis_heart_error.setDrawGridLines(false);
        YAxis rightAxis_heart_error = lc_tendays_heart_error.getAxisRight();
        rightAxis_heart_error.setDrawLabels(false);
        rightAxis_heart_error.setDrawAxisLine(false);
        rightAxis_heart_error.setDrawGridLines(false);


        // Marker argument 3 is used only on this chart.
        CustomMPLineChartMarkerView markerView_error = new CustomMPLineChartMarkerView(getActivity(), 3);
        markerView_error.setChartView(lc_tendays_heart_error);
        lc_tendays_heart_error.setMarker(markerView_error);

        //tendays_fatigue
        lcTendaysFatigue.getDescription().setText("");
        lcTendaysFatigue.setNoDataText(getResources().getString(R.string.final_no_report));
        lcTendaysFatigue.setNoDataTextColor(getResources().getColor(R.color.half_black));
        lcTendaysFatigue.setPinchZoom(false);
        lcTendaysFatigue.setDrawBarShadow(false);
        lcTendaysFatigue.setScaleEnabled(false);
        lcTendaysFatigue.setDrawGridBackground(false);
        lcTendaysFatigue.setHighlightFullBarEnabled(false);
        lcTendaysFatigue.getLegend().setEnabled(false);

        // Same X layout as the ten-day line charts; with bars 0.3 wide centred on whole numbers,
        // the -0.5 minimum keeps the first bar, spanning -0.15 to 0.15, fully inside the plot.
        XAxis xAxis_fatigue = lcTendaysFatigue.getXAxis();
        xAxis_fatigue.setLabelCount(10);
        xAxis_fatigue.setDrawLabels(true);
        xAxis_fatigue.setTextColor(getResources().getColor(R.color.black));
        xAxis_fatigue.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis_fatigue.setAvoidFirstLastClipping(false);
        xAxis_fatigue.setAxisMinimum(-0.5f);
        xAxis_fatigue.setDrawGridLines(false);
        xAxis_fatigue.setGranularity(2f);
        xAxis_fatigue.setGridLineWidth(0);
        YAxis leftAxis_fatigue = lcTendaysFatigue.getAxisLeft();
        // Fixed 0 to 5 scale, so bar heights from different calls are drawn against the same range
        // instead of a range fitted to each data set.
        leftAxis_fatigue.setAxisMaximum(5);
        leftAxis_fatigue.setAxisMinimum(0f);
        leftAxis_fatigue.setLabelCount(5);
        leftAxis_fatigue.setDrawAxisLine(false);
        leftAxis_fatigue.setTextColor(getResources().getColor(R.color.black));
        leftAxis_fatigue.setDrawGridLines(false);
        YAxis rightAxis_fatigue = lcTendaysFatigue.getAxisRight();
        rightAxis_fatigue.setDrawLabels(false);
        rightAxis_fatigue.setDrawAxisLine(false);
        rightAxis_fatigue.setDrawGridLines(false);



        // Bar charts here reuse the line-chart marker class; it is given this chart through
        // setChartView like the others.
        CustomMPLineChartMarkerView markerView_fatigue = new CustomMPLineChartMarkerView(getActivity(), 1);
        markerView_fatigue.setChartView(lcTendaysFatigue);
        lcTendaysFatigue.setMarker(markerView_fatigue);

        //tendays_recover
        lcTendaysRecover.getDescription().setText("");
        lcTendaysRecover.setNoDataText(getResources().getString(R.string.final_no_report));
        lcTendaysRecover.setNoDataTextColor(getResources().getColor(R.color.half_black));
        lcTendaysRecover.setPinchZoom(false);
        lcTendaysRecover.setDrawBarShadow(false);
        lcTendaysRecover.setDrawGridBackground(false);
        lcTendaysRecover.setScaleEnabled(false);
        lcTendaysRecover.setDrawGridBackground(false);
        lcTendaysRecover.setHighlightFullBarEnabled(false);
        lcTendaysRecover.getLegend().setEnabled(false);

        XAxis xAxis_recover = lcTendaysRecover.getXAxis();
        xAxis_recover.setLabelCount(10);
        xAxis_recover.setDrawLabels(true);
        xAxis_recover.setTextColor(getResources().getColor(R.color.black));
        xAxis_recover.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis_recover.setAvoidFirstLastClipping(false);
        xAxis_recover.setAxisMinimum(-0.5f);
        xAxis_recover.setDrawGridLines(false);
        xAxis_recover.setGranularity(2f);
        xAxis_recover.setGridLineWidth(0);
        YAxis leftAxis_recover = lcTendaysRecover.getAxisLeft();
        leftAxis_recover.setDrawLabels(true);
        leftAxis_recover.setAxisMinimum(0f);
        leftAxis_recover.setAxisMaximum(5);
        leftAxis_recover.setLabelCount(5);
        leftAxis_recover.setDrawAxisLine(false);
        leftAxis_recover.setTextColor(getResources().getColor(R.color.black));
        leftAxis_recover.setDrawGridLines(false);
        YAxis rightAxis_recover = lcTendaysRecover.getAxisRight();
        rightAxis_recover.setDrawLabels(false);
        rightAxis_recover.setDrawAxisLine(false);
        rightAxis_recover.setDrawGridLines(false);



        CustomMPLineChartMarkerView markerView_recover = new CustomMPLineChartMarkerView(getActivity(), 2);
        markerView_recover.setChartView(lcTendaysRecover);
        lcTendaysRecover.setMarker(markerView_recover);
    }

    /**
     * Reruns chart configuration and the placeholder reset on the base class hook; new markers
     * replace the old ones through setMarker.
     */
    @Override
    public void initData() {
        initView();
        initUI();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Passes each return to the foreground to the presenter; anything it loads comes back
        // through the setters below.
        heartRate2Presenter.onResume();
    }

    @Override
    public void onStart() {
        // onStart, onPause and onStop only delegate to the superclass.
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
    public void onDestroy() {
        super.onDestroy();
        // The presenter's realm is closed whenever the fragment is destroyed.
        try {
            // An exception from closing is printed and swallowed, so destruction still completes.
            heartRate2Presenter.closeRealm();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * xUtils binds these private methods as click handlers by view id; the number passed tells the
     * presenter which of the first four tips was tapped.
     */
    @Event(value = R.id.img_tip1)
    private void showTips1(View view){
        heartRate2Presenter.showTipsForHeart(1);
    }
    @Event(value = R.id.img_tip2)
    private void showTips2(View view) {
        heartRate2Presenter.showTipsForHeart(2);
    }
    @Event(value = R.id.img_tip3)
    private void showTips3(View view){
        heartRate2Presenter.showTipsForHeart(3);
    }
    @Event(value = R.id.img_tip4)
    private void showTips4(View view){
        heartRate2Presenter.showTipsForHeart(4);
    }
    /**
     * Despite the names, these two handlers belong to the advice icons and ask the presenter for
     * fatigue or heart-rate advice.
     */
    @Event(value = { R.id.iv_heart_fatigue_advice})
    private void showTips5(View view) {
        heartRate2Presenter.showFatigueAdvice();
    }
    @Event(value = { R.id.iv_heart_rate_advice})
    private void showTips6(View view) {
        heartRate2Presenter.showRateAdvice();
    }

    /**
     * Writes the range labels as given; the presenter does all the time formatting.
     */
    @Override
    public void setHeartTime(String heartRangeStart, String heartRangeEnd) {
        try {
            tv_rate2_start.setText(heartRangeStart);
            tv_rate2_end.setText(heartRangeEnd);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setAvgHeartToday(String heartAvg, int heartAvgStatus, boolean haveData) {

        //心跳
        try {
            // heartAvg must be a plain integer string: "62" becomes the times_p_min text with 62
            // in Locale.ENGLISH, so the digits are ASCII on every device locale. Input such as ""
            // or "--" throws NumberFormatException, which the general catch prints, and the label
            // keeps its previous text.
            tv_rate_avg.setText(String.format(Locale.ENGLISH, getResources().getString(R.string.times_p_min),
                    Integer.parseInt(heartAvg)));
        }catch (Resources.NotFoundException e){
            e.printStackTrace();
        }catch (Exception e){
            e.printStackTrace();
        }
        // Kept in its own try, so the status icon is still updated when the number above fails to
        // parse.
        try {
            ChartUtils.setCompareStaus(heartAvgStatus, iv_rate_avg_status,getActivity());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setFatigueToday(String fatigue, int status, boolean haveData) {
        // 前置疲劳度
        try {
            // Text and icon share one try here, so a failure while setting the text also skips the
            // icon.
            tv_fatigue.setText(fatigue);
            ChartUtils.setCompareStaus(status, iv_fatigue_status,getActivity());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //恢复度
    @Override
    public void setRecoverToday(String recover, int iv_recover_status) {
        // The parameter iv_recover_status shadows the field of the same name, which is why the
        // field is reached through this.
        try {
            tv_recover_level.setText(recover);
            ChartUtils.setCompareStaus(iv_recover_status, this.iv_recover_status,getActivity());
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void setTenDayAvgHeart(String tendays_avg_heart) {
        try {
            tv_tendays_avg_heart_rate.setText(tendays_avg_heart);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Two paths: if the chart already has a dataset, its entries are replaced in place; otherwise
     * a new LineDataSet and LineData are built. In both, the X labels come from a formatter that
     * captures xAis, so later changes to that list change the drawn labels.
     */
    @Override
    public void setTodayHeart(final ArrayList<Entry> entries, final ArrayList<String> xAis, boolean haveData) {
        try {
            // Toggled in its own try so the message reflects haveData even when the chart update
            // below fails.
            tvNoHeartRate.setVisibility(haveData?View.GONE:View.VISIBLE);
        }catch (Exception e){
            e.printStackTrace();
        }
        try {
            if (lc_heart_rate2.getData() != null && lc_heart_rate2.getData().getDataSetCount() > 0) {
                lc_heart_rate2.getXAxis().setValueFormatter(new ValueFormatter() {
                    @Override
                    public String getFormattedValue(float value) {

                        // Negative positions such as the axis start get no label; without this,
                        // (int) -0.5 truncates to 0 and would repeat the first label.
                        if (value < 0) {
                            return "";
                        } else {
                            // The index wraps with modulo: with 480 labels, position 500 gives
                            // (int) 500 % 480 = 20.
                            return xAis.get((int) value % xAis.size());
                        }
                    }
                });
                // Reuses the one dataset the build path creates, so styling set there carries over
                // to later updates.
                LineDataSet set1 = (LineDataSet) lc_heart_rate2.getData().getDataSetByIndex(0);
                set1.setValues(entries);
                //refresh the drawing
                try {
                    // Order matters: the data recalculates its min and max first, then the chart
                    // recomputes axes and offsets from them, and only then is the view redrawn;
                    // skipping either notify can leave the axes fitted to the old entries.
                    lc_heart_rate2.getData().notifyDataChanged();
                    lc_heart_rate2.notifyDataSetChanged();
                    lc_heart_rate2.invalidate();
                }catch (Exception e){
                    e.printStackTrace();
                }
            } else {
                // create a dataset and give it a type
                LineDataSet set1 = new LineDataSet(entries, "breathRate");
                set1.setMode(LineDataSet.Mode.LINEAR);
                set1.setCubicIntensity(0.2f);
                set1.setDrawFilled(false);
                // No circles or highlight lines, so this dense night series is drawn as a bare 1.5
                // px line in heart_ten_day.
                set1.setDrawCircles(false);
                set1.setLineWidth(1.5f);
                set1.setCircleRadius(3f);
                set1.setCircleColor(Color.WHITE);
                set1.setDrawHighlightIndicators(false);
                set1.setColor(getResources().getColor(R.color.heart_ten_day));

                List<ILineDataSet> iLineDataSets = new ArrayList<ILineDataSet>();
                iLineDataSets.add(set1);
                LineData data = new LineData(iLineDataSets);
                data.setValueTextColor(Color.WHITE);
                data.setValueTextSize(9f);
                // Values would be printed as whole numbers, but setDrawValues(false) just below
                // keeps them hidden.
                data.setValueFormatter(new ValueFormatter() {
                    @Override
                    public String getFormattedValue(float value) {
                        return String.valueOf((int) value);
                    }
                });
                data.setDrawValues(false);
                lc_heart_rate2.getXAxis().setValueFormatter(new ValueFormatter() {
                    @Override
                    public String getFormattedValue(float value) {

                        if (value < 0) {
                            return "";
                        } else {
                            // Unlike the formatter on the update path, this one catches errors
                            // such as an empty label list (modulo by zero) and returns an empty
                            // label.
                            try {
                                return xAis.get((int) value % xAis.size());
                            }catch (Exception e){
                                e.printStackTrace();
                                return "";
                            }
                        }
                    }
                });
                // setData attaches the new data and refits the chart; invalidate then queues the
                // redraw, and the initView animation applies to this drawing.
                lc_heart_rate2.setData(data);
                try {
                    lc_heart_rate2.invalidate();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }


    /**
     * Same update-or-build pattern as setTodayHeart; on both paths the color list sets the colour
     * of each point's circle, in the same order as yAxis.
     */
    @Override
    public void setTenDaysHeart(List<Entry> yAxis, final ArrayList<String> xAxis, List<Integer> color, boolean haveData) {
        try {
            // Shown or hidden before any chart work, so the message matches haveData even if the
            // chart update throws.
            tvNoTendaysHeart.setVisibility(haveData?View.GONE:View.VISIBLE);
        }catch (Exception e){
            e.printStackTrace();
        }
        try {
            if (lc_tendays_heart.getData() != null && lc_tendays_heart.getData().getDataSetCount() > 0) {
                lc_tendays_heart.getXAxis().setValueFormatter(new ValueFormatter() {
                    @Override
                    public String getFormattedValue(float value) {

                        if (value < 0) {
                            return "";
                        }
                        try {
                            return xAxis.get((int) value % xAxis.size());
                        }catch (Exception e){
                            e.printStackTrace();
                            return "";
                        }
                    }
                });
                LineDataSet set1 = (LineDataSet) lc_tendays_heart.getData().getDataSetByIndex(0);
                set1.setValues(yAxis);
                // Circle colours are replaced along with the values, since they belong to the
                // points and would otherwise describe the previous series.
                set1.setCircleColors(color);
                //refresh the drawing
                try {
                    lc_tendays_heart.getData().notifyDataChanged();
                    lc_tendays_heart.notifyDataSetChanged();
                    lc_tendays_heart.invalidate();
                }catch (Exception e){
                    e.printStackTrace();
                }
            } else {
                // create a dataset and give it a type
                LineDataSet set1 = new LineDataSet(yAxis, "breathRate");
                set1.setMode(LineDataSet.Mode.LINEAR);
                set1.setCubicIntensity(0.2f);
                set1.setDrawFilled(false);
                // Unlike the night chart, this one draws a circle on each of the daily points.
                set1.setDrawCircles(true);
                set1.setLineWidth(1.5f);
                set1.setCircleRadius(3f);
                set1.setCircleColor(Color.WHITE);
                set1.setDrawHighlightIndicators(false);
                // Must come after setCircleColor(Color.WHITE): that call resets the colour list to
                // one white entry, so swapping the two lines would draw every circle white.
                set1.setCircleColors(color);
                // A transparent hole leaves each circle showing its own colour over the chart
                // background.
                set1.setCircleHoleColor(getResources().getColor(R.color.transparent));
                set1.setColor(getResources().getColor(R.color.duration2_length));
                set1.setFillAlpha(50);

                List<ILineDataSet> iLineDataSets = new ArrayList<ILineDataSet>();
                iLineDataSets.add(set1);
                LineData data = new LineData(iLineDataSets);
                data.setValueTextColor(Color.WHITE);
                data.setValueTextSize(9f);
                data.setValueFormatter(new ValueFormatter() {
                    @Override
                    public String getFormattedValue(float value) {
                        return String.valueOf((int) value);
                    }
                });
                data.setDrawValues(false);
                lc_tendays_heart.getXAxis().setValueFormatter(new ValueFormatter() {
                    @Override
                    public String getFormattedValue(float value) {

                        if (value < 0) {
                            return "";
                        }else{
                            try {
                                return xAxis.get((int) value % xAxis.size());
                            }catch (Exception e){
                                e.printStackTrace();
                                return "";
                            }
                        }
                    }
                });
                lc_tendays_heart.setData(data);
                //refresh the drawing
                try {
                    lc_tendays_heart.invalidate();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same update-or-build pattern as setTenDaysHeart, but on the update path only the values
     * change; the single colour set when the dataset is built stays.
     */
    @Override
    public void setTenDaysHeartError(List<Entry> yAxis, final ArrayList<String> xAxis, boolean haveData) {

        try {
            // haveData alone decides whether the no-data message shows; the chart update below
            // runs either way.
            tvNoTendaysHeartError.setVisibility(haveData?View.GONE:View.VISIBLE);
        }catch (Exception e){
            e.printStackTrace();
        }

        try {

            if (lc_tendays_heart_error.getData() != null && lc_tendays_heart_error.getData().getDataSetCount() > 0) {
                lc_tendays_heart_error.getXAxis().setValueFormatter(new ValueFormatter() {
                    @Override
                    public String getFormattedValue(float value) {

                        if (value < 0) {
                            return "";
                        } else {
                            try {
                                return xAxis.get((int) value % xAxis.size());
                            }catch (Exception e){
                                e.printStackTrace();
                                return "";
                            }
                        }
                    }
                });
                LineDataSet set1 = (LineDataSet) lc_tendays_heart_error.getData().getDataSetByIndex(0);
                set1.setValues(yAxis);
                //refresh the drawing
                try {
                    lc_tendays_heart_error.getData().notifyDataChanged();
                    lc_tendays_heart_error.notifyDataSetChanged();
                    lc_tendays_heart_error.invalidate();
                }catch (Exception e){
                    e.printStackTrace();
                }
            } else {
                // create a dataset and give it a type
                LineDataSet set1 = new LineDataSet(yAxis, "breathRate");
                set1.setMode(LineDataSet.Mode.LINEAR);
                set1.setCubicIntensity(0.2f);
                set1.setDrawFilled(false);
                set1.setDrawCircles(true);
                set1.setLineWidth(1.5f);
                set1.setCircleRadius(3f);
                set1.setDrawHighlightIndicators(false);
                // Circle, hole and line all use duration2_shallow, so points read as solid dots in
                // the line's colour.
                set1.setCircleColor(getResources().getColor(R.color.duration2_shallow));
                set1.setCircleHoleColor(getResources().getColor(R.color.duration2_shallow));
                set1.setColor(getResources().getColor(R.color.duration2_shallow));
                set1.setFillAlpha(50);

                List<ILineDataSet> iLineDataSets = new ArrayList<ILineDataSet>();
                iLineDataSets.add(set1);
                LineData data = new LineData(iLineDataSets);
                data.setValueTextColor(Color.WHITE);
                data.setValueTextSize(9f);
                data.setValueFormatter(new ValueFormatter() {
                    @Override
                    public String getFormattedValue(float value) {
                        return String.valueOf((int) value);
                    }
                });
                data.setDrawValues(false);
                lc_tendays_heart_error.getXAxis().setValueFormatter(new ValueFormatter() {
                    @Override
                    public String getFormattedValue(float value) {

                        if (value < 0) {
                            return "";
                        } else {
                            try {
                                return xAxis.get((int) value % xAxis.size());
                            }catch (Exception e){
                                e.printStackTrace();
                                return "";
                            }
                        }
                    }
                });
                lc_tendays_heart_error.setData(data);
                //refresh the drawing
                try {
                    lc_tendays_heart_error.invalidate();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }

    }

    /**
     * Bar version of the update-or-build pattern; gradientColors supplies a gradient for each bar
     * in entry order and is replaced on both paths.
     */
    @Override
    public void setTenDaysFatigue(List<BarEntry> dataSets, final ArrayList<String> xAxis, List<GradientColor> gradientColors, boolean haveData) {
        try {
            tvNoTendaysFatigue.setVisibility(haveData?View.GONE:View.VISIBLE);
        }catch (Exception e){
            e.printStackTrace();
        }
        //初始化barView
        try {
            if (lcTendaysFatigue.getData() != null && lcTendaysFatigue.getData().getDataSetCount() > 0) {
                // On later calls this modulo formatter replaces the MyTimeFormatter set when the
                // data was first built, so the two paths can label the axis differently.
                lcTendaysFatigue.getXAxis().setValueFormatter(new ValueFormatter() {
                    @Override
                    public String getFormattedValue(float value) {

                        if (value < 0) {
                            return "";
                        } else {
                            try {
                                return xAxis.get((int) value % xAxis.size());
                            }catch (Exception e){
                                e.printStackTrace();
                                return "";
                            }
                        }
                    }
                });
                BarDataSet set1 = (BarDataSet) lcTendaysFatigue.getData().getDataSetByIndex(0);
                set1.setValues(dataSets);
                // Gradients are set again on update because they follow the new bars, not the old
                // ones.
                set1.setGradientColors(gradientColors);
                //refresh the drawing
                try {
                    lcTendaysFatigue.getData().notifyDataChanged();
                    lcTendaysFatigue.notifyDataSetChanged();
                    lcTendaysFatigue.invalidate();
                }catch (Exception e){
                    e.printStackTrace();
                }
            } else {
                // create a dataset and give it a type
                BarDataSet set1;
                set1 = new BarDataSet(dataSets, "breathRate");
                set1.setDrawValues(false);
                //设置一组数据的颜色
                set1.setGradientColors(gradientColors);
                // Highlight alpha 0 keeps a tapped bar from being tinted; the marker still shows
                // its value.
                set1.setHighLightAlpha(0);
                List<IBarDataSet> iBarDataSets = new ArrayList<>();
                iBarDataSets.add(set1);
                BarData data = new BarData(iBarDataSets);
                // First-time labels come from MyTimeFormatter, built with this chart and the label
                // list.
                lcTendaysFatigue.getXAxis().setValueFormatter(new MyTimeFormatter(lcTendaysFatigue,xAxis));
                // Bar width is measured in X units: 0.3 leaves gaps of 0.7 between bars placed one
                // unit apart.
                data.setBarWidth(0.3f);
                lcTendaysFatigue.setBorderWidth(0);
                lcTendaysFatigue.setData(data);
                //refresh the drawing
                try {
                    lcTendaysFatigue.invalidate();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as setTenDaysFatigue but for the recovery chart, including the switch from
     * MyTimeFormatter to the modulo formatter on later calls.
     */
    @Override
    public void setTenDaysRecover(List<BarEntry> dataSets, final ArrayList<String> xAxis, List<GradientColor> gradientColors, boolean haveData) {

        try {
            // The visibility change runs in its own try, so it is applied even when the bar update
            // below fails.
            tvNoTendaysRecover.setVisibility(haveData?View.GONE:View.VISIBLE);
        }catch (Exception e){
            e.printStackTrace();
        }

        //初始化barView
        try {
            if (lcTendaysRecover.getData() != null && lcTendaysRecover.getData().getDataSetCount() > 0) {
                lcTendaysRecover.getXAxis().setValueFormatter(new ValueFormatter() {
                    @Override
                    public String getFormattedValue(float value) {

                        if (value < 0) {
                            return "";
                        } else {
                            try {
                                return xAxis.get((int) value % xAxis.size());
                            }catch (Exception e){
                                e.printStackTrace();
                                return "";
                            }
                        }
                    }
                });
                BarDataSet set1 = (BarDataSet) lcTendaysRecover.getData().getDataSetByIndex(0);
                set1.setValues(dataSets);
                set1.setGradientColors(gradientColors);
                //refresh the drawing
                try {
                    lcTendaysRecover.getData().notifyDataChanged();
                    lcTendaysRecover.notifyDataSetChanged();
                    lcTendaysRecover.invalidate();
                }catch (Exception e){
                    e.printStackTrace();
                }
            } else {
                // create a dataset and give it a type
                BarDataSet set1;
                set1 = new BarDataSet(dataSets, "breathRate");
                set1.setDrawValues(false);
                set1.setHighLightAlpha(0);
                set1.setGradientColors(gradientColors);

                List<IBarDataSet> iBarDataSets = new ArrayList<>();
                iBarDataSets.add(set1);
                BarData data = new BarData(iBarDataSets);
                lcTendaysRecover.getXAxis().setValueFormatter(new MyTimeFormatter(lcTendaysRecover,xAxis));
                data.setBarWidth(0.3f);
                lcTendaysRecover.setBorderWidth(0);
                lcTendaysRecover.setData(data);
                //refresh the drawing
                try {
                    lcTendaysRecover.invalidate();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each clear sits in its own try so one failing chart does not stop the rest. clear() drops
     * the chart data, so getData() returns null afterwards and the next setter for each chart
     * takes the build path.
     */
    @Override
    public void cleanCharts() {
        try {
            lcTendaysFatigue.clear();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            lcTendaysRecover.clear();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            lc_tendays_heart_error.clear();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            lc_tendays_heart.clear();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            lc_heart_rate2.clear();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Returns the labels and ten-day status groups to their placeholders, so nothing from
            // the previous data stays visible next to the empty charts.
            initUI();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets the ten-day heart chart's upper bound and draws dashed limit lines at the rounded max
     * and min limits; removing old lines first keeps repeated calls from piling them up.
     */
    @Override
    public void setLimit(float limitHeartMax, float limitHeartMin,float axisMax,float axisMin) {
        try {
            YAxis leftAxis = lc_tendays_heart.getAxisLeft();
            leftAxis.setDrawLimitLinesBehindData(false);
            leftAxis.removeAllLimitLines();
            leftAxis.resetAxisMaximum();


            // 最大值超出限制线，Y轴取最大值的5个点之外显示
            int max = (int) (limitHeartMax+0.5);
            LimitLine ll_max = new LimitLine(max, max+"");
            ll_max.setLineWidth(1f);
            ll_max.enableDashedLine(10f, 5f, 0f);
            // The max label sits above its line and the min label below its line, so the two
            // labels point away from each other and do not overlap when the limits are close.
            ll_max.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_TOP);
            ll_max.setTextSize(14f);
            ll_max.setLineColor(getResources().getColor(R.color.half_black));
            ll_max.setTextColor(getResources().getColor(R.color.half_black));

            int min = (int) (limitHeartMin+0.5);
            LimitLine ll_min = new LimitLine(min, min+"");
            ll_min.setLineWidth(1f);
            ll_min.enableDashedLine(10f, 5f, 0f);
            ll_min.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_BOTTOM);
            ll_min.setTextSize(14f);
            ll_min.setLineColor(getResources().getColor(R.color.half_black));
            ll_min.setTextColor(getResources().getColor(R.color.half_black));

            // Keeps the top limit line at least 5 bpm below the top of the axis: with
            // limitHeartMax 88.3 and axisMax 85, 85 < 93.3, so axisMax becomes (int) 93.3 = 93.
            if (axisMax < (limitHeartMax + 5)) {
                axisMax = (int)(limitHeartMax + 5);
            }
            leftAxis.setAxisMaximum(axisMax);


            // 添加限制线
            if (0 < limitHeartMax)
                leftAxis.addLimitLine(ll_max);
            // A limit of zero or below is treated as absent, and that line is not drawn, although
            // the axis maximum above is still applied.
            if (0 < limitHeartMin)
                leftAxis.addLimitLine(ll_min);
            try {
                lc_tendays_heart.invalidate();
            }catch (Exception e){
                e.printStackTrace();
            }

        }catch (Resources.NotFoundException e){
            e.printStackTrace();
        }
    }


    /**
     * Fixes both ends of the night chart's Y axis, which overrides the 15 percent headroom
     * initView would otherwise add.
     */
    @Override
    public void setLimitForToday(float axisMax,float axisMin) {
        try {
            YAxis leftAxis = lc_heart_rate2.getAxisLeft();
            leftAxis.resetAxisMaximum();
            leftAxis.setAxisMaximum(axisMax);
            leftAxis.setAxisMinimum(axisMin);
            try {
                lc_heart_rate2.invalidate();
            }catch (Exception e){
                e.printStackTrace();
            }

        }catch (Resources.NotFoundException e){
            e.printStackTrace();
        }
    }

    /**
     * INVISIBLE rather than GONE, so the average period and status labels keep their space when
     * hidden and the layout does not shift.
     */
    @Override
    public void hasLimitLines(boolean isLimit) {
        try {
            tvAvgDuration.setVisibility(isLimit?View.VISIBLE:View.INVISIBLE);
            tvAvgStatus.setVisibility(isLimit?View.VISIBLE:View.INVISIBLE);
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    @Override
    public void showDialog(String title, String body) {
        // The confirm listener does nothing, so the dialog only shows the presenter's title and
        // body.
        AlertDialogUtils.showErrorDialog(getActivity(), title, body,
                "确认", new AlertDialogUtils.OnChooseConfirmListener() {
                    @Override
                    public void onClick() {

                    }
                });
    }

    /**
     * typeStatus picks the group to update (1 average, 2 error, 3 fatigue, 4 recovery); any other
     * value changes nothing. color is a colour resource id, resolved with getColor before use.
     */
    @Override
    public void setAvgStatus(int day, int compareDay, String status, boolean hasError, int color, int typeStatus) {
        switch (typeStatus) {
            case 1:
                try {
                    ivAvgError.setVisibility(hasError?View.VISIBLE:View.INVISIBLE);
                    tvAvgStatus.setTextColor(getResources().getColor(color));
                    tvAvgStatus.setText(status);
                    // day and compareDay become strings in the two slots; for example typeStatus 3
                    // with day 7 and compareDay 10 writes per_example_2 with "7" and "10" into the
                    // fatigue period label.
                    tvAvgDuration.setText(String.format(getString(R.string.per_example_3),""+day,""+compareDay));
                }catch (Exception e){
                    e.printStackTrace();
                }
                break;
            case 2:
                try {
                    ivErrorError.setVisibility(hasError?View.VISIBLE:View.INVISIBLE);
                    tvErrorStatus.setTextColor(getResources().getColor(color));
                    tvErrorStatus.setText(status);
                    tvErrorDuration.setText(String.format(getString(R.string.per_example_2),""+day,""+compareDay));
                }catch (Exception e){
                    e.printStackTrace();
                }
                break;
            case 3:
                try {
                    ivFatigueError.setVisibility(hasError?View.VISIBLE:View.INVISIBLE);
                    tvFatigueStatus.setTextColor(getResources().getColor(color));
                    tvFatigueStatus.setText(status);
                    tvFatigueDuration.setText(String.format(getString(R.string.per_example_2),""+day,""+compareDay));
                }catch (Exception e){
                    e.printStackTrace();
                }
                break;
            case 4:
                try {
                    ivRecoverError.setVisibility(hasError?View.VISIBLE:View.INVISIBLE);
                    tvRecoverStatus.setTextColor(getResources().getColor(color));
                    tvRecoverStatus.setText(status);
                    tvRecoverDuration.setText(String.format(getString(R.string.per_example_2),""+day,""+compareDay));
                }catch (Exception e){
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Empty text means no advice: position 2 hides the heart-rate advice icon and any other
     * position hides the fatigue one. Non-empty text opens a dialog whose confirm listener does
     * nothing. A null text throws on equals and is caught by the outer catch.
     */
    @Override
    public void showWarmDiaog(final String text, final int currentPosition, String title) {

        try {
            if (text.equals("")) {
                if (2 == currentPosition) {
                    iv_heart_rate_advice.setVisibility(View.INVISIBLE);
                } else {
                    iv_fatigue_advice.setVisibility(View.INVISIBLE);
                }
            } else {
                // Uses the stored context rather than getActivity, so the dialog depends on the
                // context set at construction or in onCreate.
                AlertDialogUtils.showWarmDialog6(context, title, text, "知道啦", new AlertDialogUtils.OnChooseConfirmListener() {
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
     * 0 hides all seven tip icons and 1 shows them; any other value leaves them as they are. tips
     * is built in initView, so this needs the view set up first, and the call is not inside a try.
     */
    @Override
    public void setSample(SleepDay5 day5) {
        if(day5.getIsShowSample()==0){
            for(ImageView iv:tips){
                iv.setVisibility(View.GONE);
            }
        }else if(day5.getIsShowSample()==1) {
            for(ImageView iv:tips){
                iv.setVisibility(View.VISIBLE);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)//在ui线程执行
    public void saveOrUpdateHearthRate(MessageEvent messageEvent){
        heartRate2Presenter.requestData(messageEvent);
    }

}
