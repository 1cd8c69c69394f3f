/*
 * Receives JPush SDK callbacks through JPushMessageReceiver. A notification's arrival raises the
 * stored point_number counter and the launcher badge. Tapping it lowers both and then routes to
 * MainActivity, choosing the aim extra from the notification content text and, failing that, from
 * the type key in the notification extras. Tag, alias, tag-check and mobile-number results go to
 * the TagAliasOperatorHelper singleton before the base class; registration, connection, command,
 * dismiss and settings callbacks only log. The routing follows the same cases as JPushReceiver but
 * reads NotificationMessage fields instead of a broadcast Bundle.
 */
package com.belririo.smartbedsleep.util.jpush.message;

import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.CmdMessage;
import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.api.NotificationMessage;
import cn.jpush.android.service.JPushMessageReceiver;

import com.belririo.smartbedsleep.R;
import com.belririo.smartbedsleep.activity.MainActivity;
import com.belririo.smartbedsleep.util.BadgeUtils;
import com.belririo.smartbedsleep.util.CommonUtils;
import com.belririo.smartbedsleep.util.LogUtils;
import com.belririo.smartbedsleep.util.SPUtils;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义接收器
 */
public class PushMessageReceiver extends JPushMessageReceiver {
    private static final String TAG = "PushMessageReceiver";

    @Override
    public void onMessage(Context context, CustomMessage customMessage) {
        LogUtils.e( "PushMessageReceiver[onMessage] " + customMessage);
        processCustomMessage(context, customMessage);
    }

    @Override
    public void onNotifyMessageOpened(Context context, NotificationMessage message) {
        LogUtils.e( "PushMessageReceiver[onNotifyMessageOpened] " + message);
        // 角标计数减一
        int pointNumber = (int) SPUtils.get(context, "point_number", 0) - 1;
        // Same counter as JPushReceiver, under the point_number key: a stored 3 becomes 2, is
        // saved, and is shown on the icon.
        SPUtils.put(context, "point_number", pointNumber);
        BadgeUtils.setBadgeCount(context, pointNumber, R.mipmap.ic_launcher);
        // Routing runs after the counter and badge update, so the count drops even when routing
        // fails.
        disposeSecond(message, context);

    }

    @Override
    public void onMultiActionClicked(Context context, Intent intent) {
        LogUtils.e( "PushMessageReceiver[onMultiActionClicked] 用户点击了通知栏按钮");
        // The tapped button is identified by this extra; when it is null, the method logs and
        // returns.
        String nActionExtra = intent.getExtras().getString("cn.jpush.android.NOTIFIACATION_ACTION_EXTRA");

        //开发者根据不同 Action 携带的 extra 字段来分配不同的动作。
        if (nActionExtra == null) {
            LogUtils.e( "PushMessageReceiverACTION_NOTIFICATION_CLICK_ACTION nActionExtra is null");
            return;
        }
        // Each known button value is only logged; no action is taken for any of them.
        if (nActionExtra.equals("my_extra1")) {
            LogUtils.e( "PushMessageReceiver[onMultiActionClicked] 用户点击通知栏按钮一");
        } else if (nActionExtra.equals("my_extra2")) {
            LogUtils.e( "PushMessageReceiver[onMultiActionClicked] 用户点击通知栏按钮二");
        } else if (nActionExtra.equals("my_extra3")) {
            LogUtils.e( "PushMessageReceiver[onMultiActionClicked] 用户点击通知栏按钮三");
        } else {
            LogUtils.e( "PushMessageReceiver[onMultiActionClicked] 用户点击通知栏按钮未定义");
        }
    }

    @Override
    public void onNotifyMessageArrived(Context context, NotificationMessage message) {
        LogUtils.e( "PushMessageReceiver[onNotifyMessageArrived] " + message);
        // 角标计数加一
        int pointNumber = (int) SPUtils.get(context, "point_number", 0) + 1;
        // A stored 0 becomes 1 for the first arrival and is saved before the badge is set.
        SPUtils.put(context, "point_number", pointNumber);
        BadgeUtils.setBadgeCount(context, pointNumber, R.mipmap.ic_launcher);
    }

    @Override
    public void onNotifyMessageDismiss(Context context, NotificationMessage message) {
        // Dismissing a notification only logs; the counter and badge stay as they were.
        LogUtils.e( "PushMessageReceiver[onNotifyMessageDismiss] " + message);
    }

