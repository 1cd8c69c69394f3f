/*
 * Runs a phone-number screen that requests a verification code, checks the code and then opens
 * PasswordActivity. When Constants.REG_RES_FLAG is 1, the same screen is relabelled for password
 * recovery. Clicks are passed to RegPresenter, which reports back through the IRegView callbacks:
 * a countdown on the request-code label, a loading spinner, toasts, a token-error dialog and the
 * move forward. EventBus messages go to the presenter unchanged. The presenter is created in
 * onCreate, and its timer is stopped in onDestroy.
 */
package com.belririo.smartbedsleep.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.kaopiz.kprogresshud.KProgressHUD;
import com.belririo.smartbedsleep.R;
import com.belririo.smartbedsleep.presenter.RegPresenter;
import com.belririo.smartbedsleep.util.AlertDialogUtils;
import com.belririo.smartbedsleep.util.ButtonUtils;
import com.belririo.smartbedsleep.util.CommonUtils;
import com.belririo.smartbedsleep.util.Constants;
import com.belririo.smartbedsleep.util.JumpUtil;
import com.belririo.smartbedsleep.util.MessageEvent;
import com.belririo.smartbedsleep.util.ToastUtils;
import com.belririo.smartbedsleep.view.IRegView;
import com.sfd.tool.SuperEdittext;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_reg)
public class RegActivity extends Base2Activity implements IRegView {

    @ViewInject(R.id.toolbar)
    private Toolbar toolbar;
    @ViewInject(R.id.toolbar_title)
    private TextView tvTitle;
    @ViewInject(R.id.et_phone)
    private SuperEdittext etPhone;
    @ViewInject(R.id.et_code)
    private SuperEdittext etCode;
    @ViewInject(R.id.tv_request_code)
    private TextView tvRequestCode;
    @ViewInject(R.id.bt_confirm)
    private Button btConfirm;
    @ViewInject(R.id.cb_reg_protocol)
    private CheckBox cbServe;
    @ViewInject(R.id.tv_reg_protocol)
    private TextView tv_protocol;
    @ViewInject(R.id.ll_tip)
    private LinearLayout llTip;

    /**
     * Created in onCreate, so onResume, onDestroy, the click handlers and the event handler all
     * rely on it being non-null.
     */
    private RegPresenter regPresenter;
    /**
     * Replaced with a new spinner on each showLoading call, so dismissLoading and onDestroy can
     * only reach the most recent one.
     */
    private KProgressHUD hud;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        toolbar.setTitle("");
        toolbar.setNavigationIcon(R.mipmap.icon_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // With flag value 1, the title and button switch to the find-password and next-step
        // strings. The tip row becomes INVISIBLE, which keeps its layout space rather than
        // collapsing it.
        if(Constants.REG_RES_FLAG==1){
            tvTitle.setText(getResources().getString(R.string.find_pw));
            btConfirm.setText(getResources().getString(R.string.next_step));
            llTip.setVisibility(View.INVISIBLE);
        }
        // The activity is passed both as the Context and as the IRegView the presenter calls back
        // into.
        regPresenter = new RegPresenter(this,this);
        initProtocol();
    }

