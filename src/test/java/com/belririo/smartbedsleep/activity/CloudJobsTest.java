package com.belririo.smartbedsleep.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belririo.smartbedsleep.App;
import com.belririo.smartbedsleep.R;
import com.belririo.smartbedsleep.util.SPUtils;
import com.flyco.tablayout.CommonTabLayout;
import com.sfd.tool.SuperEdittext;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import standin.cloud.CloudServer;

/**
 * Drives the app's screens against the cloud stand-in, in the state the splash leaves behind once
 * the protocol is agreed, at a user's pace.
 */
public abstract class CloudJobsTest {
    private static final Map<Integer, Long> clickTimes = new HashMap<>();
    private static long lastClickTime;

    protected final Application app = RuntimeEnvironment.getApplication();
    protected CloudServer cloud;

    /**
     * Each test gets a new default EventBus: screens of an earlier test stay subscribed to the old
     * one, and its main-thread poster may still think it has a message queued on the old looper.
     */
    @Before
    public void startCloud() throws ReflectiveOperationException {
        Field defaultBus = EventBus.class.getDeclaredField("defaultInstance");
        defaultBus.setAccessible(true);
        defaultBus.set(null, null);
        cloud = new CloudServer(0);
        cloud.start();
        SPUtils.put(app, "server_url", cloud.url());
        SPUtils.put(app, "showprotocol2", false);
        ((App) app).initSDK();
    }

    @After
    public void stopCloud() {
        cloud.stop();
    }

    /** From login: register, get the SMS code, verify it and set the password. */
    protected void register(String phone, String password) throws Exception {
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

    protected ActivityController<PasswordActivity> verifyPhone(ActivityController<RegActivity> reg, String phone)
            throws Exception {
        type(reg.get(), R.id.et_phone, phone);
        click(reg.get(), R.id.tv_request_code);
        await(() -> cloud.smsCode(phone) != null);
        type(reg.get(), R.id.et_code, cloud.smsCode(phone));
        click(reg.get(), R.id.cb_reg_protocol);
        click(reg.get(), R.id.bt_confirm);
        return next(reg, PasswordActivity.class);
    }

    protected void setPassword(ActivityController<PasswordActivity> screen, String password) {
        type(screen.get(), R.id.et_pw, password);
        type(screen.get(), R.id.et_re_pw, password);
        click(screen.get(), R.id.bt_confirm);
    }

    /** Logs in from the login screen; returns the intent that starts the main screen. */
    protected Intent logIn(String phone, String password) throws Exception {
        ActivityController<LoginActivity> login = fillLogin(phone, password);
        click(login.get(), R.id.bt_login);
        await(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent main = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        login.pause();
        return main;
    }

    protected ActivityController<LoginActivity> fillLogin(String phone, String password) {
        ActivityController<LoginActivity> login = open(LoginActivity.class, null);
        type(login.get(), R.id.et_phone, phone);
        type(login.get(), R.id.et_pw, password);
        click(login.get(), R.id.cb_reg_protocol);
        return login;
    }

    /** The screen the current one started, resumed as the current one is paused. */
    protected <T extends Activity> ActivityController<T> next(ActivityController<?> current, Class<T> screen)
            throws Exception {
        await(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        current.pause();
        return open(screen, intent);
    }

    protected <T extends Activity> ActivityController<T> open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup();
    }

    protected static void type(Activity screen, int id, String text) {
        ((SuperEdittext) screen.findViewById(id)).setText(text);
    }

    protected static void click(Activity screen, int id) {
        click(screen.findViewById(id));
    }

    /**
     * A tap at a user's pace: xUtils drops a tap within 300 ms of the one before, and ButtonUtils
     * the same button's within a second. The app runs on while the user waits, as on a phone, so
     * replies that come in the meantime are handled before the tap.
     */
    protected static void click(View view) {
        long until = Math.max(lastClickTime + 350, clickTimes.getOrDefault(view.getId(), 0L) + 1100);
        for (long wait = 1; wait > 0; wait = until - System.currentTimeMillis()) {
            try {
                Thread.sleep(Math.min(20, wait));
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
        lastClickTime = System.currentTimeMillis();
        clickTimes.put(view.getId(), lastClickTime);
        view.performClick();
    }

    /** Runs the main looper until the replies from the cloud make the condition true. */
    protected static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("last toast: " + ShadowToast.getTextOfLatestToast(), condition.getAsBoolean());
    }

    /** Registers the phone with password abc12345, logs in and opens the main screen it starts. */
    protected ActivityController<MainActivity> logInToMain(String phone) throws Exception {
        register(phone, "abc12345");
        return open(MainActivity.class, logIn(phone, "abc12345"));
    }

    /** The tab bar's view of tab i, which a tap selects. */
    protected static View tab(MainActivity main, int i) {
        CommonTabLayout tabs = main.findViewById(R.id.ctl);
        return ((ViewGroup) tabs.getChildAt(0)).getChildAt(i);
    }

    /** Taps the view and gives the simple name of the screen it starts. */
    protected String started(MainActivity main, int id) throws Exception {
        shadowOf(app).clearNextStartedActivities();
        click(main, id);
        await(() -> shadowOf(app).peekNextStartedActivity() != null);
        String name = shadowOf(app).getNextStartedActivity().getComponent().getClassName();
        return name.substring(name.lastIndexOf('.') + 1);
    }

    /** The newest dialog shown that holds the view, or null. */
    protected static Dialog dialogWith(int id) {
        Dialog found = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.findViewById(id) != null) {
                found = dialog;
            }
        }
        return found;
    }

    /** The shown view in the group whose text is the text. */
    protected static View withText(ViewGroup group, String text) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child.isShown() && child instanceof TextView && text.equals(((TextView) child).getText().toString())) {
                return child;
            }
            if (child instanceof ViewGroup) {
                View found = withText((ViewGroup) child, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    protected static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    protected static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /** The text of the view, or "" while the page that holds it is not there. */
    protected static String text(View root, int id) {
        TextView view = root.findViewById(id);
        return view == null ? "" : view.getText().toString();
    }
}
