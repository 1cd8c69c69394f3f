/*
 * Hosts the device-binding screen: a three-page ViewPager of QR-scan, nearby-search and
 * remote-control fragments, with a bottom bar of three matching buttons. setBottom is the one
 * place that switches pages, highlighting the chosen button, setting the title and recolouring
 * backgrounds, and the title text it writes also records which tab is current. The nearby-search
 * tab is gated. rl_blue asks for Bluetooth and location permissions by Android version, and
 * setBottom asks the system to turn Bluetooth on before showing that tab. Permission and
 * Bluetooth-enable results come back into setBottom. Swipes go through the same checks by way of
 * the page listener.
 */
package com.belririo.smartbedsleep.activity.config;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.clj.fastble.BleManager;
import com.belririo.smartbedsleep.R;
import com.belririo.smartbedsleep.activity.BaseActivity;
import com.belririo.smartbedsleep.activity.HelpNoToolbarActivity;
import com.belririo.smartbedsleep.activity.config.scan_ble.BleConnectStepTwoActivity;
import com.belririo.smartbedsleep.activity.fragment.configWifi.QrcodeFragment;
import com.belririo.smartbedsleep.activity.fragment.configWifi.RemotFragment;
import com.belririo.smartbedsleep.activity.fragment.configWifi.SearchNearFragment;
import com.belririo.smartbedsleep.util.Constants;
import com.belririo.smartbedsleep.util.PermissionsUtils;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 绑定设备
 */
