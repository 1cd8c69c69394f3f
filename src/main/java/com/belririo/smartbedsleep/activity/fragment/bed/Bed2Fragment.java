/*
 * Hosts two bed-list pages in a ViewPager kept in step with a two-tab strip, and starts the
 * add-bed flow. The add button walks a chain of gates: Bluetooth runtime permissions on API 31 and
 * up (request 124), Bluetooth enabled (request 123), location and camera permissions
 * (REQUEST_CODE2), location services, and finally a QR scan. A granted gate re-enters the chain
 * from its callback. The location and camera permission result goes to Bed2Presenter. Lifecycle
 * resumes and EventBus events also go to Bed2Presenter, which answers through the Bed2View
 * methods.
 */
package com.belririo.smartbedsleep.activity.fragment.bed;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.clj.fastble.BleManager;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.belririo.smartbedsleep.App;
import com.belririo.smartbedsleep.R;
import com.belririo.smartbedsleep.activity.config.ConnectActivity2;
import com.belririo.smartbedsleep.activity.config.scan_ble.BleConnectStepTwoActivity;
import com.belririo.smartbedsleep.activity.fragment.base.Base2Fragment;
import com.belririo.smartbedsleep.presenter.bed.Bed2Presenter;
import com.belririo.smartbedsleep.util.AlertDialogUtils;
import com.belririo.smartbedsleep.util.CommonUtils;
import com.belririo.smartbedsleep.util.JumpUtil;
import com.belririo.smartbedsleep.util.LogUtils;
import com.belririo.smartbedsleep.util.MessageEvent;
import com.belririo.smartbedsleep.util.PermissionsUtils;
import com.belririo.smartbedsleep.util.ToastUtils;
import com.belririo.smartbedsleep.util.viewpager.TabEntity;
import com.belririo.smartbedsleep.view.Bed2View;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_bed2)
public class Bed2Fragment extends Base2Fragment implements Bed2View {
    /**
     * Takes no arguments, so each call returns a fresh instance with no state.
     */
    public static Bed2Fragment getInstance() {
        Bed2Fragment homeFragment = new Bed2Fragment();
        return homeFragment;
    }

