/*
 * Lets the user pick which side of a smart bed (left, right or both) to use and sends that choice
 * to the server. The constructor parses the bed JSON it is given and opens one Realm instance that
 * backs both models. onResume then sets the device id and starting side from either the stored bed
 * info or that JSON, depending on Constants.SELECT_BED_FLAG. setBedSide records the user's choice,
 * updateSelectBed sends the request, and disposeUpdateSelectBed handles the reply event: it saves
 * the returned selection, bed info and bed type to Realm and SharedPreferences, then navigates.
 * closeRealm releases the Realm instance opened in the constructor.
 */
package com.belririo.smartbedsleep.presenter;

import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;
import com.belririo.smartbedsleep.sql.entity.AppBedInfo;
import com.belririo.smartbedsleep.sql.entity.AppSelectBed;
import com.belririo.smartbedsleep.sql.model.AppBedInfoModel;
import com.belririo.smartbedsleep.sql.model.AppSelectBedModel;
import com.belririo.smartbedsleep.util.CommonUtils;
import com.belririo.smartbedsleep.util.Constants;
import com.belririo.smartbedsleep.util.MessageEvent;
import com.belririo.smartbedsleep.util.SPUtils;
import com.belririo.smartbedsleep.util.http.AliFunction;
import com.belririo.smartbedsleep.view.IBedSideView;

