/*
 * Shows the login screen: phone and password fields, a consent checkbox with two tappable
 * agreement links, and shortcuts to the forgot-password and register screens. A LoginPresenter,
 * created in onCreate with this activity as both context and view, does the work. It calls back
 * into the ILoginView methods here to show or hide the HUD, show toasts, report a token error or
 * move to the home page. MessageEvent posts arrive on the main thread and go to the presenter.
 * onDestroy dismisses the HUD and has the presenter close its Realm.
 */
package com.belririo.smartbedsleep.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;

import com.kaopiz.kprogresshud.KProgressHUD;
import com.belririo.smartbedsleep.R;
import com.belririo.smartbedsleep.presenter.LoginPresenter;
import com.belririo.smartbedsleep.util.AlertDialogUtils;
import com.belririo.smartbedsleep.util.ButtonUtils;
import com.belririo.smartbedsleep.util.CommonUtils;
import com.belririo.smartbedsleep.util.JumpUtil;
import com.belririo.smartbedsleep.util.MessageEvent;
import com.belririo.smartbedsleep.util.ToastUtils;
import com.belririo.smartbedsleep.view.ILoginView;
import com.sfd.tool.SuperEdittext;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_login)
public class LoginActivity extends Base2Activity implements ILoginView {
    /**
     * Set in onCreate and read by the click handlers, the event callback and onDestroy, so none of
     * them can run usefully before onCreate.
     */
    LoginPresenter mPresenter;
    @ViewInject(R.id.toolbar)
    private Toolbar toolbar;
    @ViewInject(R.id.tv_reg_protocol)
    private TextView tv_protocol;
    @ViewInject(R.id.et_phone)
    private SuperEdittext etPhone;
    @ViewInject(R.id.et_pw)
    private SuperEdittext etPw;
    @ViewInject(R.id.cb_reg_protocol)
    private CheckBox cbServe;

    /**
     * Built once in initKud and set to null in onDestroy; showLoading checks for null, so a
     * callback that arrives after destroy shows nothing.
     */
    private KProgressHUD hud;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The toolbar is used right after super.onCreate, so the injected views must already be
        // bound by then.
        toolbar.setTitle("");
        // FLAG_SECURE keeps this screen, which holds the password, out of screenshots and the
        // recent-apps preview.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        mPresenter = new LoginPresenter(this,this);
        // The HUD is created before the first presenter call, so showLoading finds an instance
        // rather than null.
        initKud();
        // Any exception while loading the saved login name is printed and ignored, so initProtocol
        // still runs and the links still work.
        try {
            mPresenter.initLoginName();
        }catch (Exception e){
            e.printStackTrace();
        }
        initProtocol();

    }

    /**
     * Builds the consent sentence and makes two fixed character ranges of it tappable; the offsets
     * are hard-coded, so changing the text means changing them too.
     */
    private void initProtocol() {
        SpannableStringBuilder spannableString = new SpannableStringBuilder();
        spannableString.append("我同意《用户协议》及《隐私政策》");
        // Range 3 to 9 (end exclusive) covers characters 3..8 of the 16-character text, which is
        // 《用户协议》; a tap opens WebViewActivity with the license URL, that title and status 0.
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                Intent intent = new Intent(LoginActivity.this,WebViewActivity.class);
                String url = "https://www.app-portal.example/thirdAdmin/appPrivate/api/user_license?appId=9";
                intent.putExtra("url",url);
                intent.putExtra("title","用户协议");
                intent.putExtra("status",0);
                startActivity(intent);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // The default link paint is applied first, then the colour and underline are
                // replaced, so the link shows in a fixed colour without an underline.
                super.updateDrawState(ds);
                ds.setColor(0xFF28A3CA);
                ds.setUnderlineText(false);
            }
        },3,9,0);
        // Range 10 to 16 covers characters 10..15, 《隐私政策》; a tap opens the policy page with status
        // 1.
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                Intent intent = new Intent(LoginActivity.this,WebViewActivity.class);
                String url = "https://www.app-portal.example/thirdAdmin/appPrivate/api/private_policy?appId=9";
                intent.putExtra("url",url);
                intent.putExtra("title","隐私政策");
                intent.putExtra("status",1);
                startActivity(intent);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(0xFF28A3CA);
                ds.setUnderlineText(false);
            }
        },10,16,0);
        // Without LinkMovementMethod the spans are drawn, but taps on them never reach onClick.
        tv_protocol.setMovementMethod(LinkMovementMethod.getInstance());
        tv_protocol.setText(spannableString, TextView.BufferType.SPANNABLE);
    }

    private void initKud() {
        hud = KProgressHUD.create(this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("等待..");
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // The dismiss is guarded so that a failure there cannot stop closeRealm from running.
            hud.dismiss();
            hud = null;
        }catch (Exception e){
            e.printStackTrace();
        }
        // Runs after super.onDestroy, and the presenter is not used again afterwards.
        mPresenter.closeRealm();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Event(R.id.bt_login)
    private void login(View view){
        // ButtonUtils.isFastDoubleClick is keyed by the button id and drops repeat taps.
        if(ButtonUtils.isFastDoubleClick(R.id.bt_login))return;
        // Login needs the consent box ticked; otherwise a toast is shown and the presenter is
        // never called.
        if(!cbServe.isChecked()){
            ToastUtils.toast(this,"info",0,"请确认协议！");
            return;
        }
        mPresenter.login(etPhone.getText(),etPw.getText());
    }

    @Event(R.id.tv_forget)
    private void goForget(View view){
        if(ButtonUtils.isFastDoubleClick(R.id.tv_forget))return;
        JumpUtil.goForget(this);
    }

    @Event(R.id.tv_register)
    private void goReg(View view){
        if(ButtonUtils.isFastDoubleClick(R.id.tv_register))return;
        JumpUtil.goReg(this);
    }

    @Override
    public void forwardHomePage() {
        JumpUtil.goMain(this);
    }

    @Override
    public void showLoading(String msg) {
        try {
            if(hud!=null){
                hud.show();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void dismissLoading() {
        try {
            // There is no null check here; if hud is already null the exception is printed and
            // nothing else happens.
            hud.dismiss();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void showToast(String msg) {
        CommonUtils.showToastTips(this,msg);
    }

    @Override
    public void showTokenError() {
        // On confirm, stored data is cleared through CommonUtils.clearSP and then the login screen
        // opens again.
        AlertDialogUtils.showInfoTips2(this, getResources().getString(R.string.token_error_tip), new AlertDialogUtils.OnChooseCancelListener() {
                    @Override
                    public void onClick() {
                        CommonUtils.clearSP(LoginActivity.this);
                        JumpUtil.goLogin(LoginActivity.this);
                    }
        });
    }

    @Override
    public void forwardProtocol() {
        JumpUtil.goProtocol(this);
    }

    @Override
    public void initPhone(String phone) {
        etPhone.setText(phone);
    }

    /**
     * ThreadMode.MAIN delivers the event on the UI thread, and the presenter decides from it
     * whether to call forwardHomePage.
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void requestData(MessageEvent event){
        mPresenter.disposeHomePage(event);
    }
}
