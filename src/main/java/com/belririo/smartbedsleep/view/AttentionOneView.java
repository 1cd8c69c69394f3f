package com.belririo.smartbedsleep.view;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Display callbacks of the list of the people I follow.
 */
public interface AttentionOneView {
    void showNoList(boolean empty);

    void refreshList(JSONArray careInfos);

    void showAEdit(JSONObject careInfo);

    void showCareSleep(JSONObject careInfo);

    void forwardCare();
}
