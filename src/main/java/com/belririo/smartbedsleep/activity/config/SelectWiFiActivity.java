/*
 * Collects the home Wi-Fi password before bed setup and passes it to the new-bed screen. While the
 * screen is resumed, it shows the connected SSID, or an "open Wi-Fi" dialog if Wi-Fi is not
 * connected. It refreshes this when EventBus events of type 57 or 58 arrive, which schedule
 * initContent on the main thread 500 ms later. A NetStateReceiver listens to the system Wi-Fi
 * broadcasts between onCreate and onDestroy. Pressing next checks location permission (Android 6.0
 * and up), then that location is enabled, then that Wi-Fi is still connected, and only then moves
 * on.
 */
package com.belririo.smartbedsleep.activity.config;

import android.Manifest;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;


import com.belririo.smartbedsleep.R;
import com.belririo.smartbedsleep.activity.Base2Activity;
import com.belririo.smartbedsleep.presenter.SelectWiFiPresenter;
import com.belririo.smartbedsleep.util.AlertDialogUtils;
import com.belririo.smartbedsleep.util.ButtonUtils;
import com.belririo.smartbedsleep.util.CommonUtils;
import com.belririo.smartbedsleep.util.JumpUtil;
import com.belririo.smartbedsleep.util.MessageEvent;
import com.belririo.smartbedsleep.util.PermissionsUtils;
import com.belririo.smartbedsleep.util.wifi.NetStateReceiver;
import com.sfd.tool.SuperEdittext;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 床 连接wifi
 */
@ContentView(R.layout.activity_select_wi_fi)
public class SelectWiFiActivity extends Base2Activity {

    @ViewInject(R.id.tv_wifi_name)
    private EditText tvWifiName;
    @ViewInject(R.id.et_wifi_pw2)
    private SuperEdittext tvWifiPw2;

    private SelectWiFiPresenter mPresenter;
    /**
     * Gates requestData so events arriving while paused schedule no refresh. It is set in onResume
     * and again at the end of initContent, and cleared in onPause.
     */
    private boolean isOnResume = false;

    /**
     * Registered in onCreate for the system's Wi-Fi broadcasts and unregistered in onDestroy; keep
     * the two paired.
     */
    NetStateReceiver wiFiStatusReceiver = new NetStateReceiver();

    private String ssid = "";
    private String pwd = "";

    /**
     * Android needs location permission to read the Wi-Fi SSID. The request uses code 1001, which
     * onRequestPermissionsResult matches.
     */
    private String[] permissions = {
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
    };

