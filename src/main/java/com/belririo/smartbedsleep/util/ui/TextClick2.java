/*
 * Clickable text span whose color and posted event code are set at construction; a tap sends that
 * event with status 0, and without arguments it uses event 72 and a fixed blue.
 */
package com.belririo.smartbedsleep.util.ui;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.belririo.smartbedsleep.util.CommonUtils;

public class TextClick2 extends ClickableSpan {
    private int color = Color.parseColor("#28A3CA");
    private int event = 72;

    public TextClick2() {
    }

    public TextClick2(int color, int event) {
        this.color = color;
        this.event = event;
    }

    @Override
    public void onClick(View widget) {
        CommonUtils.sendEvent(event, 0, "");
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // Does not call super, so no default link underline is drawn.
        ds.setColor(color);//设置文字的颜色
    }

}
