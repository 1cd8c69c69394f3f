/*
 * Launch screen whose onCreate first gates startup: a failed SignCheck or a root result from
 * CommonUtils shows a dialog that cannot be dismissed and whose button ends the process. Otherwise
 * it registers notification groups and channels on API 26+, asks for exemption from battery
 * optimisation on API 23+, and posts message 2001 to SplashHandler with a 1500 ms delay. When that
 * message arrives, forwardDelyLoginOrMain shows the protocol dialog until it is accepted, then
 * routes to a shortcut target, the intro, the main screen or login according to shared
 * preferences. onDestroy removes the pending message so routing does not run after the activity is
 * gone.
 */
package com.belririo.smartbedsleep.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationChannel;
import android.app.NotificationChannelGroup;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.provider.Settings;
import android.view.WindowManager;

import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import com.belririo.safecheck.SignCheck;
import com.belririo.smartbedsleep.App;
import com.belririo.smartbedsleep.R;
import com.belririo.smartbedsleep.sql.entity.AppBedInfo;
import com.belririo.smartbedsleep.sql.model.AppBedInfoModel;
import com.belririo.smartbedsleep.util.AlertDialogUtils;
import com.belririo.smartbedsleep.util.CommonUtils;
import com.belririo.smartbedsleep.util.Constants;
import com.belririo.smartbedsleep.util.JumpUtil;
import com.belririo.smartbedsleep.util.MessageEvent;
import com.belririo.smartbedsleep.util.SPUtils;

import io.realm.Realm;

import java.lang.ref.WeakReference;

import org.apache.commons.lang3.StringUtils;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.joda.time.DateTime;
import org.xutils.view.annotation.ContentView;

@ContentView(R.layout.activity_splash)
public class SplashActivity extends BaseActivity {

