/*
 * Stand-in for the JPush SDK's PushService, which keeps the connection to JPush's servers. There
 * are none to reach from here: cn.jpush.android.api.JPushInterface delivers in-process, so
 * starting this service keeps nothing open.
 */
package cn.jpush.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class PushService extends Service {
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
