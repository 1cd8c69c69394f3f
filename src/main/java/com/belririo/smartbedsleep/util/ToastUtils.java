package com.belririo.smartbedsleep.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {

    public static void shortToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * A tip of the given kind ("info" or "error"); duration is Toast.LENGTH_SHORT (0) or
     * Toast.LENGTH_LONG (1).
     */
    public static void toast(Context context, String type, int duration, String message) {
        Toast.makeText(context, message, duration).show();
    }
}
