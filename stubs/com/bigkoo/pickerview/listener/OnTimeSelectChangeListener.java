/*
 * Stand-in for the pickerview library (com.bigkoo.pickerview), which is not served.
 */
package com.bigkoo.pickerview.listener;

import java.util.Date;

/** Told of the date each time a wheel turns. */
public interface OnTimeSelectChangeListener {
    void onTimeSelectChanged(Date date);
}
