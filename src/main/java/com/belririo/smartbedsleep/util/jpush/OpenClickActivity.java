/*
 * Opens when a pushed notification is tapped, shows an empty TextView as its whole layout, and
 * reports the tap to JPush. onCreate sets the view and then calls handleOpenClick once; that
 * method finds the payload JSON in the launching intent and passes its message id and source code
 * to JPushInterface.reportNotificationOpened.
 */
package com.belririo.smartbedsleep.util.jpush;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import cn.jpush.android.api.JPushInterface;

import com.belririo.smartbedsleep.util.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 处理点击通知栏消息行为
 */
public class OpenClickActivity extends AppCompatActivity {
    private static final String TAG = "OpenClickActivity";

    /**
     * Only serves as the content view; the shown code never writes text into it.
     */
    private TextView mTextView;

    // msg_id、rom_type、n_title、n_content、n_extras 为固定字段名
    private static final String KEY_MSGID = "msg_id";
    /**
     * The source arrives as a JSON number that is read with optInt and then narrowed to a byte.
     */
    private static final String KEY_WHICH_PUSH_SDK = "rom_type";
    private static final String KEY_TITLE = "n_title";
    private static final String KEY_CONTENT = "n_content";
    private static final String KEY_EXTRAS = "n_extras";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTextView = new TextView(this);
        setContentView(mTextView);
        handleOpenClick();
    }

    /**
     * 处理通知点击事件，上报通知点击数据。
     */
    private void handleOpenClick() {
        LogUtils.d(TAG, "用户点击打开了通知");

        // 优先从 Intent 的 Uri 中获取数据，否则从 extras 中获取
        String data = null;
        // The data URI, when present, is taken whole as the payload text, so its string form must
        // itself be the JSON object.
        if (getIntent().getData() != null){
            data = getIntent().getData().toString();
        }

        // Falls back to the JMessageExtra string extra when the URI is absent or yields an empty
        // string.
        if (TextUtils.isEmpty(data) && getIntent().getExtras() != null) {
            data = getIntent().getExtras().getString("JMessageExtra");
        }
        // With no payload from either source, nothing is reported.
        if (TextUtils.isEmpty(data)) {
            return;
        }
        // Malformed JSON ends in the empty catch below, and nothing is reported.
        try {
            JSONObject jsonObject = new JSONObject(data);
            // optString gives an empty id when msg_id is missing, and optInt gives 0 when rom_type
            // is missing. The cast keeps only the low 8 bits, so 8 stays 8 but 300 becomes 44.
            JPushInterface.reportNotificationOpened(this, jsonObject.optString(KEY_MSGID), (byte) jsonObject.optInt(KEY_WHICH_PUSH_SDK));
        } catch (JSONException e) {
        }
    }

    private String getPushSDKName(byte whichPushSDK) {
        String whichPushSDKName;
        // 移动推送上报通知的来源。
        switch (whichPushSDK) {
            case 0:
                whichPushSDKName = "jpush";
                break;
            case 1:
                whichPushSDKName = "xiaomi";
                break;
            case 2:
                whichPushSDKName = "huawei";
                break;
            case 3:
                whichPushSDKName = "meizu";
                break;
            case 4:
                whichPushSDKName = "oppo";
                break;
            case 5:
                whichPushSDKName = "vivo";
                break;
            case 6:
                whichPushSDKName = "asus";
                break;
            case 8:
                whichPushSDKName = "fcm";
                break;
            default:
                whichPushSDKName = "jpush";
        }
        return whichPushSDKName;
    }
}
