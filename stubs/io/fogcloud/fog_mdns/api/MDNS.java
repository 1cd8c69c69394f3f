/*
 * Plain stand-in for the FogCloud mDNS SDK's MDNS (the SDK isn't served here): a search for
 * devices on the local network that finds none. Starting and stopping succeed (onSuccess on the
 * main looper); onDevicesFind is never called.
 */
package io.fogcloud.fog_mdns.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import io.fogcloud.fog_mdns.helper.SearchDeviceCallBack;

public class MDNS {
    private static final int CODE_SUCCESS = 0;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public MDNS(Context context) {
    }

    public void startSearchDevices(String serviceName, final SearchDeviceCallBack callback) {
        if (callback != null) {
            mainHandler.post(() -> callback.onSuccess(CODE_SUCCESS, "search started"));
        }
    }

    public void stopSearchDevices(final SearchDeviceCallBack callback) {
        if (callback != null) {
            mainHandler.post(() -> callback.onSuccess(CODE_SUCCESS, "search stopped"));
        }
    }
}
