/*
 * Embeds a ZXing barcode scanner view in a fragment and adds a button that turns the camera torch
 * on and off. onCreateView inflates the layout and calls initView. initView attaches a
 * CaptureManager to the DecoratedBarcodeView, configures it from the host activity's intent and
 * starts decoding. onPause, onResume and onDestroy then forward to that same CaptureManager, so
 * initView must have run before any of them. Activity results that IntentIntegrator recognises are
 * reported in a toast, and all other results go to the superclass.
 */
package com.belririo.smartbedsleep.activity.fragment.configWifi;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.journeyapps.barcodescanner.CaptureManager;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.belririo.smartbedsleep.R;
import com.belririo.smartbedsleep.activity.ProblemShowActivity;
import com.belririo.smartbedsleep.activity.fragment.base.BaseFragment;
import com.belririo.smartbedsleep.util.MessageEvent;
import com.belririo.smartbedsleep.util.UIHelper;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.Event;

public class QrcodeFragment extends BaseFragment implements DecoratedBarcodeView.TorchListener {
     /**
      * Holds the instance most recently built by getInstance; each call replaces it.
      */
     static QrcodeFragment qrcodeFragment;


    DecoratedBarcodeView mDBV;
    ImageView swichLight;
    /**
     * Tracks the torch state as set by the button; the TorchListener callbacks below are empty and
     * never change it.
     */
    private boolean isLightOn = false;//判断闪光灯是否开启
    private CaptureManager captureManager;
    private Context context;


    public QrcodeFragment() {
    }

    public QrcodeFragment(Context context) {
        this.context = context;
    }

    /**
     * Builds the fragment through the Context constructor and also records it in the static field.
     */
    public static QrcodeFragment getInstance(Context context) {
        QrcodeFragment user_addSuccess = new QrcodeFragment(context);
        qrcodeFragment = user_addSuccess;
        qrcodeFragment.context = context;
        return qrcodeFragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_confignet_qrcode, container, false);
        initView(view, savedInstanceState);
        return view;
    }

    public void initView(View view, Bundle savedInstanceState) {
        swichLight = (ImageView) view.findViewById(R.id.btn_switch);
        mDBV = (DecoratedBarcodeView) view.findViewById(R.id.dbv_custom);
        // Registers this fragment for torch callbacks; both callbacks are empty, so the click
        // handler alone updates the button image.
        mDBV.setTorchListener(this);
        //判断设备是否有闪光灯，如果有，显示开关闪光灯按钮。
        if (!hasFlash()) {
            swichLight.setVisibility(View.GONE);
        }
        //显示条形码扫描界面
        captureManager = new CaptureManager(getActivity(), mDBV);
        // Reads scan options from the activity's intent and restores scanner state from
        // savedInstanceState before decoding starts; decoded results are handled by the
        // CaptureManager, not by this fragment.
        captureManager.initializeFromIntent(getActivity().getIntent(), savedInstanceState);
        captureManager.decode();

        //开关闪光灯按钮
        swichLight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap flips the flag, the torch and the button background together, so all
                // three stay in step.
                if (isLightOn) {   //如果闪光灯打开状态
                    isLightOn = false;
                    mDBV.setTorchOff();
                    swichLight.setBackgroundResource(R.mipmap.btn_switch2);
                } else {    //如果闪光灯关闭状态
                    isLightOn = true;
                    mDBV.setTorchOn();
                    swichLight.setBackgroundResource(R.mipmap.btn_switch2_high);

                }
            }
        });

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onTorchOn() {

    }

    @Override
    public void onTorchOff() {

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // parseActivityResult returns null for request codes IntentIntegrator did not issue, and
        // those results are passed to the superclass; null contents means the scan was cancelled.
        IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, intent);
        if (result != null) {
            if (result.getContents() == null) {
                Toast.makeText(getActivity(), "Cancelled", Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(getActivity(), "Scanned: " + result.getContents(), Toast.LENGTH_LONG).show();
            }
        } else {
            super.onActivityResult(requestCode, resultCode, intent);
        }
    }

    //判断手机是否有闪光灯
    private boolean hasFlash() {
        // Needs the fragment to be attached, because getActivity() is dereferenced; it is only
        // called from initView during onCreateView.
        return getActivity().getPackageManager()
                .hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
    }


    @Event(value = R.id.tv_poblem)
    private void showPoblem(View view) {
        UIHelper.toActivityCommon(getActivity(), ProblemShowActivity.class);
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    /**
     * Does not call super, so the visibility hint is not recorded by Fragment.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {

    }

    @Override
    public void onPause() {
        super.onPause();
        // captureManager is set only in initView, so these lifecycle forwards rely on onCreateView
        // having run.
        captureManager.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        captureManager.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        captureManager.onDestroy();
    }

    /**
     * EventBus subscriber delivered on the main thread; the body is empty.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void disposeAntiSnore(MessageEvent event) {
    }

}
