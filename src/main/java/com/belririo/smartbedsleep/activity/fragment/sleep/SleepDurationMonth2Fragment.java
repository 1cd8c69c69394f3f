/*
 * Shows a monthly sleep report in a fragment, with two line charts of per-day values, a pie chart
 * and paired bars that compare this month with last month for length and score, plus tip rows and
 * tip images. onCreate builds the presenter and onResume forwards to it. onViewCreated styles the
 * charts and resets every text and bar to an empty state. The presenter then pushes results back
 * through the view-interface callbacks. Each chart callback builds its data set on first use and
 * afterwards swaps values into the existing set and redraws. Main-thread events reaching
 * requestData go to the presenter, and cleanCharts brings the screen back to its initial empty
 * state.
 */
package com.belririo.smartbedsleep.activity.fragment.sleep;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.belririo.smartbedsleep.R;
import com.belririo.smartbedsleep.activity.fragment.base.BaseFragment;
import com.belririo.smartbedsleep.presenter.sleep.SleepDurationMonth2Presenter;
import com.belririo.smartbedsleep.sql.entity.SleepPeriod5;
import com.belririo.smartbedsleep.util.CommonUtils;
import com.belririo.smartbedsleep.util.LogUtils;
import com.belririo.smartbedsleep.util.MessageEvent;
import com.belririo.smartbedsleep.util.chart.formatter.PieFormatter;
import com.belririo.smartbedsleep.util.chart.marker.LineChartTimeMarkerView;
import com.belririo.smartbedsleep.view.v6.ISleepDurationMonth2View;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_month_sleepduration2_110)
public class SleepDurationMonth2Fragment extends BaseFragment implements ISleepDurationMonth2View {
    /**
     * Line chart drawn in pink. setMonthStart feeds it, and its marker view is created with mode
     * 1.
     */
    @ViewInject(R.id.lc_sleep_start)
    private LineChart lc_sleep_start;
    /**
     * Line chart drawn in blue. setMonthEnd feeds it, and its marker view is created with mode 2.
     */
    @ViewInject(R.id.lc_sleep_end)
    private LineChart lc_sleep_end;
    /**
     * Pie chart whose field name differs from its view id. setPieSleepStatus gives it its slices
     * and colours.
     */
    @ViewInject(R.id.pc_sleep_detail)
    private PieChart pc_sleep_status;
    @ViewInject(R.id.tv_sleep_end_avg_now)
    private TextView tv_sleep_end_avg_now;
    @ViewInject(R.id.tv_sleep_end_avg_last)
    private TextView tv_sleep_end_avg_last;
    @ViewInject(R.id.tv_sleep_start_avg_now)
    private TextView tv_sleep_start_avg_now;
    @ViewInject(R.id.tv_sleep_start_avg_last)
    private TextView tv_sleep_start_avg_last;
    @ViewInject(R.id.tv_last_month_sleep_length)
    private TextView tv_last_month_sleep_length;
    @ViewInject(R.id.tv_now_month_sleep_length)
    private TextView tv_now_month_sleep_length;
    @ViewInject(R.id.tv_last_month_sleep_avg_grade)
    private TextView tv_last_month_sleep_avg_grade;
    @ViewInject(R.id.tv_now_month_sleep_avg_grade)
    private TextView tv_now_month_sleep_avg_grade;

