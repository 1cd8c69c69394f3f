/*
 * Shows live readings for two sleepers side by side, each in a panel with heart rate, breath rate,
 * twitch count and turnover count. Readings arrive two ways: RealTimeData events are decoded here
 * from the hex string returned by getBasic, and MessageEvent messages go straight to
 * RealDataDoublePresenter. That presenter is constructed with this activity, so the setLeft*,
 * setRight* and clearData methods below are its view entry points. The presenter's open and close
 * follow resume and pause, and closeRealm is called on destroy. Four counter fields carry twitch
 * and turnover counts between frames; they wrap from 99 back to 1 and restart at 1 when a frame's
 * lowest status bit is set.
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
import com.belririo.smartbedsleep.presenter.RealDataDoublePresenter;
import com.belririo.smartbedsleep.util.AlertDialogUtils;
import com.belririo.smartbedsleep.util.CommonUtils;
import com.belririo.smartbedsleep.util.JumpUtil;
import com.belririo.smartbedsleep.util.MessageEvent;
import com.belririo.smartbedsleep.util.socket2.HexUtils;
import com.belririo.smartbedsleep.view.IRealTimeDoubleView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * The layout named here and the ViewInject fields below are bound through xUtils view injection.
 * onCreate uses toolbar right after super.onCreate, so that binding must be finished by then.
 */
@ContentView(R.layout.activity_real_data_double_110)
public class RealDataDoubleActivity extends Base2Activity implements IRealTimeDoubleView {

    @ViewInject(R.id.toolbar)
    private Toolbar toolbar;
    /**
     * Queen panel: filled by the setLeft* methods and by frames with sensor number 0, and hidden
     * by clearData(0).
     */
    @ViewInject(R.id.cl_real_data_queen)
    private ConstraintLayout clRealDataQueen;

    /**
     * Each reading has two labels: a unit label, shown by its setter and hidden by initUnit, and a
     * status label holding the number itself.
     */
    @ViewInject(R.id.tv_breath_unit_queen)
    private TextView breathUnitQueen;
    @ViewInject(R.id.tv_breath_status_queen)
    private TextView breathStatusQueen;
    @ViewInject(R.id.tv_heart_unit_queen)
    private TextView heartUnitQueen;
    @ViewInject(R.id.tv_heart_status_queen)
    private TextView heartStatusQueen;
    @ViewInject(R.id.tv_twitch_unit_queen)
    private TextView twitchUnitQueen;
    @ViewInject(R.id.tv_twitch_status_queen)
    private TextView twitchStatusQueen;
    @ViewInject(R.id.tv_turn_over_unit_queen)
    private TextView turnOverUnitQueen;
    @ViewInject(R.id.tv_turn_over_status_queen)
    private TextView turnOverStatusQueen;
    /**
     * King panel: filled by the setRight* methods and by frames with any non-zero sensor number,
     * and hidden by clearData(1).
     */
    @ViewInject(R.id.cl_real_data_king)
    private ConstraintLayout clRealDataKing;
    @ViewInject(R.id.tv_breath_unit_king)
    private TextView breathUnitKing;
    @ViewInject(R.id.tv_breath_status_king)
    private TextView breathStatusKing;
    @ViewInject(R.id.tv_heart_unit_king)
    private TextView heartUnitKing;
    @ViewInject(R.id.tv_heart_status_king)
    private TextView heartStatusKing;
    @ViewInject(R.id.tv_twitch_unit_king)
    private TextView twitchUnitKing;
    @ViewInject(R.id.tv_twitch_status_king)
    private TextView twitchStatusKing;
    @ViewInject(R.id.tv_turn_over_unit_king)
    private TextView turnOverUnitKing;
    @ViewInject(R.id.tv_turn_over_status_king)
    private TextView turnOverStatusKing;

    /**
     * Built in onCreate and used by the resume, pause, destroy and MessageEvent handlers, so those
     * run only after onCreate has set it.
     */
    private RealDataDoublePresenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.mipmap.icon_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If MainActivity is not found, it is started with CLEAR_TOP before this screen
                // closes. Any exception from the check is only logged, so finish is still reached.
                try {
                    // 判断Main页面是否存在，存在则只关闭当前页面，否则启动Main
                    if (!CommonUtils.isExistMainActivity(RealDataDoubleActivity.this, MainActivity.class)) {
                        Intent intent = new Intent(RealDataDoubleActivity.this, MainActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                finish();
            }
        });

