/*
 * Shows one day's nap report beside a month calendar, driven by SiestaPresenter through the
 * SiestaView callbacks. initView runs before initData (BaseActivity's order), so the toolbar,
 * spinner and chart set-up are in place before the presenter is created and asked for data. Four
 * fields hold the view state the presenter feeds: month and maxMonth bound the calendar, selected
 * is the highlighted ISO date, and marked gathers the ISO dates that have a nap. Changing the
 * month redraws at once from what is known and then asks the presenter for that month, whose
 * answer arrives later through showCalendar or drawUnreadDates and redraws again.
 */
package com.belririo.smartbedsleep.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.belririo.smartbedsleep.R;
import com.belririo.smartbedsleep.presenter.SiestaPresenter;
import com.belririo.smartbedsleep.util.AlertDialogUtils;
import com.belririo.smartbedsleep.util.CommonUtils;
import com.belririo.smartbedsleep.util.JumpUtil;
import com.belririo.smartbedsleep.util.MessageEvent;
import com.belririo.smartbedsleep.util.chart.formatter.MyTimeFormatter;
import com.belririo.smartbedsleep.util.ui.MonthDays;
import com.belririo.smartbedsleep.view.SiestaView;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.prolificinteractive.materialcalendarview.CalendarDay;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.joda.time.DateTime;
import org.threeten.bp.LocalDate;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The nap report, which JumpUtil.goSiesta and forwardFastSiesta open: a month calendar whose
 * marked days have a nap, and the chosen day's nap as SiestaPresenter gives it (efficiency,
 * times, stage durations and chart, heart and breath rate).
 */
@ContentView(R.layout.activity_siesta)
public class SiestaActivity extends BaseActivity implements SiestaView {
    /**
     * Injected here from this layout's own toolbar.
     */
    @ViewInject(R.id.toolbar)
    private Toolbar toolbar;
    @ViewInject(R.id.tv_calendar_month)
    private TextView tvMonth;
    @ViewInject(R.id.ll_calendar_days)
    private LinearLayout llDays;
    @ViewInject(R.id.tv_siesta_date)
    private TextView tvDate;
    @ViewInject(R.id.tv_siesta_efficiency)
    private TextView tvEfficiency;
    @ViewInject(R.id.tv_siesta_sleep_time)
    private TextView tvSleepTime;
    @ViewInject(R.id.tv_siesta_wake_time)
    private TextView tvWakeTime;
    @ViewInject(R.id.tv_siesta_deep)
    private TextView tvDeep;
    @ViewInject(R.id.tv_siesta_shallow)
    private TextView tvShallow;
    @ViewInject(R.id.tv_siesta_clear)
    private TextView tvClear;
    @ViewInject(R.id.tv_siesta_percent)
    private TextView tvPercent;
    @ViewInject(R.id.tv_no_siesta)
    private TextView tvNoSiesta;
    /**
     * Stage bars, one data set per stage, filled by showDurationData.
     */
    @ViewInject(R.id.bc_siesta_stage)
    private BarChart bcStage;
    @ViewInject(R.id.tv_siesta_heart)
    private TextView tvHeart;
    @ViewInject(R.id.lc_siesta_heart)
    private LineChart lcHeart;
    @ViewInject(R.id.tv_siesta_breath)
    private TextView tvBreath;
    @ViewInject(R.id.lc_siesta_breath)
    private LineChart lcBreath;
    @ViewInject(R.id.tv_siesta_turnover)
    private TextView tvTurnover;
    /**
     * Trend lines from setLineChartData; cleared only by clearCharts.
     */
    @ViewInject(R.id.lc_siesta_trend)
    private LineChart lcTrend;

    private SiestaPresenter presenter;
    /**
     * Built once in initView and reused: showLoadDialog and dismissDialog only show and hide it.
     */
    private KProgressHUD hud;
    /** The first day of the month the calendar shows, and the last month it may show. */
    private LocalDate month;
    /**
     * The first day of maxDate's month, from updateMaxCalendarDate; null until that is called.
     */
    private LocalDate maxMonth;
    /**
     * ISO date string of the chosen day, highlighted by MonthDays; empty until initDate.
     */
    private String selected = "";
    /**
     * Only grows: dates from showCalendar and drawUnreadDates in LocalDate.toString form, which
     * must match the day tags MonthDays compares them with.
     */
    private final Set<String> marked = new HashSet<>();

    @Override
    protected void initView() {
        toolbar.setTitle("");
        toolbar.setNavigationIcon(R.mipmap.icon_back);
        toolbar.setNavigationOnClickListener(v -> JumpUtil.closeSelf(this));
        hud = KProgressHUD.create(this).setStyle(KProgressHUD.Style.SPIN_INDETERMINATE).setLabel("等待..");
        // Charts get their no-data text before any data can reach them.
        initCP();
    }

    @Override
    protected void initData() {
        presenter = new SiestaPresenter(this, this);
        presenter.init();
        presenter.showCalendar();
        presenter.changeMonth(CalendarDay.from(month));
    }

