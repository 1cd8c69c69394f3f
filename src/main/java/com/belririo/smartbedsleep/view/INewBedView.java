/*
 * Callbacks for the list of beds found during Wi-Fi set-up: loading and toasts, refreshing the
 * found list, offering a bind, and forwarding to the bed type, side, control or my screens.
 */
package com.belririo.smartbedsleep.view;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Display callbacks of the Wi-Fi (EasyLink) set-up's list of beds found.
 */
public interface INewBedView {
    void showToast(String text);

    void showLoading();

    void dismissLoading();

    void showTokenError();

    void forwardSelectBedType(String configText);

    void showBind(JSONObject data);

    void refreshNewBedList(JSONArray data);

    void hasBedFound(boolean found);

    void forwardBedType(String configText, String model2);

    void forwardMy();

    void forwardBedSide(JSONObject data);

    void forwardBedCtrl(int btaType);
}
