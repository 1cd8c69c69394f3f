/*
 * Shows four monthly line charts (sdnn, rmssd, pnn50, lhf), each with a count label, a no-data
 * label and a tip icon. onCreate builds an HrvMonth2Presenter around this fragment, and
 * onViewCreated styles the charts and resets the labels. The presenter is handed this fragment as
 * its IHrvMonth2View, and the callbacks below fill the charts, draw high and low limit lines, show
 * error text, clear everything or toggle the tips. An EventBus MessageEvent, delivered on the main
 * thread, is forwarded to the presenter's requestData. onResume and onDestroy are passed to the
 * presenter, and onDestroy closes its realm.
 */
package com.belririo.smartbedsleep.activity.fragment.sleep;

import android.content.Context;
import android.content.res.Resources;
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
import com.belririo.smartbedsleep.presenter.sleep.HrvMonth2Presenter;
import com.belririo.smartbedsleep.sql.entity.SleepPeriod5;
import com.belririo.smartbedsleep.util.CommonUtils;
import com.belririo.smartbedsleep.util.MessageEvent;
import com.belririo.smartbedsleep.util.chart.marker.FloatLineChartMarkerView;
import com.belririo.smartbedsleep.view.v6.IHrvMonth2View;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * xUtils binds the layout from ContentView and each ViewInject field to the view with that id.
 * initView, reached from onViewCreated, is the first method here that uses these fields.
 */
@ContentView(R.layout.activity_month_hrv2_110)
public class HrvMonth2Fragment extends BaseFragment implements IHrvMonth2View {

    /**
     * Set by getInstance or the one-argument constructor, and filled from getActivity in onCreate
     * if it is still null. Its only use is building the presenter.
     */
    private Context context;

    /**
     * One chart per metric. initView gives all four the same styling apart from marker argument
     * and top spacing, and the set and show methods below each touch only their own chart.
     */
    @ViewInject(R.id.lc_sdnn2)
    private LineChart lc_sdnn2;
    @ViewInject(R.id.lc_rmssd2)
    private LineChart lc_rmssd2;
    @ViewInject(R.id.lc_pnn502)
    private LineChart lc_pnn502;
    @ViewInject(R.id.lc_lhf2)
    private LineChart lc_lhf2;

    /**
     * Count labels. initUI writes the month_times format with 0 into each, and the matching set
     * Error method overwrites it with the presenter's error string.
     */
    @ViewInject(R.id.tv_hrv_sdnn_times)
    private TextView tv_hrv_sdnn_times;
    @ViewInject(R.id.tv_hrv_rmssd_times)
    private TextView tv_hrv_rmssd_times;
    @ViewInject(R.id.tv_hrv_pnn50_times)
    private TextView tv_hrv_pnn50_times;
    @ViewInject(R.id.tv_hrv_lhf_times)
    private TextView tv_hrv_lhf_times;

    /**
     * No-data labels. initUI hides them, and each set method shows or hides its own one from the
     * isNoReport flag.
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
     * Sample tip icons, gathered into tips by initView so setSample can switch all four at once.
     */
    @ViewInject(R.id.img_tip)
    private ImageView img_tip;
    @ViewInject(R.id.img_tip2)
    private ImageView img_tip2;
    @ViewInject(R.id.img_tip3)
    private ImageView img_tip3;
    @ViewInject(R.id.img_tip4)
    private ImageView img_tip4;

    /**
     * Null until initView runs, so setSample must not be called before onViewCreated.
     */
    private ArrayList<ImageView> tips;

    /**
     * Created in onCreate with this fragment as its view. It is used for resume forwarding, realm
     * closing, axis maximum calculation and data requests from events.
     */
    private HrvMonth2Presenter hrvMonth2Presenter;

    /**
     * Factory that both passes the context to the constructor and assigns the field again, so
     * context is set before onCreate.
     */
    public static HrvMonth2Fragment getInstance(Context context) {
        HrvMonth2Fragment fragment = new HrvMonth2Fragment(context);
        fragment.context = context;
        return fragment;
    }

    /**
     * Stores the given context so onCreate does not fall back to getActivity.
     */
    public HrvMonth2Fragment(Context context) {
        this.context = context;
    }

