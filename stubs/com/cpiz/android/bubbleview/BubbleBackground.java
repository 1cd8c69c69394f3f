/*
 * Part of the BubbleView stand-in (the library isn't served here): the plain bubble the bubble
 * views draw behind their content, a white rounded box with an optional border. No arrow is
 * drawn.
 */
package com.cpiz.android.bubbleview;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;

final class BubbleBackground {
    private BubbleBackground() {
    }

    static GradientDrawable create() {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(Color.WHITE);
        drawable.setCornerRadius(Utils.dp2px(4));
        return drawable;
    }
}
