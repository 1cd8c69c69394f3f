package com.belririo.smartbedsleep.util.ui;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

public class Android5497 {
    // Resizes the given view to the visible display frame whenever the global layout changes.
    // To use this class, invoke assistActivity() with a view that is already laid out in its parent.

    private View mChildOfContent;
    private int usableHeightPrevious;
    private ViewGroup.LayoutParams frameLayoutParams;

    public static void assistActivity (View content) {
        new Android5497(content);
    }

    private Android5497(View content) {
        // A null view registers nothing and the call does nothing.
        if(content != null) {
            mChildOfContent = content;
            mChildOfContent.getViewTreeObserver().addOnGlobalLayoutListener(
                    new ViewTreeObserver.OnGlobalLayoutListener() {
                        public void onGlobalLayout() {
                            possiblyResizeChildOfContent();
                        }
                    });
            frameLayoutParams = mChildOfContent.getLayoutParams();
        }
    }

    private void possiblyResizeChildOfContent() {
        int usableHeightNow = computeUsableHeight();
        // requestLayout triggers another global layout, so resizing only on a change keeps the
        // listener from looping. The starting value is 0, so the first layout always applies a
        // height.
        if (usableHeightNow != usableHeightPrevious) {
            frameLayoutParams.height = usableHeightNow;
            mChildOfContent.requestLayout();
            usableHeightPrevious = usableHeightNow;
        }
    }

    /**
     * Returns the bottom edge of the visible frame in window coordinates, not its height, so space
     * above the frame still counts. For example, with the frame top at 63 and bottom at 1920, the
     * result is 1920, not 1857. A shown keyboard lowers the bottom.
     */
    private int computeUsableHeight() {
        Rect r = new Rect();
        mChildOfContent.getWindowVisibleDisplayFrame(r);
        return r.bottom;
    }

}
