/*
 * Collects the Wi-Fi name and password for the bed and, once the Bluetooth and location checks
 * pass, hands them to BleConnectStepFourActivity and closes this page. The name field is filled
 * from the phone's current Wi-Fi connection each time the page resumes, and again 500 ms after a
 * network event of type 57 or 58 arrives while the page is resumed. When Wi-Fi is not connected, a
 * dialog offers the system Wi-Fi settings instead. Pressing next runs a chain of checks: Bluetooth
 * permissions on Android 12 and later, Bluetooth switched on, then location permission and
 * location services. The chain picks up again in onRequestPermissionsResult and onActivityResult
 * after each system prompt.
 */
package com.belririo.smartbedsleep.activity.config.scan_ble;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.clj.fastble.BleManager;
import com.belririo.smartbedsleep.R;
import com.belririo.smartbedsleep.activity.Base2Activity;
import com.belririo.smartbedsleep.util.AlertDialogUtils;
import com.belririo.smartbedsleep.util.CommonUtils;
import com.belririo.smartbedsleep.util.JumpUtil;
import com.belririo.smartbedsleep.util.MessageEvent;
import com.belririo.smartbedsleep.util.PermissionsUtils;
import com.belririo.smartbedsleep.util.ToastUtils;
import com.belririo.smartbedsleep.util.wifi.NetStateReceiver;
import com.sfd.tool.SuperEdittext;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 输入wifi信息，发送给蓝牙
 */
@ContentView(R.layout.activity_ble_three)
public class BleConnectStepThreeActivity extends Base2Activity {
    @ViewInject(R.id.step1)
    private LinearLayout step1;
    @ViewInject(R.id.step2)
    private LinearLayout step2;
    @ViewInject(R.id.ble_wifi)
    private EditText bleWifi;
    @ViewInject(R.id.ble_pw)
    private SuperEdittext blePw;

    @ViewInject(R.id.toolbar)
    private Toolbar toolbar;

    /**
     * Registered in onCreate through initReceiver and unregistered only in onDestroy, so it
     * listens for the whole life of the activity, not just while it is resumed.
     */
    NetStateReceiver broadcastReceiver = new NetStateReceiver();
    Dialog dialog1;
    /**
     * Gates requestData so that delayed refreshes are scheduled only while the page is in the
     * foreground. onResume and initContent set it true, and onPause sets it false.
     */
    private boolean isOnResume = false;
    private String ssid = "";
    private String pwd = "";
    /**
     * Request code for the location permission request. It must differ from 124, used for
     * Bluetooth permissions, and 123, used for the enable-Bluetooth prompt, so the result
     * callbacks can tell them apart.
     */
    private int REQUEST_CODE = 1001;
    private String[] permissions = new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
    /**
     * Posts to the main looper, so the delayed refresh in runnable touches the views on the UI
     * thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Refreshes the SSID field and the Wi-Fi dialog. It is queued by requestData and removed again
     * in onPause and onDestroy, so a pending refresh never runs after the page has left the
     * foreground.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            initContent();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        toolbar = (Toolbar) this.findViewById(R.id.toolbar);
        toolbar.setTitle("");
        toolbar.setNavigationIcon(R.mipmap.icon_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        cleanSP();
        initReceiver();
    }

    @Override
    protected void onResume() {
        super.onResume();
        isOnResume = true;
        // Running this on every resume picks up a network the user just joined, for example on
        // returning from the Wi-Fi settings opened by change().
        initContent();


    }

    @Override
    protected void onPause() {
        super.onPause();
        isOnResume = false;
        handler.removeCallbacks(runnable);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacks(runnable);
        try {
            // unregisterReceiver throws if the receiver is not registered; the catch lets
            // onDestroy finish anyway.
            unregisterReceiver(broadcastReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Event(R.id.goSetting)
    private void goSetting(View view) {
        change();
    }

    /**
     * Only a Wi-Fi connection that is also connected counts. In that case the open-Wi-Fi dialog is
     * dismissed and the field gets the current SSID; otherwise the field is cleared and the dialog
     * is shown.
     */
    public void initContent() {
        try {
            if (CommonUtils.isWifi(this) && CommonUtils.isConnected(this)) {
                showPage(true);
                // The placeholder "<unknown ssid>" is shown as an empty field, so the user types
                // the name instead of sending the placeholder.
                setSSID(CommonUtils.getWIFISSID(this).equals("<unknown ssid>") ? "" : CommonUtils.getWIFISSID(this));
            } else {
                setSSID("");
                showPage(false);
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }

        // Also reached from the delayed runnable, which can only run between onResume and onPause,
        // so the flag stays true.
        isOnResume = true;
    }

    /**
     * true dismisses the Wi-Fi dialog; false shows it, and its action opens the system Wi-Fi
     * settings through change().
     */
    private void showPage(boolean bl) {
        try {
            if (bl) {
                //connected
                AlertDialogUtils.dismissDialogForWifi();
            } else {
                //not connected
                AlertDialogUtils.showOpenWifi(this, () -> change());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initWifiAndPwd() {
        ssid = CommonUtils.getWIFISSID(this);
        if (ssid == null) {
            ssid = "";
        } else if ("".equals(ssid) || "<unknown ssid>".equals(ssid)) {
            ssid = "";
        }
        bleWifi.setText(ssid);
    }

    private void initStep(boolean bl) {
        if (bl) {
            step1.setVisibility(View.VISIBLE);
            step2.setVisibility(View.GONE);
        } else {
            step2.setVisibility(View.VISIBLE);
            step1.setVisibility(View.GONE);
        }
    }

    @Event(R.id.changewifi)
    private void changewifi(View view) {
        change();
    }

    /**
     * On Android 12 (S) and later, the runtime Bluetooth permissions come first. A denied set is
     * requested with code 124, and the chain resumes in onRequestPermissionsResult.
     */
    @Event(R.id.nextTo2)
    private void next(View view) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            String[] permissionsTmp = new String[]{
                    Manifest.permission.BLUETOOTH_SCAN,
                    Manifest.permission.BLUETOOTH_ADVERTISE,
                    Manifest.permission.BLUETOOTH_CONNECT};
            List<String> mPermissionList = PermissionsUtils.findDeniedPermissions(this, permissionsTmp);
            if (mPermissionList.size() > 0) {
                PermissionsUtils.checkPermissions(this, permissionsTmp, 124);
            } else {
                if (BleManager.getInstance().isBlueEnable()) {
                    checkPer();
                } else {
                    Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                    startActivityForResult(enableBtIntent, 123);
                }
            }
        } else {
            // Before Android 12 no runtime Bluetooth permission is needed, so only the adapter
            // state is checked.
            if (BleManager.getInstance().isBlueEnable()) {
                checkPer();
            } else {
                Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                startActivityForResult(enableBtIntent, 123);
            }
        }
    }

    /**
     * A result for 124 that is not fully granted does nothing, which leaves the user on the page.
     * For 1001, a grant moves on to the location-services check, and a denial shows a toast.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 124) {
            if (PermissionsUtils.verifyPermissions(grantResults)) {
                if (BleManager.getInstance().isBlueEnable()) {
                    checkPer();
                } else {
                    Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                    startActivityForResult(enableBtIntent, 123);
                }
            }
        } else if (requestCode == REQUEST_CODE) {
            if (PermissionsUtils.verifyPermissions(grantResults)) {
                checkgps();
            } else {
                hintNoPermission();

            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only an accepted enable-Bluetooth prompt continues, and it goes straight to the
        // location-services check. A refusal leaves the page as it is.
        if (requestCode == 123 && resultCode == Activity.RESULT_OK) {
            checkgps();
        }
    }

    /**
     * Asks for fine and coarse location on Android 6 (M) and later when either is denied;
     * otherwise it goes on to checkgps.
     */
    private void checkPer() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            List<String> mPermissionList;
            mPermissionList = PermissionsUtils.findDeniedPermissions(this, permissions);
            if (mPermissionList.size() > 0) {
                PermissionsUtils.checkPermissions(this, permissions, REQUEST_CODE);
            } else {
                checkgps();

            }
        } else {
            checkgps();
        }
    }

