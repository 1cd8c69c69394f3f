/*
 * Plain stand-in for the FogCloud EasyLink SDK's EasyLink (the SDK isn't served here): the real
 * SDK broadcasts Wi-Fi credentials to devices waiting for set-up. The only such device here is
 * the bed that standin.setup.SetupBed describes: starting hands it the Wi-Fi name and password
 * and answers onSuccess; with no bed described nothing is sent and starting answers onFailure.
 * Stopping answers onSuccess. Answers come on the main looper.
 */
package io.fogcloud.sdk.easylink.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import io.fogcloud.sdk.easylink.helper.EasyLinkCallBack;
import io.fogcloud.sdk.easylink.helper.EasyLinkParams;
import standin.setup.SetupBed;

public class EasyLink {
    private static final int CODE_SUCCESS = 0;
    private static final int CODE_FAILURE = -1;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public EasyLink(Context context) {
    }

    public void startEasyLink(EasyLinkParams params, final EasyLinkCallBack callback) {
        SetupBed bed = SetupBed.described();
        if (bed != null) {
            bed.takeCredentials(params.ssid, params.password);
        }
        if (callback != null) {
            mainHandler.post(() -> {
                if (bed != null) {
                    callback.onSuccess(CODE_SUCCESS, "EasyLink sent");
                } else {
                    callback.onFailure(CODE_FAILURE, "EasyLink can't send here");
                }
            });
        }
    }

    public void stopEasyLink(final EasyLinkCallBack callback) {
        if (callback != null) {
            mainHandler.post(() -> callback.onSuccess(CODE_SUCCESS, "EasyLink stopped"));
        }
    }
}
