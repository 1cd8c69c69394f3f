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
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.belririo.smartbedsleep.R;
import com.belririo.smartbedsleep.util.SPUtils;

import cn.jpush.android.api.JPushInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNotificationManager;

import java.time.Duration;
import java.util.List;
import java.util.Map;

/**
 * Messages and pushes: the message list and its detail, pushes from the cloud stand-in through
 * the JPush stand-in to the app's receivers, opening them, the badge and a survey's answer.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageJobsTest extends CloudJobsTest {
    /**
     * One account shared by all these tests; each test's startCloud makes a new CloudServer.
     */
    private static final String PHONE = "13800000018";

    @Test
    public void theMessageListShowsTheCloudsMessagesAndATapOpensItsDetail() throws Exception {
        ActivityController<MainActivity> main = logInToMain(PHONE);
        cloud.sendMessage(PHONE, 0, "智能床系统将于今晚升级");
        cloud.sendMessage(PHONE, 1, "您昨晚睡得好吗？");
        // Each delivered message raises point_number by one, so two messages give 2.
        await(() -> points() == 2);

        // Clears earlier starts, so next() reads the start caused by the mail icon's tap.
        shadowOf(app).clearNextStartedActivities();
        click(main.get(), R.id.iv_main_mail);
        MessageActivity messages = next(main, MessageActivity.class).get();
        // Opening the message list resets the badge to 0.
        assertEquals(0, points());
        ListView list = messages.findViewById(R.id.lv_message_messages);
        await(() -> list.getAdapter().getCount() == 2);
        // Advances the looper clock 100 ms so the list lays out its rows before its child views
        // are counted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(2, list.getChildCount());
        // Newest first: the type 1 message, sent second, is row 0.
        View newest = list.getChildAt(0);
        assertEquals("您昨晚睡得好吗？", text(newest, R.id.tv_message));
        assertTrue(text(newest, R.id.tv_title).startsWith("客服消息 "));
        assertTrue(text(list.getChildAt(1), R.id.tv_title).startsWith("系统消息 "));
        // The text after the "客服消息 " prefix must match a yyyy-MM-dd HH:mm:ss pattern, and the
        // detail screen shows the same string as its date.
        String date = text(newest, R.id.tv_title).substring("客服消息 ".length());
        assertTrue(date, date.matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));

        click(newest.findViewById(R.id.cl_msg));
        MessageDetailActivity detail = next(main, MessageDetailActivity.class).get();
        assertEquals("客服消息", text(detail, R.id.tv_title));
        assertEquals("您昨晚睡得好吗？", text(detail, R.id.tv_content));
        assertEquals(date, text(detail, R.id.tv_date));
    }

    @Test
    public void withoutKeptMessagesTheListIsEmptyAndTheBadgeIsCleared() throws Exception {
        ActivityController<MainActivity> main = logInToMain(PHONE);
        // A pushed message sent straight through the push interface with empty extras; it raises
        // the badge, but the list shown below stays empty.
        JPushInterface.deliverMessage(app, "在线消息", "{}");
        await(() -> points() == 1);

        click(main.get(), R.id.iv_main_mail);
        MessageActivity messages = next(main, MessageActivity.class).get();
        assertEquals(0, points());
        ListView list = messages.findViewById(R.id.lv_message_messages);
        // An absence can't be awaited, so the test sleeps a fixed time, runs the looper, then
        // checks the list has no rows.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(0, list.getAdapter().getCount());
        assertEquals(0, list.getChildCount());
    }

    @Test
    public void anOpenedTipLeadsToTheMainScreensTipDialog() throws Exception {
        logInToMain(PHONE).pause();
        cloud.sendMessage(PHONE, 2, "睡前一小时请放下手机");
        // The push shows one notification and raises the badge to 1.
        Notification tip = awaitNotification();
        assertEquals(1, points());

        shadowOf(app).clearNextStartedActivities();
        // Sending the content intent stands for the user opening the notification; the badge goes
        // back to 0 and the started intent carries aim "tips".
        tip.contentIntent.send();
        await(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(0, points());
        assertEquals("tips", opened.getStringExtra("aim"));
        open(MainActivity.class, opened);
        // The tip dialog shows the message text led by two full-width spaces.
        await(() -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> d.isShowing()
                && d.findViewById(R.id.tv_words) != null
                && "　　睡前一小时请放下手机".equals(text(d, R.id.tv_words))));
    }

    @Test
    public void aSurveysAnswerReachesTheCloudFromItsNotification() throws Exception {
        logInToMain(PHONE).pause();
        cloud.sendMessage(PHONE, 1, "您昨晚睡得好吗？");
        Notification survey = awaitNotification();

        shadowOf(app).clearNextStartedActivities();
        survey.contentIntent.send();
        await(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals("question", opened.getStringExtra("aim"));
        open(MainActivity.class, opened);
        await(() -> dialogWith(R.id.et_result_input) != null);
        Dialog question = dialogWith(R.id.et_result_input);
        // The survey dialog shows the message text as its question.
        assertEquals("您昨晚睡得好吗？", text(question, R.id.tv_result_tips));
        ((EditText) question.findViewById(R.id.et_result_input)).setText("睡得很好");
        click(question.findViewById(R.id.tv_result_comfirm));

        // The answer reaches the cloud asynchronously, so the test waits until a feedback entry is
        // recorded.
        await(() -> !cloud.feedback().isEmpty());
        Map<String, String> answer = cloud.feedback().get(0);
        assertEquals("睡得很好", answer.get("feedback_text"));
        // The answer carries type "1", the type the message was sent with, and the date kept in
        // the "date" preference.
        assertEquals("1", answer.get("type"));
        assertEquals(SPUtils.get(app, "date", ""), answer.get("date"));
        assertFalse(question.isShowing());
    }

    @Test
    public void pushesReachTheUsersAliasFromLoginUntilLogout() throws Exception {
        logInToMain(PHONE).pause();
        cloud.sendMessage(PHONE, 0, "欢迎使用");
        awaitNotification();

        ActivityController<SetActivity> set = open(SetActivity.class, null);
        click(set.get(), R.id.bt_logout);
        next(set, LoginActivity.class);
        // Clears the first notification, so the empty check below sees only notifications raised
        // after logout.
        notifications().cancelAll();
        cloud.sendMessage(PHONE, 0, "欢迎回来");
        // A push that should not show can't be awaited, so the test sleeps, runs the looper once,
        // then expects no notifications.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(notifications()).getAllNotifications().isEmpty());
    }

    private int points() {
        // The badge count as stored, 0 when nothing has been saved.
        return (int) SPUtils.get(app, "point_number", 0);
    }

    private NotificationManager notifications() {
        return (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /** The notification the push stand-in showed. */
    private Notification awaitNotification() throws InterruptedException {
        ShadowNotificationManager shadow = shadowOf(notifications());
        // Waits for exactly one notification; if a second arrived first, the size never equals 1
        // and await fails.
        await(() -> shadow.size() == 1);
        List<Notification> all = shadow.getAllNotifications();
        return all.get(0);
    }
}