    /**
     * Android recreates fragments through the public no-argument constructor. getActivity returns
     * null before the fragment is attached, so context normally stays null here and is filled in
     * onCreate.
     */
    public HrvMonth2Fragment() {
        try {
            context = getActivity();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Covers the no-argument constructor path, where context was not supplied.
        if (context == null) {
            context = getActivity();
        }
        // A new presenter is built on every onCreate, so a recreated fragment gets a fresh one
        // bound to the current activity.
        hrvMonth2Presenter = new HrvMonth2Presenter(context, this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs only after the view exists, because initView and initUI touch the injected views.
        initData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each time the fragment resumes, the presenter is told through its onResume.
        hrvMonth2Presenter.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The catch keeps a failure while closing from leaving onDestroy, after super.onDestroy
        // has already run.
        try {
            // The presenter's realm is closed whenever the fragment is destroyed.
            hrvMonth2Presenter.closeRealm();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called from onViewCreated. It styles the charts first and then resets the labels, so the
     * fragment starts with empty charts and zero counts.
     */
    @Override
    public void initData() {
        initView();
        initUI();
    }

    private void initView() {

        // The list order is img_tip to img_tip4. setSample treats all four the same, so the order
        // only matters if the list is indexed later.
        tips = new ArrayList<>();
        tips.add(img_tip);
        tips.add(img_tip2);
        tips.add(img_tip3);
        tips.add(img_tip4);

        // An empty description hides the chart's description label. The no-data text and its color
        // are shown until setData gives the chart data.
        lc_sdnn2.getDescription().setText("");
        lc_sdnn2.setNoDataText(getResources().getString(R.string.final_no_report));
        lc_sdnn2.setNoDataTextColor(getResources().getColor(R.color.half_black));
        lc_sdnn2.setPinchZoom(false);
        // Animates the y values over 1500 ms on first draw, and again each time data is reset
        // through this chart.
        lc_sdnn2.animateY(1500);
        lc_sdnn2.setDrawGridBackground(false);
        lc_sdnn2.setScaleYEnabled(false);//Y轴不可缩放
        lc_sdnn2.setScaleXEnabled(true);//X轴可缩放
        lc_sdnn2.setDrawGridBackground(false);
        lc_sdnn2.getLegend().setEnabled(false);

        XAxis xAxis = lc_sdnn2.getXAxis();
        xAxis.setDrawLabels(true);
        xAxis.setTextColor(getResources().getColor(R.color.black_33));
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        // The x minimum of -0.5 leaves half a slot before the entry at x = 0 so its circle is not
        // cut at the edge. The x-axis formatters return an empty label for any negative value.
        xAxis.setAvoidFirstLastClipping(false);
        xAxis.setAxisMinimum(-0.5f);
        xAxis.setDrawGridLines(false);

        YAxis leftAxis = lc_sdnn2.getAxisLeft();
        leftAxis.setDrawLabels(true);
        // Fixing the minimum at 0 keeps the baseline at zero whatever the lowest value is.
        leftAxis.setAxisMinimum(0f);
        leftAxis.setDrawAxisLine(false);
        leftAxis.setTextColor(getResources().getColor(R.color.black_33));
        // Space top is a percentage of the range and only applies while no custom maximum is set.
        // For example, with minimum 0 and a highest point of 70, the top lands near 77. Once
        // showSdnnLimit sets a maximum, this spacing no longer applies.
        leftAxis.setSpaceTop(10);//顶部 留白空间
        leftAxis.setDrawGridLines(false);
        // The right axis is kept but draws no labels, line or grid, so only the left axis shows
        // values.
        YAxis rightAxis = lc_sdnn2.getAxisRight();
        rightAxis.setDrawLabels(false);
        rightAxis.setDrawAxisLine(false);
        rightAxis.setDrawGridLines(false);
        // A marker view is attached for tapped points. The integer argument is passed through to
        // FloatLineChartMarkerView unchanged.
        FloatLineChartMarkerView mv = new FloatLineChartMarkerView(getActivity(), 1);
        mv.setChartView(lc_sdnn2); // For bounds control
        lc_sdnn2.setMarker(mv); // Set the marker to the chart

        // Same styling as the sdnn chart, including the top spacing.
        lc_rmssd2.getDescription().setText("");
        lc_rmssd2.setNoDataText(getResources().getString(R.string.final_no_report));
        lc_rmssd2.setNoDataTextColor(getResources().getColor(R.color.half_black));
        lc_rmssd2.setPinchZoom(false);
        lc_rmssd2.animateY(1500);
        lc_rmssd2.setDrawGridBackground(false);
        lc_rmssd2.setScaleYEnabled(false);//Y轴不可缩放
        lc_rmssd2.setScaleXEnabled(true);//X轴可缩放
        lc_rmssd2.setDrawGridBackground(false);
        lc_rmssd2.getLegend().setEnabled(false);

        XAxis xAxis2 = lc_rmssd2.getXAxis();
        xAxis2.setDrawLabels(true);
        xAxis2.setTextColor(getResources().getColor(R.color.black_33));
        xAxis2.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis2.setAvoidFirstLastClipping(false);
        xAxis2.setAxisMinimum(-0.5f);
        xAxis2.setDrawGridLines(false);

        YAxis leftAxis2 = lc_rmssd2.getAxisLeft();
        leftAxis2.setDrawLabels(true);
        leftAxis2.setAxisMinimum(0f);
        leftAxis2.setDrawAxisLine(false);
        leftAxis2.setTextColor(getResources().getColor(R.color.black_33));
        leftAxis2.setSpaceTop(10);//顶部 留白空间
        leftAxis2.setDrawGridLines(false);
        YAxis rightAxis2 = lc_rmssd2.getAxisRight();
        rightAxis2.setDrawLabels(false);
        rightAxis2.setDrawAxisLine(false);
        rightAxis2.setDrawGridLines(false);
        FloatLineChartMarkerView mv2 = new FloatLineChartMarkerView(getActivity(), 2);
        mv2.setChartView(lc_rmssd2); // For bounds control
        lc_rmssd2.setMarker(mv2); // Set the marker to the chart

        // Same styling as the first two charts, except that no top spacing is set on the left
        // axis, so without a limit maximum the top is the highest data value.
        lc_pnn502.getDescription().setText("");
        lc_pnn502.setNoDataText(getResources().getString(R.string.final_no_report));
        lc_pnn502.setNoDataTextColor(getResources().getColor(R.color.half_black));
        lc_pnn502.setPinchZoom(false);
        lc_pnn502.animateY(1500);
        lc_pnn502.setDrawGridBackground(false);
        lc_pnn502.setScaleYEnabled(false);//Y轴不可缩放
        lc_pnn502.setScaleXEnabled(true);//X轴可缩放
        lc_pnn502.setDrawGridBackground(false);
        lc_pnn502.getLegend().setEnabled(false);

        XAxis xAxis3 = lc_pnn502.getXAxis();
        xAxis3.setDrawLabels(true);
        xAxis3.setTextColor(getResources().getColor(R.color.black_33));
        xAxis3.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis3.setAvoidFirstLastClipping(false);
        xAxis3.setAxisMinimum(-0.5f);
        xAxis3.setDrawGridLines(false);

        YAxis leftAxis3 = lc_pnn502.getAxisLeft();
        leftAxis3.setDrawLabels(true);
        leftAxis3.setAxisMinimum(0f);
        leftAxis3.setDrawAxisLine(false);
        leftAxis3.setTextColor(getResources().getColor(R.color.black_33));
        leftAxis3.setDrawGridLines(false);
        YAxis rightAxis3 = lc_pnn502.getAxisRight();
        rightAxis3.setDrawLabels(false);
        rightAxis3.setDrawAxisLine(false);
        rightAxis3.setDrawGridLines(false);
        FloatLineChartMarkerView mv3 = new FloatLineChartMarkerView(getActivity(), 3);
        mv3.setChartView(lc_pnn502); // For bounds control
        lc_pnn502.setMarker(mv3); // Set the marker to the chart

        // Same styling as the pnn50 chart, with no top spacing. Only the order of the
        // grid-background and animation calls differs.
        lc_lhf2.getDescription().setText("");
        lc_lhf2.setNoDataText(getResources().getString(R.string.final_no_report));
        lc_lhf2.setNoDataTextColor(getResources().getColor(R.color.half_black));
        lc_lhf2.setPinchZoom(false);
        lc_lhf2.setDrawGridBackground(false);
        lc_lhf2.animateY(1500);
        lc_lhf2.setScaleYEnabled(false);//Y轴不可缩放
        lc_lhf2.setScaleXEnabled(true);//X轴可缩放
        lc_lhf2.setDrawGridBackground(false);
        lc_lhf2.getLegend().setEnabled(false);

        XAxis xAxis4 = lc_lhf2.getXAxis();
        xAxis4.setDrawLabels(true);
        xAxis4.setTextColor(getResources().getColor(R.color.black_33));
        xAxis4.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis4.setAvoidFirstLastClipping(false);
        xAxis4.setAxisMinimum(-0.5f);
        xAxis4.setDrawGridLines(false);

        YAxis leftAxis4 = lc_lhf2.getAxisLeft();
        leftAxis4.setDrawLabels(true);
        leftAxis4.setAxisMinimum(0f);
        leftAxis4.setDrawAxisLine(false);
        leftAxis4.setTextColor(getResources().getColor(R.color.black_33));
        leftAxis4.setDrawGridLines(false);
        YAxis rightAxis4 = lc_lhf2.getAxisRight();
        rightAxis4.setDrawLabels(false);
        rightAxis4.setDrawAxisLine(false);
        rightAxis4.setDrawGridLines(false);
        FloatLineChartMarkerView mv4 = new FloatLineChartMarkerView(getActivity(), 5);
        mv4.setChartView(lc_lhf2); // For bounds control
        lc_lhf2.setMarker(mv4); // Set the marker to the chart
    }

    private void initUI() {
        // Resets all four counts to the month_times format with 0. cleanCharts calls this again,
        // so clearing also zeroes the counts.
        tv_hrv_sdnn_times.setText(String.format(getResources().getString(R.string.month_times), 0));
        tv_hrv_rmssd_times.setText(String.format(getResources().getString(R.string.month_times), 0));
        tv_hrv_pnn50_times.setText(String.format(getResources().getString(R.string.month_times), 0));
        tv_hrv_lhf_times.setText(String.format(getResources().getString(R.string.month_times), 0));
        // All no-data labels start hidden, and only a set method can show one.
        tv_no_sdnn.setVisibility(View.GONE);
        tv_no_rmssd.setVisibility(View.GONE);
        tv_no_pnn50.setVisibility(View.GONE);
        tv_no_lhf.setVisibility(View.GONE);
    }

    /**
     * Fills the sdnn chart. If the chart already has a data set, the values and circle colors are
     * swapped in place. Otherwise a fully styled data set is built and attached. In both branches
     * the x-axis labels come from sdnnTitleList by index, so entry x values are expected to be
     * list positions.
     */
    @Override
    public void setMonthSdnn(List<Entry> sdnnList, final ArrayList<String> sdnnTitleList, List<Integer> colors, boolean isNoReport) {
        try {
            // The no-data label is hidden when isNoReport is true and shown when it is false. The
            // try lets a missing view leave the chart update still running.
            tv_no_sdnn.setVisibility(isNoReport ? View.GONE : View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // After cleanCharts, the chart holds no data because clear drops it, so the next call
        // takes the creation branch and rebuilds the styling.
        if (lc_sdnn2.getData() != null && lc_sdnn2.getData().getDataSetCount() > 0) {
            // The formatter is replaced on every call because it captures this call's title list.
            // Keeping the old one would label the axis with the previous list.
            lc_sdnn2.getXAxis().setValueFormatter(new ValueFormatter() {
                @Override
                public String getFormattedValue(float value) {
                    // The label is title[(int) value % size]. For example, 3.7 with five titles
                    // gives index 3, and 7 wraps to index 2. An empty list makes the modulo throw,
                    // which is caught, and the label is blank.
                    if (value >= 0) {
                        try {
                            return sdnnTitleList.get(((int) value) % sdnnTitleList.size());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    return "";
                }
            });
            // Only the first data set is updated. Its line color and other styling from the
            // creation branch are kept.
            LineDataSet set1 = (LineDataSet) lc_sdnn2.getData().getDataSetByIndex(0);
            set1.setValues(sdnnList);
            set1.setCircleColors(colors);
            try {
                // notifyDataChanged recomputes the data's min and max, and notifyDataSetChanged
                // recomputes the axes, so the new range shows. If the fragment is detached,
                // getActivity is null and the resulting exception is caught, so the chart is not
                // redrawn.
                getActivity().runOnUiThread(() -> {
                    lc_sdnn2.getData().notifyDataChanged();
                    lc_sdnn2.notifyDataSetChanged();
                    lc_sdnn2.invalidate();
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // create a dataset and give it a type
            LineDataSet set1 = new LineDataSet(sdnnList, "sdnn");
            // Creation branch. The line is linear with straight segments and a 1.5 width. Circles
            // of radius 3 have transparent holes and one color per entry from colors.
            set1.setMode(LineDataSet.Mode.LINEAR);
            set1.setCubicIntensity(0.1f);
            set1.setDrawFilled(false);//设置线条填充
            set1.setDrawCircles(true);
            set1.setLineWidth(1.5f);
            set1.setCircleRadius(3f);//设置点圆的半径
            set1.setCircleHoleColor(getResources().getColor(R.color.transparent));//小圆点 里圆圈的颜色 中心颜色
            set1.setCircleColors(colors);

            // Tapping a point shows the marker view but draws no highlight crosshair lines.
            set1.setDrawHighlightIndicators(false);//不要  点击后 绘制坐标尺寸

            // The sdnn line uses tv_pink, and each of the other three charts uses its own color
            // resource.
            set1.setColor(getResources().getColor(R.color.tv_pink));
            set1.setFillAlpha(50);

            List<ILineDataSet> dataSets = new ArrayList<>();
            dataSets.add(set1);
            // create a data object with the datasets
            final LineData data = new LineData(dataSets);
            // Values are not drawn because of setDrawValues(false), so this text color, size and
            // integer formatter only take effect if drawing is turned on. The formatter would show
            // 45.8 as "45".
            data.setValueTextColor(0xFFFFFFFF);
            data.setValueTextSize(9f);
            data.setValueFormatter(new ValueFormatter() {
                @Override
                public String getFormattedValue(float value) {
                    return String.valueOf((int) value);
                }
            });
            data.setDrawValues(false);

            // The same title-list formatter as the update branch, installed before setData so the
            // first draw already has labels.
            lc_sdnn2.getXAxis().setValueFormatter(new ValueFormatter() {
                @Override
                public String getFormattedValue(float value) {
                    if (value >= 0) {
                        try {
                            return sdnnTitleList.get(((int) value) % sdnnTitleList.size());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    return "";
                }
            });
            // set data
            lc_sdnn2.setData(data);
            // setData is called on the calling thread and only the redraw is posted to the UI
            // thread. A detached fragment gives a null activity, which is caught.
            try {
                getActivity().runOnUiThread(() -> lc_sdnn2.invalidate());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Same flow as setMonthSdnn, applied to the rmssd chart, its no-data label and rmssdTitleList.
     * A newly built data set is labelled "rmssd" and colored tv_month_hrv_rmssd.
     */
    @Override
    public void setMonthRmssd(List<Entry> rmssdList, final ArrayList<String> rmssdTitleList, List<Integer> colors, boolean isNoReport) {
        try {
            tv_no_rmssd.setVisibility(isNoReport ? View.GONE : View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Existing data means an in-place update, and cleared or never-filled data means a
        // rebuild.
        if (lc_rmssd2.getData() != null && lc_rmssd2.getData().getDataSetCount() > 0) {
            lc_rmssd2.getXAxis().setValueFormatter(new ValueFormatter() {
                @Override
                public String getFormattedValue(float value) {
                    if (value >= 0) {
                        try {
                            // Wraps x values onto rmssdTitleList by modulo. Negative values and an
                            // empty list both yield an empty label.
                            return rmssdTitleList.get(((int) value) % rmssdTitleList.size());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    return "";
                }
            });
            LineDataSet set1 = (LineDataSet) lc_rmssd2.getData().getDataSetByIndex(0);
            set1.setValues(rmssdList);
            set1.setCircleColors(colors);
            try {
                // The three refresh calls must run together in this order so the new values are
                // measured before the redraw.
                getActivity().runOnUiThread(() -> {
                    lc_rmssd2.getData().notifyDataChanged();
                    lc_rmssd2.notifyDataSetChanged();
                    lc_rmssd2.invalidate();
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // create a dataset and give it a type
            LineDataSet set1 = new LineDataSet(rmssdList, "rmssd");
            set1.setMode(LineDataSet.Mode.LINEAR);
            set1.setCubicIntensity(0.1f);
            set1.setDrawFilled(false);//设置线条填充
            set1.setDrawCircles(true);
            set1.setLineWidth(1.5f);
            set1.setCircleRadius(3f);//设置点圆的半径
            set1.setCircleHoleColor(getResources().getColor(R.color.transparent));//小圆点 里圆圈的颜色 中心颜色
            set1.setCircleColors(colors);

            set1.setDrawHighlightIndicators(false);//不要  点击后 绘制坐标尺寸

            set1.setColor(getResources().getColor(R.color.tv_month_hrv_rmssd));
            set1.setFillAlpha(50);

            List<ILineDataSet> dataSets = new ArrayList<>();
            dataSets.add(set1);
            // create a data object with the datasets
            final LineData data = new LineData(dataSets);
            data.setValueTextColor(0xFFFFFFFF);
            data.setValueTextSize(9f);
            data.setValueFormatter(new ValueFormatter() {
                @Override
                public String getFormattedValue(float value) {
                    return String.valueOf((int) value);
                }
            });
            data.setDrawValues(false);
            // Installed before setData so the first draw is labelled from this call's list.
            lc_rmssd2.getXAxis().setValueFormatter(new ValueFormatter() {
                @Override
                public String getFormattedValue(float value) {
                    if (value >= 0) {
                        try {
                            return rmssdTitleList.get(((int) value) % rmssdTitleList.size());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    return "";
                }
            });
            // set data
            lc_rmssd2.setData(data);
            // Posts only the redraw; the data was already attached on the calling thread.
            try {
                getActivity().runOnUiThread(() -> lc_rmssd2.invalidate());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Same flow as setMonthSdnn, applied to the pnn50 chart, its no-data label and pnnTitleList. A
     * new data set is labelled "pnn50" and colored tv_green.
     */
    @Override
    public void setMonthPnn50(List<Entry> pnnList, final ArrayList<String> pnnTitleList, List<Integer> colors, boolean isNoReport) {
        try {
            tv_no_pnn50.setVisibility(isNoReport ? View.GONE : View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (lc_pnn502.getData() != null && lc_pnn502.getData().getDataSetCount() > 0) {
            lc_pnn502.getXAxis().setValueFormatter(new ValueFormatter() {
                @Override
                public String getFormattedValue(float value) {
                    if (value >= 0) {
                        try {
                            // Index is the truncated x value modulo the list size, so x = 12 with
                            // 10 titles shows title 2.
                            return pnnTitleList.get(((int) value) % pnnTitleList.size());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    return "";
                }
            });
            LineDataSet set1 = (LineDataSet) lc_pnn502.getData().getDataSetByIndex(0);
            set1.setValues(pnnList);
            set1.setCircleColors(colors);
            try {
                // Refresh runs on the UI thread after the values and circle colors were set on the
                // calling thread.
                getActivity().runOnUiThread(() -> {
                    lc_pnn502.getData().notifyDataChanged();
                    lc_pnn502.notifyDataSetChanged();
                    lc_pnn502.invalidate();
                });
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            // create a dataset and give it a type
            LineDataSet set1 = new LineDataSet(pnnList, "pnn50");
            set1.setMode(LineDataSet.Mode.LINEAR);
            set1.setCubicIntensity(0.1f);
            set1.setDrawFilled(false);//设置线条填充
            set1.setDrawCircles(true);
            set1.setLineWidth(1.5f);
            set1.setCircleRadius(3f);//设置点圆的半径
            set1.setCircleHoleColor(getResources().getColor(R.color.transparent));//小圆点 里圆圈的颜色 中心颜色
            set1.setCircleColors(colors);

            set1.setDrawHighlightIndicators(false);//不要  点击后 绘制坐标尺寸

            // Only the line color separates this data set's look from the other three charts.
            set1.setColor(getResources().getColor(R.color.tv_green));
            set1.setFillAlpha(50);

            List<ILineDataSet> dataSets = new ArrayList<>();
            dataSets.add(set1);
            // create a data object with the datasets
            final LineData data = new LineData(dataSets);
            data.setValueTextColor(0xFFFFFFFF);
            data.setValueTextSize(9f);
            data.setValueFormatter(new ValueFormatter() {
                @Override
                public String getFormattedValue(float value) {
                    return String.valueOf((int) value);
                }
            });
            data.setDrawValues(false);
            lc_pnn502.getXAxis().setValueFormatter(new ValueFormatter() {
                @Override
                public String getFormattedValue(float value) {
                    if (value >= 0) {
                        try {
                            return pnnTitleList.get(((int) value) % pnnTitleList.size());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    return "";
                }
            });
            // set data
            lc_pnn502.setData(data);
            try {
                // A detached fragment makes getActivity null, and the exception is caught so the
                // method returns without a redraw.
                getActivity().runOnUiThread(() -> lc_pnn502.invalidate());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Same flow as setMonthSdnn, applied to the lhf chart, its no-data label and lhfTitleList. A
     * new data set is labelled "lfhf" and colored tv_month_hrv_lhf.
     */
    @Override
    public void setMonthLhf(List<Entry> lhfList, final ArrayList<String> lhfTitleList, List<Integer> colors, boolean isNoReport) {
        try {
            tv_no_lhf.setVisibility(isNoReport ? View.GONE : View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (lc_lhf2.getData() != null && lc_lhf2.getData().getDataSetCount() > 0) {
            lc_lhf2.getXAxis().setValueFormatter(new ValueFormatter() {
                @Override
                public String getFormattedValue(float value) {
                    if (value >= 0) {
                        try {
                            // Labels wrap over lhfTitleList. A negative x value, including the
                            // -0.5 axis start, and an empty list both give an empty label.
                            return lhfTitleList.get(((int) value) % lhfTitleList.size());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    return "";
                }
            });
            LineDataSet set1 = (LineDataSet) lc_lhf2.getData().getDataSetByIndex(0);
            set1.setValues(lhfList);
            set1.setCircleColors(colors);
            try {
                // Without these notifications the chart would keep its previous axis range after
                // the values were swapped.
                getActivity().runOnUiThread(() -> {
                    lc_lhf2.getData().notifyDataChanged();
                    lc_lhf2.notifyDataSetChanged();
                    lc_lhf2.invalidate();
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // create a dataset and give it a type
            LineDataSet set1 = new LineDataSet(lhfList, "lfhf");
            set1.setMode(LineDataSet.Mode.LINEAR);
            set1.setCubicIntensity(0.1f);
            set1.setDrawFilled(false);//设置线条填充
            set1.setDrawCircles(true);
            set1.setLineWidth(1.5f);
            set1.setCircleRadius(3f);//设置点圆的半径
            set1.setCircleHoleColor(getResources().getColor(R.color.transparent));//小圆点 里圆圈的颜色 中心颜色
            set1.setCircleColors(colors);

            set1.setDrawHighlightIndicators(false);//不要  点击后 绘制坐标尺寸

            // The line color is the only styling that differs from the other charts' data sets.
            set1.setColor(getResources().getColor(R.color.tv_month_hrv_lhf));
            set1.setFillAlpha(50);

            List<ILineDataSet> dataSets = new ArrayList<>();
            dataSets.add(set1);
            // create a data object with the datasets
            final LineData data = new LineData(dataSets);
            data.setValueTextColor(0xFFFFFFFF);
            data.setValueTextSize(9f);
            data.setValueFormatter(new ValueFormatter() {
                @Override
                public String getFormattedValue(float value) {
                    return String.valueOf((int) value);
                }
            });
            data.setDrawValues(false);
            lc_lhf2.getXAxis().setValueFormatter(new ValueFormatter() {
                @Override
                public String getFormattedValue(float value) {
                    if (value >= 0) {
                        try {
                            return lhfTitleList.get(((int) value) % lhfTitleList.size());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    return "";
                }
            });
            // set data
            lc_lhf2.setData(data);
            try {
                // The redraw is posted to the UI thread, and the data was attached on the calling
                // thread.
                getActivity().runOnUiThread(() -> lc_lhf2.invalidate());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Replaces the sdnn count text with the error string on the UI thread. It stays until initUI
     * or a later call rewrites it.
     */
    @Override
    public void setSdnnError(final String errorString) {
        try {
            getActivity().runOnUiThread(() -> tv_hrv_sdnn_times.setText(errorString));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Same as setSdnnError, for the rmssd count label.
     */
    @Override
    public void setRmssdError(final String errorString) {
        try {
            getActivity().runOnUiThread(() -> tv_hrv_rmssd_times.setText(errorString));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Same as setSdnnError, for the pnn50 count label.
     */
    @Override
    public void setPnn50Error(final String errorString) {
        try {
            getActivity().runOnUiThread(() -> tv_hrv_pnn50_times.setText(errorString));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Same as setSdnnError, for the lhf count label.
     */
    @Override
    public void setLhfError(final String errorString) {
        try {
            getActivity().runOnUiThread(() -> tv_hrv_lhf_times.setText(errorString));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Clears all four charts and resets the labels. clear drops each chart's data, so the next set
     * call rebuilds its data set, and the no-data text shows meanwhile. Limit lines and any custom
     * axis maximum are left as they are.
     */
    @Override
    public void cleanCharts() {
        try {
            // Each clear has its own try, so a failure on one chart does not skip the rest.
            getActivity().runOnUiThread(() -> lc_sdnn2.clear());
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            getActivity().runOnUiThread(() -> lc_rmssd2.clear());
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            getActivity().runOnUiThread(() -> lc_pnn502.clear());
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            getActivity().runOnUiThread(() -> lc_lhf2.clear());
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // Runs on the calling thread, not through runOnUiThread, so it touches the labels
            // directly. A caught failure leaves the old counts and no-data labels.
            initUI();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces the sdnn chart's limit lines with dashed lines at the given high and low values. It
     * draws each line only when its value is above 0, and when the high one is drawn the axis
     * maximum is raised from the presenter's needChangeMax result.
     */
    @Override
    public void showSdnnLimit(float mSdnnHigh, float mSdnnLow) {
        try {
            YAxis leftSdnn = lc_sdnn2.getAxisLeft();
            leftSdnn.setDrawLimitLinesBehindData(false);
            // Clearing first stops repeated calls from stacking lines.
            leftSdnn.removeAllLimitLines();
            // Computed before the checks below, though it is only used when the high value is
            // above 0. The argument 1 is this chart's index, and the other charts pass 2 to 4.
            float needChangeNumberSdnn = hrvMonth2Presenter.needChangeMax(mSdnnHigh, 1);
            LimitLine llSdnnUp;
            llSdnnUp = new LimitLine(mSdnnHigh, CommonUtils.strOnePointOfFloat(mSdnnHigh, 3));
            llSdnnUp.setLineWidth(1f);
            llSdnnUp.enableDashedLine(10f, 5f, 0f);
            // Top label above the upper line and bottom label below the lower line, so the two
            // texts point away from each other.
            llSdnnUp.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_TOP);
            llSdnnUp.setTextSize(14f);
            llSdnnUp.setLineColor(getResources().getColor(R.color.half_black));
            llSdnnUp.setTextColor(getResources().getColor(R.color.half_black));
            LimitLine llSdnnDown;
            llSdnnDown = new LimitLine(mSdnnLow, CommonUtils.strOnePointOfFloat(mSdnnLow, 3));
            llSdnnDown.setLineWidth(1f);
            llSdnnDown.enableDashedLine(10f, 5f, 0f);
            llSdnnDown.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_BOTTOM);
            llSdnnDown.setTextSize(14f);
            llSdnnDown.setLineColor(getResources().getColor(R.color.half_black));
            llSdnnDown.setTextColor(getResources().getColor(R.color.half_black));

            // A high of 0 or less adds no line and leaves the maximum from any earlier call. For
            // example, if needChangeMax returns 80, the axis top becomes 88.
            if (0f < mSdnnHigh) {
                leftSdnn.resetAxisMaximum();
                leftSdnn.setAxisMaximum(needChangeNumberSdnn * 1.1f);
                leftSdnn.addLimitLine(llSdnnUp);
            }
            // Zero or negative lows draw nothing, because the y axis starts at 0 anyway.
            if (0f < mSdnnLow) {
                leftSdnn.addLimitLine(llSdnnDown);
            }
            // Axis and limit-line changes are made on the calling thread, and only the redraw is
            // posted.
            getActivity().runOnUiThread(() -> lc_sdnn2.invalidate());
        } catch (Resources.NotFoundException e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Same as showSdnnLimit for the rmssd chart, with index 2 and 1.3 times headroom.
     */
    @Override
    public void showRmssdLimit(float mRmssdHigh, float mRmssdLow) {
        try {
            YAxis leftRmssd = lc_rmssd2.getAxisLeft();
            leftRmssd.setDrawLimitLinesBehindData(false);
            leftRmssd.removeAllLimitLines();
            float needChangeNumberRmssd = hrvMonth2Presenter.needChangeMax(mRmssdHigh, 2);
            LimitLine llRmssdUp;
            llRmssdUp = new LimitLine(mRmssdHigh, CommonUtils.strOnePointOfFloat(mRmssdHigh, 3));
            llRmssdUp.setLineWidth(1f);
            llRmssdUp.enableDashedLine(10f, 5f, 0f);
            llRmssdUp.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_TOP);
            llRmssdUp.setTextSize(14f);
            llRmssdUp.setLineColor(getResources().getColor(R.color.half_black));
            llRmssdUp.setTextColor(getResources().getColor(R.color.half_black));
            LimitLine llRmssdDown;
            llRmssdDown = new LimitLine(mRmssdLow, CommonUtils.strOnePointOfFloat(mRmssdLow, 3));
            llRmssdDown.setLineWidth(1f);
            llRmssdDown.enableDashedLine(10f, 5f, 0f);
            llRmssdDown.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_BOTTOM);
            llRmssdDown.setTextSize(14f);
            llRmssdDown.setLineColor(getResources().getColor(R.color.half_black));
            llRmssdDown.setTextColor(getResources().getColor(R.color.half_black));


            if (0f < mRmssdHigh) {
                leftRmssd.resetAxisMaximum();
                // For example, a needChangeMax result of 50 sets the top to 65.
                leftRmssd.setAxisMaximum(needChangeNumberRmssd * 1.3f);
                leftRmssd.addLimitLine(llRmssdUp);
            }
            if (0f < mRmssdLow) {

                leftRmssd.addLimitLine(llRmssdDown);
            }
            getActivity().runOnUiThread(() -> lc_rmssd2.invalidate());
        } catch (Resources.NotFoundException e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Same as showSdnnLimit for the pnn50 chart, with index 3 and 1.3 times headroom.
     */
    @Override
    public void showPnn50Limit(float mPnn50High, float mPnn50Low) {
        try {
            YAxis leftPnn50 = lc_pnn502.getAxisLeft();
            leftPnn50.setDrawLimitLinesBehindData(false);
            leftPnn50.removeAllLimitLines();
            float needChangeNumberPnn50 = hrvMonth2Presenter.needChangeMax(mPnn50High, 3);
            LimitLine llPnn50Up;
            llPnn50Up = new LimitLine(mPnn50High, CommonUtils.strOnePointOfFloat(mPnn50High, 3));
            llPnn50Up.setLineWidth(1f);
            llPnn50Up.enableDashedLine(10f, 5f, 0f);
            llPnn50Up.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_TOP);
            llPnn50Up.setTextSize(14f);
            llPnn50Up.setLineColor(getResources().getColor(R.color.half_black));
            llPnn50Up.setTextColor(getResources().getColor(R.color.half_black));
            LimitLine llPnn50Down;
            llPnn50Down = new LimitLine(mPnn50Low, CommonUtils.strOnePointOfFloat(mPnn50Low, 3));
            llPnn50Down.setLineWidth(1f);
            llPnn50Down.enableDashedLine(10f, 5f, 0f);
            llPnn50Down.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_BOTTOM);
            llPnn50Down.setTextSize(14f);
            llPnn50Down.setLineColor(getResources().getColor(R.color.half_black));
            llPnn50Down.setTextColor(getResources().getColor(R.color.half_black));

            if (0f < mPnn50High) {
                leftPnn50.resetAxisMaximum();
                // With a needChangeMax result of 40, the top becomes 52.
                leftPnn50.setAxisMaximum(needChangeNumberPnn50 * 1.3f);
                leftPnn50.addLimitLine(llPnn50Up);
            }
            if (0f < mPnn50Low) {
                leftPnn50.addLimitLine(llPnn50Down);
            }
            getActivity().runOnUiThread(() -> lc_pnn502.invalidate());
        } catch (Resources.NotFoundException e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Same as showSdnnLimit for the lhf chart, with index 4 and 1.3 times headroom.
     */
    @Override
    public void showLhfLimit(float mLhfHigh, float mLhfLow) {
        try {
            YAxis leftLhf = lc_lhf2.getAxisLeft();
            leftLhf.setDrawLimitLinesBehindData(false);
            leftLhf.removeAllLimitLines();
            float needChangeNumberLhf = hrvMonth2Presenter.needChangeMax(mLhfHigh, 4);
            LimitLine llLhfUp;
            llLhfUp = new LimitLine(mLhfHigh, CommonUtils.strOnePointOfFloat(mLhfHigh, 3));
            llLhfUp.setLineWidth(1f);
            llLhfUp.enableDashedLine(10f, 5f, 0f);
            llLhfUp.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_TOP);
            llLhfUp.setTextSize(14f);
            llLhfUp.setLineColor(getResources().getColor(R.color.half_black));
            llLhfUp.setTextColor(getResources().getColor(R.color.half_black));
            LimitLine llLhfDown;
            llLhfDown = new LimitLine(mLhfLow, CommonUtils.strOnePointOfFloat(mLhfLow, 3));
            llLhfDown.setLineWidth(1f);
            llLhfDown.enableDashedLine(10f, 5f, 0f);
            llLhfDown.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_BOTTOM);
            llLhfDown.setTextSize(14f);
            llLhfDown.setLineColor(getResources().getColor(R.color.half_black));
            llLhfDown.setTextColor(getResources().getColor(R.color.half_black));

            if (0f < mLhfHigh) {
                leftLhf.resetAxisMaximum();
                // With a needChangeMax result of 3, the top becomes 3.9.
                leftLhf.setAxisMaximum(needChangeNumberLhf * 1.3f);
                leftLhf.addLimitLine(llLhfUp);
            }
            if (0f < mLhfLow) {
                leftLhf.addLimitLine(llLhfDown);
            }
            getActivity().runOnUiThread(() -> lc_lhf2.invalidate());
        } catch (Resources.NotFoundException e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Shows all four tips when getIsShowSample is 1 and hides them when it is 0. Any other value
     * leaves them unchanged. It needs tips from initView, so it must come after onViewCreated.
     */
    @Override
    public void setSample(SleepPeriod5 sleepPeriod5) {
        if (sleepPeriod5.getIsShowSample() == 0) {
            for (ImageView imageView : tips) {
                imageView.setVisibility(View.GONE);
            }
        } else if (sleepPeriod5.getIsShowSample() == 1) {
            for (ImageView imageView : tips) {
                imageView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * ThreadMode.MAIN makes EventBus deliver this on the main thread. The event is passed
     * unchanged to the presenter's requestData.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void saveOrUpdateTurnover(MessageEvent messageEvent) {
        hrvMonth2Presenter.requestData(messageEvent);
    }
}
