/*
 * Writes error, debug and info lines to Android's log under the shared "smartbedsleep" tag, except
 * one debug overload that takes the caller's own tag.
 */
package com.belririo.smartbedsleep.util;

import android.util.Log;

/**
 * The app's log, under one tag.
 */
public class LogUtils {
    private static final String TAG = "smartbedsleep";

    public static void e(String message) {
        Log.e(TAG, message);
    }

    public static void d(String message) {
        Log.d(TAG, message);
    }

    public static void d(String tag, String message) {
        Log.d(tag, message);
    }

    public static void i(String message) {
        Log.i(TAG, message);
    }
}
