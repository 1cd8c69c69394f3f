/*
 * Drives the sleep report screen under Robolectric: each test logs in as PHONE, switches to the
 * report tab, waits until a SleepDetail2Fragment has a view, then clicks calendar days, day pages
 * and links and checks the text, visibility and chart entry counts shown. Before each test the
 * locally stored day reports are deleted and the cloud server is loaded with the example reports.
 * Three example dates are rewritten to the three nights before today, so what the screen picks as
 * last night matches LAST_NIGHT. The report, page and entries helpers are shared lookups, while
 * await, click, text, tab, open, dialogWith and logInToMain are inherited from CloudJobsTest.
 */
package com.belririo.smartbedsleep.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.belririo.smartbedsleep.R;
import com.belririo.smartbedsleep.activity.fragment.SleepDetail2Fragment;
import com.belririo.smartbedsleep.sql.model.SleepDay5Model;
import com.github.mikephil.charting.charts.Chart;

import io.realm.Realm;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.threeten.bp.LocalDate;

import standin.cloud.CloudServer;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The report tab and its day pages, reached by logging in, with the example reports of the cloud
 * stand-in moved to the last nights.
 */
@RunWith(RobolectricTestRunner.class)
public class ReportJobsTest extends CloudJobsTest {
    /**
     * The account every test logs in as; serve swaps the example file's own number for this one,
     * so the served reports belong to it.
     */
    private static final String PHONE = "13800000011";
    /**
     * Taken from the real clock once, so both the served dates and the expected report dates
     * follow the day the tests run on.
     */
    private static final LocalDate LAST_NIGHT = LocalDate.now().minusDays(1);

    /**
     * Gives each test a fresh directory, so newFile("reports.json") in serve does not meet a file
     * left by an earlier test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** The example file's nights 2026-12-14 to 16 become the three nights before today. */
    @Before
    public void serveTheExampleReports() throws Exception {
        // Empties the Realm store of day reports so the screen's data comes from the reports
        // served below, not from rows earlier tests stored.
        new SleepDay5Model(Realm.getDefaultInstance()).deleteAll();
        // Only these three dates move, to last night and the two nights before it; serve writes
        // every other date in the file back unchanged.
        Map<String, String> dates = Map.of("2026-12-16", LAST_NIGHT.toString(),
                "2026-12-15", LAST_NIGHT.minusDays(1).toString(), "2026-12-14", LAST_NIGHT.minusDays(2).toString());
        serve(cloud, folder, PHONE, dates);
    }

    /** The cloud stand-in serves the example reports as the phone's, their dates moved as given. */
    static void serve(CloudServer cloud, TemporaryFolder folder, String phone, Map<String, String> dates) throws Exception {
        // The replacement keeps the quotes, so only a JSON string equal to the example number is
        // swapped, not longer text that merely contains it.
        String json = new String(Files.readAllBytes(Paths.get("stubs/standin/cloud/reports.json")), StandardCharsets.UTF_8)
                .replace("\"13800000000\"", "\"" + phone + "\"");
        // Matches any text shaped like an ISO date, wherever it sits in the JSON, and each match
        // is then looked up in dates.
        Matcher date = Pattern.compile("\\d{4}-\\d{2}-\\d{2}").matcher(json);
        StringBuilder moved = new StringBuilder();
        while (date.find()) {
            // A match equal to a key becomes its mapped ISO date and any other match is written
            // back as itself; ISO dates contain no '$' or '\', which appendReplacement would
            // otherwise treat as group references or escapes.
            date.appendReplacement(moved, dates.getOrDefault(date.group(), date.group()));
        }
        // Copies the text after the last match; without it the end of the JSON would be dropped.
        date.appendTail(moved);
        Path file = folder.newFile("reports.json").toPath();
        Files.write(file, moved.toString().getBytes(StandardCharsets.UTF_8));
        // The server reads the rewritten copy, so the example file on disk stays as it was for the
        // next test.
        cloud.loadReports(file);
    }

