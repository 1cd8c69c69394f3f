/*
 * Shows a breathing-rate page with two line charts, one for a single night and one across several
 * days, plus average, status and normal-range text. The fragment creates a BreathRate2Presenter in
 * onCreate and asks it to refresh on every onResume and on every MessageEvent delivered to the
 * subscriber at the bottom; the presenter answers through the IBreathRate2View setters here. The
 * charts are styled once in initView, and the text fields are reset to placeholders by initUI,
 * which cleanCharts also reuses. Each chart builds its data set on the first push and afterwards
 * replaces the values of its first data set in place.
 */
package com.belririo.smartbedsleep.activity.fragment.sleep;

import android.content.Context;
import android.content.Intent;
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
import com.belririo.smartbedsleep.activity.ResolveActivity;
import com.belririo.smartbedsleep.activity.fragment.base.BaseFragment;
import com.belririo.smartbedsleep.presenter.sleep.BreathRate2Presenter;
import com.belririo.smartbedsleep.sql.entity.SleepDay5;
import com.belririo.smartbedsleep.util.AlertDialogUtils;
import com.belririo.smartbedsleep.util.MessageEvent;
import com.belririo.smartbedsleep.util.chart.ChartUtils;
import com.belririo.smartbedsleep.util.chart.marker.CustomMPLineChartMarkerView;
import com.belririo.smartbedsleep.view.v6.IBreathRate2View;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(value = R.layout.activity_day_breathrate2_110)
public class BreathRate2Fragment extends BaseFragment implements IBreathRate2View {
    /**
     * Start and end time labels, written by setBreathTime and blanked by initUI.
     */
    @ViewInject(R.id.tv_breath_rate2_start)
    private TextView tv_breath_rate2_start;

    @ViewInject(R.id.tv_breath_rate2_end)
    private TextView tv_breath_rate2_end;


    /**
     * Single-night average text and comparison icon, both written by setAvgBreath.
     */
    @ViewInject(R.id.tv_breathe_rate_avg)
    private TextView tv_breathe_rate_avg;

    @ViewInject(R.id.iv_breathe_rate_status)
    private ImageView iv_breathe_rate_status;


    /**
     * Multi-day average text is written by setTenDayAvgBreath, while its icon is only ever set to
     * the unchanged icon by initUI.
     */
    @ViewInject(R.id.tv_tendays_avg_breathe_rate)
    private TextView tv_tendays_avg_breathe_rate;

    @ViewInject(R.id.iv_tendays_avg_breathe_rate_status)
    private ImageView iv_tendays_avg_breathe_rate_status;

    /**
     * Placeholder shown when setTenDaysBreath receives show false and hidden when it receives
     * true.
     */
    @ViewInject(R.id.tv_no_tendays_breath_rate)
    private TextView tv_no_tendays_breath_rate;


    /**
     * Placeholder for the single-night chart, toggled by setTodayBreathe in the same way.
     */
    @ViewInject(R.id.tv_no_breath_rate)
    private TextView tv_no_breath_rate;

    @ViewInject(R.id.lc_tendays_breath_rate2)
    private LineChart lc_tendays_breath_rate2;//十天 breath chart

    @ViewInject(R.id.lc_breath_rate2)
    private LineChart lc_breath_rate2;// 单天 breath rate2 chart

    /**
     * Visible only when setTenDayStatus is called with show true; initUI hides it again.
     */
    @ViewInject(R.id.iv_tenday_avg_error)
    private ImageView ivError;

    /**
     * tvDuration and tvStatus are shown or hidden together by hasLimitLines, and both are filled
     * by setTenDayStatus.
     */
    @ViewInject(R.id.per_duration)
    private TextView tvDuration;//正常值范围

    @ViewInject(R.id.tv_tenday_avg_status)
    private TextView tvStatus;

