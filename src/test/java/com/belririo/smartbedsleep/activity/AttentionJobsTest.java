/*
 * Drives following and authorisation between two accounts on one device under Robolectric. A sends
 * a follow or authorisation request from the follow screen of the my tab. The device takes B's
 * push alias so the request's notification arrives, and opening that notification starts the main
 * screen, where B answers in a dialog. Each test then checks both accounts' follow lists, access
 * to B's report, remarks, cancelling, and the refusal notice that reaches A. The helpers measure
 * and lay out the follow screen and its lists by hand at 720 by 1280, so that their rows can be
 * read straight away.
 */
package com.belririo.smartbedsleep.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.belririo.smartbedsleep.R;
import com.belririo.smartbedsleep.activity.fragment.attention.AttentionOneFragment;
import com.belririo.smartbedsleep.activity.fragment.attention.AttentionTwoFragment;
import com.belririo.smartbedsleep.sql.entity.AppBedInfo;
import com.belririo.smartbedsleep.sql.model.AppBedInfoModel;
import com.belririo.smartbedsleep.util.MessageEvent;
import com.belririo.smartbedsleep.util.http.AliFunction;
import com.flyco.tablayout.CommonTabLayout;

import cn.jpush.android.api.JPushInterface;

import io.realm.Realm;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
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
import java.nio.file.Paths;

/**
 * Following another user's sleep, with two accounts on the cloud stand-in: A asks from the my
 * tab's follow screen, B answers from the dialog the push opens on the main screen.
 */
@RunWith(RobolectricTestRunner.class)
public class AttentionJobsTest extends CloudJobsTest {
    private static final String A = "13800000171";
    private static final String B = "13800000172";
    private static final String PASSWORD = "abc12345";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void aFollowsBOnceBAgreesAndOpensBsReport() throws Exception {
        // Last night's date, so the follow screen can show it as last night's score.
        String lastNight = DateTime.now().minusDays(1).toString("yyyy-MM-dd");
        File reports = folder.newFile("reports.json");
        String example = new String(Files.readAllBytes(Paths.get("stubs/standin/cloud/reports.json")),
                StandardCharsets.UTF_8);
        // The sample reports are rewritten for B's account and last night's date, then loaded.
        Files.write(reports.toPath(), example.replace("13800000000", B).replace("2026-12-16", lastNight)
                .getBytes(StandardCharsets.UTF_8));
        cloud.loadReports(reports.toPath());
        register(A, PASSWORD);
        register(B, PASSWORD);

        // Before B answers, asking for B's report must be refused with the cloud's message.
        Intent request = ask(A, B);
        assertEquals("无权查看该用户的睡眠报告", report(B, lastNight));
        answer(B, request, "用户" + A + "向您发起关注申请", true);

        ActivityController<MainActivity> main = mainAs(A);
        ActivityController<AttentionActivity> attention = attention(main);
        // Once B agrees, A's followed page holds one row, with B's number as the remark and the
        // score of 86 from the loaded reports.
        await(() -> list(attention.get(), 0).getChildCount() == 1);
        View row = list(attention.get(), 0).getChildAt(0);
        assertEquals(B, text(row, R.id.tv_remark));
        assertEquals("昨晚睡眠得分86分", text(row, R.id.tv_grade));

        // The row opens B's report screen, awaited until it shows a grade of 86 for the same date.
        click(row.findViewById(R.id.cl_care));
        CareSleepActivity report = next(attention, CareSleepActivity.class).get();
        await(() -> "86".equals(text(report, R.id.tv_grade)));
        assertEquals(lastNight, text(report, R.id.tv_report_date));
    }

    @Test
    public void aRefusedRequestStaysOutOfBothLists() throws Exception {
        register(A, PASSWORD);
        register(B, PASSWORD);
        answer(B, ask(A, B), "用户" + A + "向您发起关注申请", false);

        // After a refusal, B's followers page (tab 1) and A's followed page (page 0) are both
        // empty.
        AttentionActivity followers = attention(mainAs(B)).get();
        click(tabOf(followers, 1));
        await(() -> isEmpty(followers, 1));
        AttentionActivity mine = attention(mainAs(A)).get();
        await(() -> isEmpty(mine, 0));

        // The refusal, as the push service brings it to A's phone, opened there.
        JPushInterface.deliverNotification(app, null, "关注回复", "{\"apply_account\": \"" + A
                + "\", \"reply_account\": \"" + B + "\", \"reply_text\": \"拒绝\"}");
        // The notification is found by its text and its intent fired; clearing the started
        // activities first makes the next one the activity it starts.
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        await(() -> notification(manager, "关注回复") != null);
        shadowOf(app).clearNextStartedActivities();
        notification(manager, "关注回复").contentIntent.send();
        await(() -> shadowOf(app).peekNextStartedActivity() != null);
        // Opened with that intent, the main screen must show a dialog saying B refused; any
        // showing dialog with those words passes.
        open(MainActivity.class, shadowOf(app).getNextStartedActivity());
        await(() -> ShadowDialog.getShownDialogs().stream().anyMatch(dialog -> dialog.isShowing()
                && dialog.findViewById(R.id.tv_words) != null
                && ("用户" + B + "拒绝了您的关注申请").equals(text(dialog, R.id.tv_words))));
    }

