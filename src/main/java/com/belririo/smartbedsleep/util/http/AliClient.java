package com.belririo.smartbedsleep.util.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.belririo.smartbedsleep.App;
import com.belririo.smartbedsleep.R;
import com.belririo.smartbedsleep.util.CommonUtils;
import com.belririo.smartbedsleep.util.LogUtils;
import com.belririo.smartbedsleep.util.SPUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

/**
 * Cloud client behind AliFunction. Every request is an HTTP POST of a form body to
 * {@code <server_url>/<method name>} on a shared worker pool. The reply
 * {@code {"status", "message", "data"}} is posted as a MessageEvent: status 0 carries data as a
 * String, any other status carries the server message, and a failed request is status 2
 * "网络开小差了".
 */
public class AliClient {

    private static final String NET_ERROR = "网络开小差了";
    private static final int CONNECT_TIMEOUT = 10 * 1000;
    private static final int READ_TIMEOUT = 20 * 1000;
    /** Event type for requests whose reply nobody listens to. */
    private static final int NO_EVENT = -1;

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    //检查版本更新
    public static void requestAppVersion(Context context) {
        post(context, "requestAppVersion", "", 64);
    }

    //    获得验证码
    public static void getCode(Context context, String phone) {
        post(context, "getCode", "phone=" + phone, 101);
    }

    //验证验证码，同时获取新的token
    public static void verCode(Context context, String body) {
        post(context, "verCode", body, 104);
    }

    //    阿里云初始密码
    public static void initPassword(Context context, String body) {
        post(context, "initPassword", body, 105);
    }

    //    阿里云注销账号 (reply in the Map form)
    public static void logout(Context context, String body) {
        postMap(context, "logout", body, 162);
    }

    //   登录
    public static void login(Context context, String body) {
        post(context, "login", body, 103);
    }

    //    阿里云获取侧边信息
    public static void requestSelectBedSideInfo(Context context, String deviceId) {
        post(context, "requestSelectBedSideInfo", "device_id=" + deviceId, 110);
    }

    //    阿里云获取用户床
    public static void requestBindInfo(Context context, String userAccount) {
        post(context, "requestBindInfo", "user_account=" + userAccount, 111);
    }

    //    阿里云修改侧边 (no handler, reply ignored)
    public static void modifyBindInfo(Context context, String body) {
        postOnly(context, "modifyBindInfo", body);
    }

    //    阿里云绑定
    public static void bindBed(Context context, String body) {
        post(context, "bindBed", body, 109);
    }

    //    阿里云解绑
    public static void unbindBed(Context context, String body) {
        post(context, "unbindBed", body, 108);
    }

    //    阿里云取消侧边
    public static void unselectBedSide(Context context, String body) {
        post(context, "unselectBedSide", body, 119);
    }

    //    重置密码
    public static void resetPassword(Context context, String body) {
        post(context, "resetPassword", body, 106);
    }

    //    阿里云选择侧边
    public static void selectBedSide(Context context, String body) {
        post(context, "selectBedSide", body, 113);
    }

    //    阿里云获取所有床型
    public static void requestAllBedType(Context context) {
        post(context, "requestAllBedType", "", 117);
    }

    //    阿里云修改床型
    public static void modifyBedInfo(Context context, String body) {
        post(context, "modifyBedInfo", body, 112);
    }

    //    阿里云获取床型
    public static void requestBedInfo(Context context, String deviceId) {
        post(context, "requestBedInfo", "device_id=" + deviceId, 120);
    }

    //    阿里云获取用户
    public static void requestUser(Context context, String userAccount) {
        post(context, "requestUser", "user_account=" + userAccount, 122);
    }

    //    阿里云获取所有床 (reply in the Map form)
    public static void requestAllBed(Context context, String userAccount) {
        postMap(context, "requestAllBed", "user_account=" + userAccount, 311);
    }

    //    阿里云修改用户资料
    public static void updateUser(Context context, String body) {
        post(context, "updateUser", body, 121);
    }

    //    阿里云上传数据设置
    public static void updateDataReport(Context context, String body) {
        post(context, "updateDataReport", body, 65);
    }

