/*
 * Clickable text span that, when tapped, posts event 53 with its status through
 * CommonUtils.sendEvent and draws its text in one fixed color.
 */
package com.belririo.smartbedsleep.util.ui;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.belririo.smartbedsleep.util.CommonUtils;

public class TextClick extends ClickableSpan {
    /**
     * Sent as the second event argument; stays 0 when the no-argument constructor is used.
     */
    private int status=0;
    public TextClick() {
    }
    public TextClick(int status){
        this.status=status;
    }
    @Override
    public void onClick(View widget) {
        CommonUtils.sendEvent(53, status, "");
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // Does not call super, so the default link underline is not applied.
        ds.setColor(chooseColor(status));//设置文字的颜色为浅蓝色
    }
    private int chooseColor(int i) {
        return Color.parseColor("#28A3CA");
    }
}
