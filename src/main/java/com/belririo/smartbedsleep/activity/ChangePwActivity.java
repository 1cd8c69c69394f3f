/*
 * Lets a signed-in user change their password. The confirm button hides the keyboard and passes
 * the three entered fields to changePassword, which checks them in a fixed order, shows a spinner
 * and calls AliFunction.resetPassword with the stored login name. The result arrives as a
 * MessageEvent on the main thread. receiveDeviceMessage then dismisses the spinner and either
 * closes the screen, shows the server's message, or, on an expired token, offers a way back to
 * login.
 */
package com.belririo.smartbedsleep.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;

import com.kaopiz.kprogresshud.KProgressHUD;
import com.belririo.smartbedsleep.R;
import com.belririo.smartbedsleep.util.AlertDialogUtils;
import com.belririo.smartbedsleep.util.ButtonUtils;
import com.belririo.smartbedsleep.util.CommonUtils;
import com.belririo.smartbedsleep.util.JumpUtil;
import com.belririo.smartbedsleep.util.MessageEvent;
import com.belririo.smartbedsleep.util.PwdCheckUtil;
import com.belririo.smartbedsleep.util.SPUtils;
import com.belririo.smartbedsleep.util.http.AliFunction;
import com.sfd.tool.SuperEdittext;

import org.apache.commons.lang3.StringUtils;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_change_pw)
public class ChangePwActivity extends Base2Activity {

    @ViewInject(R.id.et_new_pw)
    private SuperEdittext etNew;
    @ViewInject(R.id.et_new_pw_2)
    private SuperEdittext etNew2;
    @ViewInject(R.id.et_old_pw)
    private SuperEdittext etOld;


    private KProgressHUD hud;

    /**
     * Holds the latest new-password input. It is set on every changePassword call, even calls that
     * then fail validation, and is the value handed to resetPassword.
     */
    private String password1 = "";


    @ViewInject(R.id.ll_out)
    private LinearLayout llOut;


    /**
     * toolbar
     */
    @ViewInject(R.id.toolbar)
    private Toolbar toolbar;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        toolbar.setTitle("");
        toolbar.setNavigationIcon(R.mipmap.icon_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JumpUtil.closeSelf(ChangePwActivity.this);
            }
        });
        // FLAG_SECURE keeps this window's contents out of screenshots and screen recordings while
        // passwords are being typed.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);
        initHud();
    }

    private void initHud() {
        // The spinner is built once here, and showLoading and dismissLoading reuse this same
        // instance.
        hud = KProgressHUD.create(this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("等待..");
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Event(R.id.bt_confirm)
    private void goNext(View view) {
        // Taps that ButtonUtils reports as a fast repeat are ignored, so a second reset request is
        // not sent while one is pending.
        if (ButtonUtils.isFastDoubleClick(R.id.bt_confirm)) {
            return;
        }
        // Hiding the keyboard is best effort: any failure is only logged, and validation still
        // runs.
        try {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        changePassword(etOld.getText(), etNew.getText(), etNew2.getText());
    }

    @Event(R.id.tv_forget)
    private void goForget(View view) {
        if (ButtonUtils.isFastDoubleClick(R.id.tv_forget)) {
            return;
        }
        JumpUtil.goForget(this);

    }


    /**
     * 重置密码
     */
    public void changePassword(String old, String pass1, String pass2) {
        password1 = pass1;
        // Checks run in this order and stop at the first failure with a toast: old password
        // present and at least 6 characters, new password present and at least 8, both new entries
        // equal, new differing from old, then PwdCheckUtil.isLetterDigit. For example, old
        // "abc123" with new "abcd1234" entered twice passes every check before the letter/digit
        // check.
        if (StringUtils.isEmpty(old)) {
            showToast("原密码为空");
            return;
        }
        if (6 > old.length()) {
            showToast("密码长度至少为6位");
            return;
        }
        if (StringUtils.isEmpty(pass1)) {
            showToast("新密码为空");
            return;
        }
        if (8 > password1.length()) {
            showToast("密码长度至少为8位");
            return;
        }
        if (!pass1.equals(pass2)) {
            showToast("密码不一致");
            return;
        }
        if (CommonUtils.isEquals(old, pass1)) {
            showToast("新密码不能与原密码相同");
            return;
        }
        if (!PwdCheckUtil.isLetterDigit(pass1)) {
            showToast("密码需包含数字和字母！");
            return;
        }
        // The spinner stays up until receiveDeviceMessage handles the reply. The login name falls
        // back to an empty string when none is stored.
        showLoading();
        AliFunction.resetPassword(this, old, password1, (String) SPUtils.get(this, "loginname", ""));
    }

    public void showToast(String tip) {
        CommonUtils.showToastTips(this, tip);
    }

    public void showLoading() {
        try {
            hud.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void dismissLoading() {
        try {
            hud.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs on the main thread, so the spinner and toasts can be touched directly. Any exception is
     * logged, so a malformed event cannot crash the screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveDeviceMessage(MessageEvent event) {
        try {
            // 20002: token expired
            if (20002 == event.getStatus()) {
                dismissLoading();
                showTokenError();
                return;
            }
            // 106: reset password result
            if (event.getEventType() == 106) {
                disposeReset(event);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void disposeReset(MessageEvent event) {
        dismissLoading();
        // Status 0 shows a success toast and closes the screen. Any other status shows the event's
        // message, cast to String.
        if (event.getStatus() == 0) {
            showToast("修改密码成功");
            JumpUtil.closeSelf(ChangePwActivity.this);
        } else {
            showToast((String) event.getMessage());
        }
    }

    private void showTokenError() {
        // Confirming the dialog clears stored preferences before opening the login screen.
        AlertDialogUtils.showInfoTips2(this, getResources().getString(R.string.token_error_tip), new AlertDialogUtils.OnChooseCancelListener() {
            @Override
            public void onClick() {
                CommonUtils.clearSP(ChangePwActivity.this);
                JumpUtil.goLogin(ChangePwActivity.this);
            }
        });
    }
}
