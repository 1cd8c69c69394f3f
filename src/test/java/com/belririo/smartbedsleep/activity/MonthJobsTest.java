package com.belririo.smartbedsleep.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.XmlResourceParser;
import android.net.Uri;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.belririo.smartbedsleep.R;
import com.github.mikephil.charting.charts.Chart;

import io.realm.Realm;

import org.joda.time.DateTime;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.threeten.bp.LocalDate;
import org.xmlpull.v1.XmlPullParser;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The report tab's month pages, the nap screen and the launcher shortcuts, with the example
 * reports of the cloud stand-in moved to the last days: its month (up to 2026-12-16) ends last
 * night, and its naps of 2026-12-16 and 15 fall on the day the nap screen opens on and the day
 * before (in the nap screen's first test, another day of that month).
 */
@RunWith(RobolectricTestRunner.class)
public class MonthJobsTest extends CloudJobsTest {
    private static final String PHONE = "13800000013";
    private static final LocalDate LAST_NIGHT = LocalDate.now().minusDays(1);
    /** The nap screen opens on today's nap from 13:00, before that on yesterday's. */
    private final LocalDate NAP_DAY = DateTime.now().getHourOfDay() > 12 ? LocalDate.now() : LAST_NIGHT;

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void forgetEarlierReports() {
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        realm.deleteAll();
        realm.commitTransaction();
    }

    @Test
    public void theMonthPagesShowTheMonthsValues() throws Exception {
        serve(LAST_NIGHT);
        View report = openMonth();

        await(() -> "84分".equals(text(report, R.id.tv_now_month_sleep_avg_grade)));
        assertEquals("80分", text(report, R.id.tv_last_month_sleep_avg_grade));
        assertEquals("7.4h", text(report, R.id.tv_now_month_sleep_length));
        assertEquals("23:12", text(report, R.id.tv_sleep_start_avg_now));
        assertEquals("07:02", text(report, R.id.tv_sleep_end_avg_now));
        assertEquals(30, entries(report, R.id.lc_sleep_start));
        assertEquals(LAST_NIGHT.minusDays(29) + "~" + LAST_NIGHT, text(report, R.id.tv_report_date));

        click(ReportJobsTest.page(report, 1));
        await(() -> "6次".equals(text(report, R.id.tv_breathe_times)));
        assertEquals(30, entries(report, R.id.lc_month_heart_avg));
        assertEquals(View.GONE, report.findViewById(R.id.tv_no_month_heart_avg).getVisibility());
    }

    @Test
    public void aMonthWithoutDataShowsTheEmptyState() throws Exception {
        serve(LAST_NIGHT);
        View report = openMonth();
        await(() -> "84分".equals(text(report, R.id.tv_now_month_sleep_avg_grade)));
        String end = LAST_NIGHT.minusDays(3).toString();
        if (report.findViewWithTag(end) == null) {
            click(report.findViewById(R.id.tv_month_prev));
        }

        click(report.findViewWithTag(end));
        await(() -> "无报告".equals(text(report, R.id.tv_sleep_start)));
        assertEquals("", text(report, R.id.tv_now_month_sleep_avg_grade));
        assertEquals(0, entries(report, R.id.lc_sleep_start));
        click(ReportJobsTest.page(report, 1));
        await(() -> report.findViewById(R.id.lc_month_heart_avg) != null);
        assertEquals("0", text(report, R.id.tv_breathe_times));
        assertEquals(0, entries(report, R.id.lc_month_heart_avg));
    }

    @Test
    public void theNapScreenShowsANapDaysEfficiencyAndStagesAndMarksTheMonthsNaps() throws Exception {
        // The second nap on another day of the nap day's month: the day before, or after on the 1st.
        String other = (NAP_DAY.getDayOfMonth() > 1 ? NAP_DAY.minusDays(1) : NAP_DAY.plusDays(1)).toString();
        ReportJobsTest.serve(cloud, folder, PHONE, Map.of("2026-12-16", NAP_DAY.toString(), "2026-12-15", other));
        SiestaActivity nap = openNap();
        await(() -> "84%".equals(text(nap, R.id.tv_siesta_efficiency)));
        assertEquals("12:40", text(nap, R.id.tv_siesta_sleep_time));
        assertEquals("10分钟", text(nap, R.id.tv_siesta_deep));
        assertEquals(9, entries(nap.findViewById(android.R.id.content), R.id.bc_siesta_stage));
        // The calendar marks the month's naps from getMonthSleep2 as the screen opens.
        await(() -> nap.findViewById(android.R.id.content).findViewWithTag(other).getBackground() != null);

        click(nap.findViewById(android.R.id.content).findViewWithTag(other));
        await(() -> "83%".equals(text(nap, R.id.tv_siesta_efficiency)));
        assertEquals("深睡17%  浅睡67%  清醒16%", text(nap, R.id.tv_siesta_percent));
        assertEquals(View.GONE, nap.findViewById(R.id.tv_no_siesta).getVisibility());
    }

    @Test
    public void aDayWithoutANapShowsTheEmptyState() throws Exception {
        serve(NAP_DAY);
        SiestaActivity nap = openNap();
        await(() -> "84%".equals(text(nap, R.id.tv_siesta_efficiency)));
        String none = NAP_DAY.minusDays(2).toString();
        if (nap.findViewById(android.R.id.content).findViewWithTag(none) == null) {
            click(nap.findViewById(R.id.tv_month_prev));
        }

        click(nap.findViewById(android.R.id.content).findViewWithTag(none));
        await(() -> "--".equals(text(nap, R.id.tv_siesta_efficiency)));
        assertEquals(View.VISIBLE, nap.findViewById(R.id.tv_no_siesta).getVisibility());
        assertEquals("0分钟", text(nap, R.id.tv_siesta_deep));
        assertEquals(0, entries(nap.findViewById(android.R.id.content), R.id.lc_siesta_heart));
    }

    /** Hands each of the launcher's shortcuts to the routing that the passed check schedules. */
    @Test
    public void eachShortcutRoutesToItsScreen() throws Exception {
        serve(NAP_DAY);
        logInToMain(PHONE).pause();
        List<String> data = shortcutData();
        assertEquals(List.of("shortcut_2_remote", "shortcut_2_sleep_report", "shortcut_2_real_data",
                "shortcut_2_siesta"), data);

        MainActivity remote = open(MainActivity.class, route(data.get(0))).get();
        assertEquals(1, ((ViewPager) remote.findViewById(R.id.vp_no_scroll)).getCurrentItem());
        MainActivity report = open(MainActivity.class, route(data.get(1))).get();
        assertEquals(2, ((ViewPager) report.findViewById(R.id.vp_no_scroll)).getCurrentItem());
        await(() -> ReportJobsTest.report(report) != null && !text(ReportJobsTest.report(report), R.id.tv_report_date).isEmpty());
        // No bed is kept, so its mode is unknown: the one-side screen, with no bed to show.
        RealDataSingleActivity realTime = open(RealDataSingleActivity.class, route(data.get(2))).get();
        assertEquals(View.INVISIBLE, realTime.findViewById(R.id.cl_real_data).getVisibility());
        SiestaActivity nap = open(SiestaActivity.class, route(data.get(3))).get();
        await(() -> "84%".equals(text(nap, R.id.tv_siesta_efficiency)));
    }

    /** The launcher activity's shortcuts, as Android reads them: each one's intent data. */
    private List<String> shortcutData() throws Exception {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        ActivityInfo info = app.getPackageManager().getActivityInfo(launch.getComponent(), PackageManager.GET_META_DATA);
        XmlResourceParser xml = app.getResources().getXml(info.metaData.getInt("android.app.shortcuts"));
        List<String> data = new ArrayList<>();
        for (int event = xml.next(); event != XmlPullParser.END_DOCUMENT; event = xml.next()) {
            if (event == XmlPullParser.START_TAG && xml.getName().equals("intent")) {
                assertEquals(SplashActivity.class.getName(),
                        xml.getAttributeValue("http://schemas.android.com/apk/res/android", "targetClass"));
                data.add(xml.getAttributeValue("http://schemas.android.com/apk/res/android", "data"));
            }
        }
        return data;
    }

    /**
     * Starts the splash with the shortcut's data; past the signature dialog, its message 2001
     * routes. Gives the screen it starts.
     */
    private Intent route(String data) throws Exception {
        shadowOf(app).clearNextStartedActivities();
        Intent launch = new Intent(Intent.ACTION_VIEW, Uri.parse(data)).setClass(app, SplashActivity.class);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        assertNull(shadowOf(app).peekNextStartedActivity());
        splash.mHandler.sendEmptyMessage(2001);
        await(() -> shadowOf(app).peekNextStartedActivity() != null);
        return shadowOf(app).getNextStartedActivity();
    }

    /** Logs in, opens the report tab and shows its month. */
    private View openMonth() throws Exception {
        MainActivity main = logInToMain(PHONE).get();
        click(tab(main, 2));
        await(() -> ReportJobsTest.report(main) != null && !text(ReportJobsTest.report(main), R.id.tv_report_date).isEmpty());
        View report = ReportJobsTest.report(main);
        click(report.findViewById(R.id.tv_show_month));
        return report;
    }

    /** Logs in and opens the nap screen from the home tab's nap card. */
    private SiestaActivity openNap() throws Exception {
        ActivityController<MainActivity> main = logInToMain(PHONE);
        click(main.get(), R.id.cl_siesta);
        return next(main, SiestaActivity.class).get();
    }

    /** Serves the example reports, the month and the first nap on the day given. */
    private void serve(LocalDate day) throws Exception {
        Map<String, String> dates = Map.of("2026-12-16", day.toString(), "2026-12-15", day.minusDays(1).toString());
        ReportJobsTest.serve(cloud, folder, PHONE, dates);
    }

    /** How many entries the chart's sets have; 0 without data. */
    private static int entries(View root, int chart) {
        Chart<?> view = root.findViewById(chart);
        assertNotNull(view);
        int count = 0;
        for (int i = 0; view.getData() != null && i < view.getData().getDataSetCount(); i++) {
            count += view.getData().getDataSetByIndex(i).getValues().size();
        }
        return count;
    }
}