    //    阿里云上传请睡眠习惯 (no handler, reply ignored)
    public static void sleepHabit(Context context, String body) {
        postOnly(context, "sleepHabit", body);
    }

    //    获取用户某一天的数据（按天）
    public static void requestSleepDayAccount(Context context, String body) {
        post(context, "requestSleepDayAccount", body, 116);
    }

    //    获取用户某一段时间的数据（按周） (no handler, reply ignored)
    public static void requestSleepPeriodAccountWeek(Context context, String body) {
        postOnly(context, "requestSleepPeriodAccountWeek", body);
    }

    //    获取用户某一段时间的数据（按月） (no handler, reply ignored)
    public static void requestSleepPeriodAccountMonth(Context context, String body) {
        postOnly(context, "requestSleepPeriodAccountMonth", body);
    }

    //    获取床的某一天数据（按天） (no handler, reply ignored)
    public static void requestSleepDayDevice(Context context, String body) {
        postOnly(context, "requestSleepDayDevice", body);
    }

    //    获取床的某一段时间数据（按周） (no handler, reply ignored)
    public static void requestSleepPeriodDeviceWeek(Context context, String body) {
        postOnly(context, "requestSleepPeriodDeviceWeek", body);
    }

    //    获取床的某一段时间数据（按月） (no handler, reply ignored)
    public static void requestSleepPeriodDeviceMonth(Context context, String body) {
        postOnly(context, "requestSleepPeriodDeviceMonth", body);
    }

    //    反馈 (feedBack and feedBack2)
    public static void feedBack(Context context, String body) {
        post(context, "feedBack", body, 123);
    }

    //    用户请床垫类型 (reply in the Map form)
    public static void modifyBedPadThick(Context context, String body) {
        postMap(context, "modifyBedPadThick", body, 83);
    }

    //    用户请床垫类型2
    public static void modifyBedPadThick2(Context context, String body) {
        post(context, "modifyBedPadThick2", body, 84);
    }

    //   阿里云获取关注列表
    public static void requestTrack(Context context, String body) {
        post(context, "requestTrack", body, 127);
    }

    //    阿里云回关注
    public static void replyTrack(Context context, String body) {
        post(context, "replyTrack", body, 126);
    }

    //    阿里云获取授权列表
    public static void requestAuthorization(Context context, String body) {
        post(context, "requestAuthorization", body, 128);
    }

    //    阿里云回授权列表
    public static void replyAuthorization(Context context, String body) {
        post(context, "replyAuthorization", body, 129);
    }

    //阿里云推送
    public static void requestPush(Context context, String userAccount) {
        post(context, "requestPush", "user_account=" + userAccount, 138);
    }

    //    阿里云删除关注 (no handler, reply ignored)
    public static void deleteTrack(Context context, String body) {
        postOnly(context, "deleteTrack", body);
    }

    //    阿里云获取关注的人的SleepQuality (no handler, reply ignored)
    public static void requestAttentionUserData(Context context, String userAccount) {
        postOnly(context, "requestAttentionUserData", "user_account=" + userAccount);
    }

    //    阿里云更新关注 (no handler, reply ignored)
    public static void updateTrack(Context context, String body) {
        postOnly(context, "updateTrack", body);
    }

    //    午睡
    public static void requestSiesta(Context context, String body) {
        post(context, "requestSiesta", body, 139);
    }

    // 设置反鼾参数
    public static void setAntiSnoreParameters(Context context, String body) {
        post(context, "setAntiSnoreParameters", body, 140);
    }

    //    请睡眠指标（关注页面） (no handler, reply ignored)
    public static void requestSleepHomePage(Context context, String body) {
        postOnly(context, "requestSleepHomePage", body);
    }

    //    请睡眠指标（关注页面） (deprecated, no handler, reply ignored)
    public static void getSleepDayV5(Context context, String body) {
        postOnly(context, "getSleepDayV5", body);
    }

    //    请睡眠指标（关注页面）V6版本
    public static void getSleepDayV6(Context context, String body) {
        post(context, "getSleepDayV6", body, 147);
    }

    //    请求刷新数据
    public static void requestRefreshSleepData(Context context, String body) {
        post(context, "requestRefreshSleepData", body, 75);
    }

