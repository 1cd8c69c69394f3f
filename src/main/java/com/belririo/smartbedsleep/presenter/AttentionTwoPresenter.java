/*
 * Shows the list of users following the current user. Event 67 fills the list, and a tap on a row
 * posts event 68 with 1 so that the pop-up is built from the follower-side fields.
 */
package com.belririo.smartbedsleep.presenter;

import android.content.Context;

import com.belririo.smartbedsleep.util.MessageEvent;
import com.belririo.smartbedsleep.view.AttentionTwoView;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

public class AttentionTwoPresenter {
    private Context context;
    private AttentionTwoView iView;

    public AttentionTwoPresenter(Context context, AttentionTwoView iView) {
        this.context = context;
        this.iView = iView;
    }

    public void requestData(MessageEvent event) {
        try {
            switch (event.getEventType()) {
                case 67:
                    disposeAttentionMy(event);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private JSONArray bedInfos = new JSONArray();

    /**
     * 关注我的接口分发数据
     */
    private void disposeAttentionMy(MessageEvent event) {
        // Cleared first, so a failed status or a bad body shows the empty state instead of the
        // previous rows.
        bedInfos = new JSONArray();
        try {
            if (event.getStatus() == 0) {
                bedInfos = new JSONArray((String) event.getMessage());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        iView.showNoList(bedInfos.length() == 0);
        iView.refreshList(bedInfos);
    }


    public void showPop(JSONObject bedInfo) {
        // The 1 marks the row as coming from the users-following-me list, the case
        // AttentionPresenter checks with 1 == APPLY.
        EventBus.getDefault().post(new MessageEvent(68, 1, bedInfo.toString()));
    }

}
