/*
 * Stand-in for com.sfd.tool.SuperEdittext, an input view whose library no registry here serves.
 * It holds one EditText that takes the layout's input attributes (hint, inputType, ...), and
 * hands its text over as a String.
 */
package com.sfd.tool;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

public class SuperEdittext extends FrameLayout {
    private final EditText editText;

    public SuperEdittext(Context context, AttributeSet attrs) {
        super(context, attrs);
        editText = new EditText(context, attrs);
        editText.setId(View.NO_ID);
        addView(editText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public String getText() {
        return editText.getText().toString();
    }

    public void setText(String text) {
        editText.setText(text);
    }
}
