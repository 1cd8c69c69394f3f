/*
 * Stand-in for the JPush SDK's JPushInterface and the push service behind it. The real SDK keeps
 * a connection to JPush's servers, which these machines can't reach; this one is the push service
 * of one device, this process, and delivers in-process.
 *
 * What it does as the service would: init gives the device a registration ID; setAlias and
 * deleteAlias keep the device's alias and answer through the app's JPushMessageReceiver
 * (onAliasOperatorResult). A run hands it a push (the static deliver and push methods below): a
 * notification is shown in the notification bar and the app's receivers are told it arrived;
 * opening it (its contentIntent) tells them it was opened; a custom message shows nothing and
 * reaches the receivers alone. Each delivery is a broadcast to this app: ACTION_RECEIVE_MESSAGE
 * with EXTRA_KIND for a JPushMessageReceiver, and the SDK's older actions (REGISTRATION,
 * NOTIFICATION_RECEIVED, MESSAGE_RECEIVED, CONNECTION) with the same extras for a plain receiver.
 */
package cn.jpush.android.api;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.concurrent.atomic.AtomicInteger;

public class JPushInterface {
    public static final String ACTION_RECEIVE_MESSAGE = "cn.jpush.android.intent.RECEIVE_MESSAGE";
    public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION";
    public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String ACTION_CONNECTION_CHANGE = "cn.jpush.android.intent.CONNECTION";

    public static final String EXTRA_ALERT = "cn.jpush.android.ALERT";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
    public static final String EXTRA_TITLE = "cn.jpush.android.TITLE";
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
    public static final String EXTRA_MSG_ID = "cn.jpush.android.MSG_ID";
    public static final String EXTRA_NOTIFICATION_ID = "cn.jpush.android.NOTIFICATION_ID";
    public static final String EXTRA_REGISTRATION_ID = "cn.jpush.android.REGISTRATION_ID";
    public static final String EXTRA_CONNECTION_CHANGE = "cn.jpush.android.CONNECTION_CHANGE";
    /** The stand-in's own extras: which callback a broadcast of ACTION_RECEIVE_MESSAGE is for. */
    public static final String EXTRA_KIND = "cn.jpush.android.KIND";
    public static final String EXTRA_SEQUENCE = "cn.jpush.android.SEQUENCE";
    public static final String EXTRA_ALIAS = "cn.jpush.android.ALIAS";
    public static final String EXTRA_ERROR_CODE = "cn.jpush.android.ERROR_CODE";
    public static final String KIND_ARRIVED = "arrived";
    public static final String KIND_OPENED = "opened";
    public static final String KIND_MESSAGE = "message";
    public static final String KIND_ALIAS = "alias";
    public static final String KIND_REGISTER = "register";

    /** Error codes of an alias request: no init before it, and an alias the service refuses. */
    public static final int ERROR_NOT_INITED = 1;
    public static final int ERROR_INVALID_ALIAS = 2;

    private static final String CHANNEL = "jpush";
    private static final AtomicInteger nextId = new AtomicInteger(1);
    private static Context device;
    private static String registrationId = "";
    private static String alias;

    /** Starts the service for this app; a new application is a new device with no alias. */
    public static synchronized void init(Context context) {
        Context app = context.getApplicationContext();
        if (device == app) {
            return;
        }
        device = app;
        alias = null;
        StringBuilder id = new StringBuilder();
        SecureRandom random = new SecureRandom();
        for (int i = 0; i < 19; i++) {
            id.append(Integer.toHexString(random.nextInt(16)));
        }
        registrationId = id.toString();
        Intent registered = broadcast(app, KIND_REGISTER).putExtra(EXTRA_REGISTRATION_ID, registrationId);
        send(app, registered, ACTION_REGISTRATION_ID);
        app.sendBroadcast(new Intent(ACTION_CONNECTION_CHANGE).setPackage(app.getPackageName())
                .putExtra(EXTRA_CONNECTION_CHANGE, true));
    }

    public static void setDebugMode(boolean debugMode) {
    }

    public static void setChannel(Context context, String channel) {
    }

    /**
     * Keeps the alias for this device, so pushes to it reach the device; an alias may hold up to
     * 40 bytes of letters, digits and _-@!#$&*+=.| and is answered through onAliasOperatorResult.
     */
    public static synchronized void setAlias(Context context, int sequence, String alias) {
        int error = device == null ? ERROR_NOT_INITED : valid(alias) ? 0 : ERROR_INVALID_ALIAS;
        if (error == 0) {
            JPushInterface.alias = alias;
        }
        answerAlias(context, sequence, alias, error);
    }

    /** Drops this device's alias and answers through onAliasOperatorResult. */
    public static synchronized void deleteAlias(Context context, int sequence) {
        String old = alias;
        int error = device == null ? ERROR_NOT_INITED : 0;
        if (error == 0) {
            alias = null;
        }
        answerAlias(context, sequence, old, error);
    }

    /** The ID init gave this device, or "" before it. */
    public static synchronized String getRegistrationID(Context context) {
        return registrationId;
    }

    /**
     * Opening a notification is counted by JPush's statistics service; there is none to report to.
     */
    public static void reportNotificationOpened(Context context, String msgId, byte whichPushSdk) {
    }