    /**
     * The handler is created together with the activity and holds it only through a weak
     * reference.
     */
    SplashHandler mHandler = new SplashHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window flags are set before super.onCreate and setContentView so the window starts full
        // screen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        SignCheck signCheck = new SignCheck(this,"6B:7A:EE:0B:5F:56:28:1E:28:16:B7:82:C4:83:58:A4:40:C7:9C:2B");
        boolean checkSignPass = signCheck.check();
        // A failed check stops startup here: no channels, no delayed routing, only the dialog.
        if (!checkSignPass) {
            AlertDialog mDialog = new AlertDialog.Builder(this).setTitle("提示").setMessage("请下载官方APP！").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    System.exit(0);
                }
            })
                    .create();
            // The dialog cannot be cancelled by back or by an outside touch, so the only way on is
            // the button that calls System.exit.
            mDialog.setCancelable(false);
            mDialog.setCanceledOnTouchOutside(false);
            mDialog.show();
        } else if (CommonUtils.hasRootPrivilege()) {
            AlertDialog mDialog = new AlertDialog.Builder(this).setTitle("提示").setMessage("此为ROOT设备！").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    System.exit(0);
                }
            })
                    .create();
            mDialog.setCancelable(false);
            mDialog.setCanceledOnTouchOutside(false);
            mDialog.show();
        } else {
            try {
                // Groups are created before the channels that name them; each group id (chat, sub,
                // notifer) reappears as the second argument of a createNotificationChannel call
                // below.
                if (Build.VERSION.SDK_INT >= 26) {
                    String CHANNEL_ONE_CHAT = "chat";
                    String CHANNEL_TWO_SERVICE = "subscribe";
                    String APP_UPDATE = "app_update";
                    String CHANNLE_BADGE = "badge";
                    createNotifycationGroup("chat", "聊天消息");
                    createNotifycationGroup("sub", "系统消息");
                    createNotifycationGroup("notifer", "推送消息");
                    createNotificationChannel(CHANNEL_ONE_CHAT, "chat", "客服", NotificationManager.IMPORTANCE_HIGH);
                    createNotificationChannel(CHANNEL_TWO_SERVICE, "sub", "订阅", NotificationManager.IMPORTANCE_DEFAULT);
                    createNotificationChannel(APP_UPDATE, "sub", "更新", NotificationManager.IMPORTANCE_DEFAULT);
                    createNotificationChannel(CHANNLE_BADGE, "notifer", "推送", NotificationManager.IMPORTANCE_DEFAULT);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // When the app is not exempt, the system's battery-optimisation request opens on top
            // of the splash; an exception from the check or the start is dropped and startup
            // continues.
            if (Build.VERSION.SDK_INT >= 23) {
                String packageName = getPackageName();
                PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
                try {
                    boolean isIgnoringBatteryOptimizations = pm.isIgnoringBatteryOptimizations(packageName);
                    if (!isIgnoringBatteryOptimizations) {
                        Intent intent = new Intent();
                        intent.setAction(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
                        intent.setData(Uri.parse("package:" + packageName));
                        startActivity(intent);
                    }
                } catch (Exception e) {

                }
            }
            // Routing is delayed 1500 ms through the handler, and 2001 is the only what value
            // handleMessage acts on.
            Message msg = Message.obtain();
            msg.what = 2001;
            mHandler.sendMessageDelayed(msg, 1500);
            initPage();
        }
    }

    private void initPage() {
        // Sets "firstopenbed" to true on every launch that passes the checks.
        SPUtils.put(this, "firstopenbed", true);
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        ImmersionBar.with(this).hideBar(BarHide.FLAG_HIDE_STATUS_BAR).init();
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // Drops the pending 2001 message, so a splash closed within the delay does not route.
            mHandler.removeCallbacksAndMessages(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @TargetApi(Build.VERSION_CODES.O)
    private void createNotificationChannel(String channelId, String channelGroup, String channelName, int importance) {
        try {
            NotificationChannel channel = new NotificationChannel(channelId, channelName, importance);
            channel.setGroup(channelGroup);
            channel.enableVibration(true);
            channel.enableLights(true);
            NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(channel);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @TargetApi(Build.VERSION_CODES.O)
    private void createNotifycationGroup(String groupId, String groupName) {
        try {
            NotificationChannelGroup group = new NotificationChannelGroup(groupId, groupName);
            NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            if (notificationManager != null) {
                notificationManager.createNotificationChannelGroup(group);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void forwardDelyLoginOrMain() {
        // The flag defaults to true, so a fresh install shows the protocol dialog first.
        if ((Boolean) SPUtils.get(this, "showprotocol2", true)) {
            AlertDialogUtils.showProtocol2Dialog(this, new AlertDialogUtils.OnChooseConfirmListener() {
                @Override
                public void onClick() {
                    // The flag is cleared before this method calls itself, so the second call
                    // takes the else branch and routes; initSDK runs only after the protocol is
                    // accepted.
                    SPUtils.put(SplashActivity.this, "showprotocol2", false);
                    forwardDelyLoginOrMain();
                    App.getAppContext().initSDK();
                }
            }, new AlertDialogUtils.OnChooseCancelListener() {
                @Override
                public void onClick() {
                    try {
                        // Declining the protocol ends the process outright.
                        android.os.Process.killProcess(android.os.Process.myPid());
                        System.exit(0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } else {
            // A launch data string is acted on only when a login name is stored; otherwise normal
            // routing continues.
            if (getIntent().getDataString() != null) {
                if (!StringUtils.isEmpty((String) SPUtils.get(this, "loginname", ""))) {
                    goFastOpen(getIntent().getDataString());
                    return;
                }
            }
            // The first-launch flag is cleared before the intro is shown, so later launches go to
            // main or login depending on "logining".
            if ((Boolean) SPUtils.get(this, "is_first_launch", true)) {
                SPUtils.put(this, "is_first_launch", false);
                forwardDefaultIntro();
            } else {
                if ((Boolean) SPUtils.get(this, "logining", false)) {
                    JumpUtil.goMain(this);
                } else {
                    JumpUtil.goLogin(this);
                }

            }
        }
    }

    private void goFastOpen(String datetype) {
        // Yesterday's date in yyyy-MM-dd form, stored under "date" along with the resets below
        // before any shortcut target opens.
        String date = new DateTime().minusDays(1).toString("yyyy-MM-dd");
        SPUtils.put(this, "myself", true);
        SPUtils.put(this, "sensor_no", -1);
        SPUtils.put(this, "attention_id", "");
        SPUtils.put(this, "date", date);
        // A data string that matches none of the four shortcut names opens nothing, and the splash
        // stays on screen.
        if (CommonUtils.isEquals(datetype, "shortcut_2_remote")) {
            Constants.CONNECT_FLAG = 1;
            JumpUtil.forwardFastBedCtrl(this);
        } else if (CommonUtils.isEquals(datetype, "shortcut_2_sleep_report")) {
            JumpUtil.forwardFastSleepDetail(this);
        } else if (CommonUtils.isEquals(datetype, "shortcut_2_real_data")) {
            // A short-lived Realm reads the bed mode and is closed before the jump; mode stays -1
            // when no bed info is stored.
            Realm realm = Realm.getDefaultInstance();
            AppBedInfoModel appBedInfoModel = new AppBedInfoModel(realm);
            AppBedInfo appBedInfo = appBedInfoModel.getAppBedInfo();
            int mode = -1;
            if (appBedInfo != null) {
                mode = appBedInfo.getBedMode();
            }
            if (realm != null) {
                realm.close();
            }
            JumpUtil.goRealTime(this, mode);
        } else if (CommonUtils.isEquals(datetype, "shortcut_2_siesta")) {
            JumpUtil.forwardFastSiesta(this);
        }
    }

    private void forwardDefaultIntro() {
        JumpUtil.goIntro(this);
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void requestData(MessageEvent msg) {
        // Only event type 53 is handled: status 0 or 1 opens the protocol screen with that value,
        // and every other type or status is ignored.
        switch (msg.getEventType()) {
            default:
                break;
            case 53:
                int status = msg.getStatus();
                switch (status) {
                    case 0:
                        JumpUtil.goProtocol(this, 0);
                        break;
                    case 1:
                        JumpUtil.goProtocol(this,1);
                        break;
                    default:
                        break;
                }
                break;
        }

    }

    /**
     * Acts only while the referenced activity still exists and is not finishing, so a 2001 message
     * that arrives after finish does nothing.
     */
    class SplashHandler extends Handler {
        WeakReference<Activity> mWeakReference;

        public SplashHandler(Activity activity) {
            this.mWeakReference = new WeakReference<Activity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            Activity activity = mWeakReference.get();
            if (activity != null) {
                if (activity.isFinishing()) {
                    return;
                }
                if (msg.what == 2001) {
                    forwardDelyLoginOrMain();
                }
            }
        }
    }

}
