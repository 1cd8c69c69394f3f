/*
 * Stand-in for the pickerview library (com.bigkoo.pickerview), which is not served.
 */
package com.bigkoo.pickerview.listener;

/** Told when the picker closes, whatever closed it. */
public interface OnDismissListener {
    void onDismiss(Object o);
}
