/*
 * Shows the first setup step: a tip text and a confirmation checkbox. The Next button is accepted
 * only after the box is ticked; otherwise a bubble points at the checkbox. From there a chain of
 * permission check, then location-service check, opens the system Wi-Fi settings or asks the user
 * to enable GPS. A second chain, checkP then checkGGps, requests permissions under REQUEST_CODE2
 * and opens Capture2Activity. Scan results returned with request code 100 or 188 are checked as
 * serial numbers, saved under "scan_id" and passed on to BleConnectStepTwoActivity. The static
 * Constants.CONNECT_FLAG is set to 3 before scanning and to 1 before forwarding, so later screens
 * can see which path was taken.
 */
package com.belririo.smartbedsleep.activity.fragment.configWifi;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.cpiz.android.bubbleview.BubblePopupWindow;
import com.cpiz.android.bubbleview.BubbleStyle;
import com.cpiz.android.bubbleview.BubbleTextView;
import com.cpiz.android.bubbleview.Utils;
import com.belririo.smartbedsleep.R;
import com.belririo.smartbedsleep.activity.config.scan_ble.BleConnectStepTwoActivity;
import com.belririo.smartbedsleep.activity.config.scan_ble.Capture2Activity;
import com.belririo.smartbedsleep.activity.fragment.base.BaseFragment;
import com.belririo.smartbedsleep.util.AlertDialogUtils;
import com.belririo.smartbedsleep.util.ButtonUtils;
import com.belririo.smartbedsleep.util.CommonUtils;
import com.belririo.smartbedsleep.util.Constants;
import com.belririo.smartbedsleep.util.JumpUtil;
import com.belririo.smartbedsleep.util.MessageEvent;
import com.belririo.smartbedsleep.util.PermissionsUtils;
import com.belririo.smartbedsleep.util.SPUtils;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_connect2)
public class RemotFragment extends BaseFragment {


    @ViewInject(R.id.tv_connect_tip)
    private TextView connectTip;
    @ViewInject(R.id.cb_heared)
    private CheckBox cbHeared;
    private BubbleTextView mBubbleTextView;
    private BubblePopupWindow mBubblePopupWindow;
    private BubblePopupWindow mGoBedBubblePopupWindow;
    private BubbleTextView mGoBedBubbleTextView;
    /**
     * Distinguishes the scan path's permission request (1001) from the Wi-Fi path's literal 1002
     * in onRequestPermissionsResult.
     */
    private int REQUEST_CODE2 = 1001;
    private int SCAN_REQUEST_CODE = 100;
    /**
     * Both paths request this same set of location and camera permissions.
     */
    private String[] permissions = {
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.CAMERA,
            Manifest.permission.ACCESS_COARSE_LOCATION};


    private Context context;

    public RemotFragment(){

    }
    public RemotFragment(Context context) {
        this.context = context;
    }

    public static RemotFragment getInstance(Context context) {
        RemotFragment remotFragment = new RemotFragment(context);
        remotFragment.context = context;
        return remotFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after the view exists, so the injected connectTip is available to initMsg.
        initBubble();
        initMsg();
    }

    private void initMsg() {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        spannableStringBuilder.append(getResources().getString(R.string.config_1_tip));
        connectTip.setText(spannableStringBuilder);
    }

