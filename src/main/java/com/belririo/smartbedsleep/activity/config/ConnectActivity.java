/*
 * Runs the first step of network setup: a tip text with one tappable span, a confirmation
 * checkbox, a next button and a scan area. The next button needs the checkbox ticked, otherwise a
 * bubble points at it; once ticked it asks for location and camera permissions (code 1002) and,
 * with location services on, jumps to the Wi-Fi settings step. The scan area asks for the same
 * permissions (code 1001), then the camera, and opens the scanner. A returned serial that passes
 * the format check is saved under "scan_id" and passed to the Bluetooth step-two screen. Both
 * paths show a dialog pointing at location settings when location is off.
 */
package com.belririo.smartbedsleep.activity.config;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.cpiz.android.bubbleview.BubblePopupWindow;
import com.cpiz.android.bubbleview.BubbleStyle;
import com.cpiz.android.bubbleview.BubbleTextView;
import com.cpiz.android.bubbleview.Utils;
import com.belririo.smartbedsleep.R;
import com.belririo.smartbedsleep.activity.Base2Activity;
import com.belririo.smartbedsleep.activity.config.scan_ble.BleConnectStepTwoActivity;
import com.belririo.smartbedsleep.activity.config.scan_ble.Capture2Activity;
import com.belririo.smartbedsleep.util.AlertDialogUtils;
import com.belririo.smartbedsleep.util.ButtonUtils;
import com.belririo.smartbedsleep.util.CommonUtils;
import com.belririo.smartbedsleep.util.Constants;
import com.belririo.smartbedsleep.util.JumpUtil;
import com.belririo.smartbedsleep.util.MessageEvent;
import com.belririo.smartbedsleep.util.PermissionsUtils;
import com.belririo.smartbedsleep.util.SPUtils;
import com.belririo.smartbedsleep.util.ui.TextClick2;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import java.util.List;

/**
 * 配网第一步
 */
