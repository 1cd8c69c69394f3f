/*
 * Handles the result of decoding a QR code from an image passed in as bytes, then checks the
 * scanned serial before moving to the next BLE setup step. onCreate injects views with xUtils and
 * styles the status and navigation bars. It reads whether the caller wants the raw result back,
 * and decodes any "bytes" image with QRDecode, which calls back onScannerCompletion. That callback
 * either returns the text through setResult, or packs a TEXT result into a bundle for
 * onResultActivity, which validates it with initGoNext and then finishes the screen. The activity
 * is registered on EventBus only between onResume and onPause, and it hides the soft keyboard when
 * a tap lands outside the focused EditText.
 */
package com.belririo.smartbedsleep.activity.config.scan_ble;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.zxing.Result;
import com.google.zxing.client.result.ParsedResult;
import com.google.zxing.client.result.ParsedResultType;
import com.google.zxing.client.result.TextParsedResult;
import com.gyf.immersionbar.ImmersionBar;
import com.belririo.smartbedsleep.R;
import com.belririo.smartbedsleep.util.CommonUtils;
import com.belririo.smartbedsleep.util.JumpUtil;
import com.belririo.smartbedsleep.util.MessageEvent;
import com.belririo.smartbedsleep.util.SPUtils;
import com.mylhyl.zxing.scanner.OnScannerCompletionListener;
import com.mylhyl.zxing.scanner.decode.QRDecode;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.x;

public class Base3Activity extends AppCompatActivity implements OnScannerCompletionListener {

    protected Toolbar toolbar;
    protected View statusBarView;

    public static final int REQUEST_CODE_SCANNER = 188;
    /**
     * Key of a boolean extra; when it is true, onScannerCompletion hands the raw text back to the
     * caller and skips serial validation.
     */
    public static final String EXTRA_RETURN_SCANNER_RESULT = "return_scanner_result";
    /**
     * Set from the extras in onCreate; it stays false when the activity was started without
     * extras.
     */
    private boolean mReturnScanResult;

    /**
     * While this is false, onScannerCompletion delays onResultActivity by 1000 ms through a
     * Handler; when true, it calls onResultActivity at once.
     */
    boolean showThumbnail = false;

    void showProgressDialog() {
    }

