/*
 * Plain stand-in for zxing-scanner's ScannerView (the library isn't served here): the real view
 * shows the camera preview and scans it, and these machines have no camera. This one shows
 * nothing and never scans, so its listener is never called; its settings have nothing to act on.
 */
package com.mylhyl.zxing.scanner;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ScannerView extends FrameLayout {

    public ScannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScannerCompletionListener(OnScannerCompletionListener listener) {
    }

    public void setMediaResId(int resId) {
    }

    public void setDrawText(String text, boolean isBottom) {
    }

    public void setDrawTextColor(int color) {
    }

    public void setScanMode(String scanMode) {
    }

    public void isShowResThumbnail(boolean show) {
    }

    public void isScanFullScreen(boolean fullScreen) {
    }

    public void isHideLaserFrame(boolean hide) {
    }

    public void setLaserLineResId(int resId) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void restartPreviewAfterDelay(long delayMS) {
    }

    public void toggleLight(boolean on) {
    }
}
