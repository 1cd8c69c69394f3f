/*
 * Screen for the fourth step of BLE device setup; the presenter does the work and calls back into
 * this activity through BleConnectStepFourView. onCreate builds the presenter with the "ssid" and
 * "pwd" extras. onResume enables BLE operation, starts the loading animation and resumes the
 * presenter; onPause disables BLE operation and stops mDNS; onDestroy stops the presenter. The
 * presenter's callbacks open the next screen, show retry or warning dialogs, or append error text.
 * MessageEvents posted through EventBus are handed to the presenter.
 */
package com.belririo.smartbedsleep.activity.config.scan_ble;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.clj.fastble.data.BleDevice;
import com.google.zxing.integration.android.IntentIntegrator;
import com.belririo.smartbedsleep.R;
import com.belririo.smartbedsleep.activity.Base2Activity;
import com.belririo.smartbedsleep.activity.BedSideActivity;
import com.belririo.smartbedsleep.activity.SelectThicknessActivity;
import com.belririo.smartbedsleep.activity.config.ConnectActivity2;
import com.belririo.smartbedsleep.presenter.BleConnectStepFourPresenter;
import com.belririo.smartbedsleep.util.AlertDialogUtils;
import com.belririo.smartbedsleep.util.CommonUtils;
import com.belririo.smartbedsleep.util.Constants;
import com.belririo.smartbedsleep.util.JumpUtil;
import com.belririo.smartbedsleep.util.MessageEvent;
import com.belririo.smartbedsleep.util.UIHelper;
import com.belririo.smartbedsleep.view.BleConnectStepFourView;

import java.util.UUID;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_ble_four)
public class BleConnectStepFourActivity extends Base2Activity implements BleConnectStepFourView {

    private BleConnectStepFourPresenter mPresenter;

    @ViewInject(R.id.toolbar)
    private Toolbar toolbar;

    @ViewInject(R.id.tv_error)
    private TextView tvError;

    @ViewInject(R.id.ble_four_status)
    private TextView status;

    @ViewInject(R.id.loading)
    private ImageView loading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Looks the toolbar up again after injection; its back icon just finishes the screen.
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("");
        toolbar.setNavigationIcon(R.mipmap.icon_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                finish();
            }
        });

        // The activity is passed both as context and as the view; getStringExtra returns null for
        // a missing "ssid" or "pwd" extra.
        mPresenter = new BleConnectStepFourPresenter(this, this, getIntent().getStringExtra("ssid"), getIntent().getStringExtra("pwd"));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with setBleOperation(false) in onPause, so BLE work is switched on only while the
        // screen is resumed.
        mPresenter.setBleOperation(true);
        Animation myAnim = AnimationUtils.loadAnimation(this, R.anim.load_animation);
        loading.startAnimation(myAnim);
        mPresenter.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mPresenter.setBleOperation(false);
        // mDNS is stopped on each pause, and onResume asks the presenter to resume its work.
        mPresenter.stopMdns();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.stop();
    }

    @Override
    public void initAutoReadBle() {

    }


    @Override
    public void forwardBedSide(String mac) {
        // Sets the global Constants flags before opening BedSideActivity with the MAC under "bed".
        // FLAG_ACTIVITY_NO_HISTORY keeps that screen out of the back stack once the user leaves
        // it, and this screen finishes.
        Constants.SELECT_BED_FLAG = 2;
        Constants.SELECT_BED_TYPE = 2;
        Intent intent = new Intent(this, BedSideActivity.class);
        intent.putExtra("bed", mac);
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        startActivity(intent);
        finish();
    }

    @Override
    public void forwardBedCtrl(int bedType) {
        Constants.SELECT_BED_TYPE = 2;
        // Unlike forwardBedSide, this leaves the current screen open while the thickness selection
        // opens.
        UIHelper.toActivityCommon(context, SelectThicknessActivity.class);
    }

    @Override
    public void forwardBedType(String address, String bedName) {
        //选择床的类型
        Constants.SELECT_BED_TYPE = 2;
        // Sets the same global bed-type flag before handing the address to the bed type selection
        // screen.
        JumpUtil.goBedSTypeSelect(this, address);
    }

    @Override
    public void forwardAllbed() {
        //二维码配置
        IntentIntegrator intentIntegrator = new IntentIntegrator(this);
        intentIntegrator
                // 扫描的码制
                .setDesiredBarcodeFormats(IntentIntegrator.ALL_CODE_TYPES)
                // 扫描框提示字
                .setPrompt("")
                // 不锁定屏幕方向
                .setOrientationLocked(false)
                // 设置自定Activity
                .setCaptureActivity(ConnectActivity2.class)
                .initiateScan();

        finish();
    }

    @Override
    public void sendForLater(BleDevice bleDevice, byte[] b, byte[] b1, UUID ub, UUID ub1, int timejg) {

    }

    @Override
    public void showChooseDialog(String add_fail, String fail_check_network, String cx, final int backType) {
        // Confirm always restarts with a QR scan, while cancel retries the step chosen by
        // backType. For example, backType 1 calls stopMdns2(0), and values outside 0 to 3 do
        // nothing.
        AlertDialogUtils.showChooseDialog(this, add_fail, fail_check_network, cx, new AlertDialogUtils.OnChooseConfirmListener() {
            @Override
            public void onClick() {
                forwardAllbed();
            }
        }, new AlertDialogUtils.OnChooseCancelListener() {
            @Override
            public void onClick() {
                //0 rewrite type 1:think and check 2: refind 3:reconnection
                switch (backType) {
                    case 0:
                        mPresenter.Rewrite();
                        break;
                    case 1:
                        mPresenter.stopMdns2(0);
                        break;
                    case 2:
                        mPresenter.resetSerach();
                        break;
                    case 3:
                        mPresenter.connect();
                        break;
                }
            }
        });
    }

    @Override
    public void showWarmDialog(String bootom_tip, String back_tips, String cx) {
        // cx is passed before bootom_tip and back_tips in this call; confirming leads to the QR
        // scan.
        AlertDialogUtils.showWarmDialog7(this, cx, bootom_tip, back_tips, new AlertDialogUtils.OnChooseConfirmListener() {
            @Override
            public void onClick() {
                forwardAllbed();
            }
        });
    }

    @Override
    public void showTokenError() {
        //登录过期，重新登录
        AlertDialogUtils.showInfoTips2(this, getResources().getString(R.string.token_error_tip), new AlertDialogUtils.OnChooseCancelListener() {
            @Override
            public void onClick() {
                CommonUtils.clearSP(BleConnectStepFourActivity.this);
                JumpUtil.goLogin(BleConnectStepFourActivity.this);
            }
        });
    }

    /**
     * errorMsg
     */
    @Override
    public void setError(String tip) {
        try {
            // Appends rather than replaces, so errors pile up one per line; starting from empty
            // text, "timeout" becomes "\ntimeout".
            tvError.setText(tvError.getText().toString() + "\n" + tip);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setConfigStatus(String status) {

    }

    @Override
    public void requestPermissionBle() {
        //请求打开蓝牙
        Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
        // Asks the system to turn Bluetooth on; the outcome returns under request code 999.
        startActivityForResult(enableBtIntent, 999);
    }

    @Override
    public void startScanForLater(int i, String sn, boolean state) {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveMessage(MessageEvent event) {
        // Every MessageEvent delivered on the main thread is forwarded unchanged to the presenter.
        mPresenter.receiveMsg(event);
    }
}
