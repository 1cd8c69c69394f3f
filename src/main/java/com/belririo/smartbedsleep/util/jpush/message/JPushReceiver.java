/*
 * Handles JPush broadcasts by their action string. Before branching, the cn.jpush.android.EXTRA
 * JSON is parsed into a map with Gson. Message-received and notification-received broadcasts add
 * one to the stored point_number counter and show it on the launcher badge. Notification-opened
 * subtracts one and hands the map and Bundle to disposeSecond, which picks a MainActivity launch
 * from the alert text or the map's type key. Registration and connection broadcasts are only read,
 * and any exception in onReceive is caught and dropped.
 */
package com.belririo.smartbedsleep.util.jpush.message;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belririo.smartbedsleep.R;
import com.belririo.smartbedsleep.activity.MainActivity;
import com.belririo.smartbedsleep.util.BadgeUtils;
import com.belririo.smartbedsleep.util.CommonUtils;
import com.belririo.smartbedsleep.util.LogUtils;
import com.belririo.smartbedsleep.util.SPUtils;

import java.lang.reflect.Type;
import java.util.Iterator;
import java.util.Map;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义接收器
 */
public class JPushReceiver extends BroadcastReceiver {
    private static final String TAG = "JIGUANG-Example";
    /**
     * Fetched on the first broadcast this instance handles and reused afterwards.
     */
    private NotificationManager nm;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (null == nm) {
            nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        }
        Bundle bundle;
        try {
            // A broadcast without extras leaves bundle null; the getString call below then throws,
            // and the outer catch ends handling.
            bundle = intent.getExtras();
            Gson gson = new Gson();
            // The anonymous TypeToken subclass keeps the Map<String, Object> type at runtime so
            // Gson builds a map. With Gson's defaults, JSON strings become String values and JSON
            // numbers become Double.
            Type type = new TypeToken<Map<String, Object>>() {
            }.getType();
            String extras = bundle.getString("cn.jpush.android.EXTRA");
            // A missing EXTRA string makes Gson return null, so val can be null; disposeSecond
            // checks for that before reading type or date.
            Map val = gson.fromJson(extras, type);
            if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
                String regId = bundle.getString("cn.jpush.android.REGISTRATION_ID");
            } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
                processCustomMessage(context, bundle);
                // 角标计数加一
                int pointNumber = (int) SPUtils.get(context, "point_number", 0) + 1;
                SPUtils.put(context, "point_number", pointNumber);
                BadgeUtils.setBadgeCount(context, pointNumber, R.mipmap.ic_launcher);

            } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
                int N_id = bundle.getInt("cn.jpush.android.NOTIFICATION_ID");
                // 角标计数加一
                int pointNumber = (int) SPUtils.get(context, "point_number", 0) + 1;
                SPUtils.put(context, "point_number", pointNumber);
                BadgeUtils.setBadgeCount(context, pointNumber, R.mipmap.ic_launcher);

            } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
                // Opening passes the parsed extras map so routing can read its type and date keys
                // without parsing again.
                openNotification(context, bundle, val);
            } else if ("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())) {
                boolean connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);
            }
        } catch (Exception e) {
        }
    }

    // 打开通知：角标计数减一并根据通知内容跳转 MainActivity
    private void openNotification(Context context, Bundle bundle, Map<String, Object> val) {
        // Only the stored counter drops by one here, so 3 becomes 2. This path makes no
        // setBadgeCount call, so the icon keeps its last number until another broadcast sets it.
        int pointNumber = (int) SPUtils.get(context, "point_number", 0) - 1;
        SPUtils.put(context, "point_number", pointNumber);
        disposeSecond(context, val, bundle);
    }

    /**
     * Routes a tapped notification to MainActivity. The alert text is matched first against the
     * four request and reply phrases; only when none matches does the extras type choose between
     * the question screen, the tips screen and a plain launch.
     */
    private void disposeSecond(Context context, Map<String, Object> val, Bundle bundle) {

        JSONObject jsonObject = new JSONObject();
        try {
            LogUtils.e("+++++1+++++" + (val != null && val.containsKey("type")));
            // The same EXTRA string is parsed again as a JSONObject for the account fields; if
            // parsing throws, the empty object created above remains.
            jsonObject = new JSONObject(bundle.getString("cn.jpush.android.EXTRA"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Any getString below throws when its key is absent. A phrase match whose extras lack
        // apply_account, reply_text or reply_account is then logged by the final catch, and no
        // activity starts.
        try {
            // 监测关注4类 start
            if (CommonUtils.isEquals("监测申请", bundle.getString("cn.jpush.android.ALERT")) || // 监测申请
                    CommonUtils.isEquals("关注申请", bundle.getString("cn.jpush.android.ALERT"))) {
                // A receiver context is not an activity, so the launch goes through the
                // application context and needs FLAG_ACTIVITY_NEW_TASK.
                Intent intent = new Intent(context.getApplicationContext(), MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The aim extra carries the case name; the request cases add only the applicant's
                // login name.
                intent.putExtra("aim", "monitorApply");
                intent.putExtra("loginName", jsonObject.getString("apply_account"));
                context.getApplicationContext().startActivity(intent);
            } else if (CommonUtils.isEquals("监测回复", bundle.getString("cn.jpush.android.ALERT")) || // 监测回复
                    CommonUtils.isEquals("关注回复", bundle.getString("cn.jpush.android.ALERT"))) {
                Intent intent = new Intent(context.getApplicationContext(), MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Reply cases add the reply text and the replying account beside the applicant's
                // login name.
                intent.putExtra("aim", "monitorApplyResult");
                intent.putExtra("loginName", jsonObject.getString("apply_account"));
                intent.putExtra("reply_text", jsonObject.getString("reply_text"));
                intent.putExtra("reply_account", jsonObject.getString("reply_account"));
                LogUtils.d("我获取到的字段" + jsonObject.getString("reply_text"));
                context.getApplicationContext().startActivity(intent);
            } else if (CommonUtils.isEquals("授权申请", bundle.getString("cn.jpush.android.ALERT"))) {// 授权申请
                Intent intent = new Intent(context.getApplicationContext(), MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Same shape as the monitoring request, with its own aim value.
                intent.putExtra("aim", "authorationApply");
                intent.putExtra("loginName", jsonObject.getString("apply_account"));
                context.getApplicationContext().startActivity(intent);
            } else if (CommonUtils.isEquals("授权回复", bundle.getString("cn.jpush.android.ALERT"))) { // 授权回复
                Intent intent = new Intent(context.getApplicationContext(), MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("aim", "authorationApplyResult");
                intent.putExtra("loginName", jsonObject.getString("apply_account"));
                intent.putExtra("reply_text", jsonObject.getString("reply_text"));
                intent.putExtra("reply_account", jsonObject.getString("reply_account"));
                LogUtils.d("我获取到的字段" + jsonObject.getString("reply_text"));
                context.getApplicationContext().startActivity(intent);
                // 监测关注4类 end
            } else if (val != null && val.containsKey("type")) { //  问题 或者 提示
                DateTimeFormatter dataTime = DateTimeFormat.forPattern("yyyy-MM-dd" + " " + "HH:mm:ss");
                // The cast needs type sent as a JSON string. A numeric type arrives as a Double,
                // the cast throws, and handling ends in the final catch.
                if ("1".equals((String) val.get("type"))) { // 问题调查
                    showQuestion(context, bundle.getString("cn.jpush.android.ALERT"));
                } else if ("2".equals((String) val.get("type"))) { // 提示
                    showTips(context, val, bundle);

                } else { // 无类型
                    // An unknown type starts MainActivity with no aim extra at all, whereas goMain
                    // below sets aim to none.
                    Intent intent = new Intent(context.getApplicationContext(), MainActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.getApplicationContext().startActivity(intent);
                }
            } else { // 无类型
                // Taken when val is null or has no type key.
                goMain(context);
            }

        } catch (Exception e) {
            LogUtils.e("[getMessage] others 2 try catch");
            e.printStackTrace();
        }
    }

    private static String printBundle(Bundle bundle) {
        StringBuilder sb = new StringBuilder();
        for (String key : bundle.keySet()) {
            if (key.equals("cn.jpush.android.NOTIFICATION_ID")) {
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            } else if (key.equals("cn.jpush.android.CONNECTION_CHANGE")) {
                sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
            } else if (key.equals("cn.jpush.android.EXTRA")) {
                if (TextUtils.isEmpty(bundle.getString("cn.jpush.android.EXTRA"))) {
                    LogUtils.i(TAG + "This message has no Extra data");
                    continue;
                }

                try {
                    JSONObject json = new JSONObject(bundle.getString("cn.jpush.android.EXTRA"));
                    Iterator<String> it = json.keys();

                    while (it.hasNext()) {
                        String myKey = it.next();
                        sb.append("\nkey:" + key + ", value: [" +
                                myKey + " - " + json.optString(myKey) + "]");
                    }
                } catch (JSONException e) {
                    LogUtils.e(TAG + "Get message extra JSON error!");
                }

            } else {
                sb.append("\nkey:" + key + ", value:" + bundle.get(key));
            }
        }
        return sb.toString();
    }

    /**
     * Passes the alert text as words and the stored date value, which is empty when none was
     * saved.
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
     * Plain launch that marks the case with aim none.
     */
    private void goMain(Context context) {
        Intent intent = new Intent(context.getApplicationContext(), MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("aim", "none");
        context.getApplicationContext().startActivity(intent);
    }

    /**
     * Builds the tips launch. The date comes from the extras when given, otherwise from storage,
     * and the alert text becomes words.
     */
    private void showTips(Context context, Map<String, Object> val, Bundle bundle) {
        String dataTime = null;
        try {
            DateTimeFormatter dataTimeFormatter = DateTimeFormat.forPattern("yyyy-MM-dd" + " " + "HH:mm:ss");
            if (val != null && val.containsKey("date")) {
                // The extras date must match yyyy-MM-dd HH:mm:ss exactly. Any other shape makes
                // parse throw, and this method's catch logs it without starting an activity.
                DateTime nowDateTime = DateTime.parse((String) val.get("date"), dataTimeFormatter);
                // The screen gets the previous calendar day with the time dropped, so a value
                // stamped at any hour of a day yields the day before in yyyy-MM-dd form.
                dataTime = nowDateTime.minusDays(1).toString("yyyy-MM-dd");

            } else {
                // Falls back to the stored date, or an empty string when nothing was saved.
                dataTime = (String) SPUtils.get(context, "date", "");
            }
            Intent intent = new Intent(context.getApplicationContext(), MainActivity.class);
            String words = bundle.getString("cn.jpush.android.ALERT");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("aim", "tips");
            intent.putExtra("words", words);
            intent.putExtra("date", dataTime);
            context.getApplicationContext().startActivity(intent);
        } catch (Exception e) {
            LogUtils.e("[getMessage]  show tip try catch" + e.getMessage());
            e.printStackTrace();
        }
    }

    private void processCustomMessage(Context context, Bundle bundle) {
    }
}