    /**
     * The four tip icons are gathered into the tips list by initView and toggled as a group by
     * setSample.
     */
    @ViewInject(R.id.img_tip1)
    private ImageView img_tip1;
    @ViewInject(R.id.img_tip2)
    private ImageView img_tip2;
    @ViewInject(R.id.img_tip3)
    private ImageView img_tip3;
    @ViewInject(R.id.img_tip4)
    private ImageView img_tip4;


    /**
     * Created in onCreate, so it exists before onResume and before any click or event handler can
     * reach it.
     */
    private BreathRate2Presenter breathRate2Presenter;
    private ArrayList<ImageView> tips;
    /**
     * Filled by the one-argument constructor or getInstance, otherwise by onCreate; it is handed
     * to the presenter and used for the warning dialog.
     */
    private Context context;


    public BreathRate2Fragment(Context context) {
        this.context = context;
    }


    /**
     * Before the fragment is attached, getActivity returns null, so context normally stays null
     * here and the fallback in onCreate supplies it.
     */
    public BreathRate2Fragment() {
        try {
            this.context = getActivity();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Passes the context to the constructor and assigns it again to the field, so both routes
     * leave the same value.
     */
    public static BreathRate2Fragment getInstance(Context context) {
        BreathRate2Fragment fragment = new BreathRate2Fragment(context);
        fragment.context = context;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Covers instances built through the no-argument constructor, whose context is still null
        // at this point.
        if (context == null) {
            context = getActivity();
        }
        // The presenter is given this fragment as its view, so all data it loads comes back
        // through the setters below.
        breathRate2Presenter = new BreathRate2Presenter(context, this);

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Styling and placeholder text are applied once the injected views exist; initData runs
        // the same pair again.
        initView();
        initUI();
    }

    /**
     * Puts every text field back to an empty or zero state and both status icons back to the
     * unchanged icon; only a missing resource is caught, and it aborts the remaining resets.
     */
    private void initUI() {
        try {
            tv_breath_rate2_start.setText("");
            tv_breath_rate2_end.setText("");

            tv_breathe_rate_avg.setText("");
            iv_breathe_rate_status.setImageDrawable(getResources().getDrawable(R.mipmap.icon_unchange));

            tv_tendays_avg_breathe_rate.setText("");
            iv_tendays_avg_breathe_rate_status.setImageDrawable(getResources().getDrawable(R.mipmap.icon_unchange));
            // 异常标识
            ivError.setVisibility(View.INVISIBLE);
            // Fills the range template with two zeros as a placeholder until setTenDayStatus
            // supplies real numbers.
            tvDuration.setText(String.format(getString(R.string.per_example_3), "0", "0"));
            tvStatus.setText(getString(R.string.ex_no_page));
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    private void initView() {
        // A new list is built on each call, so running initView again through initData replaces
        // the four tip icons rather than adding duplicates.
        tips = new ArrayList<>();
        tips.add(img_tip1);
        tips.add(img_tip2);
        tips.add(img_tip3);
        tips.add(img_tip4);


        lc_breath_rate2.getLegend().setEnabled(false);
        lc_breath_rate2.getDescription().setText("");
        lc_breath_rate2.setNoDataText(getResources().getString(R.string.final_no_report));
        lc_breath_rate2.setNoDataTextColor(getResources().getColor(R.color.half_black));
        lc_breath_rate2.animateX(1500);
        // Only horizontal pinch-zoom is allowed, so the user can stretch the night's timeline
        // while the Y range stays fixed.
        lc_breath_rate2.setScaleYEnabled(false);
        lc_breath_rate2.setScaleXEnabled(true);
        XAxis xAxis = lc_breath_rate2.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.setDrawAxisLine(true);
        xAxis.setDrawLabels(true);
        xAxis.setTextColor(getResources().getColor(R.color.black));

        YAxis leftAxis = lc_breath_rate2.getAxisLeft();
        leftAxis.setEnabled(true);
        leftAxis.setDrawGridLines(false);
        leftAxis.setDrawAxisLine(false);
        // Adds 15 percent of the data range as empty space above the highest point so the line
        // does not touch the top edge.
        leftAxis.setSpaceTop(15f);
        leftAxis.setTextColor(getResources().getColor(R.color.black));

        YAxis rightAxis = lc_breath_rate2.getAxisRight();
        rightAxis.setEnabled(false);
        rightAxis.setDrawGridLines(false);
        rightAxis.setDrawAxisLine(false);

        // The marker shows a value popup on a tapped point; this chart passes 1 and the multi-day
        // chart passes 2 to the same marker class.
        CustomMPLineChartMarkerView mv = new CustomMPLineChartMarkerView(getActivity(), 1);
        mv.setChartView(lc_breath_rate2); // For bounds control
        lc_breath_rate2.setMarker(mv); // Set the marker to the chart




        /**定义十天MPAndroidChart图的UI*/
        lc_tendays_breath_rate2.getDescription().setText("");
        //图表没有数据
        lc_tendays_breath_rate2.setNoDataText(getResources().getString(R.string.final_no_report));
        lc_tendays_breath_rate2.setNoDataTextColor(getResources().getColor(R.color.half_black));

        lc_tendays_breath_rate2.setPinchZoom(false);//不在两轴上同时进行缩放
        lc_tendays_breath_rate2.setDrawGridBackground(false);//不显示网格背景
        //不启用图表的缩放
        lc_tendays_breath_rate2.setScaleEnabled(false);
        lc_tendays_breath_rate2.setDrawGridBackground(false);
        lc_tendays_breath_rate2.getLegend().setEnabled(false);//不显示图例

        XAxis LcTendaysXAxis = lc_tendays_breath_rate2.getXAxis();
        LcTendaysXAxis.setDrawLabels(true);//显示横坐标上的名称
        LcTendaysXAxis.setTextColor(getResources().getColor(R.color.black));
        LcTendaysXAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        LcTendaysXAxis.setAvoidFirstLastClipping(false);
        // With granularity 1 the points sit at 0, 1, 2 and so on; starting the axis at -0.5 keeps
        // the first point off the left edge, and the label formatters return an empty string for
        // that negative position.
        LcTendaysXAxis.setAxisMinimum(-0.5f);

        //不画X轴的网格线
        LcTendaysXAxis.setDrawGridLines(false);

        //X轴标签的最小间隔为1
        LcTendaysXAxis.setGranularity(1.0f);


        LcTendaysXAxis.setGridLineWidth(0f);//设置X轴网格线宽度


        //设置Y轴上的显示的信息
        YAxis LcTendaysAxisLeft = lc_tendays_breath_rate2.getAxisLeft();
        LcTendaysAxisLeft.setDrawLabels(true);//显示Y轴标签
        // The multi-day Y axis always starts at zero, while its top is set later by setLimit.
        LcTendaysAxisLeft.setAxisMinimum(0f);
        LcTendaysAxisLeft.setDrawAxisLine(false);//设置Y轴直线为不显示
        LcTendaysAxisLeft.setDrawLimitLinesBehindData(false);
        LcTendaysAxisLeft.setTextColor(getResources().getColor(R.color.black));
        // Reserves 20 percent headroom at the top, leaving room for the upper limit-line label
        // drawn above its line.
        LcTendaysAxisLeft.setSpaceTop(20f);
        LcTendaysAxisLeft.setDrawGridLines(false);

        YAxis LcTendaysAxisRight = lc_tendays_breath_rate2.getAxisRight();
        LcTendaysAxisRight.setDrawLabels(false);
        LcTendaysAxisRight.setDrawAxisLine(false);
        LcTendaysAxisRight.setDrawGridLines(false);


        // Same marker class as the single-night chart, built with mode 2 and bound to the
        // multi-day chart.
        CustomMPLineChartMarkerView mv2 = new CustomMPLineChartMarkerView(getActivity(), 2);
        mv2.setChartView(lc_tendays_breath_rate2); // For bounds control
        lc_tendays_breath_rate2.setMarker(mv2); // Set the marker to the chart
    }

    @Override
    public void initData() {
        initView();
        initUI();

    }

    @Override
    public void onResume() {
        super.onResume();
        // Each time the fragment returns to the foreground the presenter is asked to reload, so
        // the charts reflect the current data.
        breathRate2Presenter.onResume();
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
    public void onDestroy() {
        super.onDestroy();
        // The presenter's realm is closed whenever the fragment is destroyed; any exception
        // lands in the catch.
        try {
            breathRate2Presenter.closeRealm();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Tapping the single-night row opens ResolveActivity with index 20; tapping the multi-day row
     * below uses 21.
     */
    @Event(value = R.id.rl_breath_rate2_today)
    private void info1(View view) {
        Intent intent = new Intent(getActivity(), ResolveActivity.class);
        intent.putExtra("index", 20);
        startActivity(intent);
    }

    @Event(value = R.id.iv_question)
    private void showTips(View view) {
        breathRate2Presenter.showTipsForBreath();
    }

    @Event(value = R.id.rl_breath_rate2_ten_days)
    private void info2(View view) {
        Intent intent = new Intent(getActivity(), ResolveActivity.class);
        intent.putExtra("index", 21);
        startActivity(intent);
    }


    @Override
    public void setAvgBreath(int avgText, int status, boolean isShow) {
        try {
            // Locale.ENGLISH keeps the number in ASCII digits whatever the device locale; for
            // example 16 goes into the times_p_min template as "16".
            tv_breathe_rate_avg.setText(String.format(Locale.ENGLISH, getResources().getString(R.string.times_p_min), avgText));
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // The status code and target image view are handed to ChartUtils.setCompareStaus,
            // which chooses the icon.
            ChartUtils.setCompareStaus(status, iv_breathe_rate_status, getActivity());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void setTenDaysBreath(List<Entry> pointValues, ArrayList<String> xVals, List<Integer> circleColors, boolean show) {
        try {
            tv_no_tendays_breath_rate.setVisibility(show ? View.GONE : View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // If the chart already holds a data set, it is reused and only its values change;
        // otherwise a new data set is built with the styling in the else branch.
        if (lc_tendays_breath_rate2.getData() != null && lc_tendays_breath_rate2.getData().getDataSetCount() > 0) {
            lc_tendays_breath_rate2.getXAxis().setValueFormatter(new ValueFormatter() {
                @Override
                public String getFormattedValue(float value) {
                    if (value >= 0) {
                        try {
                            // Labels are looked up by the integer X position modulo the label
                            // count; with 10 labels, position 3 gives label 3 and position 12
                            // wraps to label 2, and any failure falls through to an empty label.
                            return xVals.get(((int) value) % xVals.size());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    return "";
                }
            });
            LineDataSet set1;
            set1 = (LineDataSet) lc_tendays_breath_rate2.getData().getDataSetByIndex(0);
            // Replacing values on the existing set keeps its styling; circle colors are replaced
            // too, since they are chosen per point.
            set1.setValues(pointValues);
            set1.setCircleColors(circleColors);
            try {
                // The refresh is posted to the UI thread so the presenter may call this from a
                // worker thread; notifyDataChanged recomputes the data bounds and
                // notifyDataSetChanged recomputes the chart's axes before redrawing.
                getActivity().runOnUiThread(() -> {
                    lc_tendays_breath_rate2.getData().notifyDataChanged();
                    lc_tendays_breath_rate2.notifyDataSetChanged();
                    lc_tendays_breath_rate2.invalidate();
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            LineDataSet set1;
            // First-time path: the points are drawn as circles with a transparent hole, colored
            // one by one from circleColors.
            set1 = new LineDataSet(pointValues, "breathRate");
            set1.setMode(LineDataSet.Mode.LINEAR);
            set1.setCubicIntensity(0.2f);
            set1.setDrawFilled(false);
            set1.setDrawCircles(true);
            set1.setLineWidth(1.5f);
            set1.setCircleRadius(3f);
            set1.setDrawHighlightIndicators(false);
            set1.setCircleHoleColor(getResources().getColor(R.color.transparent));
            set1.setCircleColors(circleColors);
            set1.setColor(getResources().getColor(R.color.duration2_length));
            set1.setFillAlpha(50);
            List<ILineDataSet> dataSets = new ArrayList<>();
            dataSets.add(set1);
            LineData data = new LineData(dataSets);
            data.setValueTextColor(-1);
            data.setValueTextSize(9f);
            data.setValueFormatter(new ValueFormatter() {
                @Override
                public String getFormattedValue(float value) {
                    return String.valueOf((int) value);
                }
            });
            // Point values are not drawn on the line, so the popup marker is the only way to read
            // a single day's value.
            data.setDrawValues(false);

            lc_tendays_breath_rate2.getXAxis().setValueFormatter(new ValueFormatter() {
                @Override
                public String getFormattedValue(float value) {
                    if (value >= 0) {
                        try {
                            return xVals.get(((int) value) % xVals.size());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    return "";
                }
            });
            // Setting the data attaches the new set; the later in-place branch relies on this set
            // being at index 0.
            lc_tendays_breath_rate2.setData(data);
            try {
                getActivity().runOnUiThread(() -> lc_tendays_breath_rate2.invalidate());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void setTenDayAvgBreath(String text) {
        try {
            tv_tendays_avg_breathe_rate.setText(text);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setBreathTime(String start_time, String end_time) {
        try {
            tv_breath_rate2_start.setText(start_time);
            tv_breath_rate2_end.setText(end_time);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void hasLimitLines(boolean has) {
        try {
            tvDuration.setVisibility(has ? View.VISIBLE : View.INVISIBLE);
            tvStatus.setVisibility(has ? View.VISIBLE : View.INVISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setTodayBreathe(ArrayList<Entry> pointValues, ArrayList<String> xVals, boolean show) {
        try {
            tv_no_breath_rate.setVisibility(show ? View.GONE : View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // In this update branch the label lookup has no try, so it relies on xVals holding at
        // least one label whenever a non-negative position is drawn.
        if (lc_breath_rate2.getData() != null && lc_breath_rate2.getData().getDataSetCount() > 0) {
            lc_breath_rate2.getXAxis().setValueFormatter(new ValueFormatter() {
                @Override
                public String getFormattedValue(float value) {
                    if (value >= 0) {
                        return xVals.get(((int) value) % xVals.size());
                    }
                    return "";
                }
            });
            LineDataSet set1;
            set1 = (LineDataSet) lc_breath_rate2.getData().getDataSetByIndex(0);
            set1.setValues(pointValues);
            try {
                getActivity().runOnUiThread(() -> {
                    lc_breath_rate2.getData().notifyDataChanged();
                    lc_breath_rate2.notifyDataSetChanged();
                    lc_breath_rate2.invalidate();
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            LineDataSet set1;
            set1 = new LineDataSet(pointValues, "breathRate");
            set1.setMode(LineDataSet.Mode.LINEAR);
            set1.setCubicIntensity(0.2f);
            set1.setDrawFilled(false);
            set1.setDrawCircles(false);
            set1.setLineWidth(1.5f);
            set1.setCircleRadius(3f);
            set1.setCircleColor(Color.WHITE);
            set1.setDrawHighlightIndicators(false);
            set1.setColor(getResources().getColor(R.color.heart_ten_day));

            set1.setFillAlpha(50);
            List<ILineDataSet> dataSets = new ArrayList<>();
            dataSets.add(set1);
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
            lc_breath_rate2.getXAxis().setValueFormatter(new ValueFormatter() {
                @Override
                public String getFormattedValue(float value) {
                    if (value >= 0) {
                        try {
                            return xVals.get(((int) value) % xVals.size());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    return "";
                }
            });
            lc_breath_rate2.setData(data);
            try {
                getActivity().runOnUiThread(() -> lc_breath_rate2.invalidate());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void cleanCharts() {
        try {
            getActivity().runOnUiThread(() -> lc_tendays_breath_rate2.clear());
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            getActivity().runOnUiThread(() -> lc_breath_rate2.clear());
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
    public void setLimit(float max, float min, float highest, float lowest) {
        try {
            YAxis leftAxis = lc_tendays_breath_rate2.getAxisLeft();

            leftAxis.setDrawLimitLinesBehindData(false);
            // Old limit lines are removed first, so repeated calls do not stack up extra lines.
            leftAxis.removeAllLimitLines();

            leftAxis.resetAxisMaximum();

            // add limit lines
            int maxInt = (int) (max + 0.5);
            // The limit is rounded to the nearest whole number by adding 0.5 and truncating; for
            // example 19.6 becomes 20, and that number is also the label text.
            LimitLine ll1 = new LimitLine(maxInt, "" + maxInt);
            ll1.setLineWidth(1f);
            ll1.enableDashedLine(10f, 5f, 0f);
            ll1.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_TOP);
            ll1.setTextSize(14f);
            ll1.setLineColor(getResources().getColor(R.color.half_black));
            ll1.setTextColor(getResources().getColor(R.color.half_black));


            int minInt = (int) (min + 0.5);
            LimitLine ll2 = new LimitLine(minInt, "" + minInt);
            ll2.setLineWidth(1f);
            ll2.enableDashedLine(10f, 5f, 0f);
            ll2.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_BOTTOM);
            ll2.setTextSize(14f);
            ll2.setLineColor(getResources().getColor(R.color.half_black));
            ll2.setTextColor(getResources().getColor(R.color.half_black));


            // Y轴最大值至少比上限线高3
            if (highest < max + 3) {
                highest = max + 3;
            }
            leftAxis.setAxisMaximum((int) highest);


            // A limit of zero or below is treated as absent and its line is not added, although it
            // is still built above.
            if (max > 0) {
                leftAxis.addLimitLine(ll1);
            }
            if (min > 0) {
                leftAxis.addLimitLine(ll2);
            }

            getActivity().runOnUiThread(() -> lc_tendays_breath_rate2.invalidate());
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void setLimitForToday(float max, float min) {
        try {
            YAxis leftAxis = lc_breath_rate2.getAxisLeft();
            leftAxis.resetAxisMaximum();
            leftAxis.setAxisMaximum((int) max);
            leftAxis.setAxisMinimum((int) min);

            getActivity().runOnUiThread(() -> lc_breath_rate2.invalidate());
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setTenDayStatus(int average, int status_res, String durationStr, boolean show, int color) {
        try {
            ivError.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
            tvStatus.setTextColor(getResources().getColor(color));
            tvStatus.setText(durationStr);
            tvDuration.setText(String.format(getString(R.string.per_example_3), average + "", status_res + ""));
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showDialog(String content, String title) {
        AlertDialogUtils.showErrorDialog(getActivity(), content, title, "\u786e\u8ba4", new AlertDialogUtils.OnChooseConfirmListener() {
            @Override
            public void onClick() {

            }
        });
    }

    @Override
    public void showWarmDiaog(String info, String finalContent) {
        try {
            if (!info.equals("")) {
                // finalContent is passed before info, so the argument order differs from this
                // method's parameter order.
                AlertDialogUtils.showWarmDialog6(context, finalContent, info, getResources().getString(R.string.had_know), new AlertDialogUtils.OnChooseConfirmListener() {
                    @Override
                    public void onClick() {

                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setSample(SleepDay5 model) {
        if (model.getIsShowSample() == 0) {
            for (ImageView img : tips) {
                img.setVisibility(View.GONE);
            }
        } else if (model.getIsShowSample() == 1) {
            for (ImageView img : tips) {
                img.setVisibility(View.VISIBLE);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)   //在UI线程执行
    public void saveOrUpdateBreathRate(MessageEvent event) {
        breathRate2Presenter.requestData(event);
    }




}
