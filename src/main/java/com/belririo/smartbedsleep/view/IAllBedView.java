/*
 * Shows the Bluetooth search results and the bed list, asks to bind or unbind a bed given as JSON,
 * and moves on to the set-up steps, the bed type or the bed position; the rest are loading, errors
 * and permission or GPS hints.
 */
package com.belririo.smartbedsleep.view;

import com.belririo.smartbedsleep.entity.BleSearchBean;
import java.util.ArrayList;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Display callbacks of the nearby bed search.
 */
public interface IAllBedView {
    void dismissDialog();

    void forwardBlueStepOne();

    void hintNoPermission();

    void showErrorDialog(String message);

    void showLoadDialog(String type);

    void showOpenGPS();

    void showTokenError();

    void showdevices(ArrayList<BleSearchBean> list);

    void forwardBlueStepTwo();

    void showBindDialog(JSONObject json);

    void showUnbindDialog(JSONObject json);

    void refrash();

    void refreshList(JSONArray jsonArray);

    void forwardStepOne();

    void forwardSelectBedType(String bedType);

    void showErrorToast(String type);

    void forwardSelectBedSpace(String bedid);
}
