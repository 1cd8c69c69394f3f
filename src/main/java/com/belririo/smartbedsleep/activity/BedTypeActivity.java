/*
 * Lets the user pick a bed type for one device and hands the pick to BedTypePresenter, which holds
 * the device id from the intent and owns all loading and saving. The presenter drives this screen
 * only through the IBedTypeView callbacks: it fills the picker, selects an index, shows or hides
 * the spinner, toasts, reports an expired token, or moves on to another screen. The picker's value
 * is an index into the array last given to setBedTypes, and that index is what the confirm button
 * sends back. The presenter's Realm is closed and any spinner dismissed when the activity is
 * destroyed.
 */
package com.belririo.smartbedsleep.activity;

import android.os.Bundle;
import android.view.View;

import cn.carbswang.android.numberpickerview.library.NumberPickerView;

import com.kaopiz.kprogresshud.KProgressHUD;
import com.belririo.smartbedsleep.R;
import com.belririo.smartbedsleep.presenter.BedTypePresenter;
import com.belririo.smartbedsleep.util.AlertDialogUtils;
import com.belririo.smartbedsleep.util.ButtonUtils;
import com.belririo.smartbedsleep.util.CommonUtils;
import com.belririo.smartbedsleep.util.JumpUtil;
import com.belririo.smartbedsleep.util.MessageEvent;
import com.belririo.smartbedsleep.util.UIHelper;
import com.belririo.smartbedsleep.view.IBedTypeView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * The bed type choice for the bed of the "deviceId" extra (JumpUtil.goBedSTypeSelect). The types
 * come from the cloud on every resume, and the pick is stored there through BedTypePresenter.
 */
@ContentView(R.layout.activity_bed_type)
public class BedTypeActivity extends Base2Activity implements IBedTypeView {
    /**
     * Holds the types from setBedTypes; getValue returns the index of the shown entry, not its
     * text.
     */
    @ViewInject(R.id.np_type)
    private NumberPickerView npType;
    /**
     * Null until the first showLoading, then the spinner created most recently.
     */
    private KProgressHUD hud;
    private BedTypePresenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        toolbar.setTitle("床型");
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.mipmap.icon_back);
        // Back only finishes the screen, so a pick that was not confirmed is not sent.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The presenter is built last, after the toolbar, and gets the "deviceId" extra as is,
        // which is null if the caller did not set it.
        mPresenter = new BedTypePresenter(this, this, getIntent().getStringExtra("deviceId"));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the picker is refilled whenever the screen returns to the
        // front.
        mPresenter.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter's Realm is closed after super.onDestroy, and the spinner is dismissed so
        // its dialog does not outlive the activity.
        mPresenter.closeRealm();
        dismissLoading();
    }

    @Event(R.id.bt_confirm)
    private void confirm(View view) {
        // Taps on this button that come faster than ButtonUtils allows are dropped, so one pick is
        // not sent twice.
        if (ButtonUtils.isFastDoubleClick(R.id.bt_confirm))
            return;
        mPresenter.updateBedType(npType.getValue());
    }

    @Override
    public void setBedTypes(String[] types) {
        // Swaps in the new list; a later setNpTypeSelect must then pass an index within this
        // array.
        npType.refreshByNewDisplayedValues(types);
    }

    @Override
    public void setNpTypeSelect(int index) {
        npType.setValue(index);
    }

    @Override
    public void showLoading(String msg) {
        // Any earlier spinner is closed first, so only one is on screen; the label stays fixed
        // whatever msg holds.
        dismissLoading();
        hud = KProgressHUD.create(this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("等待..");
        hud.show();
    }

    @Override
    public void dismissLoading() {
        // Safe before the first showLoading, when hud is still null.
        if (hud != null && hud.isShowing())
            hud.dismiss();
    }

    /**
     * After a bed's set-up the thickness comes next.
     */
    @Override
    public void forwardBedCtrl(int bedType) {
        // The next screen is the same whatever bedType is.
        UIHelper.toActivityCommon(this, SelectThicknessActivity.class);
    }

    @Override
    public void forwardMy() {
        JumpUtil.goBed(this);
    }

    @Override
    public void forwardLogin() {
        JumpUtil.goLogin(this);
    }

    @Override
    public void showToast(String msg) {
        CommonUtils.showToastTips(this, msg);
    }

    @Override
    public void showTokenError() {
        String tip = getResources().getString(R.string.token_error_tip);
        // On the dialog's button the saved preferences are cleared before the login screen opens,
        // so the old token is gone when login starts.
        AlertDialogUtils.showInfoTips2(this, tip, new AlertDialogUtils.OnChooseCancelListener() {
            @Override
            public void onClick() {
                CommonUtils.clearSP(BedTypeActivity.this);
                JumpUtil.goLogin(BedTypeActivity.this);
            }
        });
    }

    /**
     * Delivered on the main thread, so the presenter may update views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void dataRequest(MessageEvent event) {
        mPresenter.dataRequest(event);
    }
}