    private Bed2Presenter mPresenter;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The presenter is created here so it exists before onResume, the permission callbacks and
        // the event handler use it.
        this.mPresenter = new Bed2Presenter(getContext(), this);
        // Initialises the BLE manager with the application context, so the isBlueEnable checks in
        // the add-bed flow run against an initialised manager.
        BleManager.getInstance().init(App.getAppContext());
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);
        toolbar.setTitle("");
        toolbar.setContentInsetsAbsolute(0, 0);
        // The pager must get its adapter first, because initTableLayout attaches listeners to vp
        // and selects page 0.
        initPager();
        initTableLayout();
    }

    @ViewInject(R.id.vp_bed)
    private ViewPager vp;
    private CustomAdapter mAdapter;
    private ArrayList<Fragment> mFragments = new ArrayList<>();
    @ViewInject(R.id.toolbar)
    private Toolbar toolbar;

    private void initPager() {

        try {
            // The list outlives the view, so this guard stops the pages being added twice when the
            // view is recreated. Page 0 is UseBedFragment and page 1 is UnUseBedFragment.
            if (mFragments.size() <= 0) {
                mFragments.add(UseBedFragment.getInstance());
                mFragments.add(UnUseBedFragment.getInstance());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Uses the child fragment manager because the pages are nested inside this fragment.
        mAdapter = new CustomAdapter(getChildFragmentManager());

        vp.setAdapter(mAdapter);
    }

    /**
     * These are index-aligned with mFragments. The tab entities and getPageTitle both read
     * mTitles[i], so the two must stay the same length.
     */
    private String[] mTitles = {"使用中", "未使用"};

    /**
     * All icon ids are 0, giving text-only tabs. The tab loop indexes these by mTitles position,
     * so each array needs at least mTitles.length entries.
     */
    private int[] mIconUnselectIds = {0,
            0,};
    private int[] mIconSelectIds = {0,
            0,};
    @ViewInject(R.id.tl_title)
    private CommonTabLayout tl;
    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();

    private void initTableLayout() {
        try {

            // Rebuilt from scratch on each call, so recreating the view does not duplicate tabs.
            mTabEntities = new ArrayList<>();
            for (int i = 0; i < mTitles.length; i++) {
                mTabEntities.add(new TabEntity(mTitles[i], mIconSelectIds[i], mIconUnselectIds[i]));
            }
            tl.setTabData(mTabEntities);

            // The two listeners mirror each other: tapping a tab moves the pager, and swiping the
            // pager moves the tab highlight.
            tl.setOnTabSelectListener(new OnTabSelectListener() {
                @Override
                public void onTabSelect(int position) {
                    vp.setCurrentItem(position);
                    LogUtils.e("++++++2+++setCurrentItem" + position);
                }

                @Override
                public void onTabReselect(int position) {
                }
            });

            vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    tl.setCurrentTab(position);
                    LogUtils.e("++++3+++++setCurrentItem" + position);
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
            vp.setCurrentItem(0);
            LogUtils.e("+++++++++setCurrentItem" + 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Holds the last visibility reported by the base class. onResume reads it.
     */
    private boolean isShow = false;

    @Override
    protected void onFragmentVisibleChange(boolean isVisible) {
        super.onFragmentVisibleChange(isVisible);
        LogUtils.e("++++++++++onFragmentVisibleChange" + isVisible);
        this.isShow = isVisible;
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtils.e("++++++++++onResume");

        try {
            // The presenter resumes only when one of three checks passes: the base-class flag, the
            // last reported visibility, or Fragment.isVisible. A resume while off screen therefore
            // triggers no refresh.
            if (isFragmentVisible() || isShow || isVisible()) {
                mPresenter.onResume();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtils.e("++++++++++onPause");
    }

    @Event(R.id.iv_add_bed_yes)
    private void addBed(View view) {
        // API 31 (Android 12) made scanning, advertising and connecting runtime permissions. If
        // any is denied, they are requested with code 124 and the flow continues in
        // onRequestPermissionsResult. Otherwise, a disabled adapter prompts the system enable
        // dialog with code 123, which continues in onActivityResult.
        if (Build.VERSION.SDK_INT >= 31) {
            String[] pers = {
                    Manifest.permission.BLUETOOTH_SCAN,
                    Manifest.permission.BLUETOOTH_ADVERTISE,
                    Manifest.permission.BLUETOOTH_CONNECT,
            };
            if (PermissionsUtils.findDeniedPermissions(requireActivity(), pers).size() > 0) {
                PermissionsUtils.checkPermissions(requireActivity(), pers, 124);
            } else {
                if (BleManager.getInstance().isBlueEnable()) {
                    checkP();
                } else {
                    Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                    startActivityForResult(enableBtIntent, 123);
                }
            }
        } else {
            // Below API 31 there are no Bluetooth runtime permissions, so only the enabled check
            // applies.
            if (BleManager.getInstance().isBlueEnable()) {
                checkP();
            } else {
                Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                startActivityForResult(enableBtIntent, 123);
            }
        }

    }

    /**
     * checkP checks these before scanning: the camera for the QR code, and location for BLE
     * discovery.
     */
    private String[] permissions = {
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.CAMERA,
            Manifest.permission.ACCESS_COARSE_LOCATION
    };


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Code 124 comes from addBed. When every permission is granted, the same enabled-or-prompt
        // branch runs. Otherwise a toast asks the user to turn on Bluetooth.
        if (requestCode == 124) {
            if (PermissionsUtils.verifyPermissions(grantResults)) {
                if (BleManager.getInstance().isBlueEnable()) {
                    checkP();
                } else {
                    Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                    startActivityForResult(enableBtIntent, 123);
                }
            } else {
                showToast("请打开蓝牙");
            }
        } else if (requestCode == REQUEST_CODE2) {
            // Code 1001 comes from checkP. The presenter decides what follows from the grant
            // results.
            mPresenter.disposeRequestPermissionsResult(requestCode, grantResults);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When the user accepts the enable prompt, the chain continues at checkP. Any other
        // result, including a refused prompt, falls through to the ZXing parser, which returns
        // null for request codes other than its own scan.
        if (requestCode == 123 && resultCode == Activity.RESULT_OK) {
            checkP();
        } else {
            IntentResult scanResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
            if (scanResult != null) {
                //处理扫描结果
                String content = scanResult.getContents();
                if (content != null) {

                    try {

                        // A scan is accepted if it starts with "test_" in any letter case, or
                        // starts with uppercase "KS" and is exactly 16 or 20 characters long. For
                        // example, "KS" plus 14 more characters passes, while "ks" plus 14 fails.
                        // The scanned text is not put in the Intent. Anything else shows an
                        // "invalid QR code" toast.
                        if (content != null && (content.toLowerCase().startsWith("test_") || ((16 == content.length() || 20 == content.length()) && (content.startsWith("KS"))))) {
                            startActivity(new Intent(getContext(), BleConnectStepTwoActivity.class));
                        } else {
                            Toast.makeText(getActivity(), "无效二维码", Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {

                    }
                }
            }
        }
    }

    /**
     * Request code for the location and camera request. onRequestPermissionsResult compares
     * against it.
     */
    private int REQUEST_CODE2 = 1001;

    private void checkP() {
        // Before API 23, permissions are granted at install, so the flow skips straight to the
        // location-services check.
        if (Build.VERSION.SDK_INT >= 23) {
            if (PermissionsUtils.findDeniedPermissions(getActivity(), permissions).size() > 0) {
                //dispose no permission
                PermissionsUtils.checkPermissions(getActivity(), permissions, REQUEST_CODE2);
            } else{
                checkGGps();
            }
        } else {
            checkGGps();
        }
    }

    public void checkGGps() {
        // The scan starts only while location services are on; otherwise the GPS dialog is shown.
        // The scan accepts every barcode format, uses ConnectActivity2 as the capture screen, has
        // no prompt text and follows device rotation.
        if (CommonUtils.isLocationEnabled(getActivity())) {
            IntentIntegrator intentIntegrator = new IntentIntegrator(getActivity());
            intentIntegrator.setDesiredBarcodeFormats(IntentIntegrator.ALL_CODE_TYPES);
            intentIntegrator.setPrompt("");
            intentIntegrator.setOrientationLocked(false);
            intentIntegrator.setCaptureActivity(ConnectActivity2.class);
            intentIntegrator.initiateScan();
        } else {
            showOpenGPS();
        }
    }

    @Override
    public void showOpenGPS() {
        // Confirm opens the system location settings. Cancel only closes the dialog.
        AlertDialogUtils.showInfo2Dialog(getActivity(),
                getResources().getString(R.string.ble_open_gps),
                getResources().getString(R.string.confirm),
                getResources().getString(R.string.cancel),
                new AlertDialogUtils.OnChooseCancelListener() {
                    @Override
                    public void onClick() {
                    }
                },
                new AlertDialogUtils.OnChooseConfirmListener() {
                    @Override
                    public void onClick() {
                        JumpUtil.goGpsSetting(getActivity());
                    }
                });
    }

    @Override
    public void showToast(String str) {
        try {
            // Any exception from the toast helper is caught and logged, so presenter callbacks
            // never crash through this method.
            CommonUtils.showToastTipsCenter(getActivity(), str);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void hintNoPermission() {
        // Tells the user to enable camera and location permissions in settings.
        ToastUtils.toast(getActivity(), "info", 0, "请前往设置打开相机和定位权限！");
    }

    @Override
    public void forwardBlueStepOne() {
        // Lets the presenter restart the chain at the location and camera step.
        checkP();
    }

    @Override
    public void showSelect() {
        // Index 0 is the in-use page. showUnselect below selects index 1, the not-in-use page.
        vp.setCurrentItem(0);
    }

    @Override
    public void showUnselect() {
        vp.setCurrentItem(1);
    }

    /**
     * Reads the shared mFragments and mTitles live. The page count follows the list size, and
     * titles come from the same index.
     */
    private class CustomAdapter extends FragmentPagerAdapter {
        CustomAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTitles[position];
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }
    }

    /**
     * Runs on the main thread and forwards every event to the presenter, whatever the visibility,
     * unlike UnUseBedFragment, which filters on isShow.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void requestData(MessageEvent messageEvent) {
        mPresenter.requestData(messageEvent);
    }

}
