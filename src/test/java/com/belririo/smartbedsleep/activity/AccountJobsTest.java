/*
 * Drives the account flows through real screens under Robolectric: registering, logging in,
 * changing and recovering a password, logging out, deleting the account, the privacy link and the
 * key vibration switch. Each test chains screens with helpers it inherits from CloudJobsTest, such
 * as register, logIn, fillLogin, open, next, click and await. It then checks both the toasts the
 * screens show and what the cloud and the SPUtils preferences hold afterwards.
 */
package com.belririo.smartbedsleep.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.belririo.smartbedsleep.R;
import com.belririo.smartbedsleep.util.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The account jobs, driven through their screens against the cloud stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest extends CloudJobsTest {
    /**
     * The phone number each test registers and logs in with.
     */
    private static final String PHONE = "13800000001";

    @Test
    public void registerThenLogInReachesTheMainScreen() throws Exception {
        // Registration alone must leave the account on the cloud, checked before any login.
        register(PHONE, "abc12345");
        assertTrue(cloud.hasAccount(PHONE));

        logIn(PHONE, "abc12345");
        // A successful login records the phone under the loginname preference.
        assertEquals(PHONE, SPUtils.get(app, "loginname", ""));
    }

    @Test
    public void aWrongPasswordShowsTheServersMessageAndStays() throws Exception {
        register(PHONE, "abc12345");
        ActivityController<LoginActivity> login = fillLogin(PHONE, "abc99999");
        // fillLogin only fills the fields; this click on bt_login sends them.
        click(login.get(), R.id.bt_login);

        // The toast carries the cloud's reply, so it is awaited rather than read at once.
        await(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // A refused login keeps the login screen open and starts no other activity.
        assertFalse(login.get().isFinishing());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void anEmptyPhoneIsRefusedBeforeAnythingIsSent() throws Exception {
        ActivityController<LoginActivity> login = fillLogin("", "abc12345");
        click(login.get(), R.id.bt_login);

        // The toast is read without awaiting, since the empty phone is caught before any request.
        assertEquals("请输入手机号！", ShadowToast.getTextOfLatestToast());
        assertFalse(login.get().isFinishing());
    }

    @Test
    public void aChangedPasswordLogsInAndTheOldOneNoLonger() throws Exception {
        register(PHONE, "abc12345");
        logIn(PHONE, "abc12345");
        // The change screen is opened after the login, with the old password and the new one typed
        // twice.
        ActivityController<ChangePwActivity> change = open(ChangePwActivity.class, null);
        type(change.get(), R.id.et_old_pw, "abc12345");
        type(change.get(), R.id.et_new_pw, "xyz67890");
        type(change.get(), R.id.et_new_pw_2, "xyz67890");
        click(change.get(), R.id.bt_confirm);
        // The screen finishes once the change is done, and only then is its toast checked.
        await(() -> change.get().isFinishing());
        assertEquals("修改密码成功", ShadowToast.getTextOfLatestToast());
        change.pause();

        // The old password must now fail with the same message a wrong one gets, while the new one
        // logs in.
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
        // The forget link opens RegActivity, and its toolbar title tells this use apart from
        // registering.
        click(login.get(), R.id.tv_forget);
        ActivityController<RegActivity> reg = next(login, RegActivity.class);
        assertEquals("找回密码", ((TextView) reg.get().findViewById(R.id.toolbar_title)).getText().toString());
        // verifyPhone passes the SMS check and reaches PasswordActivity, where the new password is
        // set.
        ActivityController<PasswordActivity> password = verifyPhone(reg, PHONE);
        setPassword(password, "new12345");
        await(() -> "设置密码成功！".equals(ShadowToast.getTextOfLatestToast()));
        // Setting the password ends on the login screen, which is paused before the next login.
        next(password, LoginActivity.class).pause();

        logIn(PHONE, "new12345");
        // The password that logged in is not kept on the phone.
        assertNotEquals("new12345", SPUtils.get(app, "pwd", ""));
    }

    @Test
    public void logOutClearsTheLoginAndReturnsToLogin() throws Exception {
        register(PHONE, "abc12345");
        logIn(PHONE, "abc12345");
        ActivityController<SetActivity> set = open(SetActivity.class, null);
        click(set.get(), R.id.bt_logout);

        // Logout returns to login and blanks the loginname and alitoken preferences, but leaves
        // the account on the cloud.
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
        // rl_logout, unlike bt_logout, opens the account-clearing screen; its reset_pw raises a
        // dialog whose gobind_confirm confirms.
        click(set.get(), R.id.rl_logout);
        ActivityController<ClearAccountActivity> clear = next(set, ClearAccountActivity.class);
        click(clear.get(), R.id.reset_pw);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.gobind_confirm));

        next(clear, LoginActivity.class);
        // Unlike logout, clearing removes the account from the cloud as well as the local login.
        assertFalse(cloud.hasAccount(PHONE));
        assertEquals("", SPUtils.get(app, "loginname", ""));
    }

    @Test
    public void thePrivacyLinkOnLoginOpensItsPage() throws Exception {
        ActivityController<LoginActivity> login = open(LoginActivity.class, null);
        TextView protocol = login.get().findViewById(R.id.tv_reg_protocol);
        Spanned text = (Spanned) protocol.getText();
        // The protocol text holds clickable spans, and index 1 is the privacy one.
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        // onClick is called directly, as a tap on that span's text would call it.
        links[1].onClick(protocol);

        WebView page = next(login, WebViewActivity.class).get().findViewById(R.id.web_view);
        // The loaded address is compared whole, app id query included.
        assertEquals("https://www.app-portal.example/thirdAdmin/appPrivate/api/private_policy?appId=9",
                shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void aPasswordWithoutADigitIsRefused() {
        // A letters-only password is refused on the screen itself, with no account set up first.
        setPassword(open(PasswordActivity.class, null), "abcdefgh");

        assertEquals("密码需包含数字和字母！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theKeyVibrationSwitchIsKept() throws Exception {
        register(PHONE, "abc12345");
        logIn(PHONE, "abc12345");
        ActivityController<SetActivity> set = open(SetActivity.class, null);
        assertEquals(PHONE, ((TextView) set.get().findViewById(R.id.tv_phone)).getText().toString());
        // One click turns the switch on; the screen is then destroyed and reopened, so the checked
        // state must outlast it.
        click(set.get(), R.id.sc_vibrator);
        set.pause().stop().destroy();

        assertTrue(((SwitchCompat) open(SetActivity.class, null).get().findViewById(R.id.sc_vibrator)).isChecked());
    }
}