    /**
     * In the TEXT case an accepted serial jumps to the second BLE step with the bundle, and a
     * rejected one shows a toast and closes the page. Exceptions from either path are only
     * printed. Non-TEXT results arrive with an empty bundle and only get a toast.
     * dismissProgressDialog and finish run after the switch in every case, so the scan page closes
     * even after a successful jump.
     */
    void onResultActivity(Result rawResult, ParsedResultType resultType, Bundle bundle) {
        switch (resultType) {
            case TEXT:
                try {
                    if (initGoNext(bundle)) {
                        JumpUtil.goBleSecond(this, bundle);

                    } else {
                        CommonUtils.showToastTips(this, "请核对您的序列号");
                        JumpUtil.closeSelf(Base3Activity.this);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                CommonUtils.showToastTips(this, "请确认您的序列号");
                break;
        }

        dismissProgressDialog();
        // 开启结果展示页面要将当前扫描页面关闭
        finish();
    }

    /**
     * Accepts SCAN_RESULT if it starts with "test_" in any case, or if it is 16 or 20 characters
     * long and starts with "KSWF" in any case. An accepted value is stored upper-cased under
     * "scan_id" through SPUtils. For example, "kswf1234567890ab" (16 chars) is stored as
     * "KSWF1234567890AB" and returns true, while "KSWF123" (7 chars) returns false. A null bundle,
     * a missing key or any exception also yields false. BleConnectStepOneActivity.confirm applies
     * the same rules.
     */
    private boolean initGoNext(Bundle bundle) {
        if (bundle != null) {
            try {
                String scan_id = bundle.getString("SCAN_RESULT");
                if (scan_id != null) {
                    if (scan_id.toLowerCase().startsWith("test_")) {
                        //测试号开头
                        SPUtils.put(this, "scan_id", scan_id.toUpperCase());
                        return true;
                    } else if ((16 == scan_id.length() || 20 == scan_id.length())
                            && scan_id.toUpperCase().startsWith("KSWF")) {
                        SPUtils.put(this, "scan_id", scan_id.toUpperCase());
                        return true;
                    } else {
                        return false;
                    }
                } else {
                    return false;
                }
            } catch (Exception e) {
                return false;
            }
        }
        return false;
    }

    private ProgressDialog progressDialog;

    void dismissProgressDialog() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            // Fills the @ContentView layout and the @ViewInject fields of subclasses; failures are
            // only logged, so onCreate continues.
            x.view().inject(this);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // Looked up after injection so that the layout is already set; findViewById returns
            // null when the layout lacks the view, and fitsLayoutOverlap checks for that.
            statusBarView = findViewById(R.id.status_bar_view);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            toolbar = (Toolbar) findViewById(R.id.toolbar);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Must run after both lookups, because it chooses its branch by which of statusBarView and
        // toolbar is non-null.
        fitsLayoutOverlap();
        // 解析返回结果的意图, 判断是直接在本页面进行跳转还是返回原页面
        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        if (null != extras) {
            mReturnScanResult = extras.getBoolean(EXTRA_RETURN_SCANNER_RESULT);
        }
        // 对传入的图片进行二维码解析
        if (null != extras) {
            // Decoding starts only when the "bytes" extra is non-empty and BitmapFactory turns it
            // into a Bitmap; otherwise the screen just stays open.
            byte[] bytes = extras.getByteArray("bytes");
            if (bytes != null && bytes.length > 0) {
                Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                if (bitmap != null) {
                    // Stops the window from receiving touches while the image is decoded.
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                    showProgressDialog();
                    // The decoder reports back through onScannerCompletion, because this activity
                    // is the OnScannerCompletionListener passed here.
                    QRDecode.decodeQR(bitmap, this);
                }
            }
        }
    }

    @Override
    public void onScannerCompletion(final Result rawResult, ParsedResult parsedResult, Bitmap barcode) {
        // A null result means no code was found in the image, so the user gets a toast and the
        // screen closes.
        if (rawResult == null) {
            Toast.makeText(this, "未发现二维码", Toast.LENGTH_SHORT).show();
            this.finish();
            return;
        }
        // 返回扫描结果
        if (mReturnScanResult) {
            onReturnScanResult(rawResult);
            return;
        }
        // 解析扫描结果 判断是哪一种类型
        final Bundle bundle = new Bundle();
        final ParsedResultType resultType = parsedResult.getType();
        // Only TEXT puts SCAN_RESULT into the bundle; for any other type the bundle stays empty
        // and onResultActivity shows its toast.
        switch (resultType) {
            case TEXT:
                TextParsedResult textResult = (TextParsedResult) parsedResult;
                bundle.putString("SCAN_RESULT", textResult.getText());
                break;
        }

        showProgressDialog();
        // 页面跳转 展示结果
        if (showThumbnail) {
            onResultActivity(rawResult, resultType, bundle);
        } else {
            // The Handler posts to the current thread's looper, and the runnable captures the
            // final rawResult, resultType and bundle for use one second later.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    onResultActivity(rawResult, resultType, bundle);
                }
            }, 1000);
        }

    }

    /**
     * 结果返回给调用的其他Activity
     */
    private void onReturnScanResult(Result result) {
        // Reuses the launching intent as the result, so the caller gets its original extras back
        // together with SCAN_RESULT.
        Intent intent = getIntent();
        intent.putExtra("SCAN_RESULT", result.getText());
        setResult(RESULT_OK, intent);
        this.finish();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Reapplies the bar setup whenever a configuration change is delivered to this activity.
        fitsLayoutOverlap();
    }

    /**
     * Three branches: a status bar placeholder view is sized by ImmersionBar, otherwise the
     * toolbar is treated as the title bar, otherwise only the bars are styled. Each branch sets a
     * white navigation bar with dark icons.
     */
    private void fitsLayoutOverlap() {
        try {
            if (statusBarView != null) {
                ImmersionBar.setStatusBarView(this, statusBarView);
                ImmersionBar.with(this)
                        .navigationBarDarkIcon(true)
                        .navigationBarColor(R.color.white)
                        .init();
            } else {
                if (toolbar != null) {
                    ImmersionBar.setTitleBar(this, toolbar);
                    ImmersionBar.with(this)
                            .navigationBarDarkIcon(true)
                            .navigationBarColor(R.color.white)
                            .init();
                } else {
                    ImmersionBar.with(this)
                            .navigationBarDarkIcon(true)
                            .navigationBarColor(R.color.white)
                            .init();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Registering here and unregistering in onPause limits event delivery to while the
            // screen is in the foreground; errors are only logged.
            EventBus.getDefault().register(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        try {
            EventBus.getDefault().unregister(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void requestData(MessageEvent messageEvent) {
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 4  - 返回 - 屏幕下方 返回按键。
        if (event.getKeyCode() == 4) {
            // Finishes on Back and still passes the key to super for its default handling.
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 点击空白位置 隐藏软键盘
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Runs only on ACTION_DOWN, and the event is still passed to super, so the touch is never
        // consumed here.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideKeyboard(v, ev)) {
                hideKeyboard(v.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 根据EditText所在坐标和用户点击的坐标相对比，来判断是否隐藏键盘，因为当用户点击EditText时则不能隐藏
     */
    private boolean isShouldHideKeyboard(View v, MotionEvent ev) {
        // Compares the touch point with the EditText's window bounds using strict inequalities, so
        // a touch exactly on an edge counts as outside. For example, with left=100 and width=200,
        // right is 300, and a touch at x=300 hides the keyboard. Views that are not an EditText
        // never trigger hiding.
        if (v != null && (v instanceof EditText)) {
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            int left = l[0];
            int top = l[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            return !(ev.getX() > left && ev.getX() < right && ev.getY() > top && ev.getY() < bottom);
        }
        return false;
    }

    /**
     * 获取InputMethodManager，隐藏软键盘
     */
    private void hideKeyboard(IBinder token) {
        // A null token (no focused window) does nothing.
        if (token != null) {
            try {
                InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
