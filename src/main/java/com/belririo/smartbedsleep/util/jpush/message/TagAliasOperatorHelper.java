package com.belririo.smartbedsleep.util.jpush.message;

import android.content.Context;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.JPushMessage;

import com.belririo.smartbedsleep.util.MessageEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * The JPush tag and alias requests. Each request carries its own sequence number, so its result
 * can be told apart in the push callback.
 */
public class TagAliasOperatorHelper {
    public static int sequence = 1;

    public static final int ACTION_SET = 2;
    public static final int ACTION_DELETE = 3;

    private static final TagAliasOperatorHelper INSTANCE = new TagAliasOperatorHelper();

    public static TagAliasOperatorHelper getInstance() {
        return INSTANCE;
    }

    /**
     * Sets (action 2) or deletes (action 3) this device's alias; the user's push messages reach
     * the device by it.
     */
    public void handleAction(Context context, int sequence, TagAliasBean tagAliasBean) {
        if (!tagAliasBean.isAliasAction) {
            return;
        }
        switch (tagAliasBean.action) {
            case ACTION_SET:
                JPushInterface.setAlias(context, sequence, tagAliasBean.alias);
                break;
            case ACTION_DELETE:
                JPushInterface.deleteAlias(context, sequence);
                break;
            default:
                break;
        }
    }

    /**
     * The push service's answer to handleAction. A failure goes out as event 76 with the alias,
     * which the open screen records with the cloud.
     */
    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
        if (jPushMessage.getErrorCode() != 0) {
            EventBus.getDefault().post(new MessageEvent(76, jPushMessage.getErrorCode(), jPushMessage.getAlias()));
        }
    }

    /** The app sets no tags or mobile number, so these answers need nothing. */
    public void onTagOperatorResult(Context context, JPushMessage jPushMessage) {
    }

    public void onCheckTagOperatorResult(Context context, JPushMessage jPushMessage) {
    }

    public void onMobileNumberOperatorResult(Context context, JPushMessage jPushMessage) {
    }

    public static class TagAliasBean {
        public int action;
        public String alias;
        public boolean isAliasAction;
    }
}
