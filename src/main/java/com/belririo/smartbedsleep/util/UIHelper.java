package com.belririo.smartbedsleep.util;

import android.content.Context;
import android.content.Intent;

/**
 * Opens a screen by its class.
 */
public class UIHelper {

    public static void toActivityCommon(Context context, Class<?> activity) {
        context.startActivity(new Intent(context, activity));
    }

    /**
     * obj tells the screen where it was opened from, read back as the "obj" extra.
     */
    public static void toActivityCommon(Context context, Class<?> activity, String obj) {
        context.startActivity(new Intent(context, activity).putExtra("obj", obj));
    }
}
