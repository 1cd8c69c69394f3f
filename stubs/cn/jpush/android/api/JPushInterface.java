/*
 * Plain stand-in for the JPush SDK's JPushInterface: the real SDK keeps a connection to JPush's
 * push servers, which these machines can't reach. It only lets the app's calls run.
 */
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {
    public static void init(Context context) {
    }

    public static void setDebugMode(boolean debugMode) {
    }

    public static void setChannel(Context context, String channel) {
    }

    /**
     * Without the push service no alias is registered.
     */
    public static void setAlias(Context context, int sequence, String alias) {
    }

    /**
     * No alias is registered without the push service, so there is none to delete.
     */
    public static void deleteAlias(Context context, int sequence) {
    }

    /**
     * Without the push service this device has no registration ID.
     */
    public static String getRegistrationID(Context context) {
        return "";
    }

    /**
     * Opening a notification is reported to the push service; there is none to report to.
     */
    public static void reportNotificationOpened(Context context, String msgId, byte whichPushSdk) {
    }
}