    @Test
    public void aRemarkShowsAndCancellingEmptiesBothLists() throws Exception {
        register(A, PASSWORD);
        register(B, PASSWORD);
        answer(B, ask(A, B), "用户" + A + "向您发起关注申请", true);

        ActivityController<AttentionActivity> attention = attention(mainAs(A));
        await(() -> list(attention.get(), 0).getChildCount() == 1);
        // The row's more button opens a popup whose remark still shows B's number.
        click(list(attention.get(), 0).getChildAt(0).findViewById(R.id.iv_more));
        PopupWindow menu = popupWith(R.id.ll_set);
        assertEquals(B, text(menu.getContentView(), R.id.tv_remark));
        assertEquals("取消关注", text(menu.getContentView(), R.id.tv_cancel));
        click(menu.getContentView().findViewById(R.id.ll_set));
        ActivityController<NickSetActivity> nick = next(attention, NickSetActivity.class);
        assertEquals("设置备注", text(nick.get(), R.id.toolbar_title));
        ((EditText) nick.get().findViewById(R.id.et_nick)).setText("老爸");
        // Saving finishes the nick screen, and the follow screen is resumed so it can show the new
        // remark.
        click(nick.get(), R.id.tv_save);
        await(() -> nick.get().isFinishing());
        nick.pause().destroy();
        attention.resume();
        await(() -> list(attention.get(), 0).getChildCount() == 1
                && "老爸".equals(text(list(attention.get(), 0).getChildAt(0), R.id.tv_remark)));

        click(list(attention.get(), 0).getChildAt(0).findViewById(R.id.iv_more));
        click(popupWith(R.id.ll_cancel).getContentView().findViewById(R.id.ll_cancel));
        Dialog confirm = dialogWith(R.id.bt_confirm);
        assertEquals("取消后，您将不能再查看对方的睡眠报告。", text(confirm, R.id.tv_words));
        // Back leaves the dialog and keeps the follow.
        confirm.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        confirm.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        // await polls until a full second has passed, so any late effect of back would show before
        // the checks.
        long end = System.currentTimeMillis() + 1000;
        await(() -> System.currentTimeMillis() >= end);
        assertFalse(confirm.isShowing());
        assertEquals(1, list(attention.get(), 0).getChildCount());
        click(list(attention.get(), 0).getChildAt(0).findViewById(R.id.iv_more));
        click(popupWith(R.id.ll_cancel).getContentView().findViewById(R.id.ll_cancel));
        confirm = dialogWith(R.id.bt_confirm);
        // Confirming this time cancels the follow, and A's followed page empties.
        click(confirm.findViewById(R.id.bt_confirm));
        await(() -> isEmpty(attention.get(), 0));
        attention.pause();

        // A's cancel also empties B's followers page.
        AttentionActivity followers = attention(mainAs(B)).get();
        click(tabOf(followers, 1));
        await(() -> isEmpty(followers, 1));
    }

