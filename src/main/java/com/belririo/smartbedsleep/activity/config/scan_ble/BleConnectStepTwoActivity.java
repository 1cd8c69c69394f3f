/*
 * Searches over Bluetooth LE for the bed whose id was saved under "scan_id". At the first device
 * whose name matches, it stores that device in Constants.BIG_BLEDEVICE and opens
 * BleConnectStepThreeActivity. Each resume checks permissions, asks for Bluetooth to be switched
 * on if needed, clears any earlier scan and connections, and starts an 18-second scan. A scan that
 * ends without a match is repeated up to five times automatically before a dialog offers another
 * try or leaving. bleOperationStatus is true only between onResume and onPause, and it stops
 * callbacks that arrive late from retrying or showing dialogs after the page is left.
 */
package com.belririo.smartbedsleep.activity.config.scan_ble;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.clj.fastble.BleManager;
import com.clj.fastble.callback.BleGattCallback;
import com.clj.fastble.callback.BleScanCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.exception.BleException;
import com.clj.fastble.scan.BleScanRuleConfig;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.belririo.smartbedsleep.App;
import com.belririo.smartbedsleep.R;
import com.belririo.smartbedsleep.activity.BaseActivity;
import com.belririo.smartbedsleep.util.AlertDialogUtils;
import com.belririo.smartbedsleep.util.CommonUtils;
import com.belririo.smartbedsleep.util.Constants;
import com.belririo.smartbedsleep.util.PermissionsUtils;
import com.belririo.smartbedsleep.util.SPUtils;
import com.belririo.smartbedsleep.util.ToastUtils;

import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_ble_two)
public class BleConnectStepTwoActivity extends BaseActivity {


    @ViewInject(R.id.step1)
    private LinearLayout step1;

    @ViewInject(R.id.toolbar)
    private Toolbar toolbar;
    /**
     * Only assigned when a scan finds its match, just before the page moves on.
     */
    private BleDevice bleDevice;

    /**
     * Cleared by onScanStarted and set at the first name match. onScanFinished reads it to decide
     * whether to retry.
     */
    private boolean foundDevice = false;
    /**
     * Set on a successful connect so that the disconnect that follows, such as the one done in
     * onPause, does not raise the failure dialog.
     */
    private boolean connectSuccess = false;
    private boolean bleOperationStatus = false; //页面蓝牙操作有效性

    private Context context;
    private KProgressHUD hud;
    /**
     * Saved id of the bed to look for, possibly shortened in startScan; it is the exact name
     * compared against scan results.
     */
    String scan_id;
    /**
     * Counts automatic rescans since the last startBle(true); needtoShowReTryScan compares it
     * against 5.
     */
    private int scanBleTimes = 0;
    private static final int REQUEST_ENABLE_BT = 999;

