/*
 * Collects a new password twice and sends both entries to PasswordPresenter.changePassword. The
 * presenter answers through IPasswordView with the loading HUD, toasts, a token-error dialog or
 * one of three success dialogs. Each success dialog's confirm button calls goLogin, which clears
 * stored data with CommonUtils.clearSP and then opens the login screen. Constants.REG_RES_FLAG,
 * read once in onCreate, picks the toolbar title. The window is marked secure, and onDestroy
 * dismisses the HUD and closes the presenter's Realm.
 */
package com.belririo.smartbedsleep.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.kaopiz.kprogresshud.KProgressHUD;
import com.belririo.smartbedsleep.R;
import com.belririo.smartbedsleep.presenter.PasswordPresenter;
import com.belririo.smartbedsleep.util.AlertDialogUtils;
import com.belririo.smartbedsleep.util.ButtonUtils;
import com.belririo.smartbedsleep.util.CommonUtils;
import com.belririo.smartbedsleep.util.Constants;
import com.belririo.smartbedsleep.util.JumpUtil;
import com.belririo.smartbedsleep.util.MessageEvent;
import com.belririo.smartbedsleep.view.IPasswordView;
import com.sfd.tool.SuperEdittext;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_password)
public class PasswordActivity extends Base2Activity implements IPasswordView {

    private PasswordPresenter passwordPresenter;
    @ViewInject(R.id.et_pw)
    private SuperEdittext etPw;
    @ViewInject(R.id.et_re_pw)
    private SuperEdittext etRePw;
    @ViewInject(R.id.bt_confirm)
    private Button btConfirm;
    @ViewInject(R.id.toolbar_title)
    private TextView tvTitle;

    private KProgressHUD hud;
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
                // This back arrow calls finish() directly rather than going through JumpUtil.
                finish();
            }
        });
        // FLAG_SECURE keeps the password entries out of screenshots and the recent-apps preview.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);

        // Flag values 1 and 2 both set the same title; any other value leaves the title from the
        // layout.
        switch (Constants.REG_RES_FLAG){
            case 1:
                tvTitle.setText("重置密码");
                break;
            case 2:
                tvTitle.setText("重置密码");
                break;
            default:
                break;
        }
        passwordPresenter = new PasswordPresenter(this,this);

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
        if (hud != null) {
            hud.dismiss();
        }
        // Runs after super.onDestroy; the presenter is not used again afterwards.
        passwordPresenter.closeRealm();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Event(R.id.bt_confirm)
    private void confirm(View view){
        // Repeat taps that ButtonUtils reports as too fast are dropped before anything else runs.
        if(ButtonUtils.isFastDoubleClick(R.id.bt_commit))return;
        try {
            // Hides the keyboard from this button's window before the presenter runs; with
            // HIDE_NOT_ALWAYS the keyboard stays open if it was forced open.
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            if(imm!=null){
                imm.hideSoftInputFromWindow(view.getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        // Both raw entries go to the presenter, which does any matching or validation.
        passwordPresenter.changePassword(etPw.getText(),etRePw.getText());
    }
    @Override
    public void forwardConnect() {
    }

    @Override
    public void showLoading(String msg) {
        try {
            // Each call builds a new HUD, so only the latest one is dismissed by dismissLoading or
            // onDestroy.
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
        try {
            // Dismisses only a HUD that exists and is showing.
            if(hud!=null&&hud.isShowing()){
                hud.dismiss();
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
    public void showTokenError() {
        // On confirm, stored data is cleared and the login screen opens.
        AlertDialogUtils.showInfoTips2(this, getResources().getString(R.string.token_error_tip), new AlertDialogUtils.OnChooseCancelListener() {
            @Override
            public void onClick() {
                CommonUtils.clearSP(PasswordActivity.this);
                JumpUtil.goLogin(PasswordActivity.this);
            }
        });
    }

    @Override
    public void setPasswordSuccess() {
        // setPasswordSuccess and createPassword show the same text, while changePassword shows
        // "密码修改成功！"; all three lead to goLogin once confirmed.
        AlertDialogUtils.showInfoTips2(this, "设置密码成功！", new AlertDialogUtils.OnChooseCancelListener() {
            @Override
            public void onClick() {
                goLogin();
            }
        });
    }

    @Override
    public void goLogin() {
        // Stored data is cleared first, then the login screen opens.
        CommonUtils.clearSP(this);
        JumpUtil.goLogin(this);
    }

    @Override
    public void createPassword() {
        AlertDialogUtils.showInfoTips2(this, "设置密码成功！", new AlertDialogUtils.OnChooseCancelListener() {
            @Override
            public void onClick() {
                goLogin();
            }
        });
    }

    @Override
    public void changePassword() {
        AlertDialogUtils.showInfoTips2(this, "密码修改成功！", new AlertDialogUtils.OnChooseCancelListener() {
            @Override
            public void onClick() {
                goLogin();
            }
        });
    }

    @Override
    public void forwardLogin() {
        goLogin();
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void requestData(MessageEvent event){
        // Delivered on the UI thread and handed to the presenter.
        passwordPresenter.requestData(event);
    }


}
