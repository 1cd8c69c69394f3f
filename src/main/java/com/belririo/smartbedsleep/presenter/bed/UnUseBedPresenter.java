/*
 * Manages the beds bound to the account that are not selected, including their deletion. onResume
 * requests the bind list. Its reply, event 111, is filtered to entries whose select_status is
 * false and handed to the view. Deletion takes two rounds. delete saves the bed and asks for its
 * info, event 120, whose reply picks the dialog text by share_flag and shows the dialog. deleteBed
 * then sends the unbind, and its reply, event 108, reloads the list unless Constants.DELETE_BED is
 * 1.
 */
package com.belririo.smartbedsleep.presenter.bed;

import android.content.Context;

import com.belririo.smartbedsleep.R;
import com.belririo.smartbedsleep.sql.model.AppBedInfoModel;
import com.belririo.smartbedsleep.sql.model.AppSelectBedModel;
import com.belririo.smartbedsleep.util.CommonUtils;
import com.belririo.smartbedsleep.util.Constants;
import com.belririo.smartbedsleep.util.MessageEvent;
import com.belririo.smartbedsleep.util.SPUtils;
import com.belririo.smartbedsleep.util.http.AliFunction;
import com.belririo.smartbedsleep.view.UnUseBedView;

import io.realm.Realm;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UnUseBedPresenter {
    private Context context;
    private AppBedInfoModel appBedInfoModel;
    private AppSelectBedModel appSelectBedModel;
    private Realm realm;
    private JSONArray beds;
    private UnUseBedView iView;
    private int deletePosition = -1;
    private JSONObject deleteObject;

    public UnUseBedPresenter(Context context, UnUseBedView iView) {
        this.context = context;
        this.iView = iView;
        beds = new JSONArray();
        realm = Realm.getDefaultInstance();
        appBedInfoModel = new AppBedInfoModel(realm);
        appSelectBedModel = new AppSelectBedModel(realm);
    }

    /**
     * Also called after an unbind reply, so the list is re-requested from the server each time.
     * The 111 reply lands in disposeBindInfo2.
     */
    public void onResume() {
        //请求一次 刷新床位列表
        AliFunction.requestBindInfo(context, (String) SPUtils.get(context, "loginname", ""));
    }

    /**
     * 删除该床位绑定信息
     */
    public void deleteBed(JSONObject object) {
        try {
            // Set to 0 before unbinding so a 108 reply handled by Bed2Presenter keeps the stored
            // device keys, and disposeUnbindBed2 here reloads the list.
            Constants.DELETE_BED = 0;
            AliFunction.unbindBed(context, (String) SPUtils.get(context, "loginname", ""), object.getString("device_id"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 选择该床位作为自己智能床
     */
    public void selectBed(JSONObject object) {
        try {
            iView.forwardSelectBedSpace(object);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void requestData(MessageEvent event) {
        try {
            switch (event.getEventType()) {
                case 111:
                    disposeBindInfo2(event);
                    break;
                case 108:
                    disposeUnbindBed2(event);
                    break;
                case 120:
                    disposeRequestBedInfo(event);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 请求智能床信息（判断智能床有没有被人绑定）
     */
    private void disposeRequestBedInfo(MessageEvent event) {
        // Defaults to the plain delete tip. Only a status-0 reply with a non-zero share_flag swaps
        // in the delete_had_auth text. A failed lookup still shows the dialog with the default.
        String content = context.getResources().getString(R.string.tv_delete_tip_select);
        try {
            if (event.getStatus() == 0) {
                JSONObject object = new JSONObject((String) event.getMessage());
                int sharedFlag = object.getInt("share_flag");
                if (0 != sharedFlag) {
                    content = context.getResources().getString(R.string.delete_had_auth);
                }
            }
            // Uses the bed saved by delete. If delete never ran, no dialog shows.
            if (deleteObject != null) {
                iView.showDelete(content, deleteObject);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 处理绑定信息
     */
    private void disposeBindInfo2(MessageEvent event) {
        try {
            CommonUtils.showLoading(context, false);
            if (event.getStatus() == 0
                    && (!((String) event.getMessage()).equals("null") || !((String) event.getMessage()).equals(""))) {
                JSONArray jsonArray = new JSONArray();
                try {
                    // A parse failure leaves the empty array, so the view is refreshed with no
                    // beds.
                    jsonArray = getUnselectBeds(new JSONArray((String) event.getMessage()));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (beds != null) {
                    beds = null;
                }
                beds = jsonArray;
                iView.refreshBeds(beds);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取未选择过的床
     */
    private JSONArray getUnselectBeds(JSONArray jsonArray) {
        // Replaces the beds field as a side effect. An entry that is not an object or lacks
        // select_status is logged and skipped, and only entries with select_status false are kept.
        beds = new JSONArray();
        for (int i = 0; i < jsonArray.length(); i++) {
            try {
                JSONObject object = jsonArray.getJSONObject(i);
                if (!object.getBoolean("select_status")) {
                    beds.put(object);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return beds;
    }

    private void disposeUnbindBed2(MessageEvent event) {

        // When DELETE_BED is 1 this reply is ignored. Otherwise the list is re-requested whatever
        // the reply status.
        if (Constants.DELETE_BED == 1) {//如果是删除自己的床
            return;
        }
        try {
            onResume();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void delete(JSONObject object, int position) {
        // Stored before the request because the 120 reply reads it. The bed itself is kept, so a
        // reload of beds in between does not change the target.
        deletePosition = position;
        deleteObject = object;
        try {
            // A missing device_id skips the request, while the bed saved above stays in
            // deleteObject.
            AliFunction.requestBedInfo(context, object.getString("device_id"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
