package com.belririo.smartbedsleep.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;

import com.belririo.smartbedsleep.R;
import com.belririo.smartbedsleep.activity.AuthorizationActivity;
import com.belririo.smartbedsleep.activity.BedSideActivity;
import com.belririo.smartbedsleep.activity.CareSleepActivity;
import com.belririo.smartbedsleep.activity.ChangePwActivity;
import com.belririo.smartbedsleep.activity.LoginActivity;
import com.belririo.smartbedsleep.activity.MainActivity;
import com.belririo.smartbedsleep.activity.NickSetActivity;
import com.belririo.smartbedsleep.activity.RegActivity;
import com.belririo.smartbedsleep.activity.SetActivity;
import com.belririo.smartbedsleep.activity.WebViewActivity;
import com.belririo.smartbedsleep.activity.config.ConnectActivity;
import com.belririo.smartbedsleep.activity.config.scan_ble.BleConnectStepOneActivity;
import com.belririo.smartbedsleep.activity.config.scan_ble.BleConnectStepTwoActivity;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

/**
 * Where each screen leads. Login and the main screen start a new task, so the screens before
 * them are closed. A screen that is not in the build yet is named by its class name.
 */
public class JumpUtil {
    private static final String ACTIVITY = "com.belririo.smartbedsleep.activity.";

    public static void goMain(Context context) {
        context.startActivity(newTask(new Intent(context, MainActivity.class)));
    }

    public static void goLogin(Context context) {
        context.startActivity(newTask(new Intent(context, LoginActivity.class)));
    }

    /**
     * Login after logging out, with every screen of the old session closed.
     */
    public static void goFirstLogin(Context context) {
        goLogin(context);
    }

    /**
     * Registering: RegActivity checks the phone by its SMS code, then PasswordActivity sets the
     * password.
     */
    public static void goReg(Context context) {
        Constants.REG_RES_FLAG = 0;
        context.startActivity(new Intent(context, RegActivity.class));
    }

    /**
     * A forgotten password: the same two screens set a new password.
     */
    public static void goForget(Context context) {
        Constants.REG_RES_FLAG = 1;
        context.startActivity(new Intent(context, RegActivity.class));
    }

    public static void goChangePw(Context context) {
        context.startActivity(new Intent(context, ChangePwActivity.class));
    }

    public static void goSet(Context context) {
        context.startActivity(new Intent(context, SetActivity.class));
    }

    public static void goAbout(Context context) {
        context.startActivity(intent(context, "AboutActivity"));
    }

    public static void goEva(Context context) {
        context.startActivity(intent(context, "EvaluationActivity"));
    }

    public static void goMessage(Context context) {
        context.startActivity(intent(context, "MessageActivity"));
    }

    public static void goSiesta(Context context) {
        forwardFastSiesta(context);
    }

    public static void goAttention(Context context) {
        context.startActivity(intent(context, "AttentionActivity"));
    }

    public static void goDataUpload(Context context) {
        context.startActivity(intent(context, "DataUploadActivity"));
    }

    public static void goPerson(Context context) {
        context.startActivity(intent(context, "PersonActivity"));
    }

    /**
     * The help pages: the problem list.
     */
    public static void goHelpOne(Context context) {
        context.startActivity(intent(context, "ProblemShowActivity"));
    }

    public static void closeSelf(Activity activity) {
        activity.finish();
    }

    /**
     * There is no intro screen: the first launch leads where an intro leads, to login.
     */
    public static void goIntro(Context context) {
        goLogin(context);
    }

    /**
     * The user licence.
     */
    public static void goProtocol(Context context) {
        goProtocol(context, 0);
    }

    /**
     * 0 opens the user licence, 1 the privacy policy.
     */
    public static void goProtocol(Context context, int status) {
        Intent intent = new Intent(context, WebViewActivity.class);
        if (status == 0) {
            intent.putExtra("url", "https://www.app-portal.example/thirdAdmin/appPrivate/api/user_license?appId=9");
            intent.putExtra("title", "用户协议");
        } else {
            intent.putExtra("url", "https://www.app-portal.example/thirdAdmin/appPrivate/api/private_policy?appId=9");
            intent.putExtra("title", "隐私政策");
        }
        intent.putExtra("status", status);
        context.startActivity(intent);
    }

    /**
     * The main screen on its remote tab.
     */
    public static void forwardFastBedCtrl(Context context) {
        context.startActivity(newTask(new Intent(context, MainActivity.class)).putExtra("fun", 1));
    }

    /**
     * The main screen on its report tab.
     */
    public static void forwardFastSleepDetail(Context context) {
        context.startActivity(newTask(new Intent(context, MainActivity.class)).putExtra("fun", 2));
    }

    public static void forwardFastSiesta(Context context) {
        context.startActivity(intent(context, "SiestaActivity"));
    }

    /**
     * Bed mode 3 is a double bed; any other mode shows one side.
     */
    public static void goRealTime(Context context, int mode) {
        context.startActivity(intent(context, mode == 3 ? "RealDataDoubleActivity" : "RealDataSingleActivity"));
    }

    public static void goReal(Context context, int mode) {
        goRealTime(context, mode);
    }

