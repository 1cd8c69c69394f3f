/*
 * Shows one month of snore data as a bar chart, with a total snore count, a no-data label and a
 * sample hint image. The fragment builds an AntiSnoreMonth2Presenter with itself as the
 * IAntiSnoreMonth2View, then forwards onResume, destroy and EventBus MessageEvents to it. Results
 * come back through setErrorTimes, showSnoreChart, cleanCharts and setSample, which post their
 * view changes to the UI thread. initBarChart styles the chart once the views exist.
 * showSnoreChart then either refills the existing first data set or builds a new one.
 */
package com.belririo.smartbedsleep.activity.fragment.sleep;

import android.content.Context;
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
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.model.GradientColor;
import com.belririo.smartbedsleep.R;
import com.belririo.smartbedsleep.activity.fragment.base.BaseFragment;
import com.belririo.smartbedsleep.presenter.sleep.AntiSnoreMonth2Presenter;
import com.belririo.smartbedsleep.sql.entity.SleepPeriod5;
import com.belririo.smartbedsleep.util.MessageEvent;
import com.belririo.smartbedsleep.util.chart.formatter.MyTimeFormatter;
import com.belririo.smartbedsleep.util.chart.marker.CustomMPLineChartMarkerView;
import com.belririo.smartbedsleep.view.v6.IAntiSnoreMonth2View;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 月状态的防打呼
 */
@ContentView(R.layout.activity_month_antisnore2_110)
public class AntiSnoreMonth2Fragment extends BaseFragment implements IAntiSnoreMonth2View {
    /**
     * Set by the constructor or getInstance, or taken from getActivity() in onCreate when still
     * null; handed to the presenter.
     */
    private Context context;
    private AntiSnoreMonth2Presenter antiSnoreMonth2Presenter;
    @ViewInject(R.id.img_tip)
    private ImageView img_tip;
    /**
     * Hint images that setSample shows or hides together; it holds only img_tip and is rebuilt on
     * each initView call, so entries do not pile up.
     */
    private ArrayList<ImageView> tips;
    @ViewInject(R.id.tv_no_month_snore)
    private TextView tv_no_month_snore;
    @ViewInject(R.id.tv_antisnore_times)
    private TextView tv_antisnore_times;//总打呼次数
    @ViewInject(R.id.iv_snore_advice)
    private ImageView iv_snore_advice;//打呼建议。
    @ViewInject(R.id.bc_month_snore)
    private BarChart bc_month_snore;

    public AntiSnoreMonth2Fragment(Context context) {
        this.context = context;
    }