    private void initBubble() {
        try {
            // The popup is built once and reused; it dismisses on a touch inside or outside it, or
            // 3000 ms after it is shown. An exception here is only printed.
            LayoutInflater inflater = this.getLayoutInflater();
            View contentView = inflater.inflate(R.layout.bubble_tip, null);
            mBubbleTextView = (BubbleTextView) contentView.findViewById(R.id.popup_bubble);
            mBubbleTextView.setText(getResources().getString(R.string.tv_heard_tips));
            mBubbleTextView.setBorderWidth(Utils.dp2px(1));
            mBubbleTextView.setBorderColor(getResources().getColor(R.color.blue));
            mBubblePopupWindow = new BubblePopupWindow(contentView, mBubbleTextView);
            mBubblePopupWindow.setCancelOnTouch(true);
            mBubblePopupWindow.setCancelOnTouchOutside(true);
            mBubblePopupWindow.setCancelOnLater(3000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Event(value = R.id.bt_next)
    private void fff(View view){
        // Ignores rapid repeat taps on the Next button, keyed by its view id.
        if (ButtonUtils.isFastDoubleClick(R.id.bt_next)) {
            return;
        }
        try {
            // Proceeding requires the checkbox to be ticked; otherwise the bubble is shown with
            // its arrow pointing down at the checkbox.
            if (cbHeared.isChecked()) {
                disposeClickConnect();
            }else{
                mBubblePopupWindow.showArrowTo(cbHeared, BubbleStyle.ArrowDirection.Down);
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }



    public void disposeClickConnect() {
        // Runtime permissions apply from API 23; below that, permissions are granted at install
        // time, so the GPS check runs directly.
        if (Build.VERSION.SDK_INT >= 23) {
            List<String> deniePermissions = PermissionsUtils.findDeniedPermissions(getActivity(), permissions);
            if (deniePermissions.size() > 0) {
                // Request code 1002 marks this Wi-Fi path when results come back to
                // onRequestPermissionsResult.
                PermissionsUtils.checkPermissions(getActivity(), permissions, 1002);
            } else {
                checkgps();
            }
        } else {
            checkgps();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Grants are checked before the request code, so a denial on either path shows the
        // go-to-settings toast. When granted, 1002 continues to checkgps and 1001 continues to
        // checkGGps.
        if (PermissionsUtils.verifyPermissions(grantResults)) {
            if (requestCode == 1002) {
                checkgps();
            } else if (requestCode == REQUEST_CODE2) {
                checkGGps();
            }
        } else {
            CommonUtils.showToastTips(getActivity(), getResources().getString(R.string.tv_go_setting));
        }
    }

    private void checkgps() {
        // Location services must be on; if they are, the system Wi-Fi settings open, otherwise the
        // GPS dialog is shown.
        if (CommonUtils.isLocationEnabled(getActivity())) {
            JumpUtil.goWifiSet(getActivity());
        } else {
            showOpenGPS();
        }
    }

    public void checkGGps() {
        if (CommonUtils.isLocationEnabled(getActivity())) {
            // The flag is set before the camera check, so it holds whether the scanner opens now
            // or the camera prompt is shown first.
            Constants.CONNECT_FLAG = 3;
            if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA)
                    != PackageManager.PERMISSION_GRANTED) {
                // Request code 60 matches neither branch in onRequestPermissionsResult, so
                // granting the camera here does not open the scanner by itself.
                ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.CAMERA}, 60);
            } else {
                Capture2Activity.gotoActivity(getActivity(), false, 0, 1, true, true, false);
            }
        } else {
            showOpenGPS();
        }
    }

    /**
     * 只去打开GPS,不去扫码
     */
    public void showOpenGPS() {
        // Confirm opens the system GPS settings; cancel does nothing, and no scan is started from
        // this dialog.
        AlertDialogUtils.showChooseDialog(getActivity(),
                getResources().getString(R.string.request_open_permission),
                getResources().getString(R.string.all_right),
                getResources().getString(R.string.cancel),
                new AlertDialogUtils.OnChooseConfirmListener() {
                    @Override
                    public void onClick() {
                        JumpUtil.goGpsSetting(getActivity());
                    }
                }, new AlertDialogUtils.OnChooseCancelListener() {
                    @Override
                    public void onClick() {

                    }
                });
    }

    /**
     * Handles only event type 72, which opens a guide document through an ACTION_VIEW intent; a
     * failure such as no app handling the URI is caught and printed.
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void requestData(MessageEvent event) {
        try {
            if (event.getEventType() == 72) {
                // 此处指定要跳转的网站
                Uri uri = Uri.parse("https://downloads.example/guide/config.pdf");
                // 创建一个意图，指定动作为ACTION_VIEW，并设置数据地址
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Mirrors disposeClickConnect, but requests with REQUEST_CODE2 and ends in checkGGps, which
     * opens the scanner.
     */
    private void checkP() {
        if (Build.VERSION.SDK_INT >= 23) {
            List<String> deniePermissions = PermissionsUtils.findDeniedPermissions(getActivity(), permissions);
            if (deniePermissions.size() > 0) {
                PermissionsUtils.checkPermissions(getActivity(), permissions, REQUEST_CODE2);
            } else {
                checkGGps();
            }
        } else {
            checkGGps();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is processed; a cancelled result or any other code is ignored.
        if (resultCode != Activity.RESULT_CANCELED) {
            if (resultCode == Activity.RESULT_OK) {
                try {
                    if (SCAN_REQUEST_CODE == requestCode && data != null) {
                        String scanResult = data.getStringExtra("SCAN_RESULT");
                        // A result is accepted if it starts with "test_" in any case and has any
                        // length, or if it is 16 or 20 characters long and starts with "KSWF" in
                        // any case. For example, "kswf123456789012" (16 chars) is stored and
                        // forwarded as "KSWF123456789012", while "KSWF12" is rejected with a
                        // toast.
                        if (scanResult != null && (scanResult.toLowerCase().startsWith("test_") || ((16 == scanResult.length() || 20 == scanResult.length()) && scanResult.toUpperCase().startsWith("KSWF")))) {
                                SPUtils.put(getActivity(), "scan_id",scanResult.toUpperCase());
                                forwardBlueStepTwo(scanResult.toUpperCase());
                        } else {
                            Toast.makeText(getActivity(), "请确认您的序列号", Toast.LENGTH_SHORT).show();
                        }
                    }

                    // Request code 188 gets the same validation, storage and forwarding as
                    // SCAN_REQUEST_CODE.
                    if (188 == requestCode && data != null) {
                        String scanResult = data.getStringExtra("SCAN_RESULT");
                        if (scanResult != null && (scanResult.toLowerCase().startsWith("test_") || ((16 == scanResult.length() || 20 == scanResult.length()) && scanResult.toUpperCase().startsWith("KSWF")))) {
                                SPUtils.put(getActivity(), "scan_id",scanResult.toUpperCase());
                                forwardBlueStepTwo(scanResult.toUpperCase());
                        } else {
                            Toast.makeText(getActivity(), "请确认您的序列号", Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public void forwardBlueStepTwo(String result) {
        // Marks the connection path as 1 before BleConnectStepTwoActivity starts, and passes the
        // upper-cased serial in the SCAN_RESULT extra.
        Constants.CONNECT_FLAG = 1;
        Bundle bundle = new Bundle();
        bundle.putString("SCAN_RESULT", result);
        Intent intent = new Intent(getActivity(), BleConnectStepTwoActivity.class);
        startActivity(intent.putExtras(bundle));
    }



}
