/*
 * Plain stand-in for the FogCloud EasyLink SDK's EasyLink (the SDK isn't served here): the real
 * SDK broadcasts Wi-Fi credentials to devices waiting for set-up. This one sends nothing:
 * starting answers onFailure, stopping answers onSuccess, on the main looper.
 */
package io.fogcloud.sdk.easylink.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import io.fogcloud.sdk.easylink.helper.EasyLinkCallBack;
import io.fogcloud.sdk.easylink.helper.EasyLinkParams;

public class EasyLink {
    private static final int CODE_SUCCESS = 0;
    private static final int CODE_FAILURE = -1;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public EasyLink(Context context) {
    }

    public void startEasyLink(EasyLinkParams params, final EasyLinkCallBack callback) {
        if (callback != null) {
            mainHandler.post(() -> callback.onFailure(CODE_FAILURE, "EasyLink can't send here"));
        }
    }

    public void stopEasyLink(final EasyLinkCallBack callback) {
        if (callback != null) {
            mainHandler.post(() -> callback.onSuccess(CODE_SUCCESS, "EasyLink stopped"));
        }
    }
}