    /**
     * Score bars whose layout height is set in dp from the grades in setSleepGrade. initUI
     * collapses them to zero.
     */
    @ViewInject(R.id.v_now_grade_height)
    private LinearLayout v_now_grade_height;
    @ViewInject(R.id.v_last_grade_height)
    private LinearLayout v_last_grade_height;
    /**
     * Length bars sized in dp from the nowH and lastH values passed to setSleepLength. initUI also
     * collapses them to zero.
     */
    @ViewInject(R.id.v_now_height)
    private LinearLayout v_now_height;
    @ViewInject(R.id.v_last_height)
    private LinearLayout v_last_height;
    @ViewInject(R.id.tv_sleep_start_extra)
    private TextView tv_sleep_start_extra;
    @ViewInject(R.id.tv_sleep_start)
    private TextView tv_sleep_start;
    @ViewInject(R.id.final_sleep_start_tip)
    private TextView final_sleep_start_tip;
    @ViewInject(R.id.final_sleep_end_extra)
    private TextView final_sleep_end_extra;
    @ViewInject(R.id.tv_sleep_end_extra)
    private TextView tv_sleep_end_extra;
    @ViewInject(R.id.tv_sleep_end)
    private TextView tv_sleep_end;
    @ViewInject(R.id.final_sleep_end_tip)
    private TextView final_sleep_end_tip;
    /**
     * Rows shown only when setSleepStartTime or setSleepEndTime receives 0, 1 or 2. initUI hides
     * them.
     */
    @ViewInject(R.id.ll_sleep)
    private LinearLayout llSleep;
    @ViewInject(R.id.ll_wake)
    private LinearLayout llWake;
    /**
     * Labels made visible by setMonthStart and setMonthEnd when isThere is false. The reset makes
     * them INVISIBLE, not GONE, so they keep their layout space.
     */
    @ViewInject(R.id.tv_no_month_start)
    private TextView tv_no_month_start;
    @ViewInject(R.id.tv_no_month_end)
    private TextView tv_no_month_end;
    /**
     * The six tip images are gathered into tips by initView and shown or hidden together by
     * setSample.
     */
    @ViewInject(R.id.img_tip)
    private ImageView img_tip;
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

    /**
     * Rebuilt on every initView call, so it holds the six tip images in fixed order. It is null
     * until initView first runs.
     */
    private ArrayList<ImageView> tips;

    /**
     * Created in onCreate. onResume, onDestroy and requestData all call it, so none of them may
     * run before onCreate.
     */
    private SleepDurationMonth2Presenter sleepDurationMonth2Presenter;
    /**
     * Context handed to the presenter. It comes from getInstance or the one-argument constructor,
     * or else from the activity in onCreate.
     */
    private Context context;

    public SleepDurationMonth2Fragment(Context context) {
        this.context = context;
    }

