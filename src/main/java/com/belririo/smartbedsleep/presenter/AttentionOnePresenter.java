/*
 * Shows the list of users the current user follows. Event 66 fills the list, and a tap on a row
 * posts event 68 so that another presenter can open the pop-up. goCareSleep switches the stored
 * state to that user's sleep data before leaving.
 */
package com.belririo.smartbedsleep.presenter;

import android.content.Context;

import com.belririo.smartbedsleep.util.MessageEvent;
import com.belririo.smartbedsleep.util.SPUtils;
import com.belririo.smartbedsleep.view.AttentionOneView;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AttentionOnePresenter {
    private Context context;
    private AttentionOneView iView;

    public AttentionOnePresenter(Context context, AttentionOneView iView) {
        this.context = context;
        this.iView = iView;
    }

    public void requestData(MessageEvent event) {
        try {
            switch (event.getEventType()) {
                case 66:
                    disposeMyAttention(event);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private JSONArray careInfos = new JSONArray();

    /**
     * 我关注的用户界面分发数据
     */
    private void disposeMyAttention(MessageEvent event) {
        // Reset first, so a failed status or an unparsable body ends in an empty list and the
        // empty-state view rather than stale rows.
        careInfos = new JSONArray();
        try {
            if (event.getStatus() == 0) {
                careInfos = new JSONArray((String) event.getMessage());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        iView.showNoList(careInfos.length() == 0);
        iView.refreshList(careInfos);
    }



    public void showPop(JSONObject careInfo) {
        // The 0 here, against the 1 that AttentionTwoPresenter posts, tells the event 68 handler
        // which list the row came from.
        EventBus.getDefault().post(new MessageEvent(68, 0, careInfo.toString()));
    }

    public void goCareSleep(JSONObject careInfo) {
        try {
            // Stored before forwardCare so the next screen reads the followed account rather than
            // the user's own.
            SPUtils.put(context, "myself", false);
            SPUtils.put(context, "track", true);
            SPUtils.put(context, "trackaccount", careInfo.getString("be_focused_account"));
            iView.forwardCare();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
