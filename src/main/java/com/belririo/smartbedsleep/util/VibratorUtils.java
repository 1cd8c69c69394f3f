package com.belririo.smartbedsleep.util;

import android.content.Context;
import android.os.Vibrator;

/**
 * The short buzz a key press gives when key vibration is switched on.
 */
public class VibratorUtils {
    private static final long KEY_VIBRATE_MILLIS = 50;
    private static Vibrator vibrator;

    public static void startVibrator(Context context) {
        vibrator = (Vibrator) context.getApplicationContext().getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null) {
            vibrator.vibrate(KEY_VIBRATE_MILLIS);
        }
    }

    public static void stopVibrator() {
        if (vibrator != null) {
            vibrator.cancel();
        }
    }
}