@ContentView(R.layout.activity_connect)
public class ConnectActivity extends Base2Activity {
    /**
     * Request code for the scan-path permission request; onRequestPermissionsResult sends a grant
     * with this code on to checkGGps.
     */
    private int REQUEST_CODE2 = 1001;
    /**
     * Request code whose result carries the scanned serial in the "SCAN_RESULT" extra;
     * onActivityResult treats 188 the same way.
     */
    private int SCAN_REQUEST_CODE = 100;
    /**
     * Both the next button and the scan area ask for this list, so the Wi-Fi path also needs the
     * camera grant before it goes on.
     */
    private String[] permissions = new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA, Manifest.permission.ACCESS_COARSE_LOCATION};
    /**
     * Built once in initBubble and shown by onNextClick when the checkbox is unticked.
     */
    private BubblePopupWindow mBubblePopupWindow;
    private BubbleTextView mBubbleTextView;
    @ViewInject(R.id.toolbar)
    private Toolbar toolbar;
    @ViewInject(R.id.cb_heared)
    private CheckBox cbHeared;
    @ViewInject(R.id.go_scan)
    private LinearLayout goScan;

    @ViewInject(R.id.tv_connect_tip)
    private TextView connectTip;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.mipmap.icon_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Navigation back goes through JumpUtil.goBed instead of a plain finish.
                JumpUtil.goBed(ConnectActivity.this);
            }
        });
        // Builds the bubble before any click can reach onNextClick, which shows it.
        initBubble();
        initMsg();
    }

    private void initMsg() {
        String toUrl= getResources().getString(R.string.config_1_tip);
        SpannableStringBuilder  builder = new SpannableStringBuilder(toUrl);
        // 72 is also the event type that requestData answers by opening the setup guide.
        TextClick2 clickableSpan = new TextClick2(getResources().getColor(R.color.blue),72);
        // Characters 50 up to 62 of the tip string become clickable, so the string resource must
        // be at least 62 characters long or setSpan throws. Flag 33 is
        // Spanned.SPAN_EXCLUSIVE_EXCLUSIVE: text inserted at either edge does not join the span.
        builder.setSpan(clickableSpan, 50, 62, 33);
        //设置字体可点击
        connectTip.setMovementMethod(LinkMovementMethod.getInstance());
        connectTip.setText(builder);
    }

    private void initBubble() {
        try {
            View mBubbleView = getLayoutInflater().inflate(R.layout.bubble_tip, null);
            mBubbleTextView = mBubbleView.findViewById(R.id.popup_bubble);
            mBubbleTextView.setText(getResources().getString(R.string.tv_heard_tips));
            mBubbleTextView.setBorderWidth(Utils.dp2px(1));
            mBubbleTextView.setBorderColor(getResources().getColor(R.color.blue));
            mBubblePopupWindow = new BubblePopupWindow(mBubbleView, mBubbleTextView);
            // The bubble closes when it is tapped, when the user taps outside it, or by itself
            // after 3000 ms.
            mBubblePopupWindow.setCancelOnTouch(true);
            mBubblePopupWindow.setCancelOnTouchOutside(true);
            mBubblePopupWindow.setCancelOnLater(3000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back jumps to the bed screen, and the event still goes on to the superclass, so the
        // default back handling also runs.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            JumpUtil.goBed(this);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Event(R.id.go_scan)
    private void detail(View view) {
        // A second tap that comes too soon after the first is ignored, so the permission flow does
        // not start twice.
        if (ButtonUtils.isFastDoubleClick(R.id.go_scan)) {
            return;
        }
        checkP();
    }

    @Event(R.id.bt_next)
    private void onNextClick(View view) {
        if (ButtonUtils.isFastDoubleClick(R.id.bt_next)) {
            return;
        }
        try {
            // Going on needs the confirmation ticked; otherwise the bubble points down at the
            // checkbox as a reminder.
            if (cbHeared.isChecked()) {
                disposeClickConnect();
            } else {
                mBubblePopupWindow.showArrowTo(cbHeared, BubbleStyle.ArrowDirection.Down);

            }

        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    public void disposeClickConnect() {
        // Runtime permissions exist only from Android 6.0 (API 23); on older versions the grants
        // come at install time and the check is skipped.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            List<String> deniedPermissions = PermissionsUtils.findDeniedPermissions(ConnectActivity.this, permissions);
            if (deniedPermissions.size() > 0) {
                // The result comes back to onRequestPermissionsResult with code 1002, which goes
                // on to checkgps once the grants are verified.
                PermissionsUtils.checkPermissions(ConnectActivity.this, permissions, 1002);
            } else {
                checkgps();
            }
        } else {
            checkgps();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // When verifyPermissions rejects the results, for any request code, a toast sends the user
        // to settings. A grant for any other code, such as 60 from checkGGps, starts nothing here.
        if (PermissionsUtils.verifyPermissions(grantResults)) {
            if (requestCode == 1002) {
                checkgps();
            } else if (requestCode == REQUEST_CODE2) {
                checkGGps();
            }
        } else {
            CommonUtils.showToastTips(this, getResources().getString(R.string.tv_go_setting));
        }
    }

    private void checkgps() {
        // Wi-Fi setup needs location services switched on as well as the permission.
        if (CommonUtils.isLocationEnabled(this)) {
            JumpUtil.goWifiSet(this);
        } else {
            showOpenGPS();
        }
    }

    public void checkGGps() {
        //定位开启
        if (CommonUtils.isLocationEnabled(this)) {
            // Marks the scan route in the shared static flag; forwardBlueStepTwo later sets it to
            // 1.
            Constants.CONNECT_FLAG = 3;
            if (ContextCompat.checkSelfPermission(ConnectActivity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                // This is a camera-only request with code 60, and its grant starts nothing in
                // onRequestPermissionsResult, so the scanner opens on the next tap of the scan
                // area.
                ActivityCompat.requestPermissions(ConnectActivity.this, new String[]{Manifest.permission.CAMERA}, 60);
            } else {
                Capture2Activity.gotoActivity(this, false, 0, 1, true, true, false);
            }
        } else {
            showOpenGPS();
        }
    }

    /**
     * 显示开启GPS提示框
     */
    public void showOpenGPS() {
        // Confirm opens the system location settings through JumpUtil; cancel only closes the
        // dialog and leaves the user on this screen.
        AlertDialogUtils.showChooseDialog(ConnectActivity.this, getResources().getString(R.string.request_open_permission)
                , getResources().getString(R.string.all_right), getResources().getString(R.string.cancel),
                new AlertDialogUtils.OnChooseConfirmListener() {
                    @Override
                    public void onClick() {
                        JumpUtil.goGpsSetting(ConnectActivity.this);
                    }
                }, new AlertDialogUtils.OnChooseCancelListener() {
                    @Override
                    public void onClick() {

                    }
                });
    }

    /*** 打开配网说明文档 */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void requestData(MessageEvent event) {
        try {
            // Only event type 72, the number given to the tip's clickable span, opens the setup
            // guide; every other event is ignored.
            if (event.getEventType() == 72) {
                Uri uri = Uri.parse("https://files.example/docs/config_guide.pdf");
                // Whatever app handles the URI opens the guide; if no app does, startActivity
                // throws and the catch below only logs it.
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void checkP() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            List<String> deniedPermissions = PermissionsUtils.findDeniedPermissions(ConnectActivity.this, permissions);
            if (deniedPermissions.size() > 0) {
                // Uses code 1001, so a grant goes on to checkGGps instead of the Wi-Fi path.
                PermissionsUtils.checkPermissions(ConnectActivity.this, permissions, REQUEST_CODE2);
            } else {
                checkGGps();
            }
        } else {
            checkGGps();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // A cancelled scan does nothing; only RESULT_OK results are examined.
        if (resultCode == Activity.RESULT_CANCELED) { //点击返回键
        } else if (resultCode == Activity.RESULT_OK) { //扫描成功
            try {
                if (SCAN_REQUEST_CODE == requestCode) {
                    if (intent != null) {
                        String mUrl = intent.getStringExtra("SCAN_RESULT");
                        // Accepts a serial that starts with "test_" in any case, at any length, or
                        // one of exactly 16 or 20 characters that starts with "KSWF" in any case.
                        // Example: "kswf" plus 12 more characters (16 in all) passes and is stored
                        // in upper case, while an 18-character "KSWF…" string or a null extra gets
                        // the toast.
                        if ((mUrl != null) && (mUrl.toLowerCase().startsWith("test_")
                                || ((16 == mUrl.length() || 20 == mUrl.length()) && mUrl.toUpperCase().startsWith("KSWF")))) {
                            SPUtils.put(this, "scan_id", mUrl.toUpperCase());
                            forwardBlueStepTwo(mUrl.toUpperCase());
                        } else {
                            Toast.makeText(this, "请确认您的序列号", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
                // Request code 188 gets the same check and forwarding as SCAN_REQUEST_CODE.
                if (188 == requestCode) {
                    if (intent != null) {
                        String mUrl = intent.getStringExtra("SCAN_RESULT");
                        if ((mUrl != null) && (mUrl.toLowerCase().startsWith("test_")
                                || ((16 == mUrl.length() || 20 == mUrl.length()) && mUrl.toUpperCase().startsWith("KSWF")))) {
                            SPUtils.put(this, "scan_id", mUrl.toUpperCase());
                            forwardBlueStepTwo(mUrl.toUpperCase());
                        } else {
                            Toast.makeText(this, "请确认您的序列号", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void forwardBlueStepTwo(String scanId) {
        // Sets the shared static flag to 1 before leaving, replacing the 3 that checkGGps set.
        Constants.CONNECT_FLAG = 1;
        Bundle bundle = new Bundle();
        // Step two gets the serial, already upper-cased by the caller, in the "SCAN_RESULT" extra.
        bundle.putString("SCAN_RESULT", scanId);
        this.startActivity(new Intent(this, BleConnectStepTwoActivity.class).putExtras(bundle));
    }



}
