/*
 * Runs the QR-code scanning screen used during bed setup and hands its outcome back to whoever
 * started it for a result. gotoActivity builds the launching intent, onCreate reads those extras
 * to configure the ScannerView, and onResume/onPause drive the camera preview in step with the
 * activity lifecycle. The flag field keeps the flashlight icon and the torch in sync across clicks
 * and pauses. A manual-entry path opens BleConnectStepOneActivity with request code 1002, and a
 * successful reply from it is forwarded as this activity's own RESULT_OK before finishing.
 */
package com.belririo.smartbedsleep.activity.config.scan_ble;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ToggleButton;

import androidx.appcompat.widget.Toolbar;

import com.google.zxing.Result;
import com.belririo.smartbedsleep.R;
import com.belririo.smartbedsleep.util.ButtonUtils;
import com.belririo.smartbedsleep.util.JumpUtil;
import com.belririo.smartbedsleep.util.LogUtils;
import com.belririo.smartbedsleep.util.SPUtils;
import com.mylhyl.zxing.scanner.ScannerView;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_capture2)
public class Capture2Activity extends Base3Activity{

    @ViewInject(R.id.scanner_view)
    private ScannerView mScannerView;
    @ViewInject(R.id.toolbar)
    private Toolbar toolbar;
    @ViewInject(R.id.toggleButton)
    private ToggleButton toggleButton;
    @ViewInject(R.id.ll_light)
    private LinearLayout llLight;
    @ViewInject(R.id.light)
    private ImageView light;