    @Override
    protected void onDestroy() {
        // The spinner is dismissed before super.onDestroy so its dialog goes before the window;
        // the Realm is closed after.
        hud.dismiss();
        super.onDestroy();
        presenter.closeRealm();
    }

    @Event(R.id.tv_month_prev)
    private void previousMonth(View view) {
        // There is no lower bound; the user can go back any number of months.
        changeMonth(month.minusMonths(1));
    }

    @Event(R.id.tv_month_next)
    private void nextMonth(View view) {
        // Moves forward only while the shown month is before maxMonth, so with maxMonth on the
        // current month, from the month before one tap works and further taps do nothing.
        if (month.isBefore(maxMonth)) {
            changeMonth(month.plusMonths(1));
        }
    }

    /**
     * Redraws immediately with the marks already known, then asks the presenter to load the new
     * month.
     */
    private void changeMonth(LocalDate first) {
        month = first;
        drawCalendar();
        presenter.changeMonth(CalendarDay.from(first));
    }

    /** Draws the month as the report tab does: weekdays, then a week a row; nap days marked. */
    private void drawCalendar() {
        // Marks can arrive before initDate has set a month; they are kept in marked and drawn
        // later.
        if (month == null) {
            return;
        }
        // Year, then 年, then the month as 1 to 12 without padding, then 月.
        tvMonth.setText(month.getYear() + "年" + month.getMonthValue() + "月");
        // Each day view's tag holds its ISO date, parsed back into a CalendarDay for the
        // presenter.
        MonthDays.draw(llDays, month, marked, selected,
                v -> presenter.selectDate(CalendarDay.from(LocalDate.parse((String) v.getTag()))));
    }