    /**
     * The main screen on its bed tab.
     */
    public static void goBed(Context context) {
        context.startActivity(newTask(new Intent(context, MainActivity.class)).putExtra("fun", 3));
    }

    /**
     * The bed tab on its page of unused beds.
     */
    public static void goBedForUnuse(Context context) {
        Constants.SELECT_BED_FLAG = 3;
        goBed(context);
    }

    /**
     * Adding a bed: scan its code or set up its Wi-Fi.
     */
    public static void goConnect(Context context) {
        context.startActivity(new Intent(context, ConnectActivity.class));
    }

    public static void goWifiSet(Context context) {
        context.startActivity(intent(context, "config.SelectWiFiActivity"));
    }

    /**
     * Typing the bed's serial number.
     */
    public static void goBleFirst(Context context) {
        context.startActivity(new Intent(context, BleConnectStepOneActivity.class));
    }

    /**
     * Finding the bed by Bluetooth, with the scan result in the extras.
     */
    public static void goBleSecond(Context context, Bundle extras) {
        context.startActivity(new Intent(context, BleConnectStepTwoActivity.class).putExtras(extras));
    }

    public static void goGpsSetting(Context context) {
        context.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
    }

    /**
     * Choosing the side of the bed (extra "bed", the bed as JSON).
     */
    public static void goBedSideSelect(Context context, JSONObject bed) {
        context.startActivity(new Intent(context, BedSideActivity.class).putExtra("bed", bed.toString()));
    }

    /**
     * The side of a bed chosen from the list of all beds.
     */
    public static void allBedtoSelect(Context context, JSONObject bed) {
        goBedSideSelect(context, bed);
    }

    /**
     * Choosing the bed's type (extra "deviceId").
     */
    public static void goBedSTypeSelect(Context context, String deviceId) {
        context.startActivity(intent(context, "BedTypeActivity").putExtra("deviceId", deviceId));
    }

    public static void goAlarm(Context context) {
        context.startActivity(intent(context, "AlarmActivity"));
    }

    private static Intent intent(Context context, String activity) {
        return new Intent().setClassName(context, ACTIVITY + activity);
    }

    private static Intent newTask(Intent intent) {
        return intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
    }

    /**
     * One message's page with its title, text and date.
     */
    public static void goMessageDetail(Context context, String title, String msg, String date) {
        context.startActivity(intent(context, "MessageDetailActivity")
                .putExtra("title", title).putExtra("msg", msg).putExtra("date", date));
    }

    /**
     * The HRV explainer page. No address for it is named anywhere, so WebViewActivity shows the
     * app's own text (R.string.hrv_explain) as the page, the way goProtocol opens its pages.
     */
    public static void goH5ForHRV(Context context) {
        String page = "<html><body style=\"line-height:1.6\">"
                + TextUtils.htmlEncode(context.getString(R.string.hrv_explain)).replace("\n", "<br>")
                + "</body></html>";
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("url", "data:text/html;charset=utf-8;base64,"
                + Base64.encodeToString(page.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP));
        intent.putExtra("title", context.getString(R.string.hrv_title));
        context.startActivity(intent);
    }

    /**
     * Editing the user's nickname (extra "nick"); NickSetActivity's default "from" 2 saves it to
     * the profile.
     */
    public static void goNickSet(Context context, String nick) {
        context.startActivity(new Intent(context, NickSetActivity.class).putExtra("nick", nick));
    }

    /**
     * Setting the upload times (extra "fun": 0 the night's, 1 the nap's).
     */
    public static void goDataupSet(Context context, int fun) {
        context.startActivity(intent(context, "DataUpSetActivity").putExtra("fun", fun));
    }

    /**
     * Asking to follow someone (0) or for an authorisation (1).
     */
    public static void goAuth(Context context, int flag) {
        Constants.APPLY_FLAG = flag;
        context.startActivity(new Intent(context, AuthorizationActivity.class));
    }

    /**
     * The remark for a follow: "attentionMy" is true on the list of those who follow me, "id" is
     * the follow's id and "nick" the remark so far.
     */
    public static void goSetCare(Context context, boolean isCare, String name, int id) {
        context.startActivity(new Intent(context, NickSetActivity.class).putExtra("from", 3)
                .putExtra("attentionMy", isCare).putExtra("nick", name).putExtra("id", id));
    }

    /**
     * A followed person's report, as AttentionOnePresenter.goCareSleep sets it up.
     */
    public static void goCareSleep(Context context) {
        context.startActivity(new Intent(context, CareSleepActivity.class));
    }

    /**
     * Choosing an alarm's repeat days (extra "day_of_week", e.g. "2,4"); they come back as
     * "day_of_week" to the caller's onActivityResult with request code 97.
     */
    public static void goWeek(Activity activity, String dayOfWeek) {
        activity.startActivityForResult(intent(activity, "alarm.AlarmWeekActivity")
                .putExtra("day_of_week", dayOfWeek), 97);
    }

    /**
     * The beds found by the Wi-Fi (EasyLink) set-up, with the Wi-Fi password (extra "password").
     */
    public static void goToNewBed(Context context, String password) {
        context.startActivity(intent(context, "config.NewBedActivity").putExtra("password", password));
    }
}
