/*
 * Plain stand-in for the Umeng share SDK's PlatformConfig (the share service can't be reached
 * here): the app's keys for each platform, which nothing here uses.
 */
package com.umeng.socialize;

public class PlatformConfig {
    public static void setWeixin(String appId, String appSecret) {
    }

    public static void setWXFileProvider(String authorities) {
    }

    public static void setQQZone(String appId, String appKey) {
    }

    public static void setQQFileProvider(String authorities) {
    }
}
