/*
 * Shows a phone-number entry screen and submits the number through AuthorizationPresenter, with
 * title and tip text picked by Constants.APPLY_FLAG. The activity is the presenter's view: the
 * presenter reads the number through getPhone and drives the progress HUD, toasts, the token-error
 * dialog and closing through the interface callbacks. Event-bus messages reach requestData only
 * between onResume and onPause, where Base2Activity registers and unregisters, and are handed
 * straight to the presenter. The soft keyboard is opened 100 ms after each resume and hidden again
 * on pause.
 */
package com.belririo.smartbedsleep.activity;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.kaopiz.kprogresshud.KProgressHUD;
import com.belririo.smartbedsleep.R;
import com.belririo.smartbedsleep.presenter.AuthorizationPresenter;
import com.belririo.smartbedsleep.util.AlertDialogUtils;
import com.belririo.smartbedsleep.util.CommonUtils;
import com.belririo.smartbedsleep.util.Constants;
import com.belririo.smartbedsleep.util.JumpUtil;
import com.belririo.smartbedsleep.util.MessageEvent;
import com.belririo.smartbedsleep.view.AuthorizationView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_authorization)
public class AuthorizationActivity extends Base2Activity implements AuthorizationView{

    @ViewInject(R.id.tb_title)
    private TextView tbTitle;
    @ViewInject(R.id.tv_tips)
    private TextView tvTips;
    @ViewInject(R.id.toolbar)
    private Toolbar toolbar;
    @ViewInject(R.id.et_phone)
    private EditText etPhone;
    private KProgressHUD hud;
    private AuthorizationPresenter mPresenter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The base onCreate runs the xUtils injection, so the @ViewInject fields such as toolbar
        // and etPhone are filled only after this call.
        super.onCreate(savedInstanceState);
        toolbar.setTitle("");
        toolbar.setNavigationIcon(R.mipmap.icon_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JumpUtil.closeSelf(AuthorizationActivity.this);
            }
        });
        initKud();
        try {
            // Flag 1 selects the authorization title and tip, 0 the tracking title and care tip;
            // any other value leaves whatever text the layout already holds.
            switch (Constants.APPLY_FLAG) {
                case 1:
                    tbTitle.setText(getResources().getString(R.string.auth_apply));
                    tvTips.setText(getResources().getString(R.string.auth_tip));
                    break;
                case 0:
                    tbTitle.setText(getResources().getString(R.string.track_apply));
                    tvTips.setText(getResources().getString(R.string.care_tip));
                    break;
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
        // Built last, once the views are injected, because the presenter calls back into getPhone
        // and the other view methods.
        mPresenter=new AuthorizationPresenter(this,this);
    }
    /**
     * One HUD is built here and reused by showLoading and dismissLoading for the life of the
     * screen.
     */
    private void initKud(){
        hud = KProgressHUD.create(this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("等待..");
    }

    @Override
    protected void onResume() {
        super.onResume();
        showInput();
    }

    /**
     * Bound to the main looper so the delayed runnable touches etPhone on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Gives etPhone focus, asks for the keyboard (2 is InputMethodManager.SHOW_FORCED) and puts
     * the caret after any text already typed.
     */
    private Runnable runnable =new Runnable() {

        @Override
        public void run() {
            etPhone.setFocusable(true);
            etPhone.setFocusableInTouchMode(true);
            etPhone.requestFocus();
            InputMethodManager inputManager =
                    (InputMethodManager)etPhone.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            try {
                inputManager.showSoftInput(etPhone, 2);
            }catch (Exception e){
                e.printStackTrace();
            }
            etPhone.setSelection(etPhone.getText().toString().length());
        }
    };

    public  void showInput(){
        // The 100 ms delay lets the resume finish before focus and the keyboard are requested.
        handler.postDelayed(runnable,100);
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Paired with showInput in onResume so the keyboard does not stay open after leaving the
        // screen.
        CommonUtils.hideInput(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (hud != null) {
            hud.dismiss();
        }
    }

    @Event(R.id.bt_apply)
    private void authorization(View view){
        mPresenter.apply();
    }

    @Override
    public String getPhone() {
        // Trimmed, so input made only of spaces reaches the presenter as an empty string.
        return etPhone.getText().toString().trim();
    }

    @Override
    public void showToast(String msg) {
        CommonUtils.showToastTipsCenter(this,msg);
    }

    @Override
    public void showTokenError() {
        // Confirming the dialog clears stored preferences before going to login, so the bad token
        // is not reused.
        AlertDialogUtils.showInfoTips2(this, getResources().getString(R.string.token_error_tip), new AlertDialogUtils.OnChooseCancelListener() {
            @Override
            public void onClick() {
                CommonUtils.clearSP(AuthorizationActivity.this);
                JumpUtil.goLogin(AuthorizationActivity.this);
            }
        });
    }

    @Override
    public void showLoading(String msg) {
        try {
            // The msg argument is not shown; the HUD keeps the fixed label set in initKud.
            if (hud != null)
            hud.show();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void dismissLoading() {
        try {
            hud.dismiss();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void closeSelf() {
        JumpUtil.closeSelf(AuthorizationActivity.this);
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void requestData(MessageEvent msg) {
        mPresenter.requestData(msg);
    }
}