@ContentView(R.layout.activity_config)
public class ConnectActivity2 extends BaseActivity {
    public static final String TAG = ConnectActivity.class.getSimpleName();
    @ViewInject(R.id.parent)
    private RelativeLayout parent;
    @ViewInject(R.id.bottom)
    private RelativeLayout bottom;
    @ViewInject(R.id.viewpager)
    private ViewPager viewpager;
    @ViewInject(R.id.title)
    private TextView title;
    @ViewInject(R.id.img_qrcode)
    private ImageView img_qrcode;
    @ViewInject(R.id.img_blue)
    private ImageView img_blue;
    @ViewInject(R.id.img_remote)
    private ImageView img_remote;
    @ViewInject(R.id.tv_qrcode)
    private TextView tv_qrcode;
    @ViewInject(R.id.tv_blue)
    private TextView tv_blue;
    @ViewInject(R.id.tv_remote)
    private TextView tv_remote;
    @ViewInject(R.id.iv_problem)
    private ImageView iv_problem;
    /**
     * Filled once in initMonthPager and served by fragmentAdapter. Index 0 is QR, 1 is nearby
     * search and 2 is remote, the same pages setBottom selects.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();
    /**
     * Page titles for the adapter. mTitles2 holds the same texts, and setBottom writes from it
     * into title while onPageSelected compares against it.
     */
    private String[] mTitles = {"扫一扫", "搜索附近", "遥控器"};
    private String[] mTitles2 = {"扫一扫", "搜索附近", "遥控器"};
    /**
     * Location permissions asked for before the nearby-search tab on Android 6.0 to 11; from
     * Android 12, rl_blue builds a larger list that adds the Bluetooth permissions.
     */
    private String[] permissions = new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
    /**
     * Code for the location-only request; onRequestPermissionsResult judges its grant by the first
     * result alone.
     */
    private int REQUEST_CODE2 = 1002;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Toolbar toolbar = this.findViewById(R.id.tb_configone_toolbar);
        toolbar.setTitle("");
        toolbar.setNavigationIcon(R.mipmap.icon_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        initMonthPager();
        // Matches the dark colour setBottom gives the QR tab, which is the page shown first.
        getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.color_151515));

    }

    @Event(R.id.iv_problem)
    private void showPoblem(View view) {
        startActivity(new Intent(this, HelpNoToolbarActivity.class));
    }

    @Event(R.id.rl_qrcode)
    private void rl_qrcode(View view) {
        setBottom(view.getId());

    }

    @Event(R.id.rl_blue)
    private void rl_blue(View view) {
        // Android 12 (API 31) and later need BLUETOOTH_SCAN, BLUETOOTH_ADVERTISE and
        // BLUETOOTH_CONNECT at runtime; here they are asked for together with location under code
        // 0x7c (124).
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            String[] permission = new String[]{Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_ADVERTISE, Manifest.permission.BLUETOOTH_CONNECT,
                    Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
            List<String> deniedPermissions = PermissionsUtils.findDeniedPermissions(this, permission);
            if (deniedPermissions.size() > 0) {
                // The tab does not change yet; onRequestPermissionsResult switches it once
                // verifyPermissions accepts the results.
                PermissionsUtils.checkPermissions(this, permission, 0x7c);
            } else {
                setBottom(view.getId());
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            List<String> deniedPermissions = PermissionsUtils.findDeniedPermissions(this, permissions);
            if (deniedPermissions.size() > 0) {
                PermissionsUtils.checkPermissions(this, permissions, REQUEST_CODE2);
            } else {
                setBottom(view.getId());
            }
        } else {
            // Below Android 6.0 permissions come at install time, so the tab switches at once,
            // though setBottom still checks that Bluetooth is on.
            setBottom(view.getId());
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A denial leaves the current tab in place and shows no message.
        if (requestCode == 0x7c) {
            if (PermissionsUtils.verifyPermissions(grantResults)) {
                setBottom(R.id.rl_blue);
            }
        } else if (requestCode == REQUEST_CODE2 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            setBottom(R.id.rl_blue);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //开启蓝牙
        if (requestCode == 0x7b) {
            if (resultCode == Activity.RESULT_OK) {
                setBottom(R.id.rl_blue);
            }
        }
    }

    @Event(R.id.rl_remote)
    private void rl_remote(View view) {
        setBottom(view.getId());

    }

    private void initMonthPager() {
        fragments.add(QrcodeFragment.getInstance(this));
        fragments.add(SearchNearFragment.getInstance(this));
        fragments.add(RemotFragment.getInstance(this));
        fragmentAdapter fragmentAdapter = new fragmentAdapter(getSupportFragmentManager());
        viewpager.setAdapter(fragmentAdapter);
        // A limit of 1 keeps the pages next to the current one alive; with three pages and the
        // middle one shown, all three stay created.
        viewpager.setOffscreenPageLimit(1);
        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Swiping goes through setBottom so the bar follows the page. For pages 0 and 2
                // setBottom targets the page that is already current, so ViewPager does not fire
                // this listener again. Page 1 snaps back to the shown tab until rl_blue's checks pass.
                switch (i) {
                    case 0:
                        setBottom(R.id.rl_qrcode);
                        break;
                    case 1:
                        // The title still names another tab, so the swipe is undone: back to page
                        // 2 if the remote tab was shown, otherwise page 0. The usual nearby-search
                        // checks then decide whether to move. If they pass at once, setBottom
                        // returns the pager to page 1 and this listener fires again, finds the
                        // title already matching and does nothing.
                        if (!mTitles2[1].equals(title.getText().toString())) {
                            viewpager.setCurrentItem(mTitles2[2].equals(title.getText().toString()) ? 2 : 0, false);
                            rl_blue(findViewById(R.id.rl_blue));
                        }
                        break;
                    case 2:
                        setBottom(R.id.rl_remote);
                        break;
                }

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    private void setBottom(int id) {
        // Unknown ids reach default and change nothing.
        switch (id) {
            case R.id.rl_qrcode:
                img_qrcode.setBackgroundResource(R.mipmap.icon_qrcode_high);
                img_blue.setBackgroundResource(R.mipmap.icon_blue);
                img_remote.setBackgroundResource(R.mipmap.icon_remote);
                // The selected tab's text is opaque 0xff28a3ca; the other two use alpha 0x80, the
                // same colour at about half opacity.
                tv_qrcode.setTextColor(0xff28a3ca);
                tv_blue.setTextColor(0x8028a3ca);
                tv_remote.setTextColor(0x8028a3ca);
                // The title is set before the page changes, so onPageSelected, fired by
                // setCurrentItem, already reads the new tab name.
                title.setText(mTitles2[0]);
                viewpager.setCurrentItem(0, false);
                iv_problem.setVisibility(View.VISIBLE);
                bottom.setBackgroundColor(0xff151515);
                parent.setBackgroundColor(0xff151515);
                getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.color_151515));
                break;
            case R.id.rl_blue:
                // With Bluetooth off nothing is recoloured. The system enable dialog appears
                // instead, and onActivityResult calls back here on RESULT_OK.
                if (BleManager.getInstance().isBlueEnable()) {
                    img_qrcode.setBackgroundResource(R.mipmap.icon_qrcode);
                    img_blue.setBackgroundResource(R.mipmap.icon_blue_high);
                    img_remote.setBackgroundResource(R.mipmap.icon_remote);
                    tv_qrcode.setTextColor(0x8028a3ca);
                    tv_blue.setTextColor(0xff28a3ca);
                    tv_remote.setTextColor(0x8028a3ca);
                    title.setText(mTitles2[1]);
                    viewpager.setCurrentItem(1, false);
                    iv_problem.setVisibility(View.VISIBLE);
                    // The Bluetooth and remote tabs use a white bar over a blue background, unlike
                    // the dark QR tab.
                    bottom.setBackgroundColor(0xffffffff);
                    parent.setBackgroundColor(0xff28a3ca);
                    getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.white));

                } else {
                    Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                    startActivityForResult(enableBtIntent, 0x7b);
                }
                break;
            case R.id.rl_remote:
                img_qrcode.setBackgroundResource(R.mipmap.icon_qrcode);
                img_blue.setBackgroundResource(R.mipmap.icon_blue);
                img_remote.setBackgroundResource(R.mipmap.icon_remote_high);
                tv_qrcode.setTextColor(0x8028a3ca);
                tv_blue.setTextColor(0x8028a3ca);
                tv_remote.setTextColor(0xff28a3ca);
                title.setText(mTitles2[2]);
                viewpager.setCurrentItem(2, false);
                iv_problem.setVisibility(View.VISIBLE);
                bottom.setBackgroundColor(0xffffffff);
                parent.setBackgroundColor(0xff28a3ca);
                getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.white));
                break;
            default:
        }
    }

    public void forwardBlueStepTwo() {
        // Sets the shared static connection flag to 1 before opening step two, without a scan id
        // extra.
        Constants.CONNECT_FLAG = 1;
        this.startActivity(new Intent(this, BleConnectStepTwoActivity.class));
    }

    /**
     * Serves the fragments list built earlier, so getItem returns those same instances rather than
     * creating new ones.
     */
    private class fragmentAdapter extends FragmentPagerAdapter {

        public fragmentAdapter(FragmentManager fm) {
            super(fm);
        }


        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // position must stay below mTitles.length (3), which matches the three fragments.
            return mTitles[position];
        }

        @Override
        public Fragment getItem(int i) {
            return fragments.get(i);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Tears down the shared BleManager singleton when this screen is destroyed.
        BleManager.getInstance().destroy();
    }
}
