/*
 * Stand-in for the JPush SDK's JCommonService, the service an app extends so that the push
 * service runs in the app's process. The stand-in's push service runs in-process anyway
 * (see cn.jpush.android.api.JPushInterface), so there is nothing to bind to.
 */
package cn.jpush.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class JCommonService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