    /**
     * Android recreates fragments through a public no-argument constructor. getActivity() returns
     * null before the fragment is attached, so context normally stays null here and onCreate fills
     * it.
     */
    public SleepDurationMonth2Fragment() {
        try {
            this.context = getActivity();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Factory that stores the given context; the constructor and the explicit assignment both
     * write the same value.
     */
    public static SleepDurationMonth2Fragment getInstance(Context context) {
        LogUtils.e("++SleepDurationMonth2Fragment getInstance");
        SleepDurationMonth2Fragment sleepDurationMonth2Fragment = new SleepDurationMonth2Fragment(context);
        sleepDurationMonth2Fragment.context = context;
        return sleepDurationMonth2Fragment;
    }


    /**
     * Chart styling runs first, then the texts and bars are reset, so the screen shows its empty
     * state until the presenter delivers data.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        initUI();
    }

    /**
     * Applies the fixed styling of all three charts and groups the tip images. Calling it again,
     * as initData does, reapplies the same settings and replaces the tips list.
     */
    private void initView() {
        tips = new ArrayList<>();
        tips.add(img_tip);
        tips.add(img_tip2);
        tips.add(img_tip3);
        tips.add(img_tip4);
        tips.add(img_tip5);
        tips.add(img_tip6);
        //饼状chart
        pc_sleep_status.setUsePercentValues(true);
        // Text shown by MPAndroidChart while the pie has no data, which is the state after
        // cleanCharts clears it.
        pc_sleep_status.setNoDataText(getResources().getString(R.string.final_no_report));
        pc_sleep_status.setNoDataTextColor(getResources().getColor(R.color.half_black));
        pc_sleep_status.getDescription().setEnabled(false);
        pc_sleep_status.setExtraOffsets(5, 10, 5, 5);

        pc_sleep_status.setDragDecelerationEnabled(true);
        pc_sleep_status.setDragDecelerationFrictionCoef(0.95f);

        // The centre text is an empty span, and setDrawCenterText(false) further down keeps centre
        // text from being drawn at all.
        pc_sleep_status.setCenterText(generateCenterSpannableText());

        pc_sleep_status.setExtraOffsets(20.f, 0.f, 20.f, 0.f);

        pc_sleep_status.setDrawHoleEnabled(true);
        pc_sleep_status.setHoleColor(Color.TRANSPARENT);

        pc_sleep_status.setTransparentCircleColor(Color.TRANSPARENT);
        pc_sleep_status.setTransparentCircleAlpha(0);

        // Hole and transparent-ring radii are percentages of the pie radius. The ring colour is
        // transparent with alpha 0, so only the hole shows.
        pc_sleep_status.setHoleRadius(58f);
        pc_sleep_status.setTransparentCircleRadius(61f);

        pc_sleep_status.setDrawCenterText(false);

        pc_sleep_status.setRotationAngle(0);
        // enable rotation of the chart by touch
        pc_sleep_status.setRotationEnabled(true);
        pc_sleep_status.setHighlightPerTapEnabled(true);


        // The pie grows in over 1400 ms with ease-in-out. The animation replays whenever the chart
        // redraws fresh data.
        pc_sleep_status.animateY(1400, Easing.EaseInOutQuad);
        pc_sleep_status.getLegend().setEnabled(false);
        pc_sleep_status.setEntryLabelColor(getResources().getColor(R.color.black_33));

        //折线图1
        lc_sleep_start.getDescription().setText("");
        lc_sleep_start.setNoDataText(getResources().getString(R.string.final_no_report));
        lc_sleep_start.setNoDataTextColor(getResources().getColor(R.color.half_black));
        lc_sleep_start.setPinchZoom(false);// 缩放

        // Each line chart animates its points upward over 3000 ms.
        lc_sleep_start.animateY(3000);

        // 设置启用或禁用缩放x或y轴。
        lc_sleep_start.setDrawGridBackground(false);
        // Only horizontal zoom is allowed, so users can spread the days apart while the time scale
        // on y stays fixed.
        lc_sleep_start.setScaleYEnabled(false);
        lc_sleep_start.setScaleXEnabled(true);
        // 启用/禁用绘图的网格背景。
        lc_sleep_start.setDrawGridBackground(false);

        lc_sleep_start.getLegend().setEnabled(false);

        // The x axis of the start chart. Its label formatter is attached later, in setMonthStart.
        XAxis x = lc_sleep_start.getXAxis();
        x.setDrawLabels(true);
        x.setTextColor(getResources().getColor(R.color.black_33));


        x.setPosition(XAxis.XAxisPosition.BOTTOM);

        x.setAvoidFirstLastClipping(false);
        // A minimum of -0.5 leaves half a step of space before the first point at x = 0. The label
        // formatter returns an empty string for that negative position.
        x.setAxisMinimum(-0.5f);
        x.setDrawGridLines(false);
        // Granularity 1 puts labels only on whole x values, which the formatter then turns into
        // indexes into xVals.
        x.setGranularity(1f);
        x.setGridLineWidth(0);

        YAxis y = lc_sleep_start.getAxisLeft();
        y.setDrawLabels(true);
        // The y axis starts at 0, and setSpaceTop(10f) adds 10 percent headroom above the highest
        // point.
        y.setAxisMinimum(0f);
        y.setDrawAxisLine(false);

        y.setTextColor(getResources().getColor(R.color.black_33));
        y.setSpaceTop(10f);
        y.setDrawGridLines(false);
        // The right axis stays in the chart but draws no labels, line or grid.
        YAxis leftAxis = lc_sleep_start.getAxisRight();
        leftAxis.setDrawLabels(false);
        leftAxis.setDrawAxisLine(false);
        leftAxis.setDrawGridLines(false);
        LineChartTimeMarkerView mv1 = new LineChartTimeMarkerView(getActivity(), 1);
        // setChartView lets the marker keep itself inside this chart's bounds when a point near an
        // edge is tapped.
        mv1.setChartView(lc_sleep_start); // For bounds control
        lc_sleep_start.setMarker(mv1);
        //折线图2
        lc_sleep_end.getDescription().setText("");
        lc_sleep_end.setNoDataText(getResources().getString(R.string.final_no_report));
        lc_sleep_end.setNoDataTextColor(getResources().getColor(R.color.half_black));
        lc_sleep_end.setPinchZoom(false);// 缩放

        lc_sleep_end.animateY(3000);

        // 设置启用或禁用缩放x或y轴。
        lc_sleep_end.setDrawGridBackground(false);
        lc_sleep_end.setScaleYEnabled(false);
        lc_sleep_end.setScaleXEnabled(true);
        // 启用/禁用绘图的网格背景。
        lc_sleep_end.setDrawGridBackground(false);

        lc_sleep_end.getLegend().setEnabled(false);

        XAxis getxAxis = lc_sleep_end.getXAxis();
        getxAxis.setDrawLabels(true);
        getxAxis.setTextColor(getResources().getColor(R.color.black_33));
        getxAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        getxAxis.setAvoidFirstLastClipping(false);
        getxAxis.setAxisMinimum(-0.5f);
        getxAxis.setDrawGridLines(false);
        getxAxis.setGranularity(1f);
        getxAxis.setGridLineWidth(0);

        YAxis getyAxis = lc_sleep_end.getAxisLeft();
        getyAxis.setDrawLabels(true);
        getyAxis.setAxisMinimum(0f);
        getyAxis.setDrawAxisLine(false);
        getyAxis.setTextColor(getResources().getColor(R.color.black_33));
        getyAxis.setSpaceTop(10f);
        getyAxis.setDrawGridLines(false);

        YAxis rightAxis = lc_sleep_end.getAxisRight();
        rightAxis.setDrawLabels(false);
        rightAxis.setDrawAxisLine(false);
        rightAxis.setDrawGridLines(false);
        LineChartTimeMarkerView mv2 = new LineChartTimeMarkerView(getActivity(), 2);
        mv2.setChartView(lc_sleep_end); // For bounds control
        lc_sleep_end.setMarker(mv2);

    }

    /**
     * Puts every text, row, tip and bar back to the empty state. It runs from onViewCreated,
     * initData and cleanCharts.
     */
    private void initUI() {
        // Only Resources.NotFoundException is caught in this block, so any other exception leaves
        // the method before the bars are reset.
        try {
            tv_sleep_end_avg_now.setText("");
            tv_sleep_end_avg_last.setText("");
            tv_sleep_start_avg_now.setText("");
            tv_sleep_start_avg_last.setText("");
            tv_last_month_sleep_length.setText("");
            tv_now_month_sleep_length.setText("");
            tv_last_month_sleep_avg_grade.setText("");
            tv_now_month_sleep_avg_grade.setText("");

            tv_sleep_start_extra.setText("");
            // Fixed placeholder strings that stay until setAvgSleepStartAndEnd writes formatted
            // times into the same views.
            tv_sleep_start.setText("无报告");
            final_sleep_end_extra.setText("不变");
            tv_sleep_end_extra.setText("");
            tv_sleep_end.setText("无报告");

            llSleep.setVisibility(View.GONE);
            // The default tip, with its characters at indexes 3 and 4 coloured by setTextColorful.
            // setSleepStartTime and setSleepEndTime replace it later.
            setTextColorful(final_sleep_start_tip, getResources().getString(R.string.final_month_sleep_12),
                    getResources().getColor(R.color.tv_pink));
            llWake.setVisibility(View.GONE);
            setTextColorful(final_sleep_end_tip, getResources().getString(R.string.final_month_sleep_12),
                    getResources().getColor(R.color.tv_blue));
            tv_no_month_end.setVisibility(View.INVISIBLE);
            tv_no_month_start.setVisibility(View.INVISIBLE);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }

        // Every bar collapses to a height of 0. applyDimension of 0 dp is 0 px at any screen
        // density.
        try {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) v_last_height.getLayoutParams();
            params.height = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0,
                    getResources().getDisplayMetrics()));
            v_last_height.setLayoutParams(params);
            LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams) v_now_height.getLayoutParams();
            params1.height = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0,
                    getResources().getDisplayMetrics()));
            v_now_height.setLayoutParams(params1);

            LinearLayout.LayoutParams grade_last = (LinearLayout.LayoutParams) v_last_grade_height.getLayoutParams();
            grade_last.height = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0,
                    getResources().getDisplayMetrics()));
            v_last_grade_height.setLayoutParams(grade_last);
            LinearLayout.LayoutParams grade_now = (LinearLayout.LayoutParams) v_now_grade_height.getLayoutParams();
            grade_now.height = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0,
                    getResources().getDisplayMetrics()));
            v_now_grade_height.setLayoutParams(grade_now);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initData() {
        initView();
        initUI();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        LogUtils.e("++SleepDurationMonth2Fragment onCreate");
        super.onCreate(savedInstanceState);
        if (context == null) {
            context = getActivity();
        }
        sleepDurationMonth2Presenter = new SleepDurationMonth2Presenter(context, this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume forwards to the presenter. This relies on onCreate, which always comes
        // first, having created it.
        sleepDurationMonth2Presenter.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // The presenter's realm is closed whenever the fragment is destroyed.
            sleepDurationMonth2Presenter.closeRealm();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setMonthStart(List<Entry> yVals1, final ArrayList<String> xVals, ArrayList<Float> mRand, boolean isThere) {
        try {
            tv_no_month_start.setVisibility(isThere ? View.GONE : View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Only the first call with data builds the set and its formatters. Later calls only swap
        // entries into data set 0. The x formatter keeps the xVals list captured on that first
        // call, so labels keep coming from that list.
        if (lc_sleep_start.getData() != null &&
                lc_sleep_start.getData().getDataSetCount() > 0) {
            LineDataSet set1 = (LineDataSet) lc_sleep_start.getData().getDataSetByIndex(0);
            set1.setValues(yVals1);
            try {
                // notifyDataChanged recomputes the data min and max, notifyDataSetChanged
                // recomputes the axes, and invalidate redraws. runOnUiThread runs at once on the
                // main thread and posts otherwise. A null activity throws here, and the catch
                // swallows it.
                getActivity().runOnUiThread(() -> {
                    lc_sleep_start.getData().notifyDataChanged();
                    lc_sleep_start.notifyDataSetChanged();
                    lc_sleep_start.invalidate();
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // The first build uses a linear pink line of width 1.5 with 3-unit circles, no fill
            // and no highlight lines.
            LineDataSet set1 = new LineDataSet(yVals1, "sleepStart");

            set1.setMode(LineDataSet.Mode.LINEAR);
            set1.setCubicIntensity(0.2f);
            set1.setDrawFilled(false);
            set1.setDrawCircles(true);
            set1.setLineWidth(1.5f);
            set1.setCircleRadius(3f);

            set1.setCircleColor(getResources().getColor(R.color.tv_pink));
            set1.setCircleHoleColor(getResources().getColor(R.color.tv_pink));
            set1.setDrawHighlightIndicators(false);
            set1.setColor(getResources().getColor(R.color.tv_pink));
            set1.setFillAlpha(50);

            List<ILineDataSet> dataSets = new ArrayList<>();
            dataSets.add(set1); // add the datasets

            // create a data object with the datasets
            LineData data = new LineData(dataSets);
            data.setValueTextColor(Color.WHITE);
            data.setValueTextSize(9f);
            // Point values would be shown as whole numbers, but setDrawValues(false) keeps them
            // hidden on the line.
            data.setValueFormatter(new ValueFormatter() {
                @Override
                public String getFormattedValue(float value) {
                    return String.valueOf((int) value);
                }
            });
            data.setDrawValues(false);
            lc_sleep_start.getXAxis().setValueFormatter(new ValueFormatter() {
                @Override
                public String getFormattedValue(float value) {
                    // The label comes from xVals at (int) value % size. For example, x = 3.0 with
                    // 30 labels gives xVals[3], and x = 32 gives xVals[2]. An empty list makes the
                    // modulo throw ArithmeticException, which is caught and gives "". Negative x,
                    // such as the -0.5 margin, also gives "".
                    if (value >= 0) {
                        try {
                            return xVals.get((int) value % xVals.size());
                        } catch (Exception e) {
                            e.printStackTrace();
                            return "";
                        }
                    } else {
                        return "";
                    }
                }
            });

            lc_sleep_start.getAxisLeft().setValueFormatter(new ValueFormatter() {
                @Override
                public String getFormattedValue(float value) {
                    // A y value of exactly 0 shows a fixed word. Every other value is formatted by
                    // CommonUtils.showYvalue.
                    if (0f == value) {
                        return "无";
                    }
                    return CommonUtils.showYvalue(value);
                }
            });

            // set data
            lc_sleep_start.setData(data);
            // setData has just attached the new set, and invalidate on the UI thread draws it for
            // the first time.
            try {
                getActivity().runOnUiThread(() -> lc_sleep_start.invalidate()); // refresh
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    @Override
    public void setMonthEnd(List<Entry> yVals1, final ArrayList<String> xVals, ArrayList<Float> mRand, boolean isThere) {
        try {
            tv_no_month_end.setVisibility(isThere ? View.GONE : View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Same rule as the start chart: build on first use, afterwards replace the entries of set
        // 0 and recompute before redrawing.
        if (lc_sleep_end.getData() != null &&
                lc_sleep_end.getData().getDataSetCount() > 0) {
            LineDataSet set1 = (LineDataSet) lc_sleep_end.getData().getDataSetByIndex(0);
            set1.setValues(yVals1);

            try {
                getActivity().runOnUiThread(() -> {
                    lc_sleep_end.getData().notifyDataChanged();
                    lc_sleep_end.notifyDataSetChanged();
                    lc_sleep_end.invalidate();
                });
            } catch (Exception e) {
                e.printStackTrace();
            }


        } else {
            LineDataSet set1 = new LineDataSet(yVals1, "sleepStart");

            set1.setMode(LineDataSet.Mode.LINEAR);
            set1.setCubicIntensity(0.2f);
            set1.setDrawFilled(false);
            set1.setDrawCircles(true);
            set1.setLineWidth(1.5f);
            set1.setCircleRadius(3f);

            set1.setCircleHoleColor(getResources().getColor(R.color.tv_blue));
            set1.setCircleColor(getResources().getColor(R.color.tv_blue));
            set1.setDrawHighlightIndicators(false);
            set1.setColor(getResources().getColor(R.color.tv_blue));
            set1.setFillAlpha(50);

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
            data.setDrawValues(false);
            lc_sleep_end.getXAxis().setValueFormatter(new ValueFormatter() {
                @Override
                public String getFormattedValue(float value) {
                    if (value >= 0) {
                        try {
                            // Same label mapping as the start chart. A modulo wrap or an empty
                            // list gives a wrapped label or "".
                            return xVals.get((int) value % xVals.size());
                        } catch (Exception e) {
                            e.printStackTrace();
                            return "";
                        }
                    } else {
                        return "";
                    }
                }
            });
            lc_sleep_end.getAxisLeft().setValueFormatter(new ValueFormatter() {
                @Override
                public String getFormattedValue(float value) {
                    if (0f == value) {
                        return "无";
                    }
                    return CommonUtils.showYvalue(value);
                }
            });

            // set data
            lc_sleep_end.setData(data);
            try {
                getActivity().runOnUiThread(() -> lc_sleep_end.invalidate()); // refresh
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    @Override
    public void setPieSleepStatus(List<PieEntry> values, ArrayList<Integer> percent) {
        try {
            // On later calls, both the slices and the colours are replaced on the existing set
            // before the chart recomputes and redraws.
            if (pc_sleep_status.getData() != null &&
                    pc_sleep_status.getData().getDataSetCount() > 0) {
                PieDataSet pieDataSet = (PieDataSet) pc_sleep_status.getData().getDataSetByIndex(0);
                pieDataSet.setValues(values);
                pieDataSet.setColors(percent);
                try {
                    getActivity().runOnUiThread(() -> {
                        pc_sleep_status.getData().notifyDataChanged();
                        pc_sleep_status.notifyDataSetChanged();
                        pc_sleep_status.invalidate();
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else {
                // The first build uses no gap between slices and a 5-unit outward shift for a
                // selected slice. Labels and values sit outside the slices on two-part lines that
                // take each slice's colour.
                PieDataSet set1 = new PieDataSet(values, "睡眠");
                // 间隔
                set1.setSliceSpace(0);
                // 选中态多出的长度（切饼的长度？）
                set1.setSelectionShift(5f);
                set1.setValueLineColor(getResources().getColor(R.color.black_33));
                set1.setColors(percent);
                // 线段设置
                set1.setValueLinePart1OffsetPercentage(90.f);// 线的起点位置，占图的半径长度的百分比
                set1.setValueLinePart1Length(0.3f);// 线的长度，占图的半径长度的百分比
                set1.setValueLinePart2Length(0.4f);
                set1.setUsingSliceColorAsValueLineColor(true);
                // 值（标签）的位置
                set1.setXValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);
                // 百分比位置
                set1.setYValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);
                PieData data = new PieData(set1);

                // Text for each slice comes from PieFormatter, which receives this chart.
                data.setValueFormatter(new PieFormatter(pc_sleep_status));

                data.setValueTextSize(11f);
                data.setValueTextColor(getResources().getColor(R.color.black_33));
                pc_sleep_status.setData(data);

                // undo all highlights
                pc_sleep_status.highlightValues(null);
                try {
                    getActivity().runOnUiThread(() -> pc_sleep_status.invalidate());
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns an empty centre text for the pie. Centre text is switched off in initView anyway.
     */
    private SpannableString generateCenterSpannableText() {

        SpannableString s = new SpannableString("");

        return s;
    }

    @Override
    public void setAvgSleepStartAndEnd(String sleepStartNow, String sleepStartLast, String sleepEndNow, String sleepEndLast) {
        try {
            getActivity().runOnUiThread(() -> {
                try {
                    tv_sleep_end_avg_now.setText(CommonUtils.getTimeString(getContext(), sleepEndNow, 2));
                    tv_sleep_end.setText(CommonUtils.getTimeString(getContext(), sleepEndNow, 2));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    tv_sleep_end_avg_last.setText(CommonUtils.getTimeString(getContext(), sleepEndLast, 2));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    tv_sleep_start_avg_now.setText(CommonUtils.getTimeString(getContext(), sleepStartNow, 2));
                    tv_sleep_start.setText(CommonUtils.getTimeString(getContext(), sleepStartNow, 2));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    tv_sleep_start_avg_last.setText(CommonUtils.getTimeString(getContext(), sleepStartLast, 2));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void setSleepLength(int lengthNow, int lengthLast, float nowH, float lastH) {
        try {
            getActivity().runOnUiThread(() -> {
                try {
                    tv_now_month_sleep_length.setText(CommonUtils.strOnePointOfFloat(lengthNow / 60f, 1) + "h");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    tv_last_month_sleep_length.setText(CommonUtils.strOnePointOfFloat(lengthLast / 60f, 1) + "h");
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) v_last_height.getLayoutParams();
                    // A dp height becomes pixels through the display density, and the cast
                    // truncates. For example, 40 dp on a density-2.0 screen gives 80 px.
                    params.height = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, lastH,
                            getResources().getDisplayMetrics()));
                    v_last_height.setLayoutParams(params);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams) v_now_height.getLayoutParams();
                    params1.height = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, nowH,
                            getResources().getDisplayMetrics()));
                    v_now_height.setLayoutParams(params1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setSleepGrade(int gradeNow, int gradeLast) {
        try {
            getActivity().runOnUiThread(() -> {
                // 上个月
                tv_last_month_sleep_avg_grade.setText(gradeLast + "分");
                LinearLayout.LayoutParams grade_last = (LinearLayout.LayoutParams) v_last_grade_height.getLayoutParams();
                // The grade goes through a one-decimal string and back to a float, then serves as
                // a height in dp. For example, grade 85 gives an 85 dp bar, which is 170 px at
                // density 2.0.
                grade_last.height = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                        Float.parseFloat(CommonUtils.strOnePointOfFloat(gradeLast / 1F, 1)),
                        getResources().getDisplayMetrics()));
                v_last_grade_height.setLayoutParams(grade_last);
                // 分数
                tv_now_month_sleep_avg_grade.setText(gradeNow + "分");
                LinearLayout.LayoutParams grade_now = (LinearLayout.LayoutParams) v_now_grade_height.getLayoutParams();
                grade_now.height = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                        Float.parseFloat(CommonUtils.strOnePointOfFloat(gradeNow / 1F, 1)),
                        getResources().getDisplayMetrics()));
                v_now_grade_height.setLayoutParams(grade_now);
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setSleepStartTime(String sleepStartNow, int sleepStartExtra, String sleepStartExtraStr) {
        try {
            switch (sleepStartExtra) {
                case 0:
                    llSleep.setVisibility(View.VISIBLE);
                    tv_sleep_start_extra.setVisibility(View.VISIBLE);
                    setTextColorful(final_sleep_start_tip, getResources().getString(R.string.final_month_sleep_12),
                            getResources().getColor(R.color.tv_pink));
                    break;
                case 1:
                    llSleep.setVisibility(View.VISIBLE);
                    tv_sleep_start_extra.setVisibility(View.VISIBLE);
                    setTextColorful(final_sleep_start_tip, getResources().getString(R.string.final_month_sleep_13),
                            getResources().getColor(R.color.tv_pink));
                    break;
                case 2:
                    llSleep.setVisibility(View.VISIBLE);
                    tv_sleep_start_extra.setVisibility(View.VISIBLE);
                    setTextColorful(final_sleep_start_tip, getResources().getString(R.string.final_month_sleep_11),
                            getResources().getColor(R.color.tv_pink));
                    break;
                default:
                    llSleep.setVisibility(View.GONE);
                    tv_sleep_start_extra.setVisibility(View.GONE);
                    break;
            }
            tv_sleep_start_extra.setText(sleepStartExtraStr);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setSleepEndTime(String sleepEndNow, int sleepEndExtra, String sleepEndExtraStr) {
        try {
            switch (sleepEndExtra) {
                case 0:
                    llWake.setVisibility(View.VISIBLE);
                    tv_sleep_end_extra.setVisibility(View.VISIBLE);
                    setTextColorful(final_sleep_end_tip, getResources().getString(R.string.final_month_sleep_12),
                            getResources().getColor(R.color.tv_blue));
                    break;
                case 1:
                    llWake.setVisibility(View.VISIBLE);
                    tv_sleep_end_extra.setVisibility(View.VISIBLE);
                    setTextColorful(final_sleep_end_tip, getResources().getString(R.string.final_month_sleep_15),
                            getResources().getColor(R.color.tv_blue));
                    break;
                case 2:
                    llWake.setVisibility(View.VISIBLE);
                    tv_sleep_end_extra.setVisibility(View.VISIBLE);
                    setTextColorful(final_sleep_end_tip, getResources().getString(R.string.final_month_sleep_14),
                            getResources().getColor(R.color.tv_blue));
                    break;
                default:
                    llWake.setVisibility(View.GONE);
                    tv_sleep_end_extra.setVisibility(View.GONE);
                    break;
            }
            tv_sleep_end_extra.setText(sleepEndExtraStr);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void cleanCharts() {
        // Each clear has its own try, so one failure does not stop the others. initUI below runs
        // on the calling thread, while each clear runs at once on the main thread or is posted
        // from any other thread.
        try {
            getActivity().runOnUiThread(() -> lc_sleep_end.clear());
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            getActivity().runOnUiThread(() -> lc_sleep_start.clear());
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            getActivity().runOnUiThread(() -> pc_sleep_status.clear());
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            initUI();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Colours the characters at indexes 3 and 4 (the end index 5 is exclusive). A string shorter
     * than 5 characters makes setSpan throw IndexOutOfBoundsException.
     */
    private void setTextColorful(TextView textView, String totalValue, int color) {
        SpannableStringBuilder styledstr = new SpannableStringBuilder(totalValue);
        styledstr.setSpan(new ForegroundColorSpan(color), 3, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(styledstr);
    }

    @Override
    public void setSample(SleepPeriod5 sleepPeriod5) {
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

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void requestData(MessageEvent msg) {
        sleepDurationMonth2Presenter.requestData(msg);
    }

}