    /**
     * True while the torch is on; goInputId flips it on each ll_light click and onPause resets it
     * to false.
     */
    private boolean flag = false;
    /**
     * These values 0..2 are what onCreate compares the laser-line mode against.
     */
    public static final int EXTRA_SCAN_MODE_0 = 0;
    public static final int EXTRA_SCAN_MODE_1 = 1;
    public static final int EXTRA_SCAN_MODE_2 = 2;
    public static final int APPLY_READ_EXTERNAL_STORAGE = 0X111;
    /**
     * Intent extra keys written by gotoActivity and read back in onCreate; keep both sides on the
     * same constants.
     */
    public static final String EXTRA_LASER_LINE_MODE = "extra_laser_line_mode";
    public static final int EXTRA_LASER_LINE_MODE_0 = 0;
    public static final int EXTRA_LASER_LINE_MODE_1 = 1;
    public static final int EXTRA_LASER_LINE_MODE_2 = 2;
    public static final String EXTRA_SCAN_MODE = "extra_scan_mode";
    public static final String EXTRA_SCAN_FULL_SCREEN =
            "EXTRA_SCAN_FULL_SCREEN";
    public static final String EXTRA_HIDE_LASER_FRAME =
            "EXTRA_HIDE_LASER_FRAME";
    public static final String EXTRA_SHOW_THUMBNAIL = "EXTRA_SHOW_THUMBNAIL";
    /**
     * While non-null, Back restarts the preview instead of leaving; resetStatusView clears it on
     * every resume and restart.
     */
    private Result mLastResult;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        toolbar.setTitle("");
        toolbar.setNavigationIcon(R.mipmap.icon_back);
        // Navigating up reports RESULT_CANCELED, so the caller can tell a dismissed scan from a
        // manual-entry result.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setResult(Activity.RESULT_CANCELED);
                finish();
            }
        });
        // Overwrites the stored "scan_id" entry with an empty string each time the screen is
        // created.
        SPUtils.put(this,"scan_id","");
        //扫描结果回调
        mScannerView.setOnScannerCompletionListener(this);

        // The activity must be launched with extras, as gotoActivity does; getExtras() returns
        // null otherwise and the reads below would throw.
        Bundle extras = getIntent().getExtras();

        //扫描框扫描线的
        int laserLineModel = extras.getInt(EXTRA_LASER_LINE_MODE);
        extras.getInt(EXTRA_SCAN_MODE);
        showThumbnail = extras.getBoolean(EXTRA_SHOW_THUMBNAIL);
        // A missing beep, string or colour resource is logged and skipped, so scanner setup
        // continues with its defaults.
        try {
            mScannerView.setMediaResId(R.raw.beep);
            mScannerView.setDrawText(getResources().getString(R.string.put_in_code), true);
            mScannerView.setDrawTextColor(getResources().getColor(R.color.transparent));
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
        mScannerView.setScanMode("QR_CODE");
        //扫描成功后是否显示手机相册选取的图
        mScannerView.isShowResThumbnail(showThumbnail);
        // 是否全屏
        mScannerView.isScanFullScreen(extras.getBoolean(EXTRA_SCAN_FULL_SCREEN));
        //隐藏扫描框
        mScannerView.isHideLaserFrame(extras.getBoolean(EXTRA_HIDE_LASER_FRAME));
        // Only modes 0, 1 and 2 get the scan_line drawable; for example mode 1 sets it, while mode
        // 5 leaves the scanner's own laser line.
        if (laserLineModel == EXTRA_SCAN_MODE_0 || laserLineModel == EXTRA_SCAN_MODE_1 || laserLineModel == EXTRA_SCAN_MODE_2) {
            mScannerView.setLaserLineResId(R.drawable.scan_line);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onResume() {
        // The scanner preview is resumed before super.onResume, and resetStatusView drops any last
        // result so Back leaves the screen normally.
        mScannerView.onResume();
        resetStatusView();
        super.onResume();
    }

    @Override
    protected void onPause() {
        // The torch is switched off before the camera preview pauses, so on return both the icon
        // and the light start in the off state that flag reports.
        if (flag){
            flag = false;
            changeLight(false);
        }

        mScannerView.onPause();
        super.onPause();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // With a pending result, Back is consumed and the preview restarts at once (delay 0);
        // otherwise default Back handling applies.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mLastResult != null) {
                restartPreviewAfterDelay(0L);
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Event(R.id.ll_light)
    private void goInputId(View view) {
        // Each click inverts flag and applies it, e.g. off → on shows the open-flashlight icon and
        // lights the torch.
        if (!flag){
            flag = true;
            changeLight(true);
        }else {
            flag = false;
            changeLight(false);
        }
    }

    /**
     * 是否打开闪关灯
     */
    private void changeLight(boolean flash){
        // The icon update and the torch toggle each have their own try, so a failure in one still
        // lets the other run.
        try {
            light.setImageResource(flash?R.drawable.scan_open_flashlight:R.drawable.scan_flashlight);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            mScannerView.toggleLight(flash);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    /**
     * 手动输入id
     * @param v
     */
    @Event(R.id.input_num)
    private void changeLight(View v){
        // Rapid repeat taps on input_num are dropped so the step-one screen is not opened twice.
        if (ButtonUtils.isFastDoubleClick(R.id.input_num)) {
            return;
        }

        JumpUtil.goBleFirst(this);
        // Request code 1002 is the one onActivityResult checks to forward a manually entered
        // result.
        Intent intent = new Intent(this,BleConnectStepOneActivity.class);
        startActivityForResult(intent,1002);

    }
    /**
     * 重新预览
     * @param delayMS
     */
    private void restartPreviewAfterDelay(long delayMS) {
        mScannerView.restartPreviewAfterDelay(delayMS);
        resetStatusView();
    }

    private void resetStatusView() {
        mLastResult = null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtils.e("requestCode:"+requestCode+"requestCode:"+resultCode);
        // Only RESULT_OK with non-null data from request 1002 is passed through; any other reply
        // leaves the scanner open.
        if (resultCode == RESULT_OK && requestCode == 1002) {
            if (data != null) {
                try {
                    LogUtils.e("back from input num");
                    setResult(RESULT_OK,data);
                    finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
    /**
     * Starts the scanner through the implicit "…SCAN" action with request code 188, so the caller
     * reads the outcome in its own onActivityResult under 188; return_scanner_result is put in the
     * intent but is not read in onCreate.
     */
    public static void gotoActivity(Activity activity, boolean is_return_scanresult, int
            laser_line_mode, int scan_mode, boolean isshow_thumbnail, boolean scan_fullscreen, boolean hide_laserframe) {
        activity.startActivityForResult(new Intent("com.belririo.smartbedsleep.client.android.SCAN")
                        .putExtra("return_scanner_result", is_return_scanresult)
                        .putExtra(EXTRA_LASER_LINE_MODE, laser_line_mode)
                        .putExtra(EXTRA_SCAN_MODE, scan_mode)
                        .putExtra(EXTRA_SHOW_THUMBNAIL, isshow_thumbnail)
                        .putExtra(EXTRA_SCAN_FULL_SCREEN, scan_fullscreen)
                        .putExtra(EXTRA_HIDE_LASER_FRAME, hide_laserframe),
                188);
    }
}