    private void initProtocol() {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        // The text has 16 characters: "我同意" is 0–2, "《用户协议》" is 3–8, "及" is 9 and "《隐私政策》" is
        // 10–15. The end-exclusive ranges 3–9 and 10–16 therefore cover exactly the two bracketed
        // titles. Editing this text means recomputing both ranges.
        spannableStringBuilder.append("我同意《用户协议》及《隐私政策》");
        spannableStringBuilder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(RegActivity.this, WebViewActivity.class);
                intent.putExtra("url", "https://www.app.example/thirdAdmin/appPrivate/api/user_license?appId=9");
                intent.putExtra("title", "用户协议");
                // The two links differ only in url, title and this status extra, which is 0 here
                // and 1 for the second link.
                intent.putExtra("status", 0);
                startActivity(intent);
            }
            @Override
            public void updateDrawState(TextPaint ds) {
                // The super call keeps the default link drawing state. The lines below then
                // override it with a fixed opaque ARGB colour and no underline.
                super.updateDrawState(ds);
                ds.setColor(0xff28A3CA);
                ds.setUnderlineText(false);
            }
        }, 3, 9, 0);

        spannableStringBuilder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(RegActivity.this, WebViewActivity.class);
                intent.putExtra("url", "https://www.app.example/thirdAdmin/appPrivate/api/private_policy?appId=9");
                intent.putExtra("title", "隐私政策");
                intent.putExtra("status", 1);
                startActivity(intent);
            }
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(0xff28A3CA);
                ds.setUnderlineText(false);
            }
        }, 10, 16, 0);

        // Without LinkMovementMethod, the spans would draw in colour but never receive taps.
        tv_protocol.setMovementMethod(LinkMovementMethod.getInstance());
        tv_protocol.setText(spannableStringBuilder, TextView.BufferType.SPANNABLE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        regPresenter.onResume();
    }
    @Override
    protected void onPause() {
        super.onPause();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (hud != null) {
            hud.dismiss();
        }
        // Stops the presenter's countdown so it stops driving refrehButton and initButton after
        // this screen is gone.
        regPresenter.stopTimer();
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }
    @Event(value = R.id.tv_request_code)
    private void requestValidateNum(View view){
        // Repeated taps arriving too quickly, as ButtonUtils judges it, are dropped so a second
        // code request is not sent.
        if (ButtonUtils.isFastDoubleClick()) {
            return;
        }
        regPresenter.requestVerifyCode(etPhone.getText());
    }
    @Event(value = R.id.bt_confirm)
    private void checkValidateNum(View view){
        if (ButtonUtils.isFastDoubleClick(R.id.bt_confirm)) {
            return;
        }
        // No validation request is sent until the agreement box is ticked. Otherwise only an info
        // toast appears.
        if (!cbServe.isChecked()) {
            ToastUtils.toast(this, "info", 0, "请确认协议！");
            return;
        }
        regPresenter.checkValidateNum(etPhone.getText(), etCode.getText());
    }
    @Event(value = R.id.tv_service)
    private void goService(View view){
        if (ButtonUtils.isFastDoubleClick(R.id.tv_service)) {
            return;
        }
        JumpUtil.goProtocol(this);
    }

    @Override
    public void refrehButton(int second) {
        try{
            // Shows the remaining time, for example 60 becomes "60s". It also makes the label
            // unclickable until initButton restores it.
            if(tvRequestCode!=null){
                tvRequestCode.setText(second+"s");
                tvRequestCode.setClickable(false);
            }
        }catch (Resources.NotFoundException e){
            e.printStackTrace();
        }
    }

    @Override
    public void initButton() {
        try{
            // Ends the countdown state: the original label text comes back and code requests are
            // possible again.
            tvRequestCode.setText(getResources().getString(R.string.get_code));
            tvRequestCode.setClickable(true);
        }catch (Resources.NotFoundException e){
            e.printStackTrace();
        }
    }

    @Override
    public void forwardPassword() {
        Intent intent = new Intent(this, PasswordActivity.class);
        startActivity(intent);
        // Finishing here means that pressing back from PasswordActivity skips this screen.
        finish();
    }

    @Override
    public void showLoading(String msg) {
        try {
            hud = KProgressHUD.create(this)
                    .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                    .setLabel("等待..");
            hud.show();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void dismissLoading() {
        try{
            if(hud!=null){
                // Dismisses only a spinner that is both created and still showing. If showLoading
                // was never called, this does nothing.
                if(hud.isShowing()){
                    hud.dismiss();
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void showToast(String msg) {
        CommonUtils.showToastTips(this,msg);
    }

    @Override
    public void showCustomToast(String msg) {
        ToastUtils.toast(this, "error", 0, msg);
    }

    @Override
    public void showTokenError() {
        AlertDialogUtils.showInfoTips2(this, getResources().getString(R.string.token_error_tip), new AlertDialogUtils.OnChooseCancelListener() {
            @Override
            public void onClick() {
                // The dialog's callback clears the stored preferences before going to login.
                CommonUtils.clearSP(RegActivity.this);
                JumpUtil.goLogin(RegActivity.this);
            }
        });
    }

    @Override
    public void goH5(int type) {
        // Only types 0 and 1 open a page; any other value does nothing.
        switch (type){
            case 0:
                JumpUtil.goProtocol(RegActivity.this, 0);
                break;
            case 1:
                JumpUtil.goProtocol(RegActivity.this, 1);
                break;
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void requestData(MessageEvent messageEvent) {
        regPresenter.requestData(messageEvent);
    }
}