    @Test
    public void anAgreedAuthorisationIsCancelledAsAnAuthorisation() throws Exception {
        register(A, PASSWORD);
        register(B, PASSWORD);
        ActivityController<AttentionActivity> attention = attention(mainAs(A));
        AppBedInfo doubleBed = new AppBedInfo();
        doubleBed.setDeviceId("KSWF000000000001");
        doubleBed.setBedMode(3);
        // doubleBed saved to the Realm database lets tv_auth open the authorisation screen;
        // without it the last test gets a toast instead.
        new AppBedInfoModel(Realm.getDefaultInstance()).saveAppBedInfo(doubleBed);
        attention.windowFocusChanged(true);
        click(attention.get(), R.id.iv_add);
        click(popupWith(R.id.tv_auth).getContentView().findViewById(R.id.tv_auth));
        ActivityController<AuthorizationActivity> apply = next(attention, AuthorizationActivity.class);
        assertEquals("申请授权", text(apply.get(), R.id.tb_title));
        // The authorisation request goes through the same send path as a follow, with its own
        // notification text.
        Intent request = send(apply, B, "授权申请");
        assertEquals("授权申请发送成功，请等待对方同意", ShadowToast.getTextOfLatestToast());
        attention.pause();
        answer(B, request, "用户" + A + "向您发起授权申请", true);

        ActivityController<AttentionActivity> mine = attention(mainAs(A));
        await(() -> list(mine.get(), 0).getChildCount() == 1);
        click(list(mine.get(), 0).getChildAt(0).findViewById(R.id.iv_more));
        click(popupWith(R.id.ll_cancel).getContentView().findViewById(R.id.ll_cancel));
        Dialog confirm = dialogWith(R.id.bt_confirm);
        // For an authorisation, the cancel dialog adds that the authorisation ends too, and its
        // button reads as cancelling it.
        assertEquals("取消后，您将不能再查看对方的睡眠报告，授权随之解除。", text(confirm, R.id.tv_words));
        assertEquals("取消授权", text(confirm, R.id.bt_confirm));
    }

    @Test
    public void authorisingNeedsADoubleBedAndTheRequestScreenAPhoneNumber() throws Exception {
        ActivityController<AttentionActivity> attention = attention(logInToMain(A));
        attention.windowFocusChanged(true);
        click(attention.get(), R.id.iv_add);
        click(popupWith(R.id.tv_auth).getContentView().findViewById(R.id.tv_auth));
        // Without a saved bed, tv_auth only toasts and starts no activity.
        assertEquals("没有可授权的床位！", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(app).peekNextStartedActivity());

        // tv_care opens the same AuthorizationActivity, titled for a follow request.
        AuthorizationActivity apply = openRequestScreen(attention).get();
        assertEquals("申请关注", text(apply, R.id.tb_title));

        // An empty phone field is refused on the request screen, which stays open.
        click(apply, R.id.bt_apply);
        assertEquals("手机号为空!", ShadowToast.getTextOfLatestToast());
        assertFalse(apply.isFinishing());
    }

    /**
     * A asks to follow B from the follow screen's add menu; gives the main screen's intent that
     * opening the push of the request on B's phone starts.
     */
    private Intent ask(String a, String b) throws Exception {
        ActivityController<AttentionActivity> attention = attention(mainAs(a));
        Intent request = send(openRequestScreen(attention), b, "关注申请");
        assertEquals("关注申请发送成功，请等待对方同意", ShadowToast.getTextOfLatestToast());
        attention.pause();
        return request;
    }

    /**
     * Sends the request to b from the request screen. This device stands for b's phone as well:
     * it takes b's alias, so the push of the request reaches it; opening the push gives the
     * intent it starts.
     */
    private Intent send(ActivityController<AuthorizationActivity> apply, String b, String push) throws Exception {
        // The alias is "v2_" followed by b's numeric id on the cloud, for example "v2_7" for id 7.
        JPushInterface.setAlias(app, 1, "v2_" + cloud.user(b).get("id").getAsInt());
        ((EditText) apply.get().findViewById(R.id.et_phone)).setText(b);
        click(apply.get(), R.id.bt_apply);
        // The request screen finishes once the request is sent, and it is paused and destroyed
        // before the push is awaited.
        await(() -> apply.get().isFinishing());
        apply.pause().destroy();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        await(() -> notification(manager, push) != null);
        shadowOf(app).clearNextStartedActivities();
        notification(manager, push).contentIntent.send();
        await(() -> shadowOf(app).peekNextStartedActivity() != null);
        return shadowOf(app).getNextStartedActivity();
    }

    private static Notification notification(NotificationManager manager, String text) {
        for (Notification shown : shadowOf(manager).getAllNotifications()) {
            // String.valueOf turns a missing text into "null", so a notification without text is
            // skipped rather than throwing.
            if (text.equals(String.valueOf(shown.extras.getCharSequence(Notification.EXTRA_TEXT)))) {
                return shown;
            }
        }
        // Null until the notification is posted; callers await a non-null result.
        return null;
    }

