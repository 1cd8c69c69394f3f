/*
 * Stand-in for MPAndroidChart (v3 API), which no registry here serves: the text drawn in the
 * chart's lower right corner.
 */
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {
    private String text = "";

    public void setText(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