    //    获取月指标
    public static void getSleepMonthV5(Context context, String body) {
        post(context, "getSleepMonthV5", body, 148);
    }

    //    删除授权 (no handler, reply ignored)
    public static void deleteAuthorization(Context context, String body) {
        postOnly(context, "deleteAuthorization", body);
    }

    //    获取闹钟 (deprecated, no handler, reply ignored)
    public static void requestAlarmClock(Context context, String body) {
        postOnly(context, "requestAlarmClock", body);
    }

    //    添加闹钟 (deprecated, no handler, reply ignored)
    public static void addAlarmClock(Context context, String body) {
        postOnly(context, "addAlarmClock", body);
    }

    //    修改闹钟 (deprecated, no handler, reply ignored)
    public static void modfiyAlarmClock(Context context, String body) {
        postOnly(context, "modfiyAlarmClock", body);
    }

    //    取消闹钟 (deprecated, no handler, reply ignored)
    public static void cancelAlarmClock(Context context, String body) {
        postOnly(context, "cancelAlarmClock", body);
    }

    //    刷新token
    public static void refreshToken(Context context, String body) {
        post(context, "refreshToken", body, 145);
    }

    //    华为服务通知接口
    public static void extraHuaweiFunction(Context context, String body) {
        post(context, "extraHuaweiFunction", body, 146);
    }

    //    获取离床提醒设置 (no handler, reply ignored)
    public static void getSleepEmergency(Context context, String userAccount) {
        postOnly(context, "getSleepEmergency", "user_account=" + userAccount);
    }

    //    更新离床提醒设置 (no handler, reply ignored)
    public static void updateAndAddSleepEmergency(Context context, String body) {
        postOnly(context, "updateAndAddSleepEmergency", body);
    }

    //   设置上传开关 (no handler, reply ignored)
    public static void setDataSwitch(Context context, String body) {
        postOnly(context, "setDataSwitch", body);
    }

    //    获取日历月睡眠数据
    public static void getMonthSleep(Context context, String body) {
        post(context, "getMonthSleep", body, 55);
    }

    //    Siesta calendar month data (the AliFunction wrapper has no comment)
    public static void getMonthSleep2(Context context, String body) {
        post(context, "getMonthSleep2", body, 5555);
    }

    /**
     * 记录推送初始化使用 (no handler, reply ignored). hasUserId is true when the alias carried a
     * user id; the body already says so through iteration_version, so it is not sent separately.
     */
    public static void recordJPushError(Context context, String body, boolean hasUserId) {
        postOnly(context, "recordJPushError", body);
    }

    //    获取关注
    public static void getMyAttention(Context context, String body) {
        post(context, "getMyAttention", body, 66);
    }

    //    获取关注我的人
    public static void getAttentionMy(Context context, String body) {
        post(context, "getAttentionMy", body, 67);
    }

    //    改名称
    public static void setCareNick(Context context, String body) {
        post(context, "setCareNick", body, 70);
    }

    //    取消关注
    public static void cancelMyFocus(Context context, String body) {
        post(context, "cancelMyFocus", body, 71);
    }

    //    所有床配件信息
    public static void remoteAllBed(Context context, String body) {
        post(context, "remoteAllBed", body, 77);
    }

    //    修改闹钟新接口
    public static void modfiyAlarmClockNew(Context context, String body) {
        post(context, "modfiyAlarmClockNew", body, 142);
    }

    //    添加闹钟新接口
    public static void addAlarmClockNew(Context context, String body) {
        post(context, "addAlarmClockNew", body, 141);
    }

    //    新版获取闹钟
    public static void requestAlarmClockNew(Context context, String body) {
        post(context, "requestAlarmClockNew", body, 132);
    }

    //    新版取消闹钟
    public static void cancelAlarmClockNew(Context context, String body) {
        post(context, "cancelAlarmClockNew", body, 133);
    }

    //    Avatar upload; photo is the Base64 text of the picture
    public static void sendPhoto(Context context, String photo, String phone) {
        post(context, "sendPhoto", "user_account=" + phone + "&photo=" + AliFunction.encode(photo), 81);
    }

    /**
     * Avatar URL for Glide; the same id always gives the same URL.
     */
    public static String getLoadUri(int id) {
        return url(App.getAppContext(), "getLoadUri") + "?id=" + id;
    }

