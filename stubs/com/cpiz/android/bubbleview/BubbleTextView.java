/*
 * Stand-in for BubbleView's BubbleTextView (the BubbleView library isn't served here): a
 * TextView drawn on a plain bubble, a white rounded box whose border the app sets.
 */
package com.cpiz.android.bubbleview;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.TextView;

public class BubbleTextView extends TextView implements BubbleStyle {
    private final GradientDrawable bubble = BubbleBackground.create();
    private int borderColor;
    private int borderWidth;

    public BubbleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackground(bubble);
    }

    public void setBorderColor(int color) {
        borderColor = color;
        bubble.setStroke(borderWidth, borderColor);
    }

    public void setBorderWidth(int width) {
        borderWidth = width;
        bubble.setStroke(borderWidth, borderColor);
    }
}
