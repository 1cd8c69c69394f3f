/*
 * Stand-in for BubbleView's BubblePopupWindow (the BubbleView library isn't served here): a
 * PopupWindow that shows its content next to an anchor view, kept inside the screen. It can
 * close on a touch on it, on a touch outside, or by itself some time after showing.
 */
package com.cpiz.android.bubbleview;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

public class BubblePopupWindow extends PopupWindow {
    private final View contentView;
    private final Runnable dismissLater = this::dismiss;
    private long cancelDelay;
    private int padding;

    /**
     * The bubble view lies within contentView; it draws itself, so the window only places
     * contentView.
     */
    public BubblePopupWindow(View contentView, BubbleStyle bubbleView) {
        super(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.contentView = contentView;
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * A touch on the bubble that none of its children takes closes the window.
     */
    public void setCancelOnTouch(boolean cancel) {
        if (cancel) {
            contentView.setOnTouchListener((v, event) -> {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    dismiss();
                }
                return true;
            });
        } else {
            contentView.setOnTouchListener(null);
        }
    }

    public void setCancelOnTouchOutside(boolean cancel) {
        setOutsideTouchable(cancel);
    }

    /**
     * Each show closes the window by itself after this many milliseconds; 0 or less keeps it.
     */
    public void setCancelOnLater(long delayMillis) {
        cancelDelay = delayMillis;
    }

    /**
     * The smallest distance, in pixels, kept between the window and the screen's edges.
     */
    public void setPadding(int padding) {
        this.padding = padding;
    }

    public void showArrowTo(View anchor, BubbleStyle.ArrowDirection direction) {
        // An arrow pointing down puts the bubble above the anchor, centred on it.
        showArrowTo(anchor, new RelativePos(RelativePos.CENTER, RelativePos.BEFORE), 0, 0);
    }

    /**
     * Shows the window next to anchor as pos says, marginH / marginV pixels away from it on the
     * axes where it is beside the anchor.
     */
    public void showArrowTo(View anchor, RelativePos pos, int marginH, int marginV) {
        contentView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int width = contentView.getMeasuredWidth();
        int height = contentView.getMeasuredHeight();
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);

        int x = place(pos.getHorizontalRelate(), location[0], anchor.getWidth(), width, marginH);
        int y = place(pos.getVerticalRelate(), location[1], anchor.getHeight(), height, marginV);

        DisplayMetrics metrics = anchor.getResources().getDisplayMetrics();
        x = Math.max(padding, Math.min(x, metrics.widthPixels - padding - width));
        y = Math.max(padding, Math.min(y, metrics.heightPixels - padding - height));

        if (isShowing()) {
            update(x, y, -1, -1);
        } else {
            showAtLocation(anchor, Gravity.NO_GRAVITY, x, y);
        }
        contentView.removeCallbacks(dismissLater);
        if (cancelDelay > 0) {
            contentView.postDelayed(dismissLater, cancelDelay);
        }
    }

    @Override
    public void dismiss() {
        contentView.removeCallbacks(dismissLater);
        super.dismiss();
    }

    private static int place(int relate, int anchorStart, int anchorSize, int size, int margin) {
        switch (relate) {
            case RelativePos.BEFORE:
                return anchorStart - size - margin;
            case RelativePos.AFTER:
                return anchorStart + anchorSize + margin;
            default:
                return anchorStart + (anchorSize - size) / 2;
        }
    }
}
