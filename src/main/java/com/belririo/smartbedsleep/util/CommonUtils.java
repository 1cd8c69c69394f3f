/*
 * Static helpers for the sleep app: posting EventBus messages, showing toasts and dialogs,
 * checking phone numbers and network, Wi-Fi and location state, scaling chart axes and time
 * values, measuring packet bodies and hex-encoding bytes, clearing login state, and taking
 * screenshots. No method keeps state except `screenShot`, which writes the static `FILENAME`, and
 * `clearSP`, which wipes the default Realm and many SPUtils keys. Several methods read settings
 * through SPUtils, so stored keys such as "myself", "is_bind_beds" and "loginname" connect them to
 * the rest of the app. Most methods catch and print their own exceptions and then return a
 * fallback value, so callers rarely see a failure.
 */
package com.belririo.smartbedsleep.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import cn.jpush.android.api.JPushInterface;

import com.belririo.smartbedsleep.App;
import com.belririo.smartbedsleep.R;
import com.belririo.smartbedsleep.util.http.AliFunction;
import com.belririo.smartbedsleep.util.jpush.message.TagAliasOperatorHelper;
import com.loveplusplus.update.UpdateDialog;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import io.realm.Realm;

import java.io.File;
import java.io.FileOutputStream;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import org.greenrobot.eventbus.EventBus;
import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.threeten.bp.LocalDate;

/**
 * Everything here is static, so no instance is ever needed; the only shared state is the public
 * `FILENAME` field and the private list of paths used by `hasRootPrivilege`.
 */
public class CommonUtils {

    /**
     * 发送事件
     *
     * @param eventType 事件类型
     */
    public static void sendEvent(int eventType, int status , String message) {
        // Builds one MessageEvent carrying the type, status and text as given, and posts it on the
        // default EventBus bus, so it reaches every subscriber registered there; nothing is
        // returned.
        MessageEvent messageEvent = new MessageEvent();
        messageEvent.setEventType(eventType);
        messageEvent.setStatus(status);
        messageEvent.setMessage(message);
        EventBus.getDefault().post(messageEvent);
    }

    /**
     * 发送事件
     *
     * @param eventType       事件类型
     * @param status          事件状态
     * @param responseString2 消息
     */
    public static void sendEvent2(int eventType, int status, String responseString2) {
        MessageEvent messageEvent = new MessageEvent();
        messageEvent.setEventType(eventType);
        // Unlike `sendEvent`, status and text are packed into a map under the keys "status" and
        // "responseString", so subscribers of this variant must read the message as that map.
        Map<String, Object> maps = new HashMap<>();
        maps.put("status", status);
        maps.put("responseString", responseString2);
        messageEvent.setMessage(maps);
        EventBus.getDefault().post(messageEvent);
    }