    /**
     * getActivity() returns null before the fragment is attached, so context usually stays null
     * here until onCreate fills it.
     */
    public AntiSnoreMonth2Fragment() {
        try {
            this.context = getActivity();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static AntiSnoreMonth2Fragment getInstance(Context context) {
        AntiSnoreMonth2Fragment fragment = new AntiSnoreMonth2Fragment(context);
        fragment.context = context;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (context == null) {
            context = getActivity();
        }
        // onResume, disposeAntiSnore and onDestroy all dereference the presenter, so it must be
        // created here before any of them run.
        antiSnoreMonth2Presenter = new AntiSnoreMonth2Presenter(context, this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView runs first so the tips list exists and the chart is styled before initUI resets
        // the texts.
        initView();
        initUI();
    }

    @Override
    public void onResume() {
        super.onResume();
        antiSnoreMonth2Presenter.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // The presenter's realm is closed whenever the fragment is destroyed.
            antiSnoreMonth2Presenter.closeRealm();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Repeats the view setup: the chart styling is applied again and the tips list is replaced
     * with a fresh one.
     */
    @Override
    public void initData() {
        initView();
        initUI();
    }

    private void initUI() {
        // Default state: the count reads "0" and the advice image and no-data label stay hidden
        // until data decides otherwise.
        tv_antisnore_times.setText("0");
        iv_snore_advice.setVisibility(View.INVISIBLE);
        tv_no_month_snore.setVisibility(View.INVISIBLE);
    }

    private void initView() {
        tips = new ArrayList<>();
        tips.add(img_tip);
        initBarChart();
    }

    @Override
    public void setErrorTimes(String errorTimes) {
        // The update is posted to the UI thread so callers on other threads can use it; if the
        // fragment is detached, getActivity() is null and the exception is caught.
        try {
            getActivity().runOnUiThread(() -> {
                tv_antisnore_times.setText(errorTimes);
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*打鼾数据图*/
    private void initBarChart() {
        bc_month_snore.getDescription().setText("");  // 数据描述
        // This text is drawn whenever the chart holds no data, for example after cleanCharts
        // clears it.
        bc_month_snore.setNoDataText(getResources().getString(R.string.final_no_report));  // 没有数据时的提示文本
        bc_month_snore.setNoDataTextColor(getResources().getColor(R.color.half_black));  // 没有数据时的文本颜色
        bc_month_snore.setPinchZoom(false);  // 是否可以通过双指拉伸来来缩放整体
        bc_month_snore.animateY(1500);  // Y轴的数据集在动画效果下显示

        bc_month_snore.setDrawBarShadow(false);  // 是否绘制透明的指示阴影
        bc_month_snore.setScaleYEnabled(false);  // 是否可以通过双指拉伸来缩放Y轴
        bc_month_snore.setScaleXEnabled(false);   // 是否可以通过双指拉伸来缩放X轴
        bc_month_snore.setDrawGridBackground(false);  // 是否禁止绘制图表背景的矩形
        Legend l = bc_month_snore.getLegend();  // 图例
        l.setEnabled(false);

        YAxis leftAxis = bc_month_snore.getAxisLeft();
        YAxis rightAxis = bc_month_snore.getAxisRight();

        // 左侧Y轴
        leftAxis.setDrawLabels(true);  // 是否绘制标签
        leftAxis.setDrawAxisLine(false);  // 是否绘制坐标轴线
        leftAxis.setDrawGridLines(false);   // 是否绘制格网线
        leftAxis.setTextColor(getResources().getColor(R.color.black_33));
        // Bars start from a zero baseline, and spaceTop adds 15 percent of headroom above the
        // tallest bar.
        leftAxis.setAxisMinimum(0f);
        leftAxis.setSpaceTop(15f);
        // 右侧Y轴
        rightAxis.setDrawLabels(false);
        rightAxis.setDrawAxisLine(false);
        rightAxis.setDrawGridLines(false);

        XAxis xAxis = bc_month_snore.getXAxis();  // X轴

        xAxis.setDrawLabels(true);  // 是否绘制标签
        xAxis.setAvoidFirstLastClipping(false);  // 图表将避免第一个和最后一个标签条目被减掉在图表或屏幕的边缘
        // With a bar width of 0.5, an entry at x = 0 spans -0.25 to 0.25, so the -0.5 minimum
        // keeps the first bar fully inside the chart.
        xAxis.setAxisMinimum(-0.5f);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);  // 标签位置
        xAxis.setDrawGridLines(false);
        xAxis.setTextColor(getResources().getColor(R.color.black_33));

        // The marker view is drawn when a bar is selected; it is tied to this chart so it can
        // position itself.
        CustomMPLineChartMarkerView markerView = new CustomMPLineChartMarkerView(getActivity(), 1);  // 设置自定义图表MarkerView
        markerView.setChartView(bc_month_snore);
        bc_month_snore.setMarker(markerView);
    }

    /*打鼾图表*/
    @Override
    public void showSnoreChart(List<BarEntry> barEntries, ArrayList<String> timeString, List<GradientColor> gradientColors, boolean hasData) {//柱状图
        try {
            // With hasData false the no-data label is shown; with true it is removed from layout
            // (GONE) rather than just hidden.
            tv_no_month_snore.setVisibility(hasData ? View.GONE : View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // If a data set already exists it is updated in place. notifyDataChanged recomputes the
        // data bounds, the chart's notifyDataSetChanged recalculates the axes, and invalidate
        // redraws.
        if (bc_month_snore.getData() != null && bc_month_snore.getData().getDataSetCount() > 0) {
            BarDataSet set1 = (BarDataSet) bc_month_snore.getBarData().getDataSetByIndex(0);
            set1.setValues(barEntries);
            set1.setGradientColors(gradientColors);

            // The formatter is replaced on every call so the x labels follow the new timeString
            // list.
            bc_month_snore.getXAxis().setValueFormatter(new MyTimeFormatter(bc_month_snore, timeString));

            try {
                getActivity().runOnUiThread(() -> {
                    bc_month_snore.getBarData().notifyDataChanged();
                    bc_month_snore.notifyDataSetChanged();
                    bc_month_snore.invalidate();
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // No data set yet, either on first display or after cleanCharts: build one and attach
            // it with setData.
            BarDataSet set1 = new BarDataSet(barEntries, "");

            set1.setDrawValues(false);  //不显示数据
            // Alpha 0 makes a selected bar show no highlight overlay, while the marker still
            // appears.
            set1.setHighLightAlpha(0);
            set1.setGradientColors(gradientColors);//设置多根柱子的多颜色

            ArrayList<IBarDataSet> dataSets = new ArrayList<>();
            dataSets.add(set1);

            BarData data = new BarData(dataSets);
            bc_month_snore.getXAxis().setValueFormatter(new MyTimeFormatter(bc_month_snore, timeString));

            // Each bar is half an x unit wide, leaving gaps between neighbouring entries.
            data.setBarWidth(0.5f);
            bc_month_snore.setBorderWidth(0);
            bc_month_snore.setData(data);
            try {
                getActivity().runOnUiThread(() -> bc_month_snore.invalidate());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void cleanCharts() {
        try {
            // clear() drops the chart data, so the no-data text appears and the next
            // showSnoreChart takes the new data set branch.
            getActivity().runOnUiThread(() -> bc_month_snore.clear());
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Runs separately from the chart clear so a failure in one does not skip the other.
            initUI();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setSample(SleepPeriod5 period) {
        // 0 hides the hint images and 1 shows them; any other value leaves them unchanged.
        if (period.getIsShowSample() == 0) {
            for (ImageView imageView : tips) {
                imageView.setVisibility(View.GONE);
            }
        } else if (period.getIsShowSample() == 1) {
            for (ImageView imageView : tips) {
                imageView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Delivered on the main thread; each event is passed to the presenter to load the matching
     * data.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void disposeAntiSnore(MessageEvent messageEvent) {
        antiSnoreMonth2Presenter.requestData(messageEvent);
    }
}
