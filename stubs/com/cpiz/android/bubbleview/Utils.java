/*
 * Stand-in for BubbleView's Utils (the BubbleView library isn't served here): dp to pixels.
 */
package com.cpiz.android.bubbleview;

import android.content.res.Resources;

public class Utils {
    public static int dp2px(int dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }
}
