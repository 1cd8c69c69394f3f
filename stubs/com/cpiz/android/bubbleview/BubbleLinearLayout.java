/*
 * Stand-in for BubbleView's BubbleLinearLayout (the BubbleView library isn't served here): a
 * LinearLayout drawn on a plain bubble, a white rounded box.
 */
package com.cpiz.android.bubbleview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class BubbleLinearLayout extends LinearLayout implements BubbleStyle {
    public BubbleLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackground(BubbleBackground.create());
    }
}
