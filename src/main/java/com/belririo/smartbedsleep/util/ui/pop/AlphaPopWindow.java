/*
 * Popup window that dims its host activity's window while it is open. Both overridden show methods
 * call the base show and then animate the window alpha down, and callers use
 * showTransBackground(false) on dismiss to fade it back up, reusing one 500 ms animator.
 */
package com.belririo.smartbedsleep.util.ui.pop;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;

public class AlphaPopWindow extends PopupWindow {
    /**
     * Its value runs from 1 to 0; showTransBackground maps that value onto a window alpha between
     * 0.7 and 1.0.
     */
    private ValueAnimator valueAnimator =ValueAnimator.ofFloat(1.0f,0.0f).setDuration(500);

    public AlphaPopWindow(View contentView, int width, int height, boolean focusable) {
        super(contentView, width, height, focusable);
        update();
        setTouchable(true);
        setOutsideTouchable(true);
        contentView.setFocusableInTouchMode(true);
    }
    @Override
    public void showAsDropDown(View anchor) {
        super.showAsDropDown(anchor);
        showTransBackground(true);
    }
    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        showTransBackground(true);

    }

    public void showTransBackground(final boolean isTrans){
        // The content view's context must be an Activity, otherwise this cast throws.
        final Window window= ((Activity)getContentView().getContext()).getWindow();
        if(window==null)
            return;
        // Drops the previous direction's listeners so a show followed by a dismiss doesn't leave
        // two listeners writing opposite alphas.
        valueAnimator.removeAllListeners();
        valueAnimator.removeAllUpdateListeners();
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float alpha = (float) animation.getAnimatedValue();
                WindowManager.LayoutParams params=  window.getAttributes();
                if(isTrans){
                    // Dimming: value 1 gives alpha 1.0, value 0.5 gives 0.85, and value 0 ends at
                    // 0.7.
                    params.alpha = alpha*0.3f+0.7f;
                }else {
                    // Undimming reverses this: value 1 gives 0.7 and value 0 ends back at 1.0.
                    params.alpha = (1-alpha)*0.3f+0.7f;
                }
                window.setAttributes(params);
            }
        });
        valueAnimator.start();
    }
}
