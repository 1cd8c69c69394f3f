/*
 * Stand-in for the FogCloud mDNS SDK's SearchDeviceCallBack (the SDK isn't served here): the
 * callbacks of a device search, all empty so the app overrides the ones it wants.
 */
package io.fogcloud.fog_mdns.helper;

import org.json.JSONArray;

public class SearchDeviceCallBack {
    public void onSuccess(int code, String message) {
    }

    public void onFailure(int code, String message) {
    }

    public void onDevicesFind(int code, JSONArray deviceList) {
    }
}
