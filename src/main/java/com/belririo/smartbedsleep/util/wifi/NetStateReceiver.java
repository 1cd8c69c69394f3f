package com.belririo.smartbedsleep.util.wifi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.belririo.smartbedsleep.util.CommonUtils;

/**
 * Tells the Wi-Fi set-up screens that the network changed: event 57 when Wi-Fi is connected,
 * 58 when it is not.
 */
public class NetStateReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        CommonUtils.sendEvent(CommonUtils.isWifi(context) ? 57 : 58, 0, intent.getAction());
    }
}
