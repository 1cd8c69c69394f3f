/*
 * Callbacks for the remote tab. They set the toolbar's bed id and status, the default bed with its
 * connection state, and the popup and list of beds built from a JSONArray. They also switch the
 * remote's layout by type or bind state, show button presses and massage time, and forward to the
 * connect or unused-bed screens.
 */
package com.belririo.smartbedsleep.view;

import android.content.Context;
import android.view.View;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Display callbacks of the remote tab and its bed list.
 */
public interface IRemote1View {
    void forwardConnect(Context context);

    void forwardUnuse(Context context);

    void selectUse(JSONObject jsonObject, int type);

    void setDefaultInfo(String deviceid, boolean connected, JSONArray array);

    void setToolBarId(String id);

    void setToolBarId2(String id);

    void setToolBarStatus(int type, JSONArray array);

    void showMassageTime(int second);

    void showPop(JSONArray array, int currentId);

    void showRemote(int type);

    void showRemote(boolean isbind);

    void showPressed(View view, boolean ispressed);

    void hintNoDevice();

    void showToast(String msg);

    void refreshList(JSONArray array, int currentType);
}
