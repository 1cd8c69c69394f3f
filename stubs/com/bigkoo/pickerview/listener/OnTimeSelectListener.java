/*
 * Stand-in for the pickerview library (com.bigkoo.pickerview), which is not served.
 */
package com.bigkoo.pickerview.listener;

import android.view.View;

import java.util.Date;

/** Given the chosen date when the picker returns its data. */
public interface OnTimeSelectListener {
    void onTimeSelect(Date date, View v);
}
