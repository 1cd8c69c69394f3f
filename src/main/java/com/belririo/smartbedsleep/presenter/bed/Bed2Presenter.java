/*
 * Runs the bed screen. It chooses between the selected and unselected views and handles replies
 * about unbinding, bed lookup, deselecting a side, bind info and the anti-snore level. onResume
 * first honours a one-shot Constants.SELECT_BED_FLAG, then the firstopenbed and showselectpage
 * preferences. requestData routes each event type to a handler that shows a toast, clears stored
 * device preferences, or parses the reply with Gson and saves it through two models that share the
 * Realm instance opened in the constructor. A permission result with the matching code leads to a
 * location check, then to the first Bluetooth step.
 */
package com.belririo.smartbedsleep.presenter.bed;

import android.content.Context;

import com.google.gson.Gson;
import com.belririo.smartbedsleep.sql.entity.AppBedInfo;
import com.belririo.smartbedsleep.sql.entity.AppSelectBed;
import com.belririo.smartbedsleep.sql.model.AppBedInfoModel;
import com.belririo.smartbedsleep.sql.model.AppSelectBedModel;
import com.belririo.smartbedsleep.util.CommonUtils;
import com.belririo.smartbedsleep.util.Constants;
import com.belririo.smartbedsleep.util.MessageEvent;
import com.belririo.smartbedsleep.util.PermissionsUtils;
import com.belririo.smartbedsleep.util.SPUtils;
import com.belririo.smartbedsleep.view.Bed2View;

