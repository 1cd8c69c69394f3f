package com.belririo.smartbedsleep.view;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Display callbacks of the list of the people who follow me.
 */
public interface AttentionTwoView {
    void showNoList(boolean empty);

    void refreshList(JSONArray bedInfos);

    void showAEdit(JSONObject bedInfo);
}