        mPresenter = new RealDataDoublePresenter(this, this);
    }

    /**
     * Decodes one RealTimeData frame on the main thread. basic must hold at least 8 hex
     * characters, or substring throws: characters 4 to 8 are the status word and 0 to 4 the packed
     * breath and heart word.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRealData(RealTimeData realTimeData) {
        String basic = realTimeData.getBasic();
        String status = basic.substring(4, 8);
        // The four hex digits become two bytes, are read back through HexUtils.getLong with flag
        // true, and are printed as binary. toBinaryString drops leading zeros, so the string
        // length follows the highest set bit.
        status = Long.toHexString(HexUtils.getLong(HexUtils.string2Bytes(status), true));
        status = Integer.toBinaryString(Integer.parseInt(status, 16));

        // When the lowest status bit is set, the side shows zeros and its counts restart at 1. For
        // example, status 0x0001 is binary "1", which ends in 1. toBinaryString always returns at
        // least one digit, so substring here has a character to read.
        if (status.length() <= 0 || Integer.parseInt(status.substring(status.length()-1)) != 0) {
            // Sensor number 0 drives the Queen panel and the right* counters; any other number
            // drives the King panel and the left* counters.
            if (realTimeData.getSensor_num() == 0) {
                if (clRealDataQueen.getVisibility() == View.INVISIBLE) {
                    clRealDataQueen.setVisibility(View.VISIBLE);
                }
                heartStatusQueen.setText("0");
                breathStatusQueen.setText("0");
                twitchStatusQueen.setText("0");
                turnOverStatusQueen.setText("0");
                rightTwitchTimes = 1;
                rightTurnoverTimes = 1;
            } else {
                if (clRealDataKing.getVisibility() == View.INVISIBLE) {
                    clRealDataKing.setVisibility(View.VISIBLE);
                }
                heartStatusKing.setText("0");
                breathStatusKing.setText("0");
                twitchStatusKing.setText("0");
                turnOverStatusKing.setText("0");
                leftTwitchTimes = 1;
                leftTurnoverTimes = 1;
            }
        } else {
            // The low 9 bits hold heart rate (0 to 511) and the bits above them hold breath rate.
            // Example: 0x2448 is 9288; 9288 >> 9 gives 18 breaths and 9288 & 0x1FF gives 72 beats.
            String breathAndHeart = basic.substring(0, 4);
            breathAndHeart = Long.toHexString(HexUtils.getLong(HexUtils.string2Bytes(breathAndHeart), true));
            breathAndHeart = Integer.toBinaryString(Integer.parseInt(breathAndHeart, 16));
            int breathAndHeartValue = Integer.parseInt(breathAndHeart, 2);
            int breath = breathAndHeartValue >> 9;
            int heartR = breathAndHeartValue & 0x1FF;
            if (realTimeData.getSensor_num() == 0) {
                if (clRealDataQueen.getVisibility() == View.INVISIBLE) {
                    clRealDataQueen.setVisibility(View.VISIBLE);
                }
                heartStatusQueen.setText("" + heartR);
                breathStatusQueen.setText("" + breath);
                // Heart and breath are already shown at this point. A status of 12 or fewer binary
                // digits has nothing above bit 11, so the method returns without touching any
                // counter.
                if (status.length() <= 12) return;
                // String.replace removes every occurrence of this 12-digit string, which leaves
                // the digits above bit 11. Example: 0x4000 is "100000000000000", and removing
                // "000000000000" leaves "100", so statusN is 4. For 0x2000 the result is "10", so
                // statusN is 2.
                String sss = status.substring(status.length() - 12);
                status = status.replace(sss, "");
                int statusN = Integer.parseInt(status, 2);
                // A statusN of 4 counts a turnover, 0 counts nothing, and any other value counts a
                // twitch. Each count is wrapped, shown, then incremented, so the label runs 1, 2,
                // … 99 and then 1 again.
                if ( statusN == 4) {
                    rightTurnoverTimes = checkLeftTimes(rightTurnoverTimes);
                    turnOverStatusQueen.setText("" + rightTurnoverTimes);
                    rightTurnoverTimes++;
                } else if (statusN == 0){
                } else {
                    rightTwitchTimes = checkLeftTimes(rightTwitchTimes);
                    twitchStatusQueen.setText("" + rightTwitchTimes);
                    rightTwitchTimes++;
                }

            } else {
                // Same steps as the Queen branch, applied to the King labels and the left*
                // counters.
                if (clRealDataKing.getVisibility() == View.INVISIBLE) {
                    clRealDataKing.setVisibility(View.VISIBLE);
                }
                heartStatusKing.setText("" + heartR);
                breathStatusKing.setText("" + breath);
                if (status.length() <= 12) return;
                String sss = status.substring(status.length() - 12);
                status = status.replace(sss, "");
                int statusN = Integer.parseInt(status, 2);
                if (statusN == 4) {
                    leftTurnoverTimes = checkLeftTimes(leftTurnoverTimes);
                    turnOverStatusKing.setText("" + leftTurnoverTimes);
                    leftTurnoverTimes++;
                } else if (statusN == 0) {
                } else {
                    leftTwitchTimes = checkLeftTimes(leftTwitchTimes);
                    twitchStatusKing.setText("" + leftTwitchTimes);
                    leftTwitchTimes++;
                }

            }
        }
    }

    /**
     * open and close are paired with resume and pause, so each open is followed by a close before
     * the screen can resume again.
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
        // closeRealm comes last, on destroy, after onPause has already called close.
        mPresenter.closeRealm();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // This runs after super.onBackPressed. MainActivity is started only when it is not found,
        // exceptions are just logged, and finish is reached either way.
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
    public void hintLeftSideSnore() {

    }

    @Override
    public void hintRightSideSnore() {

    }

    @Override
    public void showWarmDialog(String warmHint) {
    }

    /**
     * Each left-side setter makes the Queen panel visible only if it was INVISIBLE (a GONE panel
     * stays hidden), then shows that reading's unit label and writes the value.
     */
    @Override
    public void setLeftHeartRate(int heartRate) {
        if (clRealDataQueen.getVisibility() == View.INVISIBLE) {
            clRealDataQueen.setVisibility(View.VISIBLE);
        }
        heartUnitQueen.setVisibility(View.VISIBLE);
        heartStatusQueen.setText(String.valueOf(heartRate));
    }

    @Override
    public void setLeftBreathRate(int breathRate) {
        if (clRealDataQueen.getVisibility() == View.INVISIBLE) {
            clRealDataQueen.setVisibility(View.VISIBLE);
        }
        breathUnitQueen.setVisibility(View.VISIBLE);
        breathStatusQueen.setText(String.valueOf(breathRate));
    }

    @Override
    public void setLeftTwitch(int twitchTimes) {
        if (clRealDataQueen.getVisibility() == View.INVISIBLE) {
            clRealDataQueen.setVisibility(View.VISIBLE);
        }
        twitchUnitQueen.setVisibility(View.VISIBLE);
        twitchStatusQueen.setText(String.valueOf(twitchTimes));
    }

    @Override
    public void setLeftTurnover(int turnoverTimes) {
        if (clRealDataQueen.getVisibility() == View.INVISIBLE) {
            clRealDataQueen.setVisibility(View.VISIBLE);
        }
        turnOverUnitQueen.setVisibility(View.VISIBLE);
        turnOverStatusQueen.setText(String.valueOf(turnoverTimes));
    }

    /**
     * The right-side setters do the same for the King panel and its labels.
     */
    @Override
    public void setRightHeartRate(int heartRate) {
        if (clRealDataKing.getVisibility() == View.INVISIBLE) {
            clRealDataKing.setVisibility(View.VISIBLE);
        }
        heartUnitKing.setVisibility(View.VISIBLE);
        heartStatusKing.setText(String.valueOf(heartRate));
    }

    @Override
    public void setRightBreathRate(int breathRate) {
        if (clRealDataKing.getVisibility() == View.INVISIBLE) {
            clRealDataKing.setVisibility(View.VISIBLE);
        }
        breathUnitKing.setVisibility(View.VISIBLE);
        breathStatusKing.setText(String.valueOf(breathRate));
    }

    @Override
    public void setRightTwitch(int twitchTimes) {
        if (clRealDataKing.getVisibility() == View.INVISIBLE) {
            clRealDataKing.setVisibility(View.VISIBLE);
        }
        twitchUnitKing.setVisibility(View.VISIBLE);
        twitchStatusKing.setText(String.valueOf(twitchTimes));
    }

    @Override
    public void setRightTurnover(int turnoverTimes) {
        if (clRealDataKing.getVisibility() == View.INVISIBLE) {
            clRealDataKing.setVisibility(View.VISIBLE);
        }
        turnOverUnitKing.setVisibility(View.VISIBLE);
        turnOverStatusKing.setText(String.valueOf(turnoverTimes));
    }

    /**
     * Unit labels are hidden first. The panel is hidden and its four values blanked only if it was
     * VISIBLE. Side values other than 0 and 1 change nothing, and the twitch and turnover counters
     * are kept, so counting carries on after a clear.
     */
    @Override
    public void clearData(int side) {
        initUnit(side);
        if (side == 0) {
            if (clRealDataQueen.getVisibility() == View.VISIBLE) {
                clRealDataQueen.setVisibility(View.INVISIBLE);
                heartStatusQueen.setText("");
                breathStatusQueen.setText("");
                twitchStatusQueen.setText("");
                turnOverStatusQueen.setText("");
            }
        } else if (side == 1) {
            if (clRealDataKing.getVisibility() == View.VISIBLE) {
                clRealDataKing.setVisibility(View.INVISIBLE);
                heartStatusKing.setText("");
                breathStatusKing.setText("");
                twitchStatusKing.setText("");
                turnOverStatusKing.setText("");
            }
        }
    }

    /**
     * Running counts for onRealData. Each starts at 1, is shown before being incremented, and goes
     * back to 1 when the lowest status bit is set. The left* pair feeds the King panel and the
     * right* pair the Queen panel.
     */
    private int leftTwitchTimes = 1;
    private int leftTurnoverTimes = 1;
    private int rightTwitchTimes = 1;
    private int rightTurnoverTimes = 1;

    /**
     * Wraps a count that has passed 99 back to 1: 99 stays 99 and 100 becomes 1, so the label
     * never exceeds two digits.
     */
    private int checkLeftTimes(int n) {
        if (99 < n) {
            return 1;
        }
        return n;
    }

    /**
     * Hides the four unit labels of side 0 (Queen) or side 1 (King); any exception is logged and
     * ignored.
     */
    private void initUnit(int side) {
        try {
            if (side == 0) {
                heartUnitQueen.setVisibility(View.INVISIBLE);
                breathUnitQueen.setVisibility(View.INVISIBLE);
                twitchUnitQueen.setVisibility(View.INVISIBLE);
                turnOverUnitQueen.setVisibility(View.INVISIBLE);
            } else if (side == 1) {
                heartUnitKing.setVisibility(View.INVISIBLE);
                breathUnitKing.setVisibility(View.INVISIBLE);
                twitchUnitKing.setVisibility(View.INVISIBLE);
                turnOverUnitKing.setVisibility(View.INVISIBLE);
            }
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
        // Confirming the token error dialog clears the stored preferences through
        // CommonUtils.clearSP and sends the user to login.
        AlertDialogUtils.showInfoTips2(this, getResources().getString(R.string.token_error_tip), new AlertDialogUtils.OnChooseCancelListener() {
            @Override
            public void onClick() {
                CommonUtils.clearSP(RealDataDoubleActivity.this);
                JumpUtil.goLogin(RealDataDoubleActivity.this);
            }
        });
    }

    /**
     * NEW_TASK together with CLEAR_TASK starts LoginActivity as the root of a fresh task, removing
     * the activities already in that task.
     */
    private void forwardLogin() {
        Intent intent = new Intent(this, LoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    /**
     * MessageEvent messages are not decoded here; the presenter gets them on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveDeviceMessage(MessageEvent messageEvent) {
        mPresenter.showRealtimeData(messageEvent);
    }
}
