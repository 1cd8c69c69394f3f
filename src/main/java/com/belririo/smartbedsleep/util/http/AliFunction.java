/*
 * A static facade for the app's server calls: each method turns its arguments into a form-style
 * query string of key=value pairs joined by "&" and hands it, with the Context, to the matching
 * AliClient method, while a few pass a bare account or device id instead. Every method returns
 * nothing, so any response is handled inside AliClient. Only passwords, names, free text and JSON
 * go through URL encoding (the encode helper or URLEncoder). All other values are concatenated as
 * they are, so they must already be URL-safe. Some newer methods sit beside deprecated ones that
 * reach different AliClient endpoints, such as the two alarm-clock sets.
 */
package com.belririo.smartbedsleep.util.http;

import android.content.Context;

import com.google.gson.Gson;
import com.belririo.smartbedsleep.sql.entity.AppUser;
import com.belririo.smartbedsleep.util.CommonUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONObject;

public class AliFunction {

    //检查版本更新
    public static void requestAppVersion(Context context) {
        AliClient.requestAppVersion(context);
    }

    //    获得验证码
    public static void getVerCodeV2(Context context, String phone) {
        AliClient.getCode(context, phone);
    }

    //验证验证码，同时获取新的token
    public static void verCode(Context context, String phone, String verCode, String target) {
        // Phone and code go in unencoded; app_id and platform are fixed literals, and the app
        // version name from CommonUtils is appended under use_app_versions.
        AliClient.verCode(context, "phone=" + phone + "&verification_code=" + verCode + "&app_id=YOUR_APP_ID"
                + "&platform=Android&target=" + target + "&use_app_versions=" + CommonUtils.getVerName());
    }

