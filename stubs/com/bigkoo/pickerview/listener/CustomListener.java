/*
 * Stand-in for the pickerview library (com.bigkoo.pickerview), which is not served.
 */
package com.bigkoo.pickerview.listener;

import android.view.View;

/** The caller's own controls in the picker's layout, handed over once it is inflated. */
public interface CustomListener {
    void customLayout(View v);
}