    /**
     * Bound to the main looper, so the delayed runnable updates views on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            initContent();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        toolbar.setTitle("");

        toolbar.setNavigationIcon(R.mipmap.icon_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JumpUtil.closeSelf(SelectWiFiActivity.this);
            }
        });
        initReceiver();
        mPresenter = new SelectWiFiPresenter();
    }

    void initReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        //注册广播
        registerReceiver(wiFiStatusReceiver, filter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        isOnResume = true;
        initContent();
    }

    @Override
    protected void onPause() {
        super.onPause();
        isOnResume = false;
        // Drops any pending delayed refresh, so initContent never runs on a paused screen.
        handler.removeCallbacks(runnable);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacks(runnable);
        try {
            // unregisterReceiver throws IllegalArgumentException if the receiver is not
            // registered; the catch keeps onDestroy from crashing.
            unregisterReceiver(wiFiStatusReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Event(R.id.tv_next)
    private void goNext(View v) {
        // Ignores a second tap in quick succession, so the permission and GPS checks do not run
        // twice.
        if (ButtonUtils.isFastDoubleClick()) {
            return;
        }
        // Runtime permissions exist only from Android 6.0 on. Older versions go straight to the
        // GPS check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (PermissionsUtils.findDeniedPermissions(this, permissions).size() > 0) {
                //申请授权 定位
                PermissionsUtils.checkPermissions(this, permissions, 1001);
            } else {
                //已授权,检测gps
                checkgps();
            }
        } else {
            checkgps();
        }
    }

    @Event(R.id.tv_open)
    private void goOpen(View v) {
        change();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 1001) {
            boolean b = PermissionsUtils.verifyPermissions(grantResults);
            //如果全部同意 检测gps 否则toast请打开gps
            if (b) {
                checkgps();
            } else {
                showToast(getResources().getString(R.string.please_open_gps));
            }
        }
    }

    public void showToast(String sss) {
        CommonUtils.showToastTips(this, sss);
    }

    public void initContent() {
        try {
            // Both checks must pass: the active network is Wi-Fi, and it is connected.
            if (CommonUtils.isWifi(this) && CommonUtils.isConnected(this)) {
                showPage(true);
                // Android reports "<unknown ssid>" when it cannot read the name. That value is
                // replaced with an empty field so the user is not shown a false name.
                setSSID(CommonUtils.getWIFISSID(this).equals("<unknown ssid>")?"":CommonUtils.getWIFISSID(this));
            } else {
                setSSID("");
                showPage(false);
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
        isOnResume = true;
    }

    /**
     * wifi已连接则关闭提示框，否则弹出打开wifi的提示框
     */
    private void showPage(boolean isWifiEnable) {
        try {
            if (isWifiEnable) {
                AlertDialogUtils.dismissDialogForWifi();
            } else {
                // Confirming the dialog opens the system Wi-Fi settings through change.
                AlertDialogUtils.showOpenWifi(this, new AlertDialogUtils.OnChooseConfirmListener() {
                    @Override
                    public void onClick() {
                        change();
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 检查gps
     */
    private void checkgps() {
        try {
            // When location is off, a dialog offers the location settings instead of moving on.
            if (CommonUtils.isLocationEnabled(this)) {
                //gps ok
                goNewBed();
            } else {
                showOpenGPS();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 跳转新界面..如果wifi还没打开则toast提示
     */
    private void goNewBed() {
        try {
            // Wi-Fi is checked again because it may have dropped since the page loaded. Only the
            // password field is passed to the next screen.
            if (CommonUtils.isWifi(this) && CommonUtils.isConnected(this) ) {
                JumpUtil.goToNewBed(this, tvWifiPw2.getText());
            } else {
                CommonUtils.showToastTips(this, getResources().getString(R.string.tv_final_open_wifi));
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    private void showOpenGPS() {
        AlertDialogUtils.showChooseDialog(this, getResources().getString(R.string.tv_open_gps), getResources().getString(R.string.open), getResources().getString(R.string.cancel), new AlertDialogUtils.OnChooseConfirmListener() {
            @Override
            public void onClick() {
                try {
                    // Devices without this settings screen throw, and the catch turns that into a
                    // toast asking the user to enable GPS.
                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    startActivity(intent);
                } catch (Exception e) {
                    CommonUtils.showToastTips(SelectWiFiActivity.this, getResources().getString(R.string.please_open_gps));
                    e.printStackTrace();
                }
            }
        }, new AlertDialogUtils.OnChooseCancelListener() {
            @Override
            public void onClick() {

            }
        });
    }

    public void change() {
        try {
            // Opens the system Wi-Fi settings. If it cannot be started, a toast is shown instead.
            Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
            startActivity(intent);
        } catch (Exception e) {
            CommonUtils.showToastTips(SelectWiFiActivity.this, getResources().getString(R.string.tv_open_wifi_tip));
            e.printStackTrace();
        }
    }


    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void requestData(MessageEvent event) {
        if(isOnResume){
            try{
                if (event.getEventType() == 57 ||
                        event.getEventType() == 58 )
                {
                    // Each matching event queues another delayed run of the same runnable.
                    // removeCallbacks in onPause and onDestroy removes every pending copy.
                    handler.postDelayed(runnable,500);
                }
            }catch (Exception e){
                CommonUtils.showToastTips(this,"请重新进入该界面刷新Wi-Fi名");
                e.printStackTrace();
            }
        }
    }

    private void setSSID(String ssid) {
        try {
            // Posting to the UI thread lets setSSID be called from any thread. The lambda uses the
            // parameter, which shadows the ssid field.
            runOnUiThread(() -> tvWifiName.setText(ssid));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
