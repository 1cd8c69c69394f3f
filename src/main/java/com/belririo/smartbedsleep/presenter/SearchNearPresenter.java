/*
 * Runs the bed search screen used during network setup. The constructor resets the stored
 * "scan_id". onResume clears Constants.BIG_BLEDEVICE, requests bind info for the stored login name
 * and shows a loading dialog. The reply arrives later as a MessageEvent, which requestData checks
 * for a token error before handing event type 311 to getBedInfo, which either shows the device
 * list or an error. A separate path checks permissions and then location, and only forwards to the
 * first Bluetooth step when both pass.
 */
package com.belririo.smartbedsleep.presenter;

import android.Manifest;
import android.app.Activity;
import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.belririo.smartbedsleep.entity.BleSearchBean;
import com.belririo.smartbedsleep.util.CommonUtils;
import com.belririo.smartbedsleep.util.Constants;
import com.belririo.smartbedsleep.util.JsonHelp;
import com.belririo.smartbedsleep.util.MessageEvent;
import com.belririo.smartbedsleep.util.PermissionsUtils;
import com.belririo.smartbedsleep.util.SPUtils;
import com.belririo.smartbedsleep.util.http.AliFunction;
import com.belririo.smartbedsleep.view.IAllBedView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 配网搜索床位
 */

public class SearchNearPresenter {
    private Context context;
    private IAllBedView iAllBedView;
    /**
     * Treated as one group: if any one is denied, checkPer requests all three again.
     */
    private String[] permissions = {
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.CAMERA,
            Manifest.permission.ACCESS_COARSE_LOCATION
    };
    /**
     * Tags the permission request so the result handler can ignore results from other requests.
     */
    private int REQUEST_CODE = 1001;

    public SearchNearPresenter(Context context, IAllBedView iAllBedView) {
        this.context = context;
        this.iAllBedView = iAllBedView;
        // Runs once for each new presenter, so each search screen starts with an empty "scan_id".
        SPUtils.put(context, "scan_id", "");

    }

    public void onResume() {
        // Clears any device kept from an earlier visit before bind info is loaded again.
        Constants.BIG_BLEDEVICE = null;
        AliFunction.requestBindInfo(context, (String) SPUtils.get(context, "loginname", ""));
        iAllBedView.showLoadDialog("");
    }


    public void requestAllBed(Context context, String loginname) {
        AliFunction.requestAllBed(context, loginname);
    }

    /**
     * Expects the message to be a Map with an int "status"; a wrong type or a missing status
     * throws, the error is caught and printed, and the dialog has already been dismissed.
     */
    public void requestData(MessageEvent messageEvent) {
        iAllBedView.dismissDialog();
        try {
            Map<String, Object> map = (Map<String, Object>) messageEvent.getMessage();
            int ss = (int) map.get("status");
            // A status of 20002 is a token error and is handled before the event type is checked,
            // so it applies to every event.
            if (20002 == ss) {
                iAllBedView.showTokenError();
                return;
            }
            // Other event types are ignored once the dialog is closed.
            if(messageEvent.getEventType()== 311){
                getBedInfo(map);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Status 0 parses "responseString" as a JSON array of beds, 1 shows "responseString" as the
     * error text, 2 shows a fixed network message, and any other status shows nothing; finally
     * always dismisses the dialog.
     */
    private void getBedInfo(Map<String, Object> map) {
        try {
            int status = (int) map.get("status");
            switch (status) {
                case 0:
                    String responseString2 = (String) map.get("responseString");
                    // The TypeToken keeps the element type BleSearchBean, so Gson builds beans
                    // rather than generic maps.
                    ArrayList<BleSearchBean> bleSearchBeans = (ArrayList<BleSearchBean>) JsonHelp.json2Bean(responseString2, new TypeToken<ArrayList<BleSearchBean>>() {
                    }.getType());
                    iAllBedView.showdevices(bleSearchBeans);
                    break;
                case 1:
                    String errorString = (String) map.get("responseString");
                    iAllBedView.showErrorDialog(errorString);
                    break;
                case 2:
                    iAllBedView.showErrorDialog("网络开小差了");
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            iAllBedView.dismissDialog();
        }
    }

    /**
     * 动态权限
     */
    private void checkPer() {
        // Runtime permissions apply from API 23; older versions go straight to the location check.
        if (android.os.Build.VERSION.SDK_INT >= 23) {     //23
            // Casts context to Activity, so this presenter must be created with an Activity.
            List<String> unGranted = PermissionsUtils.findDeniedPermissions((Activity) context, permissions);
            if (unGranted.size() > 0) {   //有取消授权的权限
                PermissionsUtils.checkPermissions((Activity) context, permissions, REQUEST_CODE);
            } else {  //全部授权
                checkgps();
            }
        } else {
            checkgps();
        }
    }

    /**
     * 动态权限回调处理
     *
     * @param requestCode  code
     * @param grantResults 授权结果
     */
    public void disposeRequestPermissionsResult(int requestCode, int[] grantResults) {
        // A result with a different request code is ignored.
        if (requestCode == REQUEST_CODE) {
            if (PermissionsUtils.verifyPermissions(grantResults)) {//全部授权
                checkgps();
            } else {
                iAllBedView.hintNoPermission();
            }
        }
    }

    private void checkgps() {
        boolean locationEnabled = CommonUtils.isLocationEnabled(context);
        if (locationEnabled) {
            iAllBedView.forwardBlueStepOne();
        } else {
            iAllBedView.showOpenGPS();
        }
    }

}
