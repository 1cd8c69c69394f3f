package com.belririo.smartbedsleep.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.belririo.smartbedsleep.App;
import com.belririo.smartbedsleep.R;
import com.belririo.smartbedsleep.util.SPUtils;
import com.sfd.tool.SuperEdittext;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import standin.cloud.CloudServer;

/**
 * The account jobs, driven through their screens against the cloud stand-in, in the state the
 * splash leaves behind once the protocol is agreed.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
    private static final String PHONE = "13800000001";
    private static final Map<Integer, Long> clickTimes = new HashMap<>();
    private static long lastClickTime;

    private final Application app = RuntimeEnvironment.getApplication();
    private final List<Activity> opened = new ArrayList<>();
    private CloudServer cloud;

    @Before
    public void startCloud() {
        cloud = new CloudServer(0);
        cloud.start();
        SPUtils.put(app, "server_url", cloud.url());
        SPUtils.put(app, "showprotocol2", false);
        ((App) app).initSDK();
    }

    @After
    public void stopCloud() {
        for (Activity screen : opened) {
            if (EventBus.getDefault().isRegistered(screen)) {
                EventBus.getDefault().unregister(screen);
            }
        }
        cloud.stop();
    }

    @Test
    public void registerThenLogInReachesTheMainScreen() throws Exception {
        register(PHONE, "abc12345");
        assertTrue(cloud.hasAccount(PHONE));

        logIn(PHONE, "abc12345");
        assertEquals(PHONE, SPUtils.get(app, "loginname", ""));
    }

    @Test
    public void aWrongPasswordShowsTheServersMessageAndStays() throws Exception {
        register(PHONE, "abc12345");
        ActivityController<LoginActivity> login = fillLogin(PHONE, "abc99999");
        click(login.get(), R.id.bt_login);

        await(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.get().isFinishing());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void anEmptyPhoneIsRefusedBeforeAnythingIsSent() throws Exception {
        ActivityController<LoginActivity> login = fillLogin("", "abc12345");
        click(login.get(), R.id.bt_login);

        assertEquals("请输入手机号！", ShadowToast.getTextOfLatestToast());
        assertFalse(login.get().isFinishing());
    }

    @Test
    public void aChangedPasswordLogsInAndTheOldOneNoLonger() throws Exception {
        register(PHONE, "abc12345");
        logIn(PHONE, "abc12345");
        ActivityController<ChangePwActivity> change = open(ChangePwActivity.class, null);
        type(change.get(), R.id.et_old_pw, "abc12345");
        type(change.get(), R.id.et_new_pw, "xyz67890");
        type(change.get(), R.id.et_new_pw_2, "xyz67890");
        click(change.get(), R.id.bt_confirm);
        await(() -> change.get().isFinishing());
        assertEquals("修改密码成功", ShadowToast.getTextOfLatestToast());
        change.pause();

        ActivityController<LoginActivity> old = fillLogin(PHONE, "abc12345");
        click(old.get(), R.id.bt_login);
        await(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        old.pause();
        logIn(PHONE, "xyz67890");
    }

    @Test
    public void aForgottenPasswordIsReplacedBySmsCode() throws Exception {
        register(PHONE, "abc12345");
        ActivityController<LoginActivity> login = open(LoginActivity.class, null);
        click(login.get(), R.id.tv_forget);
        ActivityController<RegActivity> reg = next(login, RegActivity.class);
        assertEquals("找回密码", ((TextView) reg.get().findViewById(R.id.toolbar_title)).getText().toString());
        ActivityController<PasswordActivity> password = verifyPhone(reg, PHONE);
        setPassword(password, "new12345");
        await(() -> "设置密码成功！".equals(ShadowToast.getTextOfLatestToast()));
        next(password, LoginActivity.class).pause();

        logIn(PHONE, "new12345");
    }

    @Test
    public void logOutClearsTheLoginAndReturnsToLogin() throws Exception {
        register(PHONE, "abc12345");
        logIn(PHONE, "abc12345");
        ActivityController<SetActivity> set = open(SetActivity.class, null);
        click(set.get(), R.id.bt_logout);

        next(set, LoginActivity.class);
        assertEquals("", SPUtils.get(app, "loginname", ""));
        assertEquals("", SPUtils.get(app, "alitoken", ""));
        assertTrue(cloud.hasAccount(PHONE));
    }

    @Test
    public void clearingTheAccountRemovesItFromTheCloud() throws Exception {
        register(PHONE, "abc12345");
        logIn(PHONE, "abc12345");
        ActivityController<SetActivity> set = open(SetActivity.class, null);
        click(set.get(), R.id.rl_logout);
        ActivityController<ClearAccountActivity> clear = next(set, ClearAccountActivity.class);
        click(clear.get(), R.id.reset_pw);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.gobind_confirm));

        next(clear, LoginActivity.class);
        assertFalse(cloud.hasAccount(PHONE));
        assertEquals("", SPUtils.get(app, "loginname", ""));
    }

    @Test
    public void thePrivacyLinkOnLoginOpensItsPage() throws Exception {
        ActivityController<LoginActivity> login = open(LoginActivity.class, null);
        TextView protocol = login.get().findViewById(R.id.tv_reg_protocol);
        Spanned text = (Spanned) protocol.getText();
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        links[1].onClick(protocol);

        WebView page = next(login, WebViewActivity.class).get().findViewById(R.id.web_view);
        assertEquals("https://www.app-portal.example/thirdAdmin/appPrivate/api/private_policy?appId=9",
                shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void aPasswordWithoutADigitIsRefused() {
        setPassword(open(PasswordActivity.class, null), "abcdefgh");

        assertEquals("密码需包含数字和字母！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theKeyVibrationSwitchIsKept() throws Exception {
        register(PHONE, "abc12345");
        logIn(PHONE, "abc12345");
        ActivityController<SetActivity> set = open(SetActivity.class, null);
        assertEquals(PHONE, ((TextView) set.get().findViewById(R.id.tv_phone)).getText().toString());
        click(set.get(), R.id.sc_vibrator);
        set.pause().stop().destroy();

        assertTrue(((SwitchCompat) open(SetActivity.class, null).get().findViewById(R.id.sc_vibrator)).isChecked());
    }

    /** From login: register, get the SMS code, verify it and set the password. */
    private void register(String phone, String password) throws Exception {
        ActivityController<LoginActivity> login = open(LoginActivity.class, null);
        click(login.get(), R.id.tv_register);
        ActivityController<PasswordActivity> passwordScreen = verifyPhone(next(login, RegActivity.class), phone);
        setPassword(passwordScreen, password);
        await(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_words) != null);
        Dialog done = ShadowDialog.getLatestDialog();
        assertEquals("设置密码成功！", ((TextView) done.findViewById(R.id.tv_words)).getText().toString());
        click(done.findViewById(R.id.bt_confirm));
        next(passwordScreen, LoginActivity.class).pause();
    }

    private ActivityController<PasswordActivity> verifyPhone(ActivityController<RegActivity> reg, String phone)
            throws Exception {
        type(reg.get(), R.id.et_phone, phone);
        click(reg.get(), R.id.tv_request_code);
        await(() -> cloud.smsCode(phone) != null);
        type(reg.get(), R.id.et_code, cloud.smsCode(phone));
        click(reg.get(), R.id.cb_reg_protocol);
        click(reg.get(), R.id.bt_confirm);
        return next(reg, PasswordActivity.class);
    }

    private void setPassword(ActivityController<PasswordActivity> screen, String password) {
        type(screen.get(), R.id.et_pw, password);
        type(screen.get(), R.id.et_re_pw, password);
        click(screen.get(), R.id.bt_confirm);
    }

    private void logIn(String phone, String password) throws Exception {
        ActivityController<LoginActivity> login = fillLogin(phone, password);
        click(login.get(), R.id.bt_login);
        await(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent main = shadowOf(app).getNextStartedActivity();
        assertEquals("com.belririo.smartbedsleep.activity.MainActivity", main.getComponent().getClassName());
        login.pause();
    }

    private ActivityController<LoginActivity> fillLogin(String phone, String password) {
        ActivityController<LoginActivity> login = open(LoginActivity.class, null);
        type(login.get(), R.id.et_phone, phone);
        type(login.get(), R.id.et_pw, password);
        click(login.get(), R.id.cb_reg_protocol);
        return login;
    }

    /** The screen the current one started, resumed as the current one is paused. */
    private <T extends Activity> ActivityController<T> next(ActivityController<?> current, Class<T> screen)
            throws Exception {
        await(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        current.pause();
        return open(screen, intent);
    }

    private <T extends Activity> ActivityController<T> open(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        opened.add(controller.get());
        return controller;
    }

    private static void type(Activity screen, int id, String text) {
        ((SuperEdittext) screen.findViewById(id)).setText(text);
    }

    private static void click(Activity screen, int id) {
        click(screen.findViewById(id));
    }

    /**
     * A tap at a user's pace: xUtils drops a tap within 300 ms of the one before, and ButtonUtils
     * the same button's within a second.
     */
    private static void click(View view) {
        long wait = Math.max(lastClickTime + 350, clickTimes.getOrDefault(view.getId(), 0L) + 1100)
                - System.currentTimeMillis();
        if (wait > 0) {
            try {
                Thread.sleep(wait);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        lastClickTime = System.currentTimeMillis();
        clickTimes.put(view.getId(), lastClickTime);
        view.performClick();
    }

    /** Runs the main looper until the replies from the cloud make the condition true. */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("last toast: " + ShadowToast.getTextOfLatestToast(), condition.getAsBoolean());
    }
}