    /** B, logged in, opens the main screen with the push's intent and agrees or refuses. */
    private void answer(String b, Intent request, String question, boolean agree) throws Exception {
        // B logs in first so that the main screen opened with the push's intent runs as B.
        logIn(b, PASSWORD);
        ActivityController<MainActivity> main = open(MainActivity.class, request);
        // The answer dialog is found by its title view, and its words must name A's request.
        await(() -> dialogWith(R.id.tv_title) != null);
        Dialog dialog = dialogWith(R.id.tv_title);
        assertEquals(question, text(dialog, R.id.tv_words));
        click(dialog.findViewById(agree ? R.id.bt_confirm : R.id.bt_cancel));
        // The answer counts as done once a toast beginning with the success text shows;
        // String.valueOf keeps a missing toast from throwing.
        await(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("回复成功"));
        main.pause();
    }

    private ActivityController<AuthorizationActivity> openRequestScreen(
            ActivityController<AttentionActivity> attention) throws Exception {
        // The screen is given window focus before its add button is tapped, as the authorisation
        // test does too.
        attention.windowFocusChanged(true);
        click(attention.get(), R.id.iv_add);
        click(popupWith(R.id.tv_care).getContentView().findViewById(R.id.tv_care));
        return next(attention, AuthorizationActivity.class);
    }

    private ActivityController<MainActivity> mainAs(String phone) throws Exception {
        // The main screen is started with the intent that logIn returns.
        return open(MainActivity.class, logIn(phone, PASSWORD));
    }

    /**
     * From the main screen's my tab to the follow screen. Its pages join at its first layout,
     * which Robolectric runs late, after the lists may have come; a resume asks again.
     */
    private ActivityController<AttentionActivity> attention(ActivityController<MainActivity> main) throws Exception {
        // Tab 4 is the my tab, whose rl_attention row opens the follow screen.
        click(tab(main.get(), 4));
        click(main.get(), R.id.rl_attention);
        ActivityController<AttentionActivity> attention = next(main, AttentionActivity.class);
        View screen = attention.get().getWindow().getDecorView();
        // Forces that first layout now, at a fixed 720 by 1280 window.
        screen.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 720, 1280);
        return attention.pause().resume();
    }

    /**
     * The cloud's answer when the logged-in user asks for the account's report of a date that
     * has one; the main screen's own "no data" answers to the same event are let by.
     */
    private String report(String account, String date) throws Exception {
        ReportListener listener = new ReportListener();
        // The listener is registered only around this one request and unregistered before
        // returning, so later events do not reach it.
        EventBus.getDefault().register(listener);
        AliFunction.requestSleepDayAccount(app, account, date);
        await(() -> listener.answer != null);
        EventBus.getDefault().unregister(listener);
        return listener.answer;
    }

    public static class ReportListener {
        /**
         * volatile because the bus may deliver on another thread while await reads the field on
         * the test thread.
         */
        volatile String answer;

        @Subscribe
        public void onEvent(MessageEvent event) {
            // Keeps the message of events of type 116 whose status is not 10025; other events
            // leave answer unset.
            if (event.getEventType() == 116 && event.getStatus() != 10025) {
                answer = (String) event.getMessage();
            }
        }
    }

    /** The popup shown last, which holds the view. */
    private PopupWindow popupWith(int id) {
        // Asserts instead of returning null: the latest popup must be showing and must contain the
        // view.
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        assertTrue(popup.isShowing() && popup.getContentView().findViewById(id) != null);
        return popup;
    }

    /** The list of page 0 (those I follow) or 1 (those who follow me). */
    private static RecyclerView list(AttentionActivity attention, int page) {
        for (Fragment fragment : attention.getSupportFragmentManager().getFragments()) {
            // Page 0 maps to AttentionOneFragment and page 1 to AttentionTwoFragment; the first
            // fragment of that class is used.
            if ((page == 0 ? AttentionOneFragment.class : AttentionTwoFragment.class).isInstance(fragment)) {
                RecyclerView list = fragment.requireView().findViewById(R.id.rv_attention);
                // Lays the rows out now; the screen would at its next frame.
                list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
                list.layout(0, 0, 720, 1280);
                return list;
            }
        }
        throw new AssertionError("no page " + page);
    }

    /** Whether the page's list came and is empty. */
    private static boolean isEmpty(AttentionActivity attention, int page) {
        // tv_no_list, found in the list's parent, must be visible and the list must have no rows,
        // so a list still loading does not count.
        View noList = ((View) list(attention, page).getParent()).findViewById(R.id.tv_no_list);
        return noList.getVisibility() == View.VISIBLE && list(attention, page).getChildCount() == 0;
    }

    private static View tabOf(AttentionActivity attention, int i) {
        CommonTabLayout tabs = attention.findViewById(R.id.ct_attention);
        // The tab layout's first child holds the tab views, so i indexes the tabs in order.
        return ((ViewGroup) tabs.getChildAt(0)).getChildAt(i);
    }
}