    public void hintNoPermission() {
        ToastUtils.toast(this, "info", 0, "请前往设置打开定位权限！");
    }

    /**
     * 判断是否打开了位置
     */
    private void checkgps() {
        // With location services on, the flow moves to step four; otherwise a dialog offers the
        // location settings.
        if (CommonUtils.isLocationEnabled(this)) {
            forwardStepFour();
        } else {
            showOpenGPS();
        }
    }

    /**
     * Reads the name and password from the fields at this moment, not from the stored fields, so
     * edits to the name are kept. No check is made here, so empty values are passed on as they
     * are. finish() removes this page from the back stack.
     */
    private void forwardStepFour() {
        try {
            ssid = bleWifi.getText().toString();
            pwd = blePw.getText();
            Intent intent = new Intent(this, BleConnectStepFourActivity.class);
            intent.putExtra("ssid", ssid);
            intent.putExtra("pwd", pwd);
            startActivity(intent);
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void initReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        // These raw strings are the action values of WifiManager's network-state and Wi-Fi-state
        // broadcasts.
        intentFilter.addAction("android.net.wifi.STATE_CHANGE");
        intentFilter.addAction("android.net.wifi.WIFI_STATE_CHANGED");
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(broadcastReceiver, intentFilter);
    }

    /**
     * If no activity can open the Wi-Fi settings, the exception is caught and a toast asks the
     * user to change Wi-Fi by hand.
     */
    void change() {
        try {
            startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
        } catch (Exception e) {
            Toast.makeText(this, "暂不支持自动跳转，请前往设置见面更改Wi-Fi", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    private void cleanSP() {
        ssid = "";
        pwd = "";
    }

    /**
     * The first callback does nothing. The second opens the location settings through JumpUtil;
     * after that, only pressing next again re-runs the check.
     */
    public void showOpenGPS() {
        AlertDialogUtils.showInfo2Dialog(this, getResources().getString(R.string.ble_open_gps), getResources().getString(R.string.confirm),
                getResources().getString(R.string.cancel),
                () -> {
                },
                () -> {
                    JumpUtil.goGpsSetting(this);
                });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)// 在主线程执行
    @Override
    public void requestData(MessageEvent messageEvent) {
        if (isOnResume) {
            try {
                int event_id = messageEvent.getEventType();
                if (event_id == 57 || event_id == 58) {
                    handler.postDelayed(runnable, 500);
                }
            } catch (Exception e) {
                CommonUtils.showToastTips(this, "请重新进入该界面刷新Wi-Fi名");
                e.printStackTrace();
            }
        }
    }

    /**
     * runOnUiThread runs the update at once on the UI thread and posts it otherwise, so this is
     * callable from any thread.
     */
    private void setSSID(String ssid) {
        try {
            runOnUiThread(() -> {
                bleWifi.setText(ssid);
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