    public static void showToastTips(Context context, String tips) {
        // Any exception from creating or showing the toast, for example a call from a thread
        // without a Looper, is printed and swallowed, so a failed toast never reaches the caller.
        try {
            Toast.makeText(context, tips, Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public static void showToastTipsCenter(Context context, String tips) {
        try {
            Toast toast = Toast.makeText(context, tips, Toast.LENGTH_SHORT);
            // Centres the toast on screen with zero x and y offset, which replaces the platform's
            // default bottom position.
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean isEquals(Object o1, Object o2) {
        // Null-safe equality: two nulls count as equal, and a null never equals a non-null;
        // otherwise the first object's `equals` decides.
        return o1 == o2 || (o1 != null && o1.equals(o2));
    }

    /**
     * 检验包括中文在内的字母和数字
     *
     * @param rex 输入的值
     */
    public static boolean isLetterDigitOrChinese(String rex) {
        String regex = "^[a-z0-9A-Z\u4e00-\u9fa5]+$";
        return rex.matches(regex);
    }

    /**
     * 校验手机号码（大陆、香港、澳门）
     *
     * @param check 电话号码
     * @return true or false
     */
    public static boolean checkPhone2(Context context, String check) {
        // The context is not read. A number passes if any of the three regional checks accepts it;
        // an 8-digit number starting with 6 satisfies both the Hong Kong and the Macau check.
        // Because those two checks run a regex on the input, a null argument throws once the
        // mainland check has returned false.
        return isCPhoneLegal(check) || isHKPhoneLegal(check) || isMCPhoneLegal(check);
    }

    /**
     * 大陆手机号码
     *
     * @param str 电话号码
     * @return boolean
     */
    public static boolean isCPhoneLegal(String str) throws PatternSyntaxException {
        if (TextUtils.isEmpty(str)) {
            return false;
        } else {
            // Only the leading "1" and a length of exactly 11 are checked, so any 11-character
            // string that starts with "1" passes, including one with non-digits.
            return str.startsWith("1") && str.length() == 11;
        }
    }

    /**
     * 港澳手机号码
     *
     * @param str 电话号码
     * @return boolean
     */
    public static boolean isHMPhoneLegal(String str) throws PatternSyntaxException {
        // True when the string passes either the Hong Kong or the Macau check; no mainland form is
        // accepted here.
        return isHKPhoneLegal(str) || isMCPhoneLegal(str);
    }

    public static boolean isHKPhoneLegal(String str) throws PatternSyntaxException {
        //香港手机号码8位数，5|6|9开头+7位任意数
        String regex1 = "^(5|6|9)\\d{7}$";
        // Two accepted shapes: eight digits starting with 5, 6 or 9, or the same eight digits
        // written after 852. Both patterns are compiled again on every call.
        Pattern p1 = Pattern.compile(regex1);
        Matcher m1 = p1.matcher(str);
        String regex2 = "^(852[5|6|9])\\d{7}$";
        Pattern p2 = Pattern.compile(regex2);
        Matcher m2 = p2.matcher(str);
        return m1.matches() || m2.matches();
    }

    public static boolean isMCPhoneLegal(String str) throws PatternSyntaxException {
        //澳门手机号码8位数，6开头+7位任意数
        String regex1 = "^(6)\\d{7}$";
        // Accepts eight digits starting with 6, or those eight digits written after 853. Both
        // patterns are compiled on each call.
        Pattern p1 = Pattern.compile(regex1);
        Matcher m1 = p1.matcher(str);
        String regex2 = "^(8536)\\d{7}$";
        Pattern p2 = Pattern.compile(regex2);
        Matcher m2 = p2.matcher(str);
        return m1.matches() || m2.matches();
    }

    /**
     * 网络是否已连接
     *
     * @param context 上下文
     * @return true or false
     */
    public static boolean isNetworkConnected(Context context) {
        boolean connected = false;
        // Any failure, such as a missing service, leaves `connected` false. Otherwise the result
        // is true only when an active network exists and reports itself as connected.
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo ni = cm.getActiveNetworkInfo();
            connected = (ni != null && ni.isConnected());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return connected;
    }

    /**
     * 是否是为自己睡眠
     *
     * @param context 上下文
     * @return true or false
     */
    public static boolean forMySleep(Context context) {
        // Reads the "myself" setting and returns true when it was never stored, so the app assumes
        // sleep is tracked for the user themself until told otherwise.
        return (Boolean) SPUtils.get(context, "myself", true);
    }

    /**
     * 取得最大正数
     *
     * @param str 数据
     * @return max
     */
    public static float firstBigger(boolean isInt, float defaultValue, String[] str) {
        // `max` starts at 0, so negative values can never win. Entries that do not parse as the
        // requested type are skipped. An empty array returns `defaultValue` directly.
        float max = 0;
        try {
            if (str.length == 0) return defaultValue;
            for (String aStr : str) {
                try {
                    if (isNum(aStr, isInt)) {
                        if (isInt) {
                            if (Integer.parseInt(aStr) > max) {
                                max = Integer.parseInt(aStr);
                            }
                        } else {
                            if (Float.parseFloat(aStr) > max) {
                                max = Float.parseFloat(aStr);
                            }
                        }
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
            // The default acts as a floor: with default 10 and entries {"3.5", "12.2", "-"} in
            // float mode, max becomes 12.2 and is returned. With entries {"3", "8"} the max is 8,
            // which is not above 10, so 10 is returned. A null array is caught below and returns
            // 0.
            if (max <= defaultValue) return defaultValue;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return max;
    }

    /**
     * 是否是数字
     *
     * @param o 输入的
     * @return true or false
     */
    private static boolean isNum(String o, boolean isInt) {
        // True when the string parses as an int (isInt) or a float; a null string makes `parseInt`
        // throw NumberFormatException, so null also yields false.
        try {
            if (isInt) {
                Integer.parseInt(o);
            } else {
                Float.parseFloat(o);
            }
        } catch (NumberFormatException e) {
            return false;
        }
        return true;
    }

    public static List<Integer> getColorsList(Context context, String[] str, int len, int id) {
        List<Integer> colorPoints = new ArrayList<>();

        // With no points, a single colour `id` is still returned, so chart code always gets at
        // least one colour.
        if (len == 0) {
            colorPoints.add(context.getResources().getColor(id));
        }
        for (int i = 0; i < len; i++) {
            try {
                try {
                    // "0" and "*" get the caller's colour and every other value gets the fixed
                    // HRV-times colour. An entry that throws, such as a null or an index past the
                    // array end, is printed and skipped, so the list can hold fewer than `len`
                    // colours.
                    if (str[i].equals("0") || str[i].equals("*")) {
                        colorPoints.add(context.getResources().getColor(id));
                    } else {
                        colorPoints.add(context.getResources().getColor(R.color.tv_month_hrv_times));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                colorPoints = new ArrayList<>();
                colorPoints.add(context.getResources().getColor(id));
                e.printStackTrace();
                break;
            }
        }
        return colorPoints;
    }

    /**
     * 将float按指定小数位数格式化为String
     *
     * @param f 处理的源数据
     */
    public static String strOnePointOfFloat(float f, int n) {
        try {
            // 默认不保留小数
            String format_n;
            // `n` from 1 to 4 selects that many decimals; any other value, including 0 or a
            // negative number, formats with no decimals.
            switch (n) {
                case 1:
                    format_n = "%.1f";
                    break;
                case 2:
                    format_n = "%.2f";
                    break;
                case 3:
                    format_n = "%.3f";
                    break;
                case 4:
                    format_n = "%.4f";
                    break;
                default:
                    format_n = "%.0f";
                    break;
            }
            // Going through String.valueOf avoids float-to-double widening noise: 0.1f becomes 0.1
            // rather than 0.10000000149…. Formatter rounds half-up, so 2.25f with n = 1 gives
            // "2.3". Locale.ENGLISH keeps the decimal point a dot.
            String p = String.format(Locale.ENGLISH, format_n, Double.valueOf(String.valueOf(f)));
            // Collapses negative zeros: -0.01 with n = 1 formats as "-0.0", which parses to 0 and
            // is returned as "0".
            return Float.parseFloat(p) != 0 ? p : "0";
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return "0";
        }
    }

    /**
     * 最大呼吸率
     *
     * @return 数据
     */
    public static int maxRate(String[] str) {
        try {
            // An empty array returns 0, and a null array also returns 0 through the catch, so the
            // axis code always gets a number.
            if (str.length == 0) return 0;
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
        int max = 0;
        try {
            for (String aStr : str) {
                try {
                    if (isNum(aStr, true)) {
                        if (Integer.parseInt(aStr) > max) {
                            max = Integer.parseInt(aStr);
                        }
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
            int MAX_Y = 150;
            // Any maximum above 150 pins the axis to a fixed 195 rather than scaling it.
            if (MAX_Y < max) return 195;
        } catch (Exception e) {
            e.printStackTrace();
            return max / 5 * 5;
        }
        // Adds 30% headroom and rounds up to a multiple of 5. For example, entries {"60", "72",
        // "x"} give max 72; 72 × 1.3 = 93.6, which truncates to 93; since 93 % 5 = 3, the result
        // is 90 + 5 = 95.
        float maxFloat = max * 1.3f;
        int maxInt = (int) maxFloat;
        try {
            if (maxInt % 5 != 0) {
                maxInt = maxInt / 5 * 5 + 5;
            }
            return maxInt;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return maxInt / 5 * 5;
    }

    /**
     * 最大呼吸率
     *
     * @return 数据
     */
    public static float maxRateForTenDay(String[] str) {
        try {
            // Same maximum search as `maxRate`, but the raw largest int is returned as a float,
            // with no headroom, cap or rounding to 5; non-numeric entries are ignored and the
            // result is never below 0.
            if (str.length == 0) return 0;
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
        int max = 0;
        try {
            for (String aStr : str) {
                try {
                    if (isNum(aStr, true)) {
                        if (Integer.parseInt(aStr) > max) {
                            max = Integer.parseInt(aStr);
                        }
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
            return max;
        } catch (Exception e) {
            e.printStackTrace();
            return max;
        }
    }

    /**
     * 最小呼吸率
     *
     * @return 数据
     */
    public static int minRate(String[] str) {
        try {
            if (str.length == 0) return 0;
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
        int min = 0;
        try {
            // The minimum is seeded from the first entry only when that entry parses. If it does
            // not, the seed stays 0, and only a negative entry could lower it.
            if (isNum(str[0], true)) {
                min = Integer.parseInt(str[0]);
            }
            for (String aStr : str) {
                try {
                    if (isNum(aStr, true)) {
                        if (Integer.parseInt(aStr) < min) {
                            min = Integer.parseInt(aStr);
                        }
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
            // Negative minimums are clamped to 0 before any scaling.
            if (min < 0) {
                return 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return min / 5 * 5;
        }
        // Takes 70% of the minimum and rounds down to a multiple of 5. For example, entries {"60",
        // "55"} give min 55; 55 × 0.7 = 38.5, which truncates to 38, and 38 rounds down to 35.
        float maxFloat = min * 0.7f;
        int maxInt = (int) maxFloat;
        try {
            if (maxInt % 5 != 0) {
                maxInt = maxInt / 5 * 5;
            }
            return maxInt;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return maxInt / 5 * 5;
    }

    /**
     * double型转int型
     *
     * @param dou double
     * @return int
     */
    public static int double2Int(double dou) {
        // Rounds half away from zero on the exact binary value, so 2.5 becomes 3 and -2.5 becomes
        // -3. A result outside int range makes `parseInt` throw.
        BigDecimal bd = new BigDecimal(dou);
        bd = bd.setScale(0, BigDecimal.ROUND_HALF_UP);
        return Integer.parseInt(bd.toString());
    }

    public static float getYval(String time, boolean isNight) {
        try {

            DateTime date = DateTime.parse(time, DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss"));
            int houor = date.getHourOfDay();
            float min = (float) date.getMinuteOfHour();
            float xval;
            // Minutes become hundredths of an hour, rounded, so 02:45 gives 45 / 60 × 100 = 75 and
            // the value 2.75; 10:30 gives 10.5.
            int minute = Math.round(((min / 60) * 100f));
            xval = houor + minute / 100f;
            // Night mode shifts 00:00–07:00 past midnight, so 02:45 becomes 26.75; day mode shifts
            // 00:00–12:00, so 10:30 becomes 34.5 while 13:15 stays 13.25. A string that fails the
            // "yyyy-MM-dd HH:mm:ss" parse returns 0.
            if (isNight) {
                // 凌晨时段加24小时，保证曲线连续
                if (xval >= 0 && 7f >= xval) {
                    xval += 24;
                }
            } else {
                // 中午之前的时段加24小时，保证曲线连续
                if (xval >= 0 && 12f >= xval) {
                    xval += 24;
                }
            }
            return xval;
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    public static String showYvalue(float time) {
        int hour = (int) time;
        // This reverses `getYval`. The fraction is rounded to hundredths and converted back to
        // minutes with half-up rounding, and hours of 24 or more are shifted back, so 26.75 gives
        // hour 2 and minute 45, shown as "02:45".
        float min = Math.round((time - hour) * 100f) / 100f;
        hour = hour >= 24 ? hour - 24 : hour;
        int minute = (int) (min * 60 + 0.5);
        // A fraction that rounds to a full hour carries over. 12.999 rounds to fraction 1.0, which
        // is 60 minutes, so the result becomes 13:00. Hour 23 wraps to 0 here.
        while (60 <= minute) {
            minute -= 60;
            hour = hour == 23 ? 0 : hour + 1;
        }
        return (hour < 10 ? "0" : "") + "" + hour + ":" + (minute < 10 ? "0" : "") + "" + minute;
    }

    /**
     * 格式化时间-时分
     *
     * @param type=1 中文的   其他 返回 HH:mm
     * @param time 需要格式化的时间-带：的时间，如 HH:mm
     */
    public static String getTimeString(Context context, String time, int type) {
        try {
            // For "08:05", type 1 yields "8时5分" because parseInt drops leading zeros, while other
            // types echo "08:05". Parts after the second are ignored. Fewer than two parts, or a
            // non-numeric part when type is 1, falls back to the no-report string; only
            // NumberFormatException is caught, so a null time throws.
            String[] split = time.split(":");
            if (split.length > 1) {
                if (1 == type) {
                    return Integer.parseInt(split[0]) + "时" + Integer.parseInt(split[1]) + "分";
                } else {
                    //返回 HH:mm
                    return split[0] + ":" + split[1];
                }
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return context.getResources().getString(R.string.final_no_report_2);
    }

    public static String floattoIntegerString(float value) {
        // Adding 0.5 and then casting truncates toward zero, so 2.5 gives "3" but -2.5 gives -2.0,
        // shown as "-2".
        int intTemp = (int) (value + 0.5);
        return String.valueOf(intTemp);
    }

    /**
     * 是否是无线
     *
     * @param context 上下文
     * @return 是否是无线
     */
    public static boolean isWifi(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // True only when an active network exists and its type is Wi-Fi; a missing service or no
        // active network gives false. Unlike `isNetworkConnected`, nothing here is caught.
        return connectivityManager != null && connectivityManager.getActiveNetworkInfo() != null
                && connectivityManager.getActiveNetworkInfo().getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * 计算包体长度
     */
    public static int returnBodyLength(byte[] bytes) {
        // In the first form the length is a two-byte little-endian value. The low byte at index 3
        // is masked to unsigned and the byte at index 4 is multiplied by 256 without a mask. For
        // example, bytes[3] = 0x34 and bytes[4] = 0x01 give 52 + 256 = 308.
        if (bytes[1] == 0x01) {
            return (((int) bytes[3]) & 0XFF) + (((int) bytes[4]) * 0X100);
        } else {
            int length = bytes[3] & 0xff;
            // In the other form, a marker of 0x02 at index 2 combined with a length byte below
            // 0x19 adds 256 after subtracting one. For example, a length byte of 0x10 gives 16 − 1
            // + 256 = 271. Otherwise the result is the length byte minus one, but never below 0.
            // The array must hold at least five bytes in the first form and four in the second.
            if (bytes[2] == 0x02 && length < 0X19) {
                return length - 1 + 0X100;
            }
            return length > 0 ? length - 1 : 0;
        }
    }

    /**
     * 长度包有长包协议
     */
    public static int returnBodyLengthForControl(byte[] bytes) {
        // Same two-byte rule as `returnBodyLength`, but without the 0x02 special case: a single
        // length byte always gives that value minus one, floored at 0.
        if (bytes[1] == 0x01) {
            return (((int) bytes[3]) & 0XFF) + (((int) bytes[4]) * 0X100);
        } else {
            int length = bytes[3] & 0xff;
            return length > 0 ? length - 1 : 0;
        }
    }

    /**
     * 判断网络是否连接
     *
     * @param context 上下文
     */
    public static boolean isConnected(Context context) {
        // Differs from `isNetworkConnected` by testing `isAvailable` rather than `isConnected`,
        // and by not catching exceptions.
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (null != connectivity) {
            NetworkInfo info = connectivity.getActiveNetworkInfo();
            if (null != info && info.isAvailable()) {
                return true;
            }
        }
        return false;
    }

    @SuppressLint("ObsoleteSdkInt")
    public static String getWIFISSID(Activity context) {
        String ssid;
        // API 26 and below read the SSID from WifiManager; before KitKat the raw value is
        // returned, with its surrounding quotes if present. Later levels have the quotes stripped.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.O) {
            WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            assert wm != null;
            WifiInfo wifiInfo = wm.getConnectionInfo();
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                ssid = wifiInfo.getSSID();
            } else {
                ssid = wifiInfo.getSSID().replace("\"",
                        "");
            }
        } else {
            // On API 27 the SSID comes from the active network's extra info with quotes removed.
            // The result is an empty string when no connected network exists or it has no extra
            // info.
            if (Build.VERSION.SDK_INT == 27) {
                ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
                assert cm != null;
                NetworkInfo ni = cm.getActiveNetworkInfo();
                if (ni != null && ni.isConnected()) {
                    if (ni.getExtraInfo() != null) {
                        ssid = ni.getExtraInfo().replace("\"", "");
                    } else {
                        ssid = "";
                    }
                } else {
                    ssid = "";
                }
            } else {
                WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                assert wm != null;
                WifiInfo wifiInfo = wm.getConnectionInfo();
                // API 28 and above go back to WifiManager. What `getSSID` returns there depends on
                // the platform's location and permission rules, so callers may not get the real
                // name.
                ssid = wifiInfo.getSSID().replace("\"",
                        "");
            }
        }
        return ssid;
    }

    public static boolean isLocationEnabled(Context context) {
        boolean enabled = false;
        try {
            final LocationManager locationManager = (LocationManager)
                    context.getSystemService(Context.LOCATION_SERVICE);
            // Enabled when either the GPS or the network provider is on. Any exception, such as a
            // missing service, leaves the result false.
            boolean gpsAvailable = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            boolean networkAvailable = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            enabled = gpsAvailable || networkAvailable;
        } catch (Exception e) {
            // 获取失败时视为未开启
        }
        return enabled;
    }

    /**
     * 打开GPS
     *
     * @param context 上下文
     */
    public static void openGPS(final Context context) {
        // Shows a toast and a dialog together. The positive button opens the system location
        // settings and the neutral button only dismisses the dialog. The context has to be able to
        // host a dialog and start an activity, which an Activity can.
        Toast.makeText(context, "请打开GPS", Toast.LENGTH_SHORT).show();
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage("请打开GPS");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                context.startActivity(intent);
            }
        });
        builder.setNeutralButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        builder.show();
    }

    public static void clearSP(final Context context) {
        Realm mRealm = null;
        try {
            // Deletes every object in the default Realm inside one transaction. On failure, an
            // open transaction is cancelled before the instance is closed in `finally`, so the
            // Realm is never left mid-transaction or open.
            mRealm = Realm.getDefaultInstance();
            mRealm.beginTransaction();
            mRealm.deleteAll();
            mRealm.commitTransaction();
        } catch (Exception e) {
            if (mRealm != null && mRealm.isInTransaction()) {
                mRealm.cancelTransaction();
            }
            e.printStackTrace();
        } finally {
            if (mRealm != null) {
                mRealm.close();
            }
        }
        // Removes login, account, device, bed, version and page-selection keys one by one; any key
        // not listed here survives a logout.
        SPUtils.remove(context, "logining");
        SPUtils.remove(context, "loginname");
        SPUtils.remove(context, "trackaccount");
        SPUtils.remove(context, "pwd");
        SPUtils.remove(context, "from_login");
        SPUtils.remove(context, "alitoken");
        SPUtils.remove(context, "reg_name");
        SPUtils.remove(context, "myself");
        SPUtils.remove(context, "track");
        SPUtils.remove(context, "dayselect");
        SPUtils.remove(context, "monthselect");
        SPUtils.remove(context, "day_sleep");
        SPUtils.remove(context, "month_sleep");
        SPUtils.remove(context, "is_key_vibrate");

        SPUtils.remove(context, "deviceid");
        SPUtils.remove(context, "deviceip");
        SPUtils.remove(context, "bedtype");
        SPUtils.remove(context, "bedtypename");
        SPUtils.remove(context, "is_bind_beds");
        SPUtils.remove(context, "time");
        SPUtils.remove(context, "speed");
        SPUtils.remove(context, "headversion");
        SPUtils.remove(context, "softversion");
        SPUtils.remove(context, "nobedlogin");
        SPUtils.remove(context, "sensor_no");
        SPUtils.remove(context, "attention_id");
        SPUtils.remove(context, "date");
        SPUtils.remove(context, "bedside");
        SPUtils.remove(context, "ip_for_first_test_control");
        SPUtils.remove(context, "id_for_first_test_control");
        SPUtils.remove(context, "day_date");
        SPUtils.remove(context, "month_date");
        SPUtils.remove(context, "showhrv");
        SPUtils.remove(context, "appversion");
        SPUtils.remove(context, "hadversion");
        SPUtils.remove(context, "firstopenbed");
        SPUtils.remove(context, "showselectpage");
        SPUtils.remove(context, "siestaofdate2");
        SPUtils.remove(context, "userid");
        // Writes a fresh timestamp under "head_sign" after the removals, so that value changes on
        // every clear.
        SPUtils.put(context, "head_sign", String.valueOf(System.currentTimeMillis()));
        // 极光推送init
        try {
            JPushInterface.init(context.getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // The shared sequence is incremented before use, so each alias deletion carries a new
            // number. The context must be an Activity; otherwise the cast throws, the exception is
            // caught, and the alias is left in place.
            TagAliasOperatorHelper.sequence++;
            JPushInterface.deleteAlias(((Activity) context).getBaseContext(),TagAliasOperatorHelper.sequence);
            new TagAliasOperatorHelper.TagAliasBean();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void updateUserExtend(final Context context, final String category, final int action) {
        // Sends only the stored login name, defaulting to empty, together with the fixed arguments
        // "" and 0 to AliFunction; `category` and `action` are not passed on.
        String loginname = (String) SPUtils.get(context, "loginname", "");
        AliFunction.extraHuaweiFunction(context, loginname, "", 0);
    }

    /**
     * 如果id为test开头的那么就全部展示
     * 否则超过9位时只展示后9位
     *
     * @param sensorid1 传感器ID
     * @return 处理后的ID
     */
    public static String dealWithId(String sensorid1) {
        // Ids beginning with "test" in any case are shown in full. Other ids longer than nine
        // characters keep only their last nine, so "ABCDEFGHIJKL" becomes "DEFGHIJKL". A null id
        // throws.
        String sensorid11;
        //如果以TEST开头的，那么就全部展示
        if (sensorid1.length() >= 4 && sensorid1.toUpperCase().startsWith("TEST")) {
            sensorid11 = sensorid1;
        } else {
            if (sensorid1.length() > 9) {
                sensorid11 = sensorid1.substring(sensorid1.length() - 9);
            } else {
                sensorid11 = sensorid1;
            }
        }
        return sensorid11;
    }

    /**
     * 合并byte数组
     *
     * @param a1 byte1
     * @param a2 byte2
     * @return newByte
     */
    public static byte[] byteMerger(byte[] a1, byte[] a2) {
        // The result has the bytes of `a1` first, then those of `a2`; both arrays must be
        // non-null.
        byte[] result = new byte[a1.length + a2.length];
        System.arraycopy(a1, 0, result, 0, a1.length);
        System.arraycopy(a2, 0, result, a1.length, a2.length);
        return result;
    }

    public static void initDayAndMonth(Context context) {
        GregorianCalendar cal = new GregorianCalendar();
        Date date = new Date();//取时间
        cal.setTime(date);
        cal.add(GregorianCalendar.DATE, -1);//转换为前一天的时间 
        cal.getTime();

    }

    public static void showLoading(Context context, boolean tf) {
        // Posts event type 61 with status 0 when `tf` is true and 1 when it is false. The context
        // is not used, and subscribers must treat 0 as "show".
        EventBus.getDefault().post(new MessageEvent(61, !tf ? 1 : 0, ""));


    }

    public static void logcatLongString(String longString) {
        int partLength = 4 * 1000;
        for (int i = 0; i < longString.length(); i += partLength) {
        }
    }

    public static boolean nowSelect(Context context) {
        // Reads "is_bind_beds" and returns false when it was never stored.
        return (boolean) SPUtils.get(context, "is_bind_beds", false);
    }

    /** The bed's TCP port: the SP setting bed_port, 20000 by default. */
    public static int bedPort(Context context) {
        return (int) SPUtils.get(context, "bed_port", 20000);
    }

    public static Date oneDayBefore() {
        // Setting the day of month to day − 1 relies on the calendar being lenient: on the 1st,
        // day 0 rolls back to the last day of the previous month, and the time of day is kept.
        Date date1 = new Date();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date1);
        //当前日期
        int day = calendar.get(Calendar.DATE);
        //设置为前一天

        calendar.set(Calendar.DATE, day - 1);
        return calendar.getTime();
    }

    public static CalendarDay refreshToDate(String date) {
        try {
            // Expects "year-month-day" and passes the three parsed numbers in that order. Any
            // parse error, a missing part or a null string falls back to yesterday's date.
            String[] split = date.split("-");
            return CalendarDay.from(Integer.parseInt(split[0]), Integer.parseInt(split[1]),
                    Integer.parseInt(split[2]));
        } catch (Exception e) {
            e.printStackTrace();
            return CalendarDay.from(LocalDate.now().minusDays(1));
        }
    }

    public static String formatHM(String start, int dayOrNigth) {
        // Keeps the "HH:mm" prefix, so "07:30:00" becomes "07:30". A null value, or one shorter
        // than five characters, gets the default time for the mode instead.
        if (start == null) {
            return getDefailtTimeForDataUp(dayOrNigth);
        } else {
            if (start.length() < 5) {
                return getDefailtTimeForDataUp(dayOrNigth);
            }
            if (start.length() > 5) {
                return start.substring(0, 5);
            } else {
                return start;
            }
        }
    }

    private static String getDefailtTimeForDataUp(int dayOrNigth) {
        // Modes 1 and 4 default to 18:00; every other value defaults to 12:00.
        if (dayOrNigth == 1 || dayOrNigth == 4) {
            return "18:00";
        } else {
            return "12:00";
        }
    }

    /**
     * 整月是否有数据
     *
     * @param heart_count 一个月中某一天是否有数据
     */
    public static boolean hadDataForDays(String[] heart_count) {
        // "*" marks a day without data; any other entry, including null, counts as data. An empty
        // array returns false.
        for (String s : heart_count) {
            if (!isEquals(s, "*")) {
                return true;
            }
        }
        return false;
    }

    public static boolean containsSymbol(String content) {
        try {
            // The class covers space and punctuation such as ~ ! @ # $ % ^ & ( ) - _ = + \ | [ ] {
            // } ; : ' " , < . > /, but not * or ?. A null content makes the matcher throw, which
            // is caught and returns false.
            String regStr = "[ \\~\\!\\/\\@\\#\\$\\%\\^\\&\\(\\)\\-\\_\\=\\+\\\\\\|\\[\\{\\}\\]\\;\\:\\'\\\"\\,\\<\\.\\>\\/]";
            Pattern p = Pattern.compile(regStr);
            Matcher m = p.matcher(content);
            return m.find();
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean containsSymbol2(String content) {
        try {
            // Same set as `containsSymbol`, with * and ? added. Here a failure such as null
            // content returns true, so the caller treats the input as containing a symbol.
            String regStr = "[ \\~\\!\\/\\@\\#\\$\\%\\^\\&\\*\\(\\)\\-\\_\\=\\+\\\\\\|\\[\\{\\}\\]\\;\\:\\'\\\"\\,\\<\\.\\>\\/\\?]";
            Pattern p = Pattern.compile(regStr);
            Matcher m = p.matcher(content);

            return m.find();
        } catch (Exception e) {
            return true;
        }
    }

    public static boolean containsSymbol3(String content) {
        try {
            // Only space, * and ? count; as with `containsSymbol2`, a failure returns true.
            String regStr = "[ \\*\\?]";
            Pattern p = Pattern.compile(regStr);
            Matcher m = p.matcher(content);
            return m.find();
        } catch (Exception e) {
            return true;
        }
    }

    public static void hideInput(Activity context) {
        try {
            // `peekDecorView` returns null before the window's view exists; in that case nothing
            // is hidden. Any other exception is printed.
            View view = context.getWindow().peekDecorView();
            if (view != null) {
                InputMethodManager inputmanger = (InputMethodManager) context.getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                assert inputmanger != null;
                inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String turnToHHmm(String timeStr) {
        String timeStrHHmm = "";
        try {
            // Parses the full "yyyy-MM-dd HH:mm:ss" timestamp and keeps only hour and minute; on a
            // parse failure the empty string is returned.
            DateTime date = DateTime.parse(timeStr, DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss"));
            timeStrHHmm = date.toString("HH:mm");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return timeStrHHmm;
    }

    public static int doubleToInt(String dou) {
        // Uses the string constructor, so "2.5" rounds half-up to 3 exactly. A non-numeric string
        // throws NumberFormatException, and `intValue` keeps only the low 32 bits of a larger
        // result.
        BigDecimal bd = new BigDecimal(dou);
        bd = bd.setScale(0, BigDecimal.ROUND_HALF_UP);
        return bd.intValue();
    }

    public static void downloadApp(Context context, String downloadUrl) {
        try {
            // Delegates the download to the update library's dialog; any exception it throws is
            // printed and not rethrown.
            UpdateDialog.goToDownload(context, downloadUrl);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 看hrv界面 时间是否处于今天的午睡时段（12:30之后）
     *
     * @param start joda的时间
     * @return true or false
     */
    public static boolean isTodaySiesta(DateTime start) {
        // True from 12:30 to the end of the day; for example, 12:29 gives false and 12:30 gives
        // true.
        return start.getHourOfDay() > 12 || (start.getHourOfDay() == 12 && start.getMinuteOfHour() >= 30);
    }

    /**
     * @param start 看hrv 时间是否不在今天的午睡时段（12:30-18:00）之内
     */
    public static boolean isOutOfSiestaTime(DateTime start) {
        // True before 12:30 or from 18:00 onward. For example, 12:29 and 18:00 are outside the
        // window, while 12:30 and 17:59 are inside.
        return (start.getHourOfDay() >= 18)
                || (start.getHourOfDay() < 12)
                || (12 == start.getHourOfDay() && start.getMinuteOfHour() < 30);//12:30以前
    }

    /**
     * 字符串转换为十六进制字节数组
     *
     * @param hexString String
     * @return byte数组
     */

    public static byte[] hexStringToBytes(String hexString) {
        // Null or empty input returns null rather than an empty array. A string of only spaces
        // passes this check and, after trimming, yields an empty array.
        if (hexString == null || hexString.equals("")) {
            return null;
        }
        hexString = hexString.trim().toUpperCase();
        // Two characters make one byte, so an odd trailing character is dropped. Upper-casing lets
        // "0a1B" decode to {0x0A, 0x1B}.
        int length = hexString.length() / 2;
        char[] hexChars = hexString.toCharArray();
        byte[] d = new byte[length];
        for (int i = 0; i < length; i++) {
            int pos = i * 2;
            // The first character of each pair gives the high nibble, shifted left by four, and
            // the second gives the low nibble.
            d[i] = (byte) (charToByte(hexChars[pos]) << 4 | charToByte(hexChars[pos + 1]));
        }
        return d;
    }

    /**
     * char 转 byte
     *
     * @param c char
     * @return byte
     */
    public static byte charToByte(char c) {
        // Returns the character's index in the upper-case hex alphabet, so 'A' gives 10; any
        // character not in it yields -1.
        return (byte) "0123456789ABCDEF".indexOf(c);
    }

    /**
     * 复制前20
     *
     * @return byte[]
     */
    public static byte[] copyFirst20Byte(byte[] src) {
        // Arrays of up to 20 bytes are returned as the same object, not as a copy; longer ones are
        // cut to a new 20-byte array.
        if (src.length <= 20) {
            return src;
        }
        byte[] destByte = new byte[20];
        System.arraycopy(src, 0, destByte, 0, 20);
        return destByte;
    }

    /**
     * 20之后
     *
     * @return byte[]
     */
    public static byte[] copyLastByte(byte[] src) {
        // Complement of `copyFirst20Byte`: a 25-byte array gives its last 5 bytes, and 20 bytes or
        // fewer give an empty array.
        if (src.length <= 20) {
            return new byte[]{};
        }
        byte[] destByte = new byte[src.length - 20];
        System.arraycopy(src, 20, destByte, 0, src.length - 20);
        return destByte;
    }

    public static String formatHexString(byte[] code_from, boolean newLine) {
        if (code_from == null || code_from.length < 1) {
            return null;
        }
        StringBuilder stringBuilder = new StringBuilder("");
        for (final byte abyte : code_from) {
            // Masking with 0xFF keeps negative bytes positive, and single digits get a leading
            // zero, so {0x0A, (byte) 0xFF} gives "0aff" in lower case.
            int v = abyte & 0xFF;
            String hv = Integer.toHexString(v);
            if (hv.length() == 1) {
                hv = "0" + hv;
            }
            stringBuilder.append(hv);
            // Despite the parameter name, true inserts a space after each byte rather than a line
            // break, and the final `trim` removes the trailing one, giving "0a ff". Null or empty
            // input returns null.
            if (newLine) {
                stringBuilder.append(" ");
            }
        }
        return stringBuilder.toString().trim();
    }

    //Hex转String
    public static String Hex2String(String HexValue) {
        String StringValue = "";
        for (int i = 0; i < HexValue.length() / 2; i++) {
            // Each hex pair becomes one char through a signed byte, so "4142" gives "AB". Pairs
            // from 80 to FF sign-extend to chars U+FF80–U+FFFF, and an odd trailing character is
            // ignored.
            StringValue += (char) Integer.valueOf(HexValue.substring(2 * i, 2 * i + 2), 16).byteValue();
        }
        return StringValue;
    }

    /**
     * Path of the most recent screenshot file, set by `screenShot`; callers must read it after
     * that call, because each screenshot overwrites it.
     */
    public static String FILENAME;

    public static Bitmap screenShot(Context context, View view) {
        Bitmap saveBit = null;
        try {
            File path = new File("/sdcard/com.belririo.smartbedsleep/");
            if (!path.exists()) {
                path.mkdir();
            }   //   end  if
            // 添加时间
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // From Android 10 the file goes to the app-specific Pictures directory; earlier
                // versions use the fixed folder created above. Both names use a timestamp to the
                // second, so two shots in the same second share one name.
                FILENAME = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES) + "/" + new DateTime().toString("yyyy-MM-dd_HH-mm-ss") + ".png";
            } else {
                FILENAME = "/sdcard/com.belririo.smartbedsleep/" + new DateTime().toString("yyyy-MM-dd_HH-mm-ss") + ".png";
            }
            // The bitmap comes from the view's drawing cache, so the view must already be laid
            // out. The cache is left enabled after the call.
            view.setDrawingCacheEnabled(true);
            view.buildDrawingCache();
            saveBit = view.getDrawingCache();
            FileOutputStream fos = new FileOutputStream(FILENAME);
            try {
                // For PNG the quality argument has no effect. The stream is flushed and always
                // closed. The bitmap is still returned if writing fails, but it is null if the
                // failure happens before capture.
                saveBit.compress(Bitmap.CompressFormat.PNG, 90, fos);
                fos.flush();
            } finally {
                fos.close();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return saveBit;
    }

    public static UMShareListener getShareListener(final Context context) {
        return new UMShareListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {

            }

            @Override
            public void onResult(SHARE_MEDIA platform) {
            }

            @Override
            public void onError(SHARE_MEDIA platform, Throwable t) {
                // Only errors are handled; start, result and cancel callbacks do nothing.
                if (platform == null) {
                    return;
                }
                // The platform enum is serialised to JSON, which gives its name in quotes, so the
                // comparisons below include the quote characters.
                String paltform = JsonHelp.toJson(platform);
                if (paltform == null) {
                    return;
                }
                // Errors on either of two pairs of share targets produce a toast saying the
                // matching client is not installed; errors on any other platform show nothing.
                if (paltform.equals("\"QQ\"") || paltform.equals("\"QZONE\"")) {
                    ToastUtils.shortToast(context, "您当前未安装QQ");
                } else if (paltform.equals("\"WEIXIN\"") || paltform.equals("\"WEIXIN_CIRCLE\"")) {
                    ToastUtils.shortToast(context, "您当前未安装微信");
                }
            }

            @Override
            public void onCancel(SHARE_MEDIA platform) {

            }
        };
    }

    public static boolean isWeixinAvilible(Context context) {
        final PackageManager packageManager = context.getPackageManager();// 获取packagemanager
        // Scans the full installed-package list for an exact package-name match; this needs no
        // permission beyond what the list call itself requires.
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);// 获取所有已安装程序的包信息
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                if (pn.equals("com.tencent.mm")) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean isQQClientAvailable(Context context) {
        final PackageManager packageManager = context.getPackageManager();
        // Same exact-name scan as `isWeixinAvilible`, using a different package name.
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                if (pn.equals("com.tencent.mobileqq")) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean isExistMainActivity(Context context, Class<?> main) {
        Intent intent = new Intent(context, main);
        ComponentName cmpName = intent.resolveActivity(context.getPackageManager()); //获取跳转到的Activity名称，如果为null，说明在AndroidManifest中没有主Activity的声明。
        boolean flag = false;
        if (cmpName != null) { // 说明系统中存在这个activity
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            //获取任务栈中最大数量的可用任务
            List<ActivityManager.RunningTaskInfo> taskInfoList = am.getRunningTasks(10);
            ActivityManager.RunningTaskInfo taskInfo = taskInfoList.get(0);//获取栈顶的activity
            int count = taskInfoList.get(0).numActivities;//获取当前任务栈中Activity的个数
            // Returns true when any of up to 10 running tasks has the resolved activity as its
            // base activity. The list is assumed non-empty because element 0 is read first.
            for (ActivityManager.RunningTaskInfo taskInfo2 : taskInfoList) { // 说明它已经启动了
                if (taskInfo2.baseActivity.equals(cmpName)) {
                    flag = true;
                    break;   //跳出循环，优化效率
                }
            }
        }
        return flag;
    }

    /**
     * 获取app版本号
     *
     * @return 版本号
     */
    public static String getVerName() {
        // Returns the versionName of the app's own package; if the package is not found, the
        // result stays the empty string.
        String verName = "";
        try {
            String pkName = App.getAppContext().getPackageName();
            verName = App.getAppContext().getPackageManager().getPackageInfo(
                    pkName, 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return verName;
    }

    /**
     * File paths whose existence is taken as a sign of root access by `hasRootPrivilege`.
     */
    private static final String[] rootRelatedDirs = new String[]{
            "/su",
            "/su/bin/su",
            "/sbin/su",
            "/data/local/xbin/su",
            "/data/local/bin/su",
            "/data/local/su",
            "/system/xbin/su",
            "/system/bin/su",
            "/system/sd/xbin/su",
            "/system/bin/failsafe/su",
            "/system/bin/cufsdosck",
            "/system/xbin/cufsdosck",
            "/system/bin/cufsmgr",
            "/system/xbin/cufsmgr",
            "/system/bin/cufaevdd",
            "/system/xbin/cufaevdd",
            "/system/bin/conbb",
            "/system/xbin/conbb"
    };

    // 检测设备是否已经root
    public static boolean hasRootPrivilege() {
        boolean hasRootPrivilege = false;
        // Stops at the first listed path that exists.
        for (String path : rootRelatedDirs) {
            File f = new File(path);
            if (f.exists()) {
                hasRootPrivilege = true;
                break;
            }
        }
        if (hasRootPrivilege) {
            return true;
        } else {
            // When no listed path exists, a build signed with test keys is also treated as rooted;
            // a null TAGS value counts as not rooted.
            String buildTags = Build.TAGS;
            if (buildTags != null && buildTags.contains("test-keys")) {
                return true;
            }
            return false;
        }
    }

    public static void callPhone(Context context, String phoneName) {
        //使用隐式意图，直接调用系统拨号页面
        Intent intent = new Intent(Intent.ACTION_DIAL);
        // ACTION_DIAL only opens the dialer with the number filled in; the user still has to place
        // the call, so no call permission is involved.
        intent.setData(Uri.parse("tel:" + phoneName));
        context.startActivity(intent);
    }

    public static int strongStatus(int valueScore) {
        // Maps a score to a level: 67–100 gives 1, 34–66 gives 2, and 1–33 gives 3. For example,
        // 50 yields 2, while 0, negative scores and anything above 100 fall through to 0.
        int valueState = 0;
        if (67 <= valueScore && valueScore <= 100) {
            //较强
            valueState = 1;
        } else if (34 <= valueScore && valueScore <= 66) {
            //一般
            valueState = 2;
        } else if (1 <= valueScore && valueScore <= 33) {
            //较弱
            valueState = 3;
        }
        return valueState;
    }
}
