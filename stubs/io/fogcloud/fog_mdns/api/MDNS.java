/*
 * Plain stand-in for the FogCloud mDNS SDK's MDNS (the SDK isn't served here): a search for
 * devices on the local network, where the only device is the bed that standin.setup.SetupBed
 * describes. Starting and stopping succeed (onSuccess on the main looper). With no bed described,
 * onDevicesFind is never called; with one, a search reports every second the devices it sees
 * under the service asked for: the bed's record once the bed is on the Wi-Fi, else none.
 */
package io.fogcloud.fog_mdns.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;

import io.fogcloud.fog_mdns.helper.SearchDeviceCallBack;
import standin.setup.SetupBed;

public class MDNS {
    private static final int CODE_SUCCESS = 0;
    private static final long REPORT_MS = 1000;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Runnable report;

    public MDNS(Context context) {
    }

    public void startSearchDevices(final String serviceName, final SearchDeviceCallBack callback) {
        if (callback == null) {
            return;
        }
        mainHandler.post(() -> callback.onSuccess(CODE_SUCCESS, "search started"));
        stopReports();
        if (SetupBed.described() == null) {
            return;
        }
        report = new Runnable() {
            @Override
            public void run() {
                JSONArray devices = new JSONArray();
                SetupBed bed = SetupBed.described();
                if (bed != null && bed.onWifi() && SetupBed.MDNS_SERVICE.equals(serviceName)) {
                    devices.put(bed.record());
                }
                mainHandler.postDelayed(this, REPORT_MS);
                callback.onDevicesFind(CODE_SUCCESS, devices);
            }
        };
        mainHandler.postDelayed(report, REPORT_MS);
    }

    private void stopReports() {
        if (report != null) {
            mainHandler.removeCallbacks(report);
            report = null;
        }
    }

    public void stopSearchDevices(final SearchDeviceCallBack callback) {
        stopReports();
        if (callback != null) {
            mainHandler.post(() -> callback.onSuccess(CODE_SUCCESS, "search stopped"));
        }
    }
}
