/*
 * Shows live readings for one sleeper in a single panel with heart rate, breath rate, twitch count
 * and turnover count. RealTimeData events are decoded here from the hex string returned by
 * getBasic, while MessageEvent messages go to RealDataSinglePresenter. That presenter is built
 * with this activity, whose setter and cleanData methods are its view entry points. The presenter
 * is opened on resume, closed on pause and asked to closeRealm on destroy. Two counter fields
 * carry twitch and turnover counts between frames, wrapping from 99 to 1 and restarting at 1 when
 * the lowest status bit is set.
 */
package com.belririo.smartbedsleep.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.belririo.smartbedsleep.R;
import com.belririo.smartbedsleep.entity.RealTimeData;
import com.belririo.smartbedsleep.presenter.RealDataSinglePresenter;
import com.belririo.smartbedsleep.util.AlertDialogUtils;
import com.belririo.smartbedsleep.util.CommonUtils;
import com.belririo.smartbedsleep.util.JumpUtil;
import com.belririo.smartbedsleep.util.MessageEvent;
import com.belririo.smartbedsleep.util.socket2.HexUtils;
import com.belririo.smartbedsleep.view.IRealTimeSingleView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_real_time_single_110)
public class RealDataSingleActivity extends Base2Activity implements IRealTimeSingleView {

    @ViewInject(R.id.toolbar)
    private Toolbar toolbar;
    @ViewInject(R.id.cl_real_data)
    private ConstraintLayout clRealData;
    @ViewInject(R.id.tv_breath_unit)
    private TextView breathUnit;
    @ViewInject(R.id.tv_breath_status)
    private TextView breathStatus;
    @ViewInject(R.id.tv_heart_unit)
    private TextView heartUnit;
    @ViewInject(R.id.tv_heart_status)
    private TextView heartStatus;
    @ViewInject(R.id.tv_twitch_unit)
    private TextView twitchUnit;
    @ViewInject(R.id.tv_twitch_status)
    private TextView twitchStatus;
    @ViewInject(R.id.tv_turn_over_unit)
    private TextView turnOverUnit;
    @ViewInject(R.id.tv_turn_over_status)
    private TextView turnOverStatus;

    /**
     * Built in onCreate and needed by the resume, pause, destroy and MessageEvent handlers.
     */
    private RealDataSinglePresenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.mipmap.icon_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If MainActivity is not found, it is started with CLEAR_TOP before closing.
                // Exceptions are only logged, so finish always runs.
                try {
                    // 判断Main页面是否存在，存在则只关闭当前页面，否则启动Main
                    if (!CommonUtils.isExistMainActivity(RealDataSingleActivity.this, MainActivity.class)) {
                        Intent intent = new Intent(RealDataSingleActivity.this, MainActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                finish();
            }
        });