    /**
     * Avatar URL for Glide. headSign changes whenever the avatar changes, so Glide's cache
     * misses after an upload.
     */
    public static String getLoadUri(int id, String headSign) {
        return getLoadUri(id) + "&head_sign=" + AliFunction.encode(headSign);
    }

    /**
     * 发送事件, same as CommonUtils.sendEvent.
     */
    public static void sendEvent(int eventType, int status, String message) {
        CommonUtils.sendEvent(eventType, status, message);
    }

    /** Request whose reply is posted with CommonUtils.sendEvent. */
    private static void post(Context context, String method, String body, int eventType) {
        enqueue(context, method, body, eventType, false);
    }

    /** Request whose reply is posted with CommonUtils.sendEvent2 (Map payload). */
    private static void postMap(Context context, String method, String body, int eventType) {
        enqueue(context, method, body, eventType, true);
    }

    /** Request whose reply is read and dropped. */
    private static void postOnly(Context context, String method, String body) {
        enqueue(context, method, body, NO_EVENT, false);
    }

    private static void enqueue(final Context context, final String method, final String body,
                                final int eventType, final boolean mapForm) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                int status;
                String message;
                try {
                    JSONObject reply = new JSONObject(execute(context, method, body));
                    status = reply.getInt("status");
                    // Success hands over data (a JSON string as its plain value, an object or
                    // array as JSON text); a failure hands over the server's message.
                    message = text(reply.opt(status == 0 ? "data" : "message"));
                } catch (Exception e) {
                    // No connection, non-200 answer or a body that is not the expected JSON.
                    LogUtils.e(method + ": " + e);
                    status = 2;
                    message = NET_ERROR;
                }
                if (eventType == NO_EVENT) {
                    return;
                }
                final int replyStatus = status;
                final String replyMessage = message;
                // Posted on the main thread, so a screen that asked while starting has subscribed
                // in its onResume before its reply is posted.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (mapForm) {
                            CommonUtils.sendEvent2(eventType, replyStatus, replyMessage);
                        } else {
                            CommonUtils.sendEvent(eventType, replyStatus, replyMessage);
                        }
                    }
                });
            }
        });
    }

    /**
     * Runs one POST and returns the response body. Anything but HTTP 200 throws.
     */
    private static String execute(Context context, String method, String body) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url(context, method)).openConnection();
        try {
            connection.setConnectTimeout(CONNECT_TIMEOUT);
            connection.setReadTimeout(READ_TIMEOUT);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setUseCaches(false);
            connection.setRequestProperty("Content-Type",
                    "application/x-www-form-urlencoded; charset=UTF-8");
            String token = (String) SPUtils.get(context, "alitoken", "");
            if (!token.isEmpty()) {
                connection.setRequestProperty("token", token);
            }
            byte[] bytes = (body == null ? "" : body).getBytes(StandardCharsets.UTF_8);
            connection.setFixedLengthStreamingMode(bytes.length);
            OutputStream out = connection.getOutputStream();
            try {
                out.write(bytes);
            } finally {
                out.close();
            }
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + code + " for " + method);
            }
            InputStream in = connection.getInputStream();
            try {
                ByteArrayOutputStream buffer = new ByteArrayOutputStream();
                byte[] chunk = new byte[4096];
                int read;
                while ((read = in.read(chunk)) != -1) {
                    buffer.write(chunk, 0, read);
                }
                return new String(buffer.toByteArray(), StandardCharsets.UTF_8);
            } finally {
                in.close();
            }
        } finally {
            connection.disconnect();
        }
    }

    /**
     * Server base (SP "server_url", default R.string.server_url) and path joined by exactly one
     * '/'; the paths are the method names, which start with no '/'.
     */
    private static String url(Context context, String path) {
        String base = (String) SPUtils.get(context, "server_url", context.getString(R.string.server_url));
        while (base.endsWith("/")) {
            base = base.substring(0, base.length() - 1);
        }
        return base + "/" + path;
    }

    /** A reply value as event text: null or JSON null gives "", anything else its toString. */
    private static String text(Object value) {
        if (value == null || value == JSONObject.NULL) {
            return "";
        }
        return value.toString();
    }
}
