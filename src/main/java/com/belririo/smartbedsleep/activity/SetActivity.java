/*
 * Settings screen that hands its work to a SetPresenter and implements SetView, so the presenter
 * can call back with the phone number, the vibration state and the move to the login screen. The
 * presenter is created in onCreate, refreshed on each onResume and told to close its Realm in
 * onDestroy. The change-password, about and logout handlers each drop a fast repeated click
 * through ButtonUtils before acting.
 */
package com.belririo.smartbedsleep.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;

import com.belririo.smartbedsleep.R;
import com.belririo.smartbedsleep.presenter.SetPresenter;
import com.belririo.smartbedsleep.util.ButtonUtils;
import com.belririo.smartbedsleep.util.JumpUtil;
import com.belririo.smartbedsleep.util.UIHelper;
import com.belririo.smartbedsleep.view.SetView;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_set)
public class SetActivity extends Base2Activity implements SetView {
    @ViewInject(R.id.toolbar)
    private Toolbar toolbar;
    @ViewInject(R.id.tv_phone)
    private TextView phone;
    @ViewInject(R.id.sc_vibrator)
    private SwitchCompat sbVibrator;


    SetPresenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        toolbar.setTitle("");
        toolbar.setNavigationIcon(R.mipmap.icon_back);//设置导航栏图标
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JumpUtil.closeSelf(SetActivity.this);
            }
        });
        // The activity is passed both as the context and as the SetView the presenter reports back
        // to.
        mPresenter = new SetPresenter(this, this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refresh is delegated to the presenter on every return to the screen, not only on first
        // creation.
        mPresenter.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.closeRealm();
    }

    /**
     * The listener fires on every change of the checked state, including one made in code by
     * setVibrate, so the presenter can receive the value it just set.
     */
    @Event(type = CompoundButton.OnCheckedChangeListener.class, value = R.id.sc_vibrator)
    private void vibrateSwitch(CompoundButton buttonView, boolean isChecked) {
        mPresenter.saveVibrateStatus(isChecked);
    }

    @Event(R.id.rl_change_pw)
    private void goNext(View view) {
        if (ButtonUtils.isFastDoubleClick(R.id.rl_change_pw)) {
            return;
        }
        JumpUtil.goChangePw(SetActivity.this);
    }

    @Event(R.id.rl_about)
    private void goAbout(View view) {
        if (ButtonUtils.isFastDoubleClick(R.id.rl_about)) {
            return;
        }
        JumpUtil.goAbout(SetActivity.this);
    }

    @Event(R.id.bt_logout)
    private void logout(View view) {
        if (ButtonUtils.isFastDoubleClick(R.id.bt_logout)) {
            return;
        }
        // Logout is carried out by the presenter's cleanMessage; forwardLogin is the callback that
        // opens the first-login screen.
        mPresenter.cleanMessage();
    }

    @Event(R.id.rl_logout)
    private void rl_logout(View view) {
        UIHelper.toActivityCommon(context, ClearAccountActivity.class);
    }

    @Override
    public void forwardLogin() {
        JumpUtil.goFirstLogin(SetActivity.this);
    }

    @Override
    public void setPhone(boolean ifPhone, String phoneNum) {
        try {
            // INVISIBLE keeps the phone row's space in the layout when there is no phone; the text
            // is set in either case.
            phone.setVisibility(ifPhone ? View.VISIBLE : View.INVISIBLE);
            this.phone.setText(phoneNum);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setVibrate(boolean checked) {
        try {
            sbVibrator.setChecked(checked);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
