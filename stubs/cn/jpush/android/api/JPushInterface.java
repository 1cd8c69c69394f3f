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
}
