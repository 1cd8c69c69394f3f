/*
 * Starts the PushService from the JPush library with an explicit intent whenever a broadcast
 * reaches this receiver, whatever the intent's action; any exception from starting it is printed
 * and swallowed.
 */
package com.belririo.smartbedsleep.util.jpush.message;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.service.PushService;

/**
 * 接收器，功用：启动jpush service
 */
public class initReceiver extends BroadcastReceiver
{

    @Override
    public void onReceive(Context context, Intent intent)
    {
        try {
            Intent jpush = new Intent(context, PushService.class);
            context.startService(jpush);
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}
