/*
 * Runs the report tab with SleepDetail2Presenter, which is created in onCreate and reaches this
 * fragment only through ISleepDetailView callbacks and follows its resume and pause. The presenter
 * owns the day-or-month mode (isShowDayChart); showPage mirrors that mode in the tab colours and
 * swaps the matching child fragment into fl_day_page. Five fields hold the view state: month is
 * the calendar's month, selected its highlighted day, marked the report dates pushed so far, and
 * page and dayPages describe the page on screen. Calendar marks are drawn as marked together with
 * the presenter's getDatesForReaded, and every EventBus MessageEvent is passed to
 * presenter.disposData.
 */
package com.belririo.smartbedsleep.activity.fragment;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.belririo.smartbedsleep.R;
import com.belririo.smartbedsleep.activity.fragment.base.BaseFragment;
import com.belririo.smartbedsleep.activity.fragment.sleep.AntiSnore2Fragment;
import com.belririo.smartbedsleep.activity.fragment.sleep.AntiSnoreMonth2Fragment;
import com.belririo.smartbedsleep.activity.fragment.sleep.BreathRate2Fragment;
import com.belririo.smartbedsleep.activity.fragment.sleep.BreathRateMonth2Fragment;
import com.belririo.smartbedsleep.activity.fragment.sleep.HeartRate2Fragment;
import com.belririo.smartbedsleep.activity.fragment.sleep.HeartRateMonth2Fragment;
import com.belririo.smartbedsleep.activity.fragment.sleep.Hrv2Fragment;
import com.belririo.smartbedsleep.activity.fragment.sleep.HrvMonth2Fragment;
import com.belririo.smartbedsleep.activity.fragment.sleep.SleepDuration2Fragment;
import com.belririo.smartbedsleep.activity.fragment.sleep.SleepDurationMonth2Fragment;
import com.belririo.smartbedsleep.presenter.sleep.SleepDetail2Presenter;
import com.belririo.smartbedsleep.util.AlertDialogUtils;
import com.belririo.smartbedsleep.util.CommonUtils;
import com.belririo.smartbedsleep.util.JumpUtil;
import com.belririo.smartbedsleep.util.MessageEvent;
import com.belririo.smartbedsleep.util.SPUtils;
import com.belririo.smartbedsleep.util.ToastUtils;
import com.belririo.smartbedsleep.util.ui.MonthDays;
import com.belririo.smartbedsleep.view.ISleepDetailView;
import com.haibin.calendarview.Calendar;
import com.prolificinteractive.materialcalendarview.CalendarDay;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.threeten.bp.LocalDate;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The report tab: a month calendar whose marked days have a report, the chosen day's report on
 * five pages (sleep, heart rate, breath rate, HRV, anti-snore) and "update report" for last night.
 * "月" shows the 30 days up to the chosen day on the five month pages instead, "日" the day again.
 */
@ContentView(R.layout.fragment_sleep_detail2)
public class SleepDetail2Fragment extends BaseFragment implements ISleepDetailView {
    @ViewInject(R.id.tv_report_date)
    private TextView tvDate;
    @ViewInject(R.id.tv_update_report)
    private TextView tvUpdate;
    @ViewInject(R.id.tv_calendar_month)
    private TextView tvMonth;
    @ViewInject(R.id.ll_calendar_days)
    private LinearLayout llDays;
    @ViewInject(R.id.ll_day_pages)
    private LinearLayout llPages;
    @ViewInject(R.id.tv_show_day)
    private TextView tvShowDay;
    @ViewInject(R.id.tv_show_month)
    private TextView tvShowMonth;

    private SleepDetail2Presenter presenter;
    /** The first day of the month the calendar shows. */
    private LocalDate month = LocalDate.now().minusDays(1).withDayOfMonth(1);
    /**
     * The day part of the last setSelectDate, as an ISO string when it parses.
     */
    private String selected = "";
    /**
     * Only grows, from drawUnreadDates and drawSchemaDates.
     */
    private final Set<String> marked = new HashSet<>();
    /**
     * -1 so the first showPage(0) is never skipped as a repeat.
     */
    private int page = -1;
    /**
     * The mode of the page on screen, compared with the presenter's to see if a rebuild is needed.
     */
    private boolean dayPages = true;

    public static SleepDetail2Fragment getInstance() {
        return new SleepDetail2Fragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before the views exist; calls back before onViewCreated hit drawCalendar's null
        // guard and draw nothing.
        presenter = new SleepDetail2Presenter(getActivity(), this);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Day text and calendar first, then tab listeners, then page 0 in the presenter's current
        // mode.
        presenter.initDayText();
        presenter.showCalendar();
        // Each child of llPages is a tab TextView whose position is its page index; showPage casts
        // each child to TextView.
        for (int i = 0; i < llPages.getChildCount(); i++) {
            final int index = i;
            llPages.getChildAt(i).setOnClickListener(v -> showPage(index));
        }
        showPage(0);
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        presenter.onPause();
    }