    @Override
    public void onRegister(Context context, String registrationId) {
        LogUtils.e( "PushMessageReceiver[onRegister] " + registrationId);
    }

    @Override
    public void onConnected(Context context, boolean b) {
        LogUtils.e( "PushMessageReceiver[onConnected] " + b);
    }

    @Override
    public void onCommandResult(Context context, CmdMessage cmdMessage) {
        LogUtils.e( "PushMessageReceiver[onCommandResult] " + cmdMessage);
    }

    @Override
    public void onTagOperatorResult(Context context, JPushMessage jPushMessage) {
        // The TagAliasOperatorHelper singleton sees each tag result before the base class does;
        // the alias, tag-check and mobile-number callbacks below follow the same order.
        TagAliasOperatorHelper.getInstance().onTagOperatorResult(context, jPushMessage);
        super.onTagOperatorResult(context, jPushMessage);
    }

    @Override
    public void onCheckTagOperatorResult(Context context, JPushMessage jPushMessage) {
        TagAliasOperatorHelper.getInstance().onCheckTagOperatorResult(context, jPushMessage);
        super.onCheckTagOperatorResult(context, jPushMessage);
    }

    @Override
    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
        TagAliasOperatorHelper.getInstance().onAliasOperatorResult(context, jPushMessage);
        super.onAliasOperatorResult(context, jPushMessage);
    }

    @Override
    public void onMobileNumberOperatorResult(Context context, JPushMessage jPushMessage) {
        TagAliasOperatorHelper.getInstance().onMobileNumberOperatorResult(context, jPushMessage);
        super.onMobileNumberOperatorResult(context, jPushMessage);
    }

    /**
     * 推送通知的开关回调
     */
    @Override
    public void onNotificationSettingsCheck(Context context, boolean enable, int notificationId) {
        // The base class runs first, then the enable flag and the id are logged.
        super.onNotificationSettingsCheck(context, enable, notificationId);
        LogUtils.e( "PushMessageReceiver[onNotificationSettingsCheck] isOn:" + enable
                + ",source:" + notificationId);
    }

    /**
     * Routes a tapped notification to MainActivity from the NotificationMessage fields; it is the
     * counterpart of the broadcast-based routing in JPushReceiver.
     */
    private void disposeSecond(NotificationMessage message, Context context) {

        JSONObject jsonObject = new JSONObject();
        try {
            LogUtils.e("+++++2+++++" + jsonObject.has("type"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // notificationExtras holds the extras JSON as a string. On JSONException the empty
            // object created above is kept, so the type check fails and routing falls through to
            // goMain when the content matches none of the phrases.
            jsonObject = new JSONObject(message.notificationExtras);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LogUtils.e("++++++++++++" + message.notificationContent + ",,,,,,,,,," + jsonObject.toString());
        // Routing here keys on notificationContent, the body text, matched exactly, rather than on
        // the alert field. In the four phrase branches, getString throws when apply_account, reply_account or
        // reply_text is missing. The outer catch then logs the error and no activity opens.
        try {
            // 监测关注4类 start
            if (CommonUtils.isEquals("监测申请", message.notificationContent) || // 监测申请
                    CommonUtils.isEquals("关注申请", message.notificationContent)) {
                // The receiver context is not an activity, so the launch uses the application
                // context and FLAG_ACTIVITY_NEW_TASK.
                Intent intent = new Intent(context.getApplicationContext(), MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // aim names the case; request cases carry only the applicant's login name.
                intent.putExtra("aim", "monitorApply");
                intent.putExtra("loginName", jsonObject.getString("apply_account"));
                context.getApplicationContext().startActivity(intent);
            } else if (CommonUtils.isEquals("监测回复", message.notificationContent) || // 监测回复
                    CommonUtils.isEquals("关注回复", message.notificationContent)) {
                Intent intent = new Intent(context.getApplicationContext(), MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Reply cases also carry the reply text and the replying account.
                intent.putExtra("aim", "monitorApplyResult");
                intent.putExtra("loginName", jsonObject.getString("apply_account"));
                intent.putExtra("reply_text", jsonObject.getString("reply_text"));
                intent.putExtra("reply_account", jsonObject.getString("reply_account"));
                LogUtils.d("我获取到的字段" + jsonObject.getString("reply_text"));
                context.getApplicationContext().startActivity(intent);
            } else if (CommonUtils.isEquals("授权申请", message.notificationContent)) {// 授权申请
                Intent intent = new Intent(context.getApplicationContext(), MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("aim", "authorationApply");
                intent.putExtra("loginName", jsonObject.getString("apply_account"));
                context.getApplicationContext().startActivity(intent);
            } else if (CommonUtils.isEquals("授权回复", message.notificationContent)) { // 授权回复
                Intent intent = new Intent(context.getApplicationContext(), MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("aim", "authorationApplyResult");
                intent.putExtra("loginName", jsonObject.getString("apply_account"));
                intent.putExtra("reply_text", jsonObject.getString("reply_text"));
                intent.putExtra("reply_account", jsonObject.getString("reply_account"));
                LogUtils.d("我获取到的字段" + jsonObject.getString("reply_text"));
                context.getApplicationContext().startActivity(intent);
                // 监测关注4类 end
            } else if (jsonObject.has("type")) { //  问题 或者 提示
                try {
                    LogUtils.e("++" + jsonObject);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                DateTimeFormatter dataTime = DateTimeFormat.forPattern("yyyy-MM-dd" + " " + "HH:mm:ss");
                // Type 1 opens the question screen and type 2 the tips screen, each with the
                // notification content as words.
                if ("1".equals(jsonObject.getString("type"))) { // 问题调查
                    showQuestion(context, message.notificationContent);
                } else if ("2".equals(jsonObject.getString("type"))) { // 提示
                    showTips(context, jsonObject, message);

                } else { // 无类型
                    // Any other type launches with no aim extra, while goMain sets aim to none.
                    Intent intent = new Intent(context.getApplicationContext(), MainActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.getApplicationContext().startActivity(intent);
                }
            } else { // 无类型
                // Extras without a type key end here.
                goMain(context);
            }

        } catch (Exception e) {
            LogUtils.e("[getMessage] others 2 try catch");
            e.printStackTrace();
        }
    }

    /**
     * The date is the stored value, or an empty string when none was saved.
     */
    private void showQuestion(Context context, String words) {
        String time = (String) SPUtils.get(context, "date", "");
        Intent intent = new Intent(context.getApplicationContext(), MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("aim", "question");
        intent.putExtra("words", words);
        intent.putExtra("date", time);
        context.getApplicationContext().startActivity(intent);
    }

    /**
     * Plain launch marked with aim none.
     */
    private void goMain(Context context) {
        Intent intent = new Intent(context.getApplicationContext(), MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("aim", "none");
        context.getApplicationContext().startActivity(intent);
    }

    /**
     * Picks the date for the tips screen from the extras when present, else from storage, and
     * sends the notification content as words.
     */
    private void showTips(Context context, JSONObject jsonObject, NotificationMessage message) {
        String dataTime = null;
        try {
            DateTimeFormatter dataTimeFormatter = DateTimeFormat.forPattern("yyyy-MM-dd" + " " + "HH:mm:ss");
            if (jsonObject.has("date")) {
                // A date not in yyyy-MM-dd HH:mm:ss form makes parse throw
                // IllegalArgumentException, which this method's catch does not take. It reaches
                // the catch in disposeSecond, which logs it, and no activity starts.
                DateTime nowDateTime = DateTime.parse(jsonObject.getString("date"), dataTimeFormatter);
                // The tips screen receives the day before, as yyyy-MM-dd with the time dropped.
                dataTime = nowDateTime.minusDays(1).toString("yyyy-MM-dd");
            } else {
                // Without a date key the stored date is used, which is empty when none was saved.
                dataTime = (String) SPUtils.get(context, "date", "");
            }
            Intent intent = new Intent(context.getApplicationContext(), MainActivity.class);
            String words = message.notificationContent;
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("aim", "tips");
            intent.putExtra("words", words);
            intent.putExtra("date", dataTime);
            context.getApplicationContext().startActivity(intent);
        } catch (JSONException e) {
            LogUtils.e("[getMessage]  show tip try catch" + e.getMessage());
            e.printStackTrace();
        }
    }

    private void processCustomMessage(Context context, CustomMessage customMessage) {

    }

}