    // ---- delivering: what JPush's servers send to a device ----

    /**
     * Delivers a notification to this device: shows it and tells the app it arrived. Opening it
     * tells the app it was opened. Call it on the main thread.
     *
     * @param title  the notification's title, or null for the app's name
     * @param alert  its text (NotificationMessage.notificationContent, EXTRA_ALERT)
     * @param extras a JSON object's text, or null (notificationExtras, EXTRA_EXTRA)
     * @return the notification's ID in the NotificationManager
     */
    public static int deliverNotification(Context context, String title, String alert, String extras) {
        Context app = context.getApplicationContext();
        int id = nextId.getAndIncrement();
        if (title == null) {
            title = app.getApplicationInfo().loadLabel(app.getPackageManager()).toString();
        }
        Intent push = new Intent().putExtra(EXTRA_MSG_ID, String.valueOf(id)).putExtra(EXTRA_NOTIFICATION_ID, id)
                .putExtra(EXTRA_TITLE, title).putExtra(EXTRA_ALERT, alert).putExtra(EXTRA_EXTRA, extras);
        Intent opened = new Intent(push).setAction(ACTION_RECEIVE_MESSAGE).setPackage(app.getPackageName())
                .putExtra(EXTRA_KIND, KIND_OPENED);
        PendingIntent open = PendingIntent.getBroadcast(app, id, opened,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= 26) {
            if (manager.getNotificationChannel(CHANNEL) == null) {
                manager.createNotificationChannel(new NotificationChannel(CHANNEL, "推送", NotificationManager.IMPORTANCE_DEFAULT));
            }
            builder = new Notification.Builder(app, CHANNEL);
        } else {
            builder = new Notification.Builder(app);
        }
        manager.notify(id, builder.setSmallIcon(app.getApplicationInfo().icon).setContentTitle(title)
                .setContentText(alert).setAutoCancel(true).setContentIntent(open).build());
        send(app, new Intent(push).putExtra(EXTRA_KIND, KIND_ARRIVED), ACTION_NOTIFICATION_RECEIVED);
        return id;
    }

    /**
     * Delivers a custom message to this device: nothing is shown, the app's receivers get it
     * (CustomMessage.message and extra, EXTRA_MESSAGE and EXTRA_EXTRA). Call it on the main thread.
     */
    public static void deliverMessage(Context context, String message, String extras) {
        Context app = context.getApplicationContext();
        Intent push = new Intent().putExtra(EXTRA_MSG_ID, String.valueOf(nextId.getAndIncrement()))
                .putExtra(EXTRA_MESSAGE, message).putExtra(EXTRA_EXTRA, extras).putExtra(EXTRA_KIND, KIND_MESSAGE);
        send(app, push, ACTION_MESSAGE_RECEIVED);
    }

    /**
     * A push to an alias, as a server sends it: the device that holds the alias gets the
     * notification (deliverNotification) on its main thread. Callable from any thread.
     *
     * @return whether a device holds the alias
     */
    public static boolean pushNotification(String alias, String title, String alert, String extras) {
        Context target = holder(alias);
        if (target != null) {
            new Handler(Looper.getMainLooper()).post(() -> deliverNotification(target, title, alert, extras));
        }
        return target != null;
    }

    /** As pushNotification, for a custom message (deliverMessage). */
    public static boolean pushMessage(String alias, String message, String extras) {
        Context target = holder(alias);
        if (target != null) {
            new Handler(Looper.getMainLooper()).post(() -> deliverMessage(target, message, extras));
        }
        return target != null;
    }

    private static synchronized Context holder(String alias) {
        return alias != null && alias.equals(JPushInterface.alias) ? device : null;
    }

    private static boolean valid(String alias) {
        if (alias == null || alias.isEmpty() || alias.getBytes(StandardCharsets.UTF_8).length > 40) {
            return false;
        }
        for (char c : alias.toCharArray()) {
            if (!Character.isLetterOrDigit(c) && "_-@!#$&*+=.|".indexOf(c) < 0) {
                return false;
            }
        }
        return true;
    }

    private static void answerAlias(Context context, int sequence, String alias, int error) {
        Intent answer = broadcast(context, KIND_ALIAS).putExtra(EXTRA_SEQUENCE, sequence)
                .putExtra(EXTRA_ALIAS, alias).putExtra(EXTRA_ERROR_CODE, error);
        new Handler(Looper.getMainLooper()).post(() -> context.getApplicationContext().sendBroadcast(answer));
    }

    private static Intent broadcast(Context context, String kind) {
        return new Intent(ACTION_RECEIVE_MESSAGE).setPackage(context.getPackageName()).putExtra(EXTRA_KIND, kind);
    }

    /** Sends the push to the app's JPushMessageReceiver, and under the older action. */
    private static void send(Context app, Intent push, String olderAction) {
        app.sendBroadcast(new Intent(push).setAction(ACTION_RECEIVE_MESSAGE).setPackage(app.getPackageName()));
        app.sendBroadcast(new Intent(push).setAction(olderAction).setPackage(app.getPackageName()));
    }
}