import io.realm.Realm;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Bed2Presenter {
    private Context context;
    private AppBedInfoModel appBedInfoModel;
    private AppSelectBedModel appSelectBedModel;
    private Realm realm;
    private JSONArray beds;
    private Bed2View iView;
    /**
     * Makes the lookup handlers switch to the unselected view at most once per presenter.
     */
    private boolean isFirst = true;

    /**
     * Permission results with any other request code are ignored.
     */
    private int REQUEST_CODE = 1001;

    public Bed2Presenter(Context context, Bed2View iView) {
        this.context = context;
        this.iView = iView;
        beds = new JSONArray();
        realm = Realm.getDefaultInstance();
        appBedInfoModel = new AppBedInfoModel(realm);
        appSelectBedModel = new AppSelectBedModel(realm);
    }

    public void onResume() {
        Constants.SELECT_BED_TYPE = 0;
        try {
            // Flags 1 and 3 are one-shot: each is reset to 0 and also marks the first open as
            // done. Any other value falls through to the stored preferences.
            if (Constants.SELECT_BED_FLAG == 1) {
                iView.showSelect();
                Constants.SELECT_BED_FLAG = 0;
                SPUtils.put(context, "firstopenbed", false);
                return;
            } else if (Constants.SELECT_BED_FLAG == 3) {
                iView.showUnselect();
                Constants.SELECT_BED_FLAG = 0;
                SPUtils.put(context, "firstopenbed", false);
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Both preferences default to true, so a fresh install shows the select view.
            if ((boolean) SPUtils.get(context, "firstopenbed", true)) {
                iView.showSelect();
                SPUtils.put(context, "firstopenbed", false);
                return;
            }
            if ((boolean) SPUtils.get(context, "showselectpage", true)) {
                iView.showSelect();
            } else {
                iView.showUnselect();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Unknown event types are ignored. For 111 the loading indicator is hidden after the handler
     * runs, and for 140 before it.
     */
    public void requestData(MessageEvent event) {
        try {
            switch (event.getEventType()) {
                case 108://解绑智能床
                    disposeUnbindBed2(event);
                    break;
                case 110://查找绑定的智能床
                    disposeSelectBedInfo2(event);
                    break;
                case 119:
                    disposeUnSelectBedSide2(event);
                    break;
                case 111:
                    disposeBindInfo2(event);
                    CommonUtils.showLoading(context, false);
                    break;
                case 140:
                    CommonUtils.showLoading(context, false);
                    disposeSetAntiSnore(event);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private int oldNum = 0;
    private int newNum = 0;

    private void disposeSetAntiSnore(MessageEvent event) {
        try {
            if (event.getStatus() == 0) {
                iView.showToast("设置成功");
                // The level is read from Constants.ANTI_SNORE_LEVEL when the reply arrives, so it
                // must still hold the requested value then. A failure loading or saving AppBedInfo
                // is only logged, after the success toast has shown.
                newNum = Constants.ANTI_SNORE_LEVEL;
                try {
                    AppBedInfo appBedInfo = appBedInfoModel.getAppBedInfo();
                    appBedInfo.setAntiSnore(newNum);
                    appBedInfoModel.saveAppBedInfo(appBedInfo);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                iView.showToast((String) event.getMessage());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 请求账户绑定智能床信息
     */
    private void disposeBindInfo2(MessageEvent event) {
        try {
            // Status 0 needs no action here. Status 1 shows the server message, and status 2 shows
            // a network toast.
            switch (event.getStatus()) {
                case 1:
                    iView.showToast((String) event.getMessage());
                    break;
                case 2:
                    iView.showToast("网络开小差了");
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 处理取消选择床位的结果
     */
    private void disposeUnSelectBedSide2(MessageEvent event) {
        try {
            // Status 0 changes nothing visible. Statuses 1 and 2 show the server message.
            switch (event.getStatus()) {
                case 0:
                    if (((String) event.getMessage()).equals("null")) {
                        ((String) event.getMessage()).equals("");
                    }
                    break;
                case 1:
                case 2:
                    iView.showToast((String) event.getMessage());
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 处理解绑智能床的结果
     */
    private void disposeUnbindBed2(MessageEvent event) {
        try {
            if (event.getStatus() == 0) {//解绑智能床成功
                // The stored device keys are cleared only when Constants.DELETE_BED is 1.
                // UnUseBedPresenter.deleteBed sets it to 0, so an unbind started from that list
                // leaves deviceid and the related keys in place.
                if (Constants.DELETE_BED == 1) {
                    SPUtils.remove(context, "deviceid");
                    SPUtils.remove(context, "deviceip");
                    SPUtils.remove(context, "is_bind_beds");
                    SPUtils.remove(context, "bedtype");
                    SPUtils.remove(context, "bedtypename");
                    SPUtils.remove(context, "bedside");
                }
            } else {
                iView.showToast((String) event.getMessage());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 请求绑定信息(解析绑定的床)
     */
    private void disposeSelectBedInfo2(MessageEvent event) {
        try {
            switch (event.getStatus()) {
                case 0:
                    // The reply is a JSON object whose bed_select and bed_info fields are each
                    // parsed with Gson and saved before the device id is checked. An empty device
                    // id switches to the unselected view, once only.
                    JSONObject object = new JSONObject((String) event.getMessage());
                    AppSelectBed appSelectBed = new Gson().fromJson(object.getString("bed_select"), AppSelectBed.class);
                    appSelectBedModel.saveAppSelect(appSelectBed);
                    AppBedInfo appBedInfo = new Gson().fromJson(object.getString("bed_info"), AppBedInfo.class);
                    appBedInfoModel.saveAppBedInfo(appBedInfo);
                    if (StringUtils.isEmpty(appSelectBed.getDeviceId())) {
                        if (isFirst) {
                            isFirst = false;
                            iView.showUnselect();
                        }
                    }
                    break;
                // Any non-zero status also falls back to the unselected view, once only.
                default:
                    if (isFirst) {
                        isFirst = false;
                        iView.showUnselect();
                    }
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Only a full grant moves on to the location check. Otherwise the view shows its no-permission
     * hint.
     */
    public void disposeRequestPermissionsResult(int requestCode, int[] grantResults) {
        if (requestCode == REQUEST_CODE) {
            if (PermissionsUtils.verifyPermissions(grantResults)) {
                checkgps();
            } else {
                iView.hintNoPermission();
            }
        }
    }


    private void checkgps() {
        if (CommonUtils.isLocationEnabled(context)) {
            iView.forwardBlueStepOne();
        } else {
            iView.showOpenGPS();
        }
    }

}