    private int REQUEST_CODE = 1001;
    /**
     * Includes CAMERA, so the scan waits until the camera permission is also granted.
     */
    private String[] permissions = new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA, Manifest.permission.ACCESS_COARSE_LOCATION};

    /**
     * Counts connect failures over the activity's life, and connect() does not reset it. After the
     * fourth failure a dialog is shown instead of reconnecting.
     */
    private int reConnectTimes = 0;
    /**
     * True while the system enable-Bluetooth prompt may be open. When it is false, any onPause
     * finishes the page. For example, with Bluetooth already on, pressing home closes this step,
     * while the enable prompt pausing the page does not.
     */
    private boolean requestOpenBle = true;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        toolbar = (Toolbar) this.findViewById(R.id.toolbar);
        toolbar.setTitle("");
        toolbar.setNavigationIcon(R.mipmap.icon_back);
        toolbar.setNavigationOnClickListener((view) -> finish());
        context = this;
        // Initialised with the application context. Without BLE support the method returns before
        // hud and the timeouts are set up.
        BleManager.getInstance().init(App.getAppContext());
        if (!BleManager.getInstance().isSupportBle()) {
            Toast.makeText(this, "您的手机不支持蓝牙，请使用Wi-Fi配网",Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        step1.setVisibility(View.VISIBLE);
        hud = KProgressHUD.create(this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
        // Writes are split into 20-byte chunks; connects time out after 10 s and other operations
        // after 5 s.
        BleManager.getInstance().enableLog(false)
                .setSplitWriteNum(20)
                .setConnectOverTime(10000)
                .setOperateTimeout(5000);

    }

    @Override
    protected void onResume() {
        super.onResume();
        bleOperationStatus = true;
        // Permissions are checked again on every resume, so returning to the page always starts a
        // fresh search.
        checkPer();
    }

    @Override
    protected void onPause() {
        // The flag is cleared before the scan is cancelled and the devices disconnected, so the
        // callbacks those calls trigger see the page as inactive and do nothing.
        dismissLoading();
        bleOperationStatus = false;
        super.onPause();
        if (!requestOpenBle) {
            finish();
        }
        try {
            BleManager.getInstance().cancelScan();
            BleManager.getInstance().disconnectAllDevice(); //断开蓝牙
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The HUD is recreated if it is missing, and show() is guarded because showing can throw once
     * the window is going away.
     */
    public void showLoading(String msg) {
        if (hud == null) {
            hud = KProgressHUD.create(this)
                    .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
        }
        hud.setLabel(msg);
        try {
            hud.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void dismissLoading() {
        try {
            if (hud != null) {
                hud.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (hud != null) {
            hud.dismiss();
        }
        try {
            BleManager.getInstance().cancelScan();
            BleManager.getInstance().disconnectAllDevice(); //断开蓝牙
            // After destroy() the shared BleManager must be initialised again before use, as
            // onCreate does.
            BleManager.getInstance().destroy();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_ENABLE_BT) {
            // 0 is RESULT_CANCELED: a refused prompt closes the page. On acceptance nothing
            // happens here, because the following onResume calls checkPer, which starts the scan.
            if (resultCode == 0) {
                Toast.makeText(this, "蓝牙未开启", Toast.LENGTH_SHORT).show();
                finish();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
    private void startScan() {
        scan_id = (String) SPUtils.get(this, "scan_id", "");
        // A 20-character id not starting with "test_" (in any case) loses characters 7 to 10, so
        // 20 characters become 16, keeping positions 0–6 and 11–19. Both the scan rule below and
        // the name compared in onScanning use the trimmed id.
        if (scan_id != null && !scan_id.toLowerCase().startsWith("test_") && scan_id.length() == 20) {
            scan_id = scan_id.substring(0, 7) + scan_id.substring(11);
        }
        // A non-fuzzy name filter on scan_id with an 18 s timeout; onScanning still compares the
        // names itself.
        BleScanRuleConfig scanRuleConfig = new BleScanRuleConfig.Builder()
                .setDeviceName(false, scan_id)
                .setScanTimeOut(18000)//扫描超时时间
                .build();
        BleManager.getInstance().initScanRule(scanRuleConfig);
        showLoading("蓝牙搜索中...");
        BleManager.getInstance().scan(new BleScanCallback() {
            @Override
            public void onScanStarted(boolean success) {
                foundDevice = false;
            }

            @Override
            public void onScanning(final BleDevice listBleDevice) {
                try {
                    String s = listBleDevice.getName();
                    if (CommonUtils.isEquals(scan_id, s)) {
                        // Scanning stops at the first name match. The device is stored and the
                        // next page opened 100 ms later; foundDevice is set before the scan is
                        // cancelled.
                        if (!foundDevice) {
                            foundDevice = true;
                            BleManager.getInstance().cancelScan();
                            Handler handler = new Handler(Looper.myLooper());
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    foundDevice = true;
                                    bleDevice = listBleDevice;
                                    Constants.BIG_BLEDEVICE = bleDevice;
                                    next();
                                }
                            },100);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            // If this runs after the scan was cancelled on a match, foundDevice is already true
            // and nothing happens.
            @Override
            public void onScanFinished(List<BleDevice> scanResultList) {
                needtoShowReTryScan();
            }
        });
    }
    /**
     * Worked example: startBle(true) sets the counter to 0. Scans that finish with the counter at
     * 0 through 4 each start another scan, five rescans in all. The sixth empty scan sees 5 and
     * shows the dialog.
     */
    private void needtoShowReTryScan() {
        if (!foundDevice && bleOperationStatus) {
            try {
                if (scanBleTimes++ < 5) {
                    startBle(false);
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                dismissLoading();
                AlertDialogUtils.showChooseDialog(context, "搜索智能床超时，您可以尝试", "再次尝试","重新配网", new AlertDialogUtils.OnChooseConfirmListener() {
                    @Override
                    public void onClick() {
                        // Passing true resets the counter, so the user gets another full round of
                        // six scans.
                        startBle(true);
                    }
                }, new AlertDialogUtils.OnChooseCancelListener() {
                    @Override
                    public void onClick() {
                        forwardAllbed();
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Only closes this page and returns to the previous screen.
     */
    private void forwardAllbed() {
        finish();
    }

    /**
     * Applies 3 reconnects spaced 10 s apart and 10 s timeouts, and replaces the scan rule with
     * one that only sets auto-connect. The next startScan installs its own rule again.
     */
    private void connect(BleDevice m) {
        showLoading("蓝牙连接中...");
        BleManager.getInstance()
                .setReConnectCount(3, 10000)
                .setConnectOverTime(10000)
                .setOperateTimeout(10000);
        BleScanRuleConfig scanRuleConfig = new BleScanRuleConfig.Builder()
                .setAutoConnect(true)//断开自动重连
                .build();
        BleManager.getInstance().initScanRule(scanRuleConfig);
        BleManager.getInstance().connect(m.getMac(), new BleGattCallback() {
            @Override
            public void onStartConnect() {
                connectSuccess = false;
            }

            @Override
            public void onConnectFail(BleDevice bleDevice, BleException exception) {
                if (bleOperationStatus) {
                    reConnectTimes++;
                    if (3 < reConnectTimes) {
                        showConfig(bleDevice,"智能床蓝牙重连失败，可尝试插拔电源后重新配网或使用WiFi配网");
                        return ;
                    }
                    connect(m);
                }
            }

            @Override
            public void onConnectSuccess(BleDevice bleDevice, BluetoothGatt gatt, int status) {
                connectSuccess = true;
                Constants.BIG_BLEDEVICE = bleDevice;
                next();
                return ;
            }

            @Override
            public void onDisConnected(boolean isActiveDisConnected, final BleDevice device, BluetoothGatt gatt, int status) {
                if (connectSuccess) {
                    return ;
                }
                if (!bleOperationStatus) {
                    return ;
                }
                needtoShowReTryConnect(m, "连接智能床失败，您可以尝试");
            }
        });
    }

    /**
     * Retrying calls connect with the same device, without resetting reConnectTimes.
     */
    private void needtoShowReTryConnect(BleDevice bleDevice, String s) {
        try {
            dismissLoading();
            AlertDialogUtils.showChooseDialog(context, s, "再次尝试","重新配网", new AlertDialogUtils.OnChooseConfirmListener() {
                @Override
                public void onClick() {
                    connect(bleDevice);
                }
            }, new AlertDialogUtils.OnChooseCancelListener() {
                @Override
                public void onClick() {
                    forwardAllbed();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same dialog as needtoShowReTryConnect but without the try/catch, so an exception while
     * showing it propagates.
     */
    private void showConfig(BleDevice bleDevice, String s) {
        dismissLoading();
        AlertDialogUtils.showChooseDialog(context, s, "再次尝试","重新配网", new AlertDialogUtils.OnChooseConfirmListener() {
            @Override
            public void onClick() {
                connect(bleDevice);
            }
        }, new AlertDialogUtils.OnChooseCancelListener() {
            @Override
            public void onClick() {
                forwardAllbed();
            }
        });
    }

    /**
     * finish() keeps the back button from returning to this search page.
     */
    private void next() {
        Intent intent = new Intent(this, BleConnectStepThreeActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * On Android 6 (M) and later, any denied entry of permissions triggers a request for the whole
     * set; otherwise the search starts with the counter reset.
     */
    private void checkPer() {
        List<String> mPermissionList;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mPermissionList = PermissionsUtils.findDeniedPermissions((Activity) context, permissions);
            if (mPermissionList.size() > 0) {
                PermissionsUtils.checkPermissions((Activity)context, permissions, REQUEST_CODE);
            } else {
                startBle(true);
            }
        } else {
            startBle(true);
        }
    }

    /**
     * After a denial only a toast is shown, and no scan runs until the next resume calls checkPer
     * again.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == REQUEST_CODE) {
            if (PermissionsUtils.verifyPermissions(grantResults)) {
                startBle(true);
            } else {
                hintNoPermission();
            }
        }
    }

    public void hintNoPermission() {
        ToastUtils.toast(context,"info",0,"请前往设置打开定位权限！");
    }


    /**
     * If Bluetooth is off, the system prompt is opened and the scan waits for the next resume;
     * otherwise the search starts at once.
     */
    private void startBle(boolean firstTime) {
        if (firstTime) {
            scanBleTimes = 0;
        }
        if (!BleManager.getInstance().isBlueEnable()) {
            Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
            requestOpenBle = true;
        } else {
            requestOpenBle = false;
            checkScanBle();
        }
    }

    /**
     * Stops a running scan, drops all connections, then blocks the calling thread for 100 ms
     * before the new scan starts.
     */
    private void checkScanBle() {
        if (BleManager.getInstance().getScanSate().getCode() != -1) {
            BleManager.getInstance().cancelScan();
        }
        BleManager.getInstance().disconnectAllDevice(); //断开蓝牙
        try {
            Thread.sleep(100);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        startScan();
    }


    public void showWarmDialog(String msg, String device_name) {

    }
}
