/*
 * Drives a phone-number registration or password-reset screen: it checks the typed number and
 * code, asks AliFunction to send or verify a code, and turns the result events passed to
 * requestData back into IRegView calls. checkValidateNum stores the number in loginName, and
 * disposeVerCodeV2 later reads it back to save it with the returned token. Constants.REG_RES_FLAG
 * picks between the register flow (0) and the forget flow (1) both when calling the server and
 * when reading its answer. A shared 60-second CountDownTimer drives the resend button after a code
 * is sent successfully.
 */
package com.belririo.smartbedsleep.presenter;

import android.content.Context;
import android.os.CountDownTimer;

import com.belririo.smartbedsleep.util.CommonUtils;
import com.belririo.smartbedsleep.util.Constants;
import com.belririo.smartbedsleep.util.LogUtils;
import com.belririo.smartbedsleep.util.MessageEvent;
import com.belririo.smartbedsleep.util.SPUtils;
import com.belririo.smartbedsleep.util.http.AliFunction;
import com.belririo.smartbedsleep.view.IRegView;

import java.util.regex.PatternSyntaxException;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class RegPresenter {
    private IRegView iView;
    private Context context;
    /**
     * Kept between calls so the verification result handler can store the same number that was
     * submitted; empty until checkValidateNum runs.
     */
    private String loginName = "";

    public RegPresenter(Context context, IRegView iview) {
        this.context = context;
        this.iView = iview;
    }

    public void checkValidateNum(String username, String validatenum) {

        // Loading is shown before validation, so each early return below must dismiss it itself.
        iView.showLoading("");
        try {
            loginName = username;
            if (StringUtils.isEmpty(loginName)) {
                iView.dismissLoading();
                iView.showToast("用户名为空！");
                return;
            }
            if (!CommonUtils.checkPhone2(context, loginName)) {
                iView.dismissLoading();
                iView.showToast("请输入正确的手机号！");
                return;
            }
            if (StringUtils.isEmpty(validatenum)) {
                iView.dismissLoading();
                iView.showToast("验证码为空！");
                return;
            }
            // Only 11-character numbers that pass isHMPhoneLegal lose their first three
            // characters, e.g. an 11-character value becomes 8 characters; the shortened form is
            // what the server receives.
            if (11 == loginName.length()) {
                if (CommonUtils.isHMPhoneLegal(loginName)) {
                    loginName = loginName.substring(3);
                }
            }
            LogUtils.e("++++" + loginName);
            // Any REG_RES_FLAG other than 0 sends the forget flow; the answer arrives later as
            // event 104.
            AliFunction.verCode(context, loginName, validatenum,
                    Constants.REG_RES_FLAG == 0 ?
                            "register" : "forget");
        } catch (Exception e) {
            iView.dismissLoading();
            e.printStackTrace();
        }

    }

    /**
     * Unlike checkValidateNum, loading is shown only after both checks pass, so validation
     * failures need no dismiss.
     */
    public void requestVerifyCode(String username) {
        try {
            if (StringUtils.isEmpty(username)) {
                iView.showToast("用户名为空！");
                return;
            }
            if (!CommonUtils.checkPhone2(context, username)) {
                iView.showToast("请输入正确的手机号！");
                return;
            }
            iView.showLoading("");
            if (11 == username.length()) {
                if (CommonUtils.isHMPhoneLegal(username)) {
                    username = username.substring(3);
                }
            }
            AliFunction.getVerCodeV2(context, username);
        } catch (PatternSyntaxException e) {
            e.printStackTrace();
        }
    }

    /**
     * Counts failed code requests in a row; reset to 0 on success.
     */
    private int error = 0;

    private void disposeVerifyCode(MessageEvent messageEvent) {
        if (messageEvent.getStatus() == 0) {
            error = 0;
            iView.showToast("请求验证码成功！");
            showCount();
        } else {
            // Post-increment compares the old value, so failures with error at 0, 1 and 2 show the
            // plain message and the fourth and later show the try-later message.
            if (error++ < 3) {
                iView.showToast("请求验证码失败");
            } else {
                iView.showToast("多次请求验证码失败，请稍后再试");
            }
        }
    }

    public void requestData(MessageEvent messageEvent) {
        try {
            // Loading is dismissed for every event type, including ones not handled by the switch
            // below.
            iView.dismissLoading();
            switch (messageEvent.getEventType()) {
                case 101:
                    disposeGetCodeV2(messageEvent);
                    break;
                case 104:
                    disposeVerCodeV2(messageEvent);
                    break;
                case 53:
                    disposeGoProtocol(messageEvent);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void disposeGoProtocol(MessageEvent messageEvent) {
        iView.goH5(messageEvent.getStatus());
    }

    private void disposeVerCodeV2(MessageEvent messageEvent) {
        try {
            if (messageEvent.getStatus() == 0) {
                // getBoolean and getString throw JSONException when a key is missing, which lands
                // in the network-error toast below.
                JSONObject result = new JSONObject((String) messageEvent.getMessage());
                // loginName was already shortened in checkValidateNum, so it is no longer 11
                // characters and is not cut a second time.
                if (11 == loginName.length()) {
                    if (CommonUtils.isHMPhoneLegal(loginName)) {
                        loginName = loginName.substring(3);
                    }
                }
                switch (Constants.REG_RES_FLAG) {
                    case 0://注册
                        // In register mode an already registered number is rejected; in forget
                        // mode below the rule is reversed, and only the accepted case stores the
                        // token and moves on.
                        if (result.getBoolean("is_register")) {
                            iView.showCustomToast("该手机号已注册");
                        } else {
                            SPUtils.put(context, "alitoken", result.getString("token"));
                            // Register mode saves the number under reg_name, while forget mode
                            // saves it under loginname.
                            SPUtils.put(context, "reg_name", loginName);
                            iView.forwardPassword();
                        }
                        break;
                    case 1://忘记密碼
                        if (result.getBoolean("is_register")) {
                            SPUtils.put(context, "alitoken", result.getString("token"));
                            SPUtils.put(context, "loginname", loginName);
                            iView.forwardPassword();
                        } else {
                            iView.showCustomToast("该手机号未注册");
                        }
                        break;
                }
            } else {
                iView.showCustomToast((String) messageEvent.getMessage());
            }
        } catch (JSONException e) {
            iView.showToast("网络开小差了");
            e.printStackTrace();
        }
    }

    //请求验证码
    private void disposeGetCodeV2(MessageEvent messageEvent) {
        try {
            if (messageEvent.getStatus() == 0) {
                iView.showToast("请求验证码成功！");
                showCount();
            } else {
                iView.showToast((String) messageEvent.getMessage());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showCount() {
        try {
            // Clearing the flag first stops onResume from resetting a button whose countdown has
            // just restarted.
            endToTimer = false;
            timer.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * After this the timer field is null, so a later showCount start call throws and only the
     * catch runs; no countdown follows.
     */
    public void stopTimer() {
        try {
            if (null != timer) {
                timer.cancel();
                timer = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private boolean endToTimer = false;
    /**
     * Counts 60000 ms in 1000 ms steps; each tick passes whole seconds left to the view, e.g.
     * 45000 ms gives 45.
     */
    private CountDownTimer timer = new CountDownTimer(60000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            try {
                // Skips updates once stopTimer has cleared the field.
                if (timer == null) {
                    return;
                }
                iView.refrehButton(Integer.parseInt(String.valueOf(millisUntilFinished)) / 1000);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFinish() {
            LogUtils.e("end counting");
            try {
                // Recorded so onResume can reset the button again.
                endToTimer = true;
                iView.initButton();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Resets the button once after a finished countdown, then clears the flag so later resumes do
     * nothing.
     */
    public void onResume() {
        try {
            if (endToTimer) {
                iView.initButton();
                endToTimer = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