    //    阿里云初始密码
    public static void initPassword(Context context, String password) {
        // If UTF-8 encoding throws, the exception is printed and AliClient.initPassword is never
        // reached, so no request is sent.
        try {
            AliClient.initPassword(context, "password=" + URLEncoder.encode(password,
                    "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    //    阿里云注销账号
    public static void logout(Context context, String userAccount) {
        AliClient.logout(context, "user_account=" + userAccount);
    }

    //   登录
    public static void login(Context context, String phone, String password) {
        try {
            // Only the password is URL-encoded; the phone is sent raw. As in initPassword, an
            // encoding failure prints the stack trace and skips the call.
            AliClient.login(context, "phone=" + phone + "&app_id=YOUR_APP_ID" + "&platform=Android&password"
                    + "=" + URLEncoder.encode(password ,"UTF-8") + "&use_app_versions=" + CommonUtils.getVerName());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    //    阿里云获取侧边信息
    public static void requestSelectBedSideInfo(Context context, String deviceId) {
        AliClient.requestSelectBedSideInfo(context, deviceId);
    }


    //    阿里云获取用户床
    public static void requestBindInfo(Context context, String userAccount) {
        AliClient.requestBindInfo(context, userAccount);
    }

    //    阿里云修改侧边
    public static void modifyBindInfo(Context context, String userAccount, String deviceId, String left, String right) {
        // The left and right side indexes are passed as strings and sent unchanged.
        AliClient.modifyBindInfo(context, "user_account=" + userAccount + "&device_id=" + deviceId + "&left_side_index=" + left + "&right_side_index=" + right);
    }

    //    阿里云绑定
    public static void bindBed(Context context, String userAccount, String deviceId) {
        AliClient.bindBed(context, "user_account=" + userAccount + "&device_id=" + deviceId);
    }

    //    阿里云解绑
    public static void unbindBed(Context context, String userAccount, String deviceId) {
        AliClient.unbindBed(context, "user_account=" + userAccount + "&device_id=" + deviceId);
    }

    //    阿里云取消侧边
    public static void unselectBedSide(Context context, String userAccount, String deviceId, int bedSide) {
        AliClient.unselectBedSide(context, "user_account=" + userAccount + "&device_id=" + deviceId);
    }

    //    重置密码
    public static void resetPassword(Context context, String oldPassword, String newPassword, String userAccount) {
        // Both passwords go through encode, so characters like "&" or "=" in a password cannot
        // break the query; the account is sent raw.
        AliClient.resetPassword(context, "user_account="+userAccount+"&old_password=" + encode(oldPassword) + "&new_password=" + encode(newPassword));
    }

    //    阿里云选择侧边
    public static void selectBedSide(Context context, String userAccount, String deviceId, int bedSide) {
        // The int bed side is written in decimal, e.g. 1 becomes "bed_side=1".
        AliClient.selectBedSide(context, "user_account=" + userAccount + "&device_id=" + deviceId + "&bed_side=" + bedSide);
    }

    //    阿里云获取所有床型
    public static void requestAllBedType(Context context) {
        AliClient.requestAllBedType(context);
    }

    //    阿里云修改床型
    public static void modifyBedInfo(Context context, String deviceId, int type_id) {
        AliClient
                .modifyBedInfo(context, "device_id=" + deviceId + "&bed_type_id=" + type_id);
    }

    //    阿里云获取床型
    public static void requestBedInfo(Context context, String deviceId) {
        AliClient.requestBedInfo(context, deviceId);
    }

    //    阿里云获取用户
    public static void requestUser(Context context, String userAccount) {
        AliClient.requestUser(context, userAccount);
    }


    //    阿里云获取所有床
    public static void requestAllBed(Context context, String userAccount) {
        AliClient.requestAllBed(context, userAccount);
    }

    //    阿里云修改用户资料
    public static void updateUser(Context context, AppUser user) {

        Gson gson = new Gson();
        String json = gson.toJson(user);
        // Only the user name is encoded; the other fields are appended through string
        // concatenation, so a null field is sent as the text "null".
        AliClient.updateUser(context, "id=" + user.getId() + "&phone=" + user.getPhone() + "&user_name=" + encode(user
                .getUserName()) + "&gender=" + user.getGender() + "&birthday=" + user
                .getBirthday() + "&height=" + user.getHeight() + "&weight=" + user.getWeight());
    }

    //    阿里云上传数据设置
    public static void updateDataReport(Context context, AppUser user) {
        // The phone number is sent as user_account, and the siesta and sleep switch and time
        // values are appended without encoding.
        AliClient.updateDataReport(context, "user_account=" + user.getPhone() + "&siesta_bed_time=" + user
                .getSiestaBedTime() + "&siesta_wake_time=" + user.getSiestaWakeTime() + "&siesta_switch=" +
                user.getSiestaSwtch() + "&sleep_switch=" + user.getSleepSwitch() + "&sleep_bed_time=" + user
                .getSleepBedTime() + "&sleep_wake_time=" + user.getSleepWakeTime());
    }

    //    阿里云上传请睡眠习惯
    public static void sleepHabit(Context context, AppUser user) {
        Gson gson = new Gson();
        String json = gson.toJson(user);
        // As in updateDataReport, the account sent is the user's phone, followed by the sleep and
        // wake times.
        AliClient.sleepHabit(context, "user_account=" + user.getPhone() + "&sleep_time=" + user.getSleepTime()
                + "&wake_time=" + user.getWakeTime());
    }

    //    获取用户某一天的数据（按天）
    public static void requestSleepDayAccount(Context context, String userAccount, String date) {
        AliClient.requestSleepDayAccount(context, "user_account=" + userAccount + "&date=" + date);
    }

    //    获取用户某一段时间的数据（按周）
    public static void requestSleepPeriodAccountWeek(Context context, String userAccount, String
            startDate, String endDate) {
        // The weekly and monthly variants build the same start_date/end_date query and differ only
        // in the AliClient method called.
        AliClient.requestSleepPeriodAccountWeek(context, "user_account=" + userAccount +
                "&start_date=" + startDate + "&end_date=" + endDate);
    }

    //    获取用户某一段时间的数据（按月）
    public static void requestSleepPeriodAccountMonth(Context context, String userAccount, String
            startDate, String endDate) {
        AliClient.requestSleepPeriodAccountMonth(context, "user_account=" + userAccount +
                "&start_date=" + startDate + "&end_date=" + endDate);
    }

    //    获取床的某一天数据（按天）
    public static void requestSleepDayDevice(Context context, String deviceId, int sensorNo, String
            date) {
        // The device variants key on device_id and add the int sensor_no, whereas the account
        // variants above key on user_account.
        AliClient.requestSleepDayDevice(context, "device_id=" + deviceId + "&date=" + date +
                "&sensor_no=" + sensorNo);
    }

    //    获取床的某一段时间数据（按周）
    public static void requestSleepPeriodDeviceWeek(Context context, String deviceId, int
            sensorNo, String startDate, String endDate) {
        AliClient.requestSleepPeriodDeviceWeek(context, "device_id=" + deviceId + "&start_date=" +
                startDate + "&end_date=" + endDate + "&sensor_no=" + sensorNo);
    }

    //    获取床的某一段时间数据（按月）
    public static void requestSleepPeriodDeviceMonth(Context context, String deviceId, int
            sensorNo, String startDate, String endDate) {
        AliClient.requestSleepPeriodDeviceMonth(context, "device_id=" + deviceId + "&start_date=" +
                startDate + "&end_date=" + endDate + "&sensor_no=" + sensorNo);
    }

    //    反馈
    public static void feedBack(Context context, String userAccount, String feedBackTest, String
            date, int type) {
        // The free-text feedback is encoded; the date and int type are not.
        AliClient.feedBack(context, "user_account=" + userAccount + "&feedback_text=" +
                encode(feedBackTest) + "&date=" + date + "&type=" + type);
    }

    //    用户请床垫类型
    public static void modifyBedPadThick(Context context, String userAccount, String bed_pad_thick, int weight, String deviceId) {
        // A null deviceId leaves out the device_id pair entirely instead of sending
        // "device_id=null".
        if (deviceId == null)
            AliClient.modifyBedPadThick(context, "user_account=" + userAccount + "&bed_pad_thick=" + bed_pad_thick + "&weight=" + weight);
        else
            AliClient.modifyBedPadThick(context, "user_account=" + userAccount + "&bed_pad_thick=" + bed_pad_thick + "&weight=" + weight + "&device_id=" + deviceId);
    }

    //    用户请床垫类型2
    public static void modifyBedPadThick2(Context context, String userAccount, String bed_pad_thick, int weight, String deviceId) {
        // Applies the same null-deviceId rule as modifyBedPadThick but sends to
        // AliClient.modifyBedPadThick2.
        if (deviceId == null)
            AliClient.modifyBedPadThick2(context, "user_account=" + userAccount + "&bed_pad_thick=" + bed_pad_thick + "&weight=" + weight);
        else
            AliClient.modifyBedPadThick2(context, "user_account=" + userAccount + "&bed_pad_thick=" + bed_pad_thick + "&weight=" + weight + "&device_id=" + deviceId);
    }

    //    反馈
    public static void feedBack2(Context context, String userAccount, String feedBackTest, String
            date, String feedback_question, int type) {
        // Posts through the same AliClient.feedBack call as feedBack, adding an encoded
        // feedback_question pair.
        AliClient.feedBack(context, "user_account=" + userAccount + "&feedback_text=" + encode(feedBackTest) + "&date=" + date + "&feedback_question=" + encode(feedback_question) + "&type=" + type);
    }

    //   阿里云获取关注列表
    public static void requestTrack(Context context, String applyAccount, String replyAccount) {
        AliClient.requestTrack(context, "apply_account=" + applyAccount + "&reply_account=" +
                replyAccount);
    }

    //    阿里云回关注
    public static void replyTrack(Context context, String applyAccount, String replyAccount, int
            reply) {
        AliClient.replyTrack(context, "apply_account=" + applyAccount + "&reply_account=" +
                replyAccount + "&reply=" + reply);
    }

    //    阿里云获取授权列表
    public static void requestAuthorization(Context context, String applyAccount, String
            replyAccount) {
        AliClient.requestAuthorization(context, "apply_account=" + applyAccount +
                "&reply_account=" + replyAccount);
    }

    //    阿里云回授权列表
    public static void replyAuthorization(Context context, String applyAccount, String
            replyAccount, int reply) {
        AliClient.replyAuthorization(context, "apply_account=" + applyAccount + "&reply_account=" +
                replyAccount + "&reply=" + reply);
    }

    //阿里云推送
    public static void requestPush(Context context, String userAccount) {
        // The raw account is passed directly instead of being wrapped in a query string.
        AliClient.requestPush(context, userAccount);
    }


    //    阿里云删除关注
    public static void deleteTrack(Context context, String applyAccount, String replyAccount) {
        AliClient.deleteTrack(context, "apply_account=" + applyAccount + "&reply_account=" +
                replyAccount);
    }

    //    阿里云获取关注的人的SleepQuality
    public static void requestAttentionUserData(Context context, String userAccount) {
        AliClient.requestAttentionUserData(context, userAccount);
    }

    //    阿里云更新关注
    public static void updateTrack(Context context, String applyAccount, String replyAccount,
                                   String trackIndex) {
        AliClient.updateTrack(context, "apply_account=" + applyAccount + "&reply_account=" +
                replyAccount + "&track_index=" + trackIndex);
    }

    //    午睡
    public static void requestSiesta(Context context, String userAccount, String date) {
        AliClient.requestSiesta(context, "user_account=" + userAccount + "&date=" + date);
    }

    // 设置反鼾参数
    public static void setAntiSnoreParameters(Context context, String deviceId, int antiSnoreLevel) {
        AliClient.setAntiSnoreParameters(context, "device_id=" + deviceId + "&anti_snore_level=" + antiSnoreLevel);
    }

    //    请睡眠指标（关注页面）
    public static void requestSleepHomePage(Context context, String userAccount, String date) {
        AliClient.requestSleepHomePage(context, "user_account=" + userAccount + "&date=" + date);
    }

    //    请睡眠指标（关注页面）
    @Deprecated
    public static void getSleepDayV5(Context context, String userAccount, String date) {
        // Builds the same user_account/date query as getSleepDayV6; only the AliClient method
        // differs.
        AliClient.getSleepDayV5(context, "user_account=" + userAccount + "&date=" + date);
    }

    //    请睡眠指标（关注页面）V6版本
    public static void getSleepDayV6(Context context, String userAccount, String date) {
        AliClient.getSleepDayV6(context, "user_account=" + userAccount + "&date=" + date);
    }

    //    请求刷新数据
    public static void requestRefreshSleepData(Context context, String userAccount, String date) {
        AliClient.requestRefreshSleepData(context, "user_account=" + userAccount + "&date=" + date);
    }

    //    获取月指标
    public static void getSleepMonthV5(Context context, String userAccount, String startDate, String endDate) {
        // The range is sent as start_date and end_date, as in the weekly and monthly methods
        // above.
        AliClient.getSleepMonthV5(context, "user_account=" + userAccount + "&start_date=" + startDate + "&end_date=" + endDate);
    }

    //    删除授权
    public static void deleteAuthorization(Context context, String applyAccount, String replyAccount) {
        AliClient.deleteAuthorization(context, "apply_account=" + applyAccount + "&reply_account=" +
                replyAccount);
    }

    //    获取闹钟
    @Deprecated
    public static void requestAlarmClock(Context context, String deviceId) {
        AliClient.requestAlarmClock(context, "device_id=" + deviceId);
    }

    //    添加闹钟
    @Deprecated
    public static void addAlarmClock(Context context, String deviceId, String cron, int type) {
        AliClient.addAlarmClock(context, "device_id=" + deviceId + "&cron=" + cron + "&type=" + type);
    }

    //    修改闹钟
    @Deprecated
    public static void modfiyAlarmClock(Context context, int id, String deviceId, String cron, int type) {
        AliClient.modfiyAlarmClock(context, "id=" + id + "&cron=" + cron + "&device_id=" + deviceId + "&type=" + type);
    }

    //    取消闹钟
    @Deprecated
    public static void cancelAlarmClock(Context context, int id) {
        AliClient.cancelAlarmClock(context, "id=" + id);
    }

    //    刷新token
    public static void refreshToken(Context context) {
        // The version goes under app_version here, while verCode and login use the key
        // use_app_versions.
        AliClient.refreshToken(context, "app_version=" + CommonUtils.getVerName() + "&platform=" +
                "Android");
    }

    //    华为服务通知接口
    public static void extraHuaweiFunction(Context context, String phone, String token, int type) {
        // phone_type carries the int type in decimal, and app_code is a fixed literal.
        AliClient.extraHuaweiFunction(context, "phone=" + phone + "&phone_token=" + token + "&phone_type=" +
                type + "&app_code=YOUR_APP_ID");
    }

    //    获取离床提醒设置
    public static void getLeaveRemind(Context context, String userAccount) {
        // Delegates to AliClient.getSleepEmergency with the bare account, not a query string.
        AliClient.getSleepEmergency(context, userAccount);
    }

    //    更新离床提醒设置
    public static void updateAndAddLeaveRemind(Context context, String userAccount, boolean isOpen, JSONObject jsonObject) {
        // The boolean becomes "true" or "false". The JSON object is serialized with toString and
        // then encoded, so {"a":1} is sent as %7B%22a%22%3A1%7D.
        AliClient.updateAndAddSleepEmergency(context, "user_account=" + userAccount + "&send_message=" + isOpen + "&emergency_contact=" +
                encode(jsonObject.toString()));
    }

    //   设置上传开关
    public static void setDataSwitch(Context context, String userAccount, int aSwitch, String deviceId) {
        AliClient.setDataSwitch(context, "user_account=" + userAccount + "&device_id=" + deviceId + "&data_switch=" + aSwitch);
    }

    //    获取日历月睡眠数据
    public static void getMonthSleep(Context context, String userAccount, String date, int sensorNo) {
        // The sensorNo argument is sent under the key sleep_type.
        AliClient.getMonthSleep(context, "user_account=" + userAccount + "&date=" + date + "&sleep_type=" + sensorNo);
    }

    public static void getMonthSleep2(Context context, String userAccount, String startDate, int sensorNo) {
        // The start date is sent under the key date, the same key getMonthSleep uses.
        AliClient.getMonthSleep2(context, "user_account=" + userAccount + "&date=" + startDate + "&sleep_type=" + sensorNo);
    }

    //    记录推送初始化使用
    public static void recordJPushError(Context context, String code, String errorCode, String
            errorMsg, String registrationId) {
        //code = me_12123
        try {

            // Splitting on "_" gives the user id as the second element. "a_b_c" yields "b", and a
            // code with no underscore is used whole.
            String[] split = code.split("_");
            if (split.length > 1) {
                // A split code sends iteration_version=2 with the flag true; the unsplit branch
                // below sends version 1 with false.
                AliClient.recordJPushError(context, "user_id=" + split[1] + "&alias_value=" + code +
                        "&error_code=" + errorCode + "&error_msg=" + errorMsg + "&registration_id=" + registrationId +
                        "&app_environment=1&iteration_version=2", true);
            } else {
                AliClient.recordJPushError(context, "user_id=" + code + "&alias_value=" + code +
                        "&error_code=" + errorCode + "&error_msg=" + errorMsg + "&registration_id=" + registrationId +
                        "&app_environment=1&iteration_version=1", false);
            }
        } catch (Exception e) {
            // Any exception, such as a NullPointerException from a null code, is printed and
            // swallowed, so nothing is recorded.
            e.printStackTrace();
        }
    }

    //    获取关注
    public static void getMyAttention(Context context, String userAccount) {
        AliClient.getMyAttention(context, "user_account=" + userAccount);
    }

    //    获取关注我的人
    public static void getAttentionMy(Context context, String userAccount) {
        AliClient.getAttentionMy(context, "user_account=" + userAccount);
    }

    //    改名称
    public static void setCareNick(Context context, String remarks, int id, int isFollow) {
        // Only the remark text is encoded; the int id and isFollow are appended in decimal.
        AliClient.setCareNick(context, "remarks=" + encode(remarks) +  "&id=" + id + "&is_follow=" + isFollow);
    }

    //    取消关注
    public static void cancelMyFocus(Context context, String applyAccount, String replyAccount) {
        AliClient.cancelMyFocus(context, "apply_account=" + applyAccount + "&reply_account=" + replyAccount);
    }

    //    所有床配件信息
    public static void remoteAllBed(Context context, String userAccount) {
        AliClient.remoteAllBed(context, "user_account=" + userAccount);
    }

    //    修改闹钟新接口
    public static void modfiyAlarmClockNew(Context context, int jobId, int version, String cron, int type) {
        // The job is identified by job_id here, while cancelAlarmClockNew sends the same kind of
        // job id under the key id.
        AliClient.modfiyAlarmClockNew(context, "job_id=" + jobId + "&cron=" + cron + "&version=" + version + "&type=" + type);
    }

    //    添加闹钟新接口
    public static void addAlarmClockNew(Context context, String userAccount, String appCode, String cron, int wipeType) {
        // The account is sent under the key phone, along with the caller-supplied app code.
        AliClient.addAlarmClockNew(context, "phone=" + userAccount + "&cron=" + cron + "&type=" + wipeType + "&app_code=" + appCode);
    }


    //    新版获取闹钟
    public static void requestAlarmClockNew(Context context, String userAccount, String appCode) {
        AliClient.requestAlarmClockNew(context, "phone=" + userAccount + "&app_code=" + appCode);
    }

    //    新版取消闹钟
    public static void cancelAlarmClockNew(Context context, int jobId, int version) {
        AliClient.cancelAlarmClockNew(context,"id=" + jobId + "&version=" + version);
    }

    /**
     * Shared encoder for free text. String.valueOf turns null into the text "null" before
     * encoding, and URLEncoder maps spaces to "+", so "a b&c" becomes "a+b%26c". An
     * UnsupportedEncodingException is rethrown as an unchecked IllegalStateException, so callers
     * need no try block.
     */
    static String encode(Object value) {
        try {
            return URLEncoder.encode(String.valueOf(value), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }


}
