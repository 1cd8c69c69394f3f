/*
 * Screen that deletes the user's account after a confirmation dialog, doing the work through
 * ClearAccountPresenter, which gets this activity as its ClearAccountView. MessageEvents arriving
 * on the main thread are handed to the presenter. The presenter calls back into the view methods
 * to show or hide the spinner, report errors, confirm success or send the user to login. The
 * isShowLoad flag mirrors whether the spinner is visible, so show and dismiss are never repeated.
 */
package com.belririo.smartbedsleep.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import com.kaopiz.kprogresshud.KProgressHUD;
import com.belririo.smartbedsleep.R;
import com.belririo.smartbedsleep.presenter.ClearAccountPresenter;
import com.belririo.smartbedsleep.util.AlertDialogUtils;
import com.belririo.smartbedsleep.util.MessageEvent;
import com.belririo.smartbedsleep.util.ToastUtils;
import com.belririo.smartbedsleep.view.ClearAccountView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;

@ContentView(R.layout.activity_clear_account)
public class ClearAccountActivity extends BaseActivity implements ClearAccountView {

    private KProgressHUD hud;

    /**
     * True only while the spinner is shown. showLoadingDialog sets it; dismissDialog or a user
     * cancel of the spinner clears it.
     */
    private boolean isShowLoad = false;
    DialogInterface.OnCancelListener listener;

    private ClearAccountPresenter settingPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("");
        toolbar.setNavigationIcon(R.mipmap.icon_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        initLoad();
        settingPresenter = new ClearAccountPresenter(this, this);
    }

    private void initLoad() {
        hud = KProgressHUD.create(this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("等待..");
        // Cancelling the spinner bypasses dismissDialog, so this listener resets the flag. Without
        // it, every later showLoadingDialog call would do nothing.
        listener = new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                isShowLoad = false;
            }
        };
        hud.setCancellable(listener);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // The spinner is dismissed before the activity is torn down, and the reference is dropped
        // only afterwards.
        dismissDialog();
        super.onDestroy();
        this.hud = null;
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void requestData(MessageEvent messageEvent) {
        settingPresenter.requestData(messageEvent);
    }

    @Event(R.id.reset_pw)
    private void changePassword(View view) {
        // Clearing starts only from the dialog's confirm click, which also closes the dialog.
        AlertDialogUtils.showClearAccount(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                settingPresenter.clearAccount();
                AlertDialogUtils.dismissSTitle();
            }
        });
    }

    @Override
    public void showToast(String tip) {

    }

    @Override
    public void showTokenError() {

    }

    @Override
    public void forwardLogin() {
        // CLEAR_TASK together with NEW_TASK empties the back stack, so Back cannot return to
        // screens of the removed account.
        Intent intent = new Intent(this, LoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
                | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
    }

    @Override
    public void clearAccountSuccess() {
        // On success the presenter is asked to clean up its messages. Moving on to login is left
        // to the presenter's later callbacks.
        settingPresenter.cleanMessage();
    }

    @Override
    public void showErrorToast(String mess) {
        ToastUtils.toast(this, "error", 0, mess);
    }

    @Override
    public void showLoadingDialog() {
        try {
            if (!isShowLoad) {
                hud.show();
                isShowLoad = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Override
    public void dismissDialog() {
        try {
            if(isShowLoad){
                hud.dismiss();
                isShowLoad = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
