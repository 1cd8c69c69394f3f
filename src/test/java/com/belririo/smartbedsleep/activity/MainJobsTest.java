package com.belririo.smartbedsleep.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.os.Environment;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.belririo.smartbedsleep.R;
import com.belririo.smartbedsleep.sql.model.SleepDay2Model;
import com.belririo.smartbedsleep.util.CommonUtils;
import com.belririo.smartbedsleep.util.SPUtils;
import com.flyco.tablayout.CommonTabLayout;

import io.realm.Realm;

import org.joda.time.DateTime;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * The main screen and its home and my tabs, reached by logging in, against the cloud stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class MainJobsTest extends CloudJobsTest {
    /**
     * One account for every test here; each test's startCloud makes a new CloudServer, so
     * registering it again in each test is expected to succeed.
     */
    private static final String PHONE = "13800000002";

    /**
     * Holds the reports file handed to cloud.loadReports; JUnit deletes it after each test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void theMainScreenShowsItsTabsAndSwitchesBetweenThem() throws Exception {
        MainActivity main = logInToMain().get();
        CommonTabLayout tabs = main.findViewById(R.id.ctl);
        ViewPager pager = main.findViewById(R.id.vp_no_scroll);
        // Five tabs, and the last one, index 4, is titled "我的".
        assertEquals(5, tabs.getTabCount());
        assertEquals("我的", tabs.getTitleView(4).getText().toString());

        // Tapping a tab's view moves the pager to the page with the same index.
        click(tab(main, 4));
        assertEquals(4, pager.getCurrentItem());
        // The username is filled in from a cloud reply, so it is awaited rather than asserted
        // right away.
        await(() -> PHONE.equals(text(main, R.id.tv_username)));
        click(tab(main, 3));
        // Tab 3's page holds its own tab bar, tl_title; neither of its first two titles may be
        // drawn in white.
        CommonTabLayout bedPages = main.findViewById(R.id.tl_title);
        assertEquals("未使用", bedPages.getTitleView(1).getText().toString());
        assertNotEquals(Color.WHITE, bedPages.getTitleView(0).getCurrentTextColor());
        assertNotEquals(Color.WHITE, bedPages.getTitleView(1).getCurrentTextColor());
        click(tab(main, 0));
        assertEquals(0, pager.getCurrentItem());
    }

    @Test
    public void theHomeTabShowsLastNightAndTheNapFromTheCloud() throws Exception {
        DateTime now = DateTime.now();
        // Uses the app's own isTodaySiesta check to pick the nap's date, today or yesterday, while
        // last night is always yesterday.
        String napDate = (CommonUtils.isTodaySiesta(now) ? now : now.minusDays(1)).toString("yyyy-MM-dd");
        String lastNight = now.minusDays(1).toString("yyyy-MM-dd");
        File reports = folder.newFile("reports.json");
        // Reports are keyed by phone, then request name, then date. The nap runs from 12:40 to
        // 13:25, 45 minutes, which shows below as "12:40-13:25" and "0小时45分钟". Last night's
        // sleep_grade 86 shows as the grade.
        Files.write(reports.toPath(), ("{\"" + PHONE + "\": {"
                + "\"requestSiesta\": {\"" + napDate + "\": {\"date\": \"" + napDate + "\","
                + " \"sleep_time\": \"" + napDate + " 12:40:00\", \"wake_time\": \"" + napDate + " 13:25:00\","
                + " \"sleep_duration\": 45}},"
                + "\"requestSleepDayAccount\": {\"" + lastNight + "\": {\"date\": \"" + lastNight + "\","
                + " \"sleep_grade\": 86, \"sleep_status\": 0, \"fatigue_degree\": 2, \"recover_degree\": 4}}"
                + "}}").getBytes(StandardCharsets.UTF_8));
        // Loaded before logging in, so the reports are already there when the main screen's first
        // requests arrive.
        cloud.loadReports(reports.toPath());

        ActivityController<MainActivity> controller = logInToMain();
        MainActivity main = controller.get();

        await(() -> "12:40-13:25".equals(text(main, R.id.tv_siesta_duration)));
        assertEquals("0小时45分钟", text(main, R.id.tv_siesta_length));
        // The main screen keeps last night; the home tab shows it when it next resumes, if the
        // cloud answered before the tab was there to hear it.
        await(() -> new SleepDay2Model(Realm.getDefaultInstance()).getSleepDay2ByDate(lastNight) != null);
        controller.pause().resume();
        await(() -> "86".equals(text(main, R.id.tv_grade)));
        assertEquals("昨晚的睡眠报告已生成", text(main, R.id.tv_tip));
    }

    @Test
    public void theHomeTabSaysNoDataWithoutReports() throws Exception {
        MainActivity main = logInToMain().get();

        // Only the nap field is awaited; the grade and tip are asserted right after it, so they
        // must be set by the time the nap's empty state shows.
        await(() -> "无数据".equals(text(main, R.id.tv_siesta_duration)));
        assertEquals("--", text(main, R.id.tv_grade));
        assertEquals("暂无昨晚的睡眠报告", text(main, R.id.tv_tip));
    }

    @Test
    public void theHomeTabsLinksStartTheirScreens() throws Exception {
        MainActivity main = logInToMain().get();
        ViewPager pager = main.findViewById(R.id.vp_no_scroll);

        // The detail button switches the pager to page 2 instead of starting a screen.
        click(main, R.id.bt_detail);
        assertEquals(2, pager.getCurrentItem());
        // Back on tab 0, so the taps below reach the home page's views.
        click(tab(main, 0));
        // started clears the queue of started screens before each tap, so each assertion sees only
        // the screen started by its own tap.
        assertEquals("EvaluationActivity", started(main, R.id.cl_eva));
        assertEquals("MessageActivity", started(main, R.id.iv_main_mail));
        assertEquals("SiestaActivity", started(main, R.id.cl_siesta));
    }

    @Test
    public void theMyTabsEntriesStartTheirScreens() throws Exception {
        MainActivity main = logInToMain().get();
        click(tab(main, 4));

        assertEquals("AttentionActivity", started(main, R.id.rl_attention));
        assertEquals("DataUploadActivity", started(main, R.id.rl_data_up));
        assertEquals("PersonActivity", started(main, R.id.rl_sessions));
        assertEquals("ProblemShowActivity", started(main, R.id.rl_help));
        assertEquals("SetActivity", started(main, R.id.rl_set));
        // Logging out starts the login screen and empties the stored loginname.
        assertEquals("LoginActivity", started(main, R.id.bt_logout));
        assertEquals("", SPUtils.get(app, "loginname", ""));
    }

    @Test
    public void aNewerVersionBringsUpTheUpdateDialogAndItsDownload() throws Exception {
        // The cloud offers version 1.3.0 and its download link before login, so the check made
        // after login sees it.
        cloud.setAppVersion("1.3.0", "http://localhost/app-1.3.0.apk");
        logInToMain();

        await(() -> dialogWith(R.id.tv_version) != null);
        Dialog update = dialogWith(R.id.tv_version);
        assertEquals("最新版本：1.3.0", ((TextView) update.findViewById(R.id.tv_version)).getText().toString());
        click(update.findViewById(R.id.bt_confirm));
        // Off Wi-Fi, a second dialog asks before downloading, and its confirm is tapped too.
        if (!CommonUtils.isWifi(app)) {
            click(ShadowDialog.getLatestDialog().findViewById(R.id.bt_confirm));
        }
        // Read without await, so the download's view intent must be started within the confirm tap
        // itself.
        Intent download = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals("http://localhost/app-1.3.0.apk", download.getDataString());
    }

    @Test
    public void anExpiredTokenReturnsToLogin() throws Exception {
        register(PHONE, "abc12345");
        Intent intent = logIn(PHONE, "abc12345");
        // With from_login false and a token lifetime of 0 at the cloud, the main screen is
        // expected to be told its login has expired.
        SPUtils.put(app, "from_login", false);
        cloud.setTokenLifetimeMillis(0);
        ActivityController<MainActivity> main = open(MainActivity.class, intent);

        await(() -> dialogWith(R.id.tv_words) != null
                && "登录已过期，请重新登录".equals(text(dialogWith(R.id.tv_words), R.id.tv_words)));
        click(dialogWith(R.id.tv_words).findViewById(R.id.bt_confirm));

        // Confirming the dialog leads back to login, and the stored alitoken is emptied.
        next(main, LoginActivity.class);
        assertEquals("", SPUtils.get(app, "alitoken", ""));
    }

    @Test
    public void shareHandsTheScreenshotToTheShareService() throws Exception {
        PackageInfo weixin = new PackageInfo();
        weixin.packageName = "com.tencent.mm";
        // Adds that package as installed and grants the storage permissions the screenshot is
        // written with.
        shadowOf(app.getPackageManager()).installPackage(weixin);
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity main = logInToMain().get();

        click(main, R.id.iv_main_share);
        await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        // The screenshot must exist at CommonUtils.FILENAME, in the app's external pictures
        // folder.
        assertTrue(new File(CommonUtils.FILENAME).isFile());
        assertEquals(main.getExternalFilesDir(Environment.DIRECTORY_PICTURES),
                new File(CommonUtils.FILENAME).getParentFile());
        AlertDialog board = (AlertDialog) ShadowDialog.getLatestDialog();
        // Picks the board's first entry; the test expects the toast below as the result.
        shadowOf(board).clickOnItem(0);

        await(() -> "您当前未安装微信".equals(ShadowToast.getTextOfLatestToast()));
    }

    private ActivityController<MainActivity> logInToMain() throws Exception {
        return logInToMain(PHONE);
    }
}