    @Test
    public void theReportTabShowsLastNightsScoreAndDurations() throws Exception {
        MainActivity main = openReport();
        View report = report(main);

        // The report arrives asynchronously, so the grade is awaited first and the other fields
        // are read only once it shows.
        await(() -> "86".equals(text(report, R.id.tv_grade)));
        assertEquals(LAST_NIGHT.toString(), text(report, R.id.tv_report_date));
        assertEquals("7小时30分", text(report, R.id.tv_sleep_dura_length));
        assertEquals("1小时50分", text(report, R.id.tv_deep_time));
        assertEquals("91%", text(report, R.id.tv_sleep_efficiency));
        assertEquals(View.GONE, report.findViewById(R.id.tv_no_sleepduration).getVisibility());
        assertEquals(10, entries(report, R.id.lc_dura_tendays_grade));
    }

    @Test
    public void theCalendarMarksTheNightsWithAReportAndOpensAnother() throws Exception {
        MainActivity main = openReport();
        View report = report(main);
        // Calendar days are found by a tag holding their ISO date; when the night before last
        // falls in the previous month, no view has that tag until the calendar steps back one
        // month.
        View before = report.findViewWithTag(LAST_NIGHT.minusDays(1).toString());
        if (before == null) {
            click(report.findViewById(R.id.tv_month_prev));
        }
        // A background on the day view is how the calendar marks a night that has a report.
        await(() -> report.findViewWithTag(LAST_NIGHT.minusDays(1).toString()).getBackground() != null);

        click(report.findViewWithTag(LAST_NIGHT.minusDays(1).toString()));
        await(() -> "82".equals(text(report, R.id.tv_grade)));
        assertEquals(LAST_NIGHT.minusDays(1).toString(), text(report, R.id.tv_report_date));
        assertEquals("6小时35分", text(report, R.id.tv_sleep_dura_length));
    }