    /**
     * Shows the page at index, of the day or the month as the presenter shows: 0 sleep, 1 heart
     * rate, 2 breath rate, 3 HRV, 4 anti-snore.
     */
    private void showPage(int index) {
        // Skipped only when both the page and the mode are unchanged, so showDay and showMonth,
        // which pass the current page, rebuild on a mode change alone.
        if (index == page && dayPages == presenter.isShowDayChart()) {
            return;
        }
        page = index;
        dayPages = presenter.isShowDayChart();
        tvShowDay.setTextColor(getResources().getColor(dayPages ? R.color.blue : R.color.black_66));
        tvShowMonth.setTextColor(getResources().getColor(dayPages ? R.color.black_66 : R.color.blue));
        for (int i = 0; i < llPages.getChildCount(); i++) {
            TextView tab = (TextView) llPages.getChildAt(i);
            tab.setTextColor(getResources().getColor(i == index ? R.color.blue : R.color.black_66));
            tab.setTypeface(null, i == index ? Typeface.BOLD : Typeface.NORMAL);
        }
        Fragment fragment;
        // Month pages are offset by five: page 2 in month mode is case 7, the breath rate month
        // page; an index outside 0 to 4 in day mode falls to the sleep page.
        switch (dayPages ? index : index + 5) {
            case 5:
                fragment = SleepDurationMonth2Fragment.getInstance(getActivity());
                break;
            case 6:
                fragment = HeartRateMonth2Fragment.getInstance(getActivity());
                break;
            case 7:
                fragment = BreathRateMonth2Fragment.getInstance(getActivity());
                break;
            case 8:
                fragment = HrvMonth2Fragment.getInstance(getActivity());
                break;
            case 9:
                fragment = AntiSnoreMonth2Fragment.getInstance(getActivity());
                break;
            case 1:
                fragment = HeartRate2Fragment.getInstance(getActivity());
                break;
            case 2:
                fragment = BreathRate2Fragment.getInstance(getActivity());
                break;
            case 3:
                fragment = Hrv2Fragment.getInstance(getActivity());
                break;
            case 4:
                fragment = AntiSnore2Fragment.getInstance(getActivity());
                break;
            default:
                fragment = SleepDuration2Fragment.getInstance(getActivity());
                break;
        }
        // The child fragment manager ties the page fragments to this fragment's lifecycle.
        getChildFragmentManager().beginTransaction().replace(R.id.fl_day_page, fragment).commit();
    }

    @Event(R.id.tv_show_day)
    private void showDay(View view) {
        // The presenter switches mode first, so showPage reads the new isShowDayChart.
        presenter.selectDayTitle();
        showPage(page);
    }

    @Event(R.id.tv_show_month)
    private void showMonth(View view) {
        presenter.selectMonth();
        showPage(page);
    }

    @Event(R.id.tv_update_report)
    private void updateReport(View view) {
        // The "dayselect" setting, or an empty string when it was never stored.
        presenter.updateReport((String) SPUtils.get(getActivity(), "dayselect", ""));
    }

    @Event(R.id.tv_month_prev)
    private void previousMonth(View view) {
        changeMonth(month.minusMonths(1));
    }

    @Event(R.id.tv_month_next)
    private void nextMonth(View view) {
        // Months move freely both ways here; only the presenter decides which have data.
        changeMonth(month.plusMonths(1));
    }

    private void changeMonth(LocalDate first) {
        month = first;
        drawCalendar();
        // After the immediate redraw the presenter loads the new month's marks.
        presenter.changeMonth(CalendarDay.from(first));
    }

    /** Draws the month: a row of weekdays, then a week a row; a day with a report is marked. */
    private void drawCalendar() {
        // Null until the views are injected, when there is nothing to draw into.
        if (llDays == null) {
            return;
        }
        tvMonth.setText(month.getYear() + "年" + month.getMonthValue() + "月");
        // A copy, so the presenter's read dates mark the calendar without being added to marked.
        Set<String> withReport = new HashSet<>(marked);
        for (LocalDate date : presenter.getDatesForReaded()) {
            withReport.add(date.toString());
        }
        // Each day view's tag holds its ISO date, parsed back for the presenter.
        MonthDays.draw(llDays, month, withReport, selected,
                v -> presenter.selectCalendarDate(CalendarDay.from(LocalDate.parse((String) v.getTag()))));
    }

    @Override
    public void showCalendar() {
        drawCalendar();
    }

    @Override
    public void setSelectDate(String date) {
        // A month is shown as "start~end", the chosen day being its end.
        selected = date.substring(date.indexOf('~') + 1);
        tvDate.setText(date);
        // If selected does not parse, the error is printed, the month stays and the calendar is
        // redrawn as is.
        try {
            LocalDate day = LocalDate.parse(selected);
            if (!day.withDayOfMonth(1).equals(month)) {
                // changeMonth already redraws and reloads, so the return avoids a second draw.
                changeMonth(day.withDayOfMonth(1));
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        drawCalendar();
    }

    @Override
    public void setUpdateEndable(boolean enable) {
        tvUpdate.setEnabled(enable);
        // Blue when enabled, the ten_days_no colour when not.
        tvUpdate.setTextColor(getResources().getColor(enable ? R.color.blue : R.color.ten_days_no));
    }

    @Override
    public boolean isVisiable() {
        // True only while the fragment is both resumed and visible.
        return isResumed() && isVisible();
    }

    @Override
    public void showTokenError() {
        AlertDialogUtils.showInfoTips2(getActivity(), getResources().getString(R.string.token_error_tip), new AlertDialogUtils.OnChooseCancelListener() {
            @Override
            public void onClick() {
                CommonUtils.clearSP(getActivity());
                JumpUtil.goLogin(getActivity());
            }
        });
    }

    @Override
    public void showCustomToast(String type, String message) {
        // The duration argument is passed as 0.
        ToastUtils.toast(getActivity(), type, 0, message);
    }

    @Override
    public void drawUnreadDates(List<String> dates, boolean myself) {
        marked.addAll(dates);
        drawCalendar();
    }

    @Override
    public void drawSchemaDates(Map<String, Calendar> dates, boolean myself) {
        // Only the date keys are kept; the Calendar values are not used for drawing.
        marked.addAll(dates.keySet());
        drawCalendar();
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void requestData(MessageEvent event) {
        // Delivered on the main thread, so the presenter may update views directly.
        presenter.disposData(event);
    }
}