        mPresenter = new RealDataSinglePresenter(this, this);
    }

    /**
     * Decodes one frame on the main thread. basic needs at least 8 hex characters: the status word
     * at 4 to 8 and the packed breath and heart word at 0 to 4. Unlike the two-sided screen, the
     * panel is revealed before any branch, and the event bits are read before heart and breath are
     * shown.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRealData(RealTimeData realTimeData) {
        String basic = realTimeData.getBasic();
        String status = basic.substring(4, 8);
        status = Long.toHexString(HexUtils.getLong(HexUtils.string2Bytes(status), true));
        // toBinaryString drops leading zeros, so the digit count tracks the highest set bit of the
        // value HexUtils returns.
        status = Integer.toBinaryString(Integer.parseInt(status, 16));
        if (clRealData.getVisibility() == View.INVISIBLE) {
            clRealData.setVisibility(View.VISIBLE);
        }
        // When the lowest status bit is set, all four values show 0 and both counters restart at
        // 1. For example, status 0x0003 ends in binary digit 1.
        if (status.length() <= 0 || Integer.parseInt(status.substring(status.length()-1)) != 0) {
            heartStatus.setText("0");
            breathStatus.setText("0");
            twitchStatus.setText("0");
            turnOverStatus.setText("0");
            leftTwitchTimes = 1;
            leftTurnoverTimes = 1;
        } else {
            // Only a status longer than 12 binary digits has an event code above bit 11. Shorter
            // ones skip counting but still reach the heart and breath display below.
            if (status.length() > 12) {
                String sss = status.substring(status.length() - 12);
                // replace drops every occurrence of the 12-digit string, leaving the higher
                // digits. 0x4000 leaves "100" (4) and 0x2000 leaves "10" (2).
                status = status.replace(sss, "");
                int statusN = Integer.parseInt(status, 2);
                // A statusN of 4 counts a turnover, 0 nothing, and any other value a twitch. Each
                // count is wrapped, shown, then incremented.
                if ( statusN == 4) {
                    leftTurnoverTimes = checkLeftTimes(leftTurnoverTimes);
                    turnOverStatus.setText("" + leftTurnoverTimes);
                    leftTurnoverTimes++;
                } else if (statusN == 0){
                } else {
                    leftTwitchTimes = checkLeftTimes(leftTwitchTimes);
                    twitchStatus.setText("" + leftTwitchTimes);
                    leftTwitchTimes++;
                }
            }
            String breathAndHeart = basic.substring(0, 4);
            breathAndHeart = Long.toHexString(HexUtils.getLong(HexUtils.string2Bytes(breathAndHeart), true));
            breathAndHeart = Integer.toBinaryString(Integer.parseInt(breathAndHeart, 16));
            int breathAndHeartValue = Integer.parseInt(breathAndHeart, 2);
            // The low 9 bits are heart rate and the rest breath rate. Example: 0x2448 is 9288,
            // which gives 18 breaths and 72 beats.
            int breath = breathAndHeartValue >> 9;
            int heartR = breathAndHeartValue & 0x1FF;
            heartStatus.setText("" + heartR);
            breathStatus.setText("" + breath);
        }
    }

    /**
     * open here is paired with close in onPause, and closeRealm follows in onDestroy.
     */
    @Override
    protected void onResume() {
        super.onResume();
        mPresenter.open();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mPresenter.close();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.closeRealm();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after super.onBackPressed. MainActivity is started when it is not found, and logged
        // exceptions do not stop finish.
        try {
            // 判断Main页面是否存在，存在则只关闭当前页面，否则启动Main
            if (!CommonUtils.isExistMainActivity(this, MainActivity.class)) {
                Intent intent = new Intent(this, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        finish();
    }

    @Override
    public void hintLeftSideSnore(){}

    @Override
    public void showWarmDialog(String warmHint) {
    }

    /**
     * Each setter reveals the panel only if it was INVISIBLE, shows the reading's unit label and
     * writes the value.
     */
    @Override
    public void setHeartRate(int heartRate) {
        if (clRealData.getVisibility() == View.INVISIBLE) {
            clRealData.setVisibility(View.VISIBLE);
        }
        heartUnit.setVisibility(View.VISIBLE);
        heartStatus.setText(String.valueOf(heartRate));
    }

    @Override
    public void setBreathRate(int breathRate) {
        if (clRealData.getVisibility() == View.INVISIBLE) {
            clRealData.setVisibility(View.VISIBLE);
        }
        breathUnit.setVisibility(View.VISIBLE);
        breathStatus.setText(String.valueOf(breathRate));
    }

    @Override
    public void setTwitch(int twitchTimes) {
        if (clRealData.getVisibility() == View.INVISIBLE) {
            clRealData.setVisibility(View.VISIBLE);
        }
        twitchUnit.setVisibility(View.VISIBLE);
        twitchStatus.setText(String.valueOf(twitchTimes));
    }

    @Override
    public void setTurnover(int turnoverTimes) {
        if (clRealData.getVisibility() == View.INVISIBLE) {
            clRealData.setVisibility(View.VISIBLE);
        }
        turnOverUnit.setVisibility(View.VISIBLE);
        turnOverStatus.setText(String.valueOf(turnoverTimes));
    }

    /**
     * Hides the unit labels and the panel, then blanks all four values even when the panel was
     * already hidden. The counters keep their values.
     */
    @Override
    public void cleanData() {
        initUnit();
        try {
            if (clRealData.getVisibility() == View.VISIBLE) {
                clRealData.setVisibility(View.INVISIBLE);
            }
            heartStatus.setText("");
            breathStatus.setText("");
            twitchStatus.setText("");
            turnOverStatus.setText("");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Running counts for onRealData. Each starts at 1, is shown and then incremented, and goes
     * back to 1 when the lowest status bit is set.
     */
    private int leftTwitchTimes = 1;
    private int leftTurnoverTimes = 1;

    /**
     * Wraps a count past 99 back to 1, so 100 is shown as 1.
     */
    private int checkLeftTimes(int n) {
        if (99 < n) {
            return 1;
        }
        return n;
    }

    /**
     * Hides the four unit labels; they reappear only when the matching setter runs.
     */
    private void initUnit() {
        try {
            heartUnit.setVisibility(View.INVISIBLE);
            breathUnit.setVisibility(View.INVISIBLE);
            twitchUnit.setVisibility(View.INVISIBLE);
            turnOverUnit.setVisibility(View.INVISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void hintMsg(String msg) {
        CommonUtils.showToastTipsCenter(this, msg);
    }

    @Override
    public void showToast(String msg) {
        CommonUtils.showToastTips(this, msg);
    }

    @Override
    public void showTokenError() {
        // Confirming the dialog clears the stored preferences through CommonUtils.clearSP and
        // opens login.
        AlertDialogUtils.showInfoTips2(this, getResources().getString(R.string.token_error_tip), new AlertDialogUtils.OnChooseCancelListener() {
            @Override
            public void onClick() {
                CommonUtils.clearSP(RealDataSingleActivity.this);
                JumpUtil.goLogin(RealDataSingleActivity.this);
            }
        });
    }

    /**
     * NEW_TASK together with CLEAR_TASK makes LoginActivity the root of a fresh task, removing the
     * activities already there.
     */
    private void forwardLogin() {
        Intent intent = new Intent(this, LoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    /**
     * MessageEvent messages go undecoded to the presenter on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveDeviceMessage(MessageEvent messageEvent) {
        mPresenter.showRealtimeData(messageEvent);
    }
}