    @Test
    public void updateReportFetchesLastNightAgain() throws Exception {
        MainActivity main = openReport();
        View report = report(main);
        await(() -> "86".equals(text(report, R.id.tv_grade)));

        click(report.findViewById(R.id.tv_update_report));
        // The toast is the only sign the fetch finished; the grade stays at its earlier value
        // because the server returns the same report.
        await(() -> "报告已更新".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("86", text(report, R.id.tv_grade));
    }

    @Test
    public void theHeartRatePageShowsTheNightsValues() throws Exception {
        MainActivity main = openReport();
        View report = report(main);
        await(() -> "86".equals(text(report, R.id.tv_grade)));

        // Child 1 of the day-page strip is the page whose heart-rate fields are checked below.
        click(page(report, 1));
        await(() -> "63次/分".equals(text(report, R.id.tv_heart_rate_avg)));
        assertEquals("偏高", text(report, R.id.tv_tenday_avg_status));
        assertEquals("参考范围：50~75", text(report, R.id.per_duration));
        assertEquals(97, entries(report, R.id.lc_heart_rate2));
        assertEquals(View.GONE, report.findViewById(R.id.tv_no_heart_rate).getVisibility());
    }

    @Test
    public void aNightWithoutAReportShowsThePagesNoDataState() throws Exception {
        MainActivity main = openReport();
        View report = report(main);
        await(() -> "86".equals(text(report, R.id.tv_grade)));
        // Only last night and the two nights before it are served, so the third night before last
        // has no report.
        String empty = LAST_NIGHT.minusDays(3).toString();
        if (report.findViewWithTag(empty) == null) {
            click(report.findViewById(R.id.tv_month_prev));
        }

        click(report.findViewWithTag(empty));
        await(() -> report.findViewById(R.id.tv_no_sleepduration).getVisibility() == View.VISIBLE);
        assertEquals(empty, text(report, R.id.tv_report_date));
        assertEquals("暂无数据", text(report, R.id.tv_no_sleepduration));
        assertEquals("0小时0分", text(report, R.id.tv_sleep_dura_length));
        assertEquals(0, entries(report, R.id.bc_sleepduration2_data));
        click(page(report, 1));
        // The null check keeps the poll from throwing before the heart-rate page's views can be
        // found.
        await(() -> report.findViewById(R.id.tv_no_heart_rate) != null
                && report.findViewById(R.id.tv_no_heart_rate).getVisibility() == View.VISIBLE);
    }

    @Test
    public void theAntiSnorePagesAdviceRowOpensItsPage() throws Exception {
        MainActivity main = openReport();
        View report = report(main);
        click(page(report, 4));
        await(() -> "5".equals(text(report, R.id.tv_snore_times)));
        assertEquals("3", text(report, R.id.tv_snore_deal_times));
        // Total bars minus the bars whose value is exactly 0 counts the non-zero bars; the three
        // here match the handled-snore count above.
        assertEquals(3, entries(report, R.id.lc_today_snore_not) - entries(report, R.id.lc_today_snore_not, 0f));
        // One bar a minute from 23:05 to 07:09, the hours between snores included.
        assertEquals(485, entries(report, R.id.lc_today_snore_not));

        // Drops starts recorded since login, so getNextStartedActivity returns the activity this
        // click starts.
        shadowOf(app).clearNextStartedActivities();
        click(report.findViewById(R.id.relative_5_3));
        Intent intent = shadowOf(app).getNextStartedActivity();
        ResolveActivity advice = open(ResolveActivity.class, intent).get();
        assertEquals("了解更多", text(advice, R.id.resolve_title));
        assertEquals("智能床如何止鼾？", text(advice, R.id.tv_resolve_title));
        // Compared with the string resource itself, so the check does not depend on the text's
        // wording.
        assertEquals(app.getString(R.string.snore_t_3), text(advice, R.id.tv_resolve_content));
    }

    @Test
    public void theHrvPagesLinkOpensTheHrvPage() throws Exception {
        MainActivity main = openReport();
        View report = report(main);
        click(page(report, 3));
        await(() -> "正常".equals(text(report, R.id.sdnn_status)));
        assertEquals("参考范围：30.0~60.0", text(report, R.id.sdnn_duration));

        shadowOf(app).clearNextStartedActivities();
        click(report.findViewById(R.id.hrv_tip6));
        WebViewActivity page = open(WebViewActivity.class, shadowOf(app).getNextStartedActivity()).get();
        assertEquals("什么是HRV", text(page, R.id.toolbar_title));
    }

    @Test
    public void anAbnormalNightBringsUpTheNoticeAndTheAnswerReachesTheCloud() throws Exception {
        // This test stays on the main screen; logging in is enough for the notice dialog about
        // last night to appear.
        logInToMain(PHONE);

        await(() -> dialogWith(R.id.et_input) != null);
        Dialog notice = dialogWith(R.id.et_input);
        // The dialog text has spaces around the value name, while the question sent to the cloud,
        // checked below, has none.
        assertEquals("昨晚您的 心率 偏高", text(notice, R.id.tv_tip));
        ((EditText) notice.findViewById(R.id.et_input)).setText("昨晚喝了酒");
        click(notice.findViewById(R.id.bt_confirm));

        // The server records each feedback form as a map of its fields; the test waits until the
        // first one arrives.
        await(() -> !cloud.feedback().isEmpty());
        Map<String, String> answer = cloud.feedback().get(0);
        assertEquals("昨晚喝了酒", answer.get("feedback_text"));
        assertEquals("昨晚您的心率偏高", answer.get("feedback_question"));
        assertEquals(LAST_NIGHT.toString(), answer.get("date"));
        assertEquals("1", answer.get("type"));
    }

    private MainActivity openReport() throws Exception {
        ActivityController<MainActivity> controller = logInToMain(PHONE);
        MainActivity main = controller.get();
        // Tab index 2 is the report tab; its fragment's view exists only after the switch, hence
        // the await.
        click(tab(main, 2));
        await(() -> report(main) != null);
        return main;
    }

    /**
     * Returns null until a SleepDetail2Fragment has created its view, which openReport polls for;
     * if more than one has a view, the first in the fragment manager's list wins.
     */
    static View report(MainActivity main) {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof SleepDetail2Fragment && fragment.getView() != null) {
                return fragment.getView();
            }
        }
        return null;
    }

    /**
     * Index is the child's position in the ll_day_pages layout; getChildAt returns null for an
     * index past the last child.
     */
    static View page(View report, int index) {
        return ((LinearLayout) report.findViewById(R.id.ll_day_pages)).getChildAt(index);
    }

    /** How many entries of the chart's first set have the value. */
    private static int entries(View root, int chart, float value) {
        Chart<?> view = root.findViewById(chart);
        return (int) view.getData().getDataSetByIndex(0).getValues().stream().filter(e -> e.getY() == value).count();
    }

    /**
     * Returns 0 when the chart has no data or no data sets, which is how the no-data state is
     * checked.
     */
    private static int entries(View root, int chart) {
        Chart<?> view = root.findViewById(chart);
        return view.getData() == null || view.getData().getDataSetCount() == 0
                ? 0 : view.getData().getDataSetByIndex(0).getValues().size();
    }
}