    /** Draws the series on the chart in their colours, the x axis labelled with the times. */
    private void drawLines(LineChart chart, List<String> times, List<List<Entry>> series, List<String> labels,
                           List<Integer> colours) {
        List<ILineDataSet> sets = new ArrayList<>();
        // series, labels and colours are matched by position, so the three lists must line up.
        for (int i = 0; i < series.size(); i++) {
            if (series.get(i).isEmpty()) {
                continue;
            }
            LineDataSet set = new LineDataSet(series.get(i), labels.get(i));
            set.setColor(colours.get(i));
            set.setDrawCircles(false);
            sets.add(set);
        }
        // All series empty: the chart is cleared and shows its no-data text instead of an empty
        // grid.
        if (sets.isEmpty()) {
            chart.clear();
            return;
        }
        chart.getXAxis().setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                // X values are rounded to an index into times, so 2.4 labels with times.get(2),
                // while -0.6 rounds to -1 and gets a blank label.
                int index = Math.round(value);
                return index < 0 || index >= times.size() ? "" : times.get(index);
            }
        });
        chart.setData(new LineData(sets));
        chart.invalidate();
    }

    @Override
    public void init() {
        // Placeholders for a day without data: "--" for text values, zero for counts, and every
        // chart cleared.
        showEfficiency("--");
        setFallAsleeepTime("--");
        setAwakeTime("--");
        setDeepDurationTime(0);
        setShallowDurationTime(0);
        setClearDurationTime(0);
        setPercentDuration(0, 0, 0);
        setAvgHeart(0);
        setAvgBreathe(0);
        setTuronOverTimes(0);
        clearCharts();
    }

    @Override
    public void setClearDurationTime(int time) {
        // Minutes with the 分钟 suffix; the same unit holds for deep and shallow below.
        tvClear.setText(time + "分钟");
    }

    @Override
    public void setDeepDurationTime(int time) {
        tvDeep.setText(time + "分钟");
    }

    @Override
    public void setShallowDurationTime(int time) {
        tvShallow.setText(time + "分钟");
    }

    /** The presenter counts the time out of bed in the awake time (setClearDurationTime). */
    @Override
    public void setLeftDurationTime(int time) {
    }

    @Override
    public void showDurationData(List<BarEntry> deepEntries, List<BarEntry> shallowEntries, List<BarEntry> cleanEntries,
                                 List<BarEntry> noEntries, ArrayList<String> strings) {
        // Only deep, shallow and awake decide: out-of-bed entries alone still count as no nap.
        boolean none = deepEntries.isEmpty() && shallowEntries.isEmpty() && cleanEntries.isEmpty();
        tvNoSiesta.setVisibility(none ? View.VISIBLE : View.GONE);
        if (none) {
            bcStage.clear();
            return;
        }
        List<IBarDataSet> sets = new ArrayList<>();
        // Colours follow the order of entries: deep, shallow, awake, out of bed.
        int[] colours = {R.color.duration2_deep, R.color.duration2_shallow, R.color.duration2_clear, R.color.duration2_leave};
        List<List<BarEntry>> entries = Arrays.asList(deepEntries, shallowEntries, cleanEntries, noEntries);
        for (int i = 0; i < entries.size(); i++) {
            BarDataSet set = new BarDataSet(entries.get(i), "");
            // setColor needs a colour value, so each resource id is resolved through getColor.
            set.setColor(getResources().getColor(colours[i]));
            set.setDrawValues(false);
            sets.add(set);
        }
        BarData data = new BarData(sets);
        // One x unit wide, so bars at consecutive x values join into a band.
        data.setBarWidth(1f);
        // Axis labels come from strings through MyTimeFormatter.
        bcStage.getXAxis().setValueFormatter(new MyTimeFormatter(bcStage, strings));
        bcStage.setData(data);
        bcStage.invalidate();
    }

    @Override
    public void setPercentDuration(int percentDuration, int percentSallow, int percentClear) {
        tvPercent.setText("深睡" + percentDuration + "%  浅睡" + percentSallow + "%  清醒" + percentClear + "%");
    }

    @Override
    public void drawUnreadDates(List<String> unreadedDate) {
        // Added to marked and never removed, so marks from months already seen stay drawn.
        marked.addAll(unreadedDate);
        drawCalendar();
    }

    @Override
    public void setBreathData(ArrayList<String> xVals, ArrayList<Entry> xEntries, boolean isToday) {
        // Heart and breath lines are drawn only when isToday is set; otherwise the chart is
        // cleared to its no-data text.
        if (isToday) {
            drawLines(lcBreath, xVals, Arrays.asList(xEntries), Arrays.asList("breath"),
                    Arrays.asList(getResources().getColor(R.color.tv_blue)));
        } else {
            lcBreath.clear();
        }
    }

    @Override
    public void setHeartData(ArrayList<String> xVals, ArrayList<Entry> xEntries, boolean isToday) {
        if (isToday) {
            drawLines(lcHeart, xVals, Arrays.asList(xEntries), Arrays.asList("heart"),
                    Arrays.asList(getResources().getColor(R.color.tv_pink)));
        } else {
            lcHeart.clear();
        }
    }

    @Override
    public void setFallAsleeepTime(String time) {
        tvSleepTime.setText(time);
    }

    @Override
    public void setAwakeTime(String time) {
        tvWakeTime.setText(time);
    }

    @Override
    public void setTuronOverTimes(int size) {
        tvTurnover.setText(size + "次");
    }

    @Override
    public void setAvgHeart(int avg) {
        tvHeart.setText(avg + "次/分");
    }

    @Override
    public void setAvgBreathe(int avg) {
        tvBreath.setText(avg + "次/分");
    }

    @Override
    public void clearCharts() {
        bcStage.clear();
        lcHeart.clear();
        lcBreath.clear();
        lcTrend.clear();
    }

    @Override
    public void showCalendar(List<LocalDate> dateList) {
        for (LocalDate date : dateList) {
            marked.add(date.toString());
        }
        drawCalendar();
    }

    @Override
    public void updateMaxCalendarDate(DateTime maxDate) {
        // Kept as the first of a month so nextMonth compares it with month, which is also a first
        // of month.
        maxMonth = LocalDate.of(maxDate.getYear(), maxDate.getMonthOfYear(), 1);
    }

    /** Sets up the charts: the text they show without data. */
    @Override
    public void initCP() {
        // The same no-data text and hidden description and legend for all four charts.
        for (Chart<?> chart : Arrays.asList(bcStage, lcHeart, lcBreath, lcTrend)) {
            chart.setNoDataText(getString(R.string.no_text));
            chart.setNoDataTextColor(getResources().getColor(R.color.half_black));
            chart.getDescription().setEnabled(false);
            chart.getLegend().setEnabled(false);
        }
    }

    @Override
    public void setLineChartData(List<ArrayList<String>> xVals, List<List<Entry>> yValsList, List<String> labelList,
                                 List<Integer> colorsList) {
        // Only the first x-value list is used as labels for every series, so xVals must hold at
        // least one list.
        drawLines(lcTrend, xVals.get(0), yValsList, labelList, colorsList);
    }

    @Override
    public void showTokenError() {
        // The saved preferences are cleared before the login screen opens.
        AlertDialogUtils.showInfoTips2(this, getResources().getString(R.string.token_error_tip), () -> {
            CommonUtils.clearSP(this);
            JumpUtil.goLogin(this);
        });
    }

    @Override
    public void showLoadDialog() {
        hud.show();
    }

    @Override
    public void dismissDialog() {
        hud.dismiss();
    }

    @Override
    public void initDate(String dateString) {
        // dateString must be ISO, since LocalDate.parse reads it; the calendar then moves to that
        // date's month and highlights the day.
        selected = dateString;
        tvDate.setText(dateString);
        LocalDate first = LocalDate.parse(dateString).withDayOfMonth(1);
        if (!first.equals(month)) {
            month = first;
        }
        drawCalendar();
    }

    @Override
    public void showEfficiency(String efficiency) {
        tvEfficiency.setText(efficiency);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void requestData(MessageEvent event) {
        // Delivered on the main thread, so the presenter may update views directly.
        presenter.requestData(event);
    }
}