import io.realm.Realm;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class BedSidePresenter {

    private IBedSideView iView;
    private Context context;
    private int bedSide = 0;//0左侧、1右侧、2双侧
    /**
     * Starts as an empty object, so if the constructor cannot parse the string, later key lookups
     * in onResume throw JSONException instead of failing on null.
     */
    private JSONObject bed = new JSONObject();
    private String deviceId = "";
    private Realm realm;
    private AppBedInfoModel appBedInfoModel;
    private AppSelectBedModel appSelectBedModel;
    /**
     * Blocks duplicate requests. updateSelectBed sets it, and only disposeUpdateSelectBed clears
     * it, so taps are ignored until a reply event has been handled.
     */
    private boolean sending = false;

    //构造函数
    public BedSidePresenter(Context context, IBedSideView iView, String bed) {
        this.context = context;
        this.iView = iView;
        this.deviceId = "";

        // Both models share this one instance; closeRealm closes it when the screen is finished.
        realm = Realm.getDefaultInstance();
        appBedInfoModel = new AppBedInfoModel(realm);
        appSelectBedModel = new AppSelectBedModel(realm);

        // On invalid JSON the exception is only logged, and bed keeps its empty-object default.
        try {
            this.bed = new JSONObject(bed);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //生命周期
    public void onResume(Intent intent) {
        try {
            // Wrapped on its own so that a view failure here does not skip the side and device
            // setup below.
            iView.setButtonText(Constants.SELECT_BED_FLAG);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // Flag 0 reads the bed info stored in Realm. Flags 1 and 2 read the passed JSON under
            // different key names ("device_id"/"bed_mode" against "Devicename"/"Bed_MOD"). Only
            // flag 0 changes bedSide; any other flag value leaves deviceId as "".
            switch (Constants.SELECT_BED_FLAG) {
                case 0:
                    AppBedInfo appBedInfo = appBedInfoModel.getAppBedInfo();
                    // The side checkbox appears only for bed mode 3. Mode 3 restores the saved
                    // side, mode 2 forces right (1), and every other mode forces left (0).
                    iView.showCheckBox(appBedInfo.getBedMode() == 3);
                    deviceId = appBedInfo.getDeviceId();
                    if (appBedInfo.getBedMode() == 3) {
                        AppSelectBed tempBedSide = appSelectBedModel.getAppSelectBed();
                        // Any saved value other than 0 or 2 becomes right. For example, a stored 1
                        // or 5 both end with bedSide = 1 and the right side selected.
                        switch (tempBedSide.getBedSide()) {
                            case 0://左侧
                                bedSide = 0;
                                iView.selectLeftSide();
                                break;
                            case 2://双侧
                                bedSide = 2;
                                iView.selectBothSide();
                                break;
                            default: //右侧
                                bedSide = 1;
                                iView.selectRightSide();
                                break;
                        }
                    } else if (appBedInfo.getBedMode() == 2) {
                        bedSide = 1;
                    } else {
                        bedSide = 0;
                    }

                    break;
                case 1:
                    try {
                        // If "device_id" is missing, getString throws before showCheckBox runs, so
                        // the checkbox state is not updated for this resume.
                        deviceId = bed.getString("device_id");
                        iView.showCheckBox(3 == bed.getInt("bed_mode"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case 2:
                    try {
                        deviceId = bed.getString("Devicename");
                        iView.showCheckBox(3 == bed.getInt("Bed_MOD"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
            }
        } catch (Exception e) {
            // Any other exception, such as a failing model or view call, is only logged, so
            // resuming does not crash the screen.
            e.printStackTrace();
        }
    }

    /**
     * Writes the current bedSide into the locally stored selection only; no server request is
     * made.
     */
    public void saveAppSelectBed() {
        AppSelectBed appSelectBed = appSelectBedModel.getAppSelectBed();
        appSelectBed.setBedSide(bedSide);
        appSelectBedModel.saveAppSelect(appSelectBed);
    }

    //更新左右侧
    public void updateSelectBed() {
        if (sending) {
            return;
        }
        sending = true;
        iView.showLoading("");
        // Sends the login name from SharedPreferences (empty string if none), deviceId and
        // bedSide. The result comes back later as a MessageEvent handed to disposeUpdateSelectBed.
        AliFunction.selectBedSide(context, (String) SPUtils.get(context, "loginname", ""), deviceId, bedSide);
    }

    //数据处理
    public void disposeUpdateSelectBed(MessageEvent event) {

        // The lock and loading dialog are cleared before any branch, so a token error or an
        // unrelated event type still allows a new request.
        sending = false;
        iView.dismissLoading();
        try {
            //是否过期
            if (20002 == event.getStatus()) {
                iView.showTokenError();
                return;
            }
            //操作类型
            switch (event.getEventType()) {
                case 113:
                    try {
                        String result;
                        //返回码
                        switch (event.getStatus()) {
                            case 0:
                                // On success the message is a JSON string holding "bed_select",
                                // "bed_info" and "bed_type". Each is saved in Realm, and copies go
                                // into SharedPreferences for other screens.
                                JSONObject json = new JSONObject(((String) event.getMessage()));

                                //床位
                                AppSelectBed appSelectBed = new Gson().fromJson(json.getString("bed_select"), AppSelectBed.class);
                                appSelectBedModel.saveAppSelect(appSelectBed);
                                // The binding keys are written only when the returned selection
                                // carries a device id; StringUtils.isEmpty treats both null and ""
                                // as empty.
                                if (!StringUtils.isEmpty(appSelectBed.getDeviceId())) {
                                    SPUtils.put(context, "deviceid", appSelectBed.getDeviceId());
                                    SPUtils.put(context, "is_bind_beds", true);
                                    SPUtils.put(context, "bedside", appSelectBed.getBedSide());
                                }

                                //智能床信息
                                AppBedInfo appBedInfo = new Gson().fromJson(json.getString("bed_info"), AppBedInfo.class);
                                appBedInfoModel.saveAppBedInfo(appBedInfo);
                                SPUtils.put(context, "headversion", appBedInfo.getHardwareVersion());
                                SPUtils.put(context, "softversion", appBedInfo.getSoftwareVersion());
                                SPUtils.put(context, "deviceip", appBedInfo.getIpAddress());
                                SPUtils.put(context, "bedtypename", appBedInfo.getBedTypeName());

                                //床型
                                json = json.getJSONObject("bed_type");
                                SPUtils.put(context, "bedtype", json.getString("bed_type"));

                                // Two reply formats are accepted: "time"/"speed" or
                                // "lift_time"/"up_speed". Both are stored under the same "time"
                                // and "speed" keys. If neither pair exists, getInt throws into the
                                // catch below, which skips the toast and navigation but keeps the
                                // saves already done.
                                if (json.has("time")) {
                                    SPUtils.put(context, "time", json.getInt("time"));
                                    SPUtils.put(context, "speed", json.getInt("speed"));
                                } else {
                                    SPUtils.put(context, "time", json.getInt("lift_time"));
                                    SPUtils.put(context, "speed", json.getInt("up_speed"));
                                }
                                iView.showToast("更新成功！");

                                // Flag 2 goes through goNext; every other flag value opens the
                                // main screen.
                                switch (Constants.SELECT_BED_FLAG) {
                                    default:
                                        iView.forwardMain();
                                        break;
                                    case 1:
                                        iView.forwardMain();
                                        break;
                                    case 2:
                                        goNext();
                                        break;
                                }
                                break;
                            case 1:
                                // For non-zero statuses the message is a string and is shown as
                                // is.
                                result = (String) event.getMessage();
                                iView.showToast(result);
                                break;
                            case 20002:
                                result = (String) event.getMessage();
                                iView.showToast(result);
                                break;
                            default:
                                result = (String) event.getMessage();
                                iView.showToast(result);
                                break;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void goNext() {
        // Bed type mode 2 opens bed control with -1; any other value opens the My screen.
        if (Constants.SELECT_BED_TYPE == 2)
            iView.forwardBedCtrl(-1);
        else
            iView.forwardMy();
    }

    public void setBedSide(int bedSide) {
        this.bedSide = bedSide;
    }

    public void closeRealm() {
        // Models built on this instance must not be used after it is closed.
        realm.close();

    }

    public void clearSP() {
        CommonUtils.clearSP(context);
    }
}
