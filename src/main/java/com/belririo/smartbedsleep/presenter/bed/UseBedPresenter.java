/*
 * Presenter for the bed screen: it reads the bound-bed flag and login name from SPUtils
 * preferences and the stored AppBedInfo and AppSelectBed records through Realm models, pushes bed
 * state and the anti-snore level to UseBedView, and sends bed actions through AliFunction. Results
 * come back later as MessageEvent objects passed to requestData, which routes them by event type
 * and status to handlers that update preferences and the view. The anti-snore level is held in two
 * fields: newStatus keeps the value just requested, and oldStatus the confirmed level the slider
 * returns to. deleteSelect sets Constants.DELETE_BED so the unbind handler acts on its result.
 */
package com.belririo.smartbedsleep.presenter.bed;

import android.content.Context;
import android.content.res.Resources;

import com.google.gson.Gson;
import com.belririo.smartbedsleep.R;
import com.belririo.smartbedsleep.sql.entity.AppBedInfo;
import com.belririo.smartbedsleep.sql.entity.AppSelectBed;
import com.belririo.smartbedsleep.sql.model.AppBedInfoModel;
import com.belririo.smartbedsleep.sql.model.AppSelectBedModel;
import com.belririo.smartbedsleep.util.CommonUtils;
import com.belririo.smartbedsleep.util.Constants;
import com.belririo.smartbedsleep.util.MessageEvent;
import com.belririo.smartbedsleep.util.SPUtils;
import com.belririo.smartbedsleep.util.http.AliFunction;
import com.belririo.smartbedsleep.view.UseBedView;

import io.realm.Realm;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UseBedPresenter {
    private Context context;
    private UseBedView iView;
    private Realm realm;

    /**
     * Last confirmed anti-snore level, 0 to 3; setSeekBarStatus2 writes it, and
     * disposeSetAntiSnore and setAntiSnore restore the slider from it when a change is not
     * accepted.
     */
    private int oldStatus = 0;
    /**
     * Level sent by the latest setAntiSnore call; copied into oldStatus only when the set response
     * has status 0.
     */
    private int newStatus = 0;
    private AppBedInfoModel appBedInfoModel;
    private AppSelectBedModel appSelectBedModel;
    private JSONArray beds;

    public UseBedPresenter(Context context, UseBedView view) {
        this.context = context;
        this.iView = view;
        realm = Realm.getDefaultInstance();
        appBedInfoModel = new AppBedInfoModel(realm);
        appSelectBedModel = new AppSelectBedModel(realm);

    }


    /**
     * Fires a request for the selected bed side and then, independently, redraws from locally
     * stored data. The two parts have their own try blocks, so a failing request does not stop the
     * local redraw.
     */
    public void onResume() {
        try {

            AliFunction.requestSelectBedSideInfo(context, (String) SPUtils.get(context, "loginname", ""));
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {

            boolean isBindBeds = (boolean) SPUtils.get(context, "is_bind_beds", false);
            if (isBindBeds) {
                AppBedInfo appBedInfo = appBedInfoModel.getAppBedInfo();
                AppSelectBed appSelectBed = appSelectBedModel.getAppSelectBed();
                // Ids starting with "test" in any case keep their full text, as do ids of 9 or
                // fewer characters. Longer ids show the last 9 characters plus characters 4 to 6
                // in brackets: for "ABCDEFGHIJKL" the code is "EFG" and the label becomes
                // "DEFGHIJKL (EFG)".
                String deviceid = appSelectBed.getDeviceId();
                //主要用于测试标记，测试标记的单独特殊处理
                if (deviceid.length() < 4 || !deviceid.toLowerCase().startsWith("test")) {
                    if (deviceid.length() > 9) {
                        String code = deviceid.substring(4, 7);
                        deviceid = deviceid.substring(deviceid.length() - 9);
                        deviceid = deviceid + " (" + code + ")";
                    }
                }
                // The anti-snore control is enabled only when a bed info record with a non-empty
                // device id exists; its stored level then positions the slider.
                if (appBedInfo == null || StringUtils.isEmpty(appBedInfo.getDeviceId())) {
                    iView.setAntiSnoreEnable(false);
                } else {
                    iView.setAntiSnoreEnable(true);
                    setSeekBarStatus2(appBedInfo.getAntiSnore());
                }

                //显示床数据界面
                try {
                    // When no AppBedInfo is stored, mode -1 and an empty type name are passed
                    // while the side still comes from AppSelectBed; a failure in the view call is
                    // caught here so the outer handler is not reached.
                    iView.showNoBedView(true, appBedInfo == null ? -1 : appBedInfo.getBedMode(), appSelectBed.getBedSide(),
                            appBedInfo == null ? "" : appBedInfo.getBedTypeName(), deviceid);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else {
                iView.setAntiSnoreEnable(false);
                iView.showNoBedView(false, -1, -1, "", "");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Maps a stored level to a label and slider position: 3 gives 33, 2 gives 66, 1 gives 100, 0
     * gives 0, so the slider rises as the level number falls. Any other value leaves oldStatus and
     * the view untouched.
     */
    private void setSeekBarStatus2(int num) {
        switch (num) {
            case 3:
                oldStatus = 3;
                iView.showSnoreStatus("低");
                iView.setSnoreStatus(33);
                break;
            case 2:
                oldStatus = 2;
                iView.showSnoreStatus("中");
                iView.setSnoreStatus(66);
                break;
            case 1:
                oldStatus = 1;
                iView.showSnoreStatus("高");
                iView.setSnoreStatus(100);
                break;
            case 0:
                oldStatus = 0;
                iView.showSnoreStatus("关闭");
                iView.setSnoreStatus(0);
                break;
        }
    }

    /**
     * Builds a JSON object with device_id and bed_mode from the stored bed info; on JSONException
     * the stack trace is printed and the partly filled object is returned.
     */
    public JSONObject getBedSelect() {
        JSONObject obj = new JSONObject();
        AppBedInfo appBedInfo = appBedInfoModel.getAppBedInfo();
        try {
            obj.put("device_id", appBedInfo.getDeviceId());
            obj.put("bed_mode", appBedInfo.getBedMode());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj;

    }

    /**
     * 转向实时页面
     */
    public void goReal() {
        try {
            AppBedInfo appBedInfo = appBedInfoModel.getAppBedInfo();
            // Passes the stored bed mode to the real-time screen; any exception is printed and
            // nothing is forwarded.
            iView.forwardRealData(appBedInfo.getBedMode());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void unselect() {
        try {
            AppSelectBed appSelectBed = appSelectBedModel.getAppSelectBed();
            // Sends the logged-in user's name with the selected device id and side; the outcome is
            // not read here but arrives later through requestData.
            AliFunction.unselectBedSide(context, (String) SPUtils.get(context, "loginname", ""),
                    appSelectBed.getDeviceId(), appSelectBed.getBedSide());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    /**
     * 解绑或者删除的提示
     */
    public String getDeleteTip() {
        try {
            AppBedInfo appBedInfo = appBedInfoModel.getAppBedInfo();
            // A non-zero share flag selects the delete_had_auth text; otherwise, or when that
            // lookup throws NotFoundException, the tv_delete_tip_select text is returned.
            if (appBedInfo.getShareFlag()!=0) {
                return context.getResources().getString(R.string.delete_had_auth);
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
        return context.getResources().getString(R.string.tv_delete_tip_select);
    }


    public void deleteSelect() {
        try {
            AppSelectBed appSelectBed = appSelectBedModel.getAppSelectBed();
            // Set before the request so that disposeUnbindBed2 handles the unbind result; unbind
            // events while DELETE_BED is not 1 are ignored there.
            Constants.DELETE_BED = 1;
            AliFunction.unbindBed(context, (String) SPUtils.get(context, "loginname", ""),appSelectBed.getDeviceId());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Without a bound bed the slider snaps back to oldStatus and nothing is sent. Otherwise the
     * slider value is turned into a level by CommonUtils.strongStatus (0 if that throws), kept in
     * newStatus and Constants.ANTI_SNORE_LEVEL, and sent for the bed's device id;
     * disposeSetAntiSnore settles the slider when the reply arrives.
     */
    public void setAntiSnore(int value) {
        boolean isBindBeds = (boolean) SPUtils.get(context, "is_bind_beds", false);
        if (!isBindBeds) {
            setSeekBarStatus2(oldStatus);
            return;
        }
        AppBedInfo appBedInfo = appBedInfoModel.getAppBedInfo();
        int newValue = 0;
        try {
            newValue = CommonUtils.strongStatus(value);
        } catch (Exception e) {
            e.printStackTrace();
        }
        newStatus = newValue;
        Constants.ANTI_SNORE_LEVEL = newValue;
        AliFunction.setAntiSnoreParameters(context,appBedInfo.getDeviceId(),newValue);

    }

    /**
     * Only updates the label while the slider moves, using ranges that match the positions set by
     * setSeekBarStatus2: 0, 1-33, 34-66 and 67-100. E.g. 50 shows the middle label; values outside
     * 0-100 leave the label unchanged.
     */
    public void changeAntiSnore(int value) {

        if (67 <= value && value <= 100) {
            iView.showSnoreStatus("高");
        } else if (34 <= value && value <= 66) {
            iView.showSnoreStatus("中");
        } else if (1 <= value && value <= 33) {
            iView.showSnoreStatus("低");
        } else if (value == 0) {
            iView.showSnoreStatus("关闭");
        }
    }

    /**
     * 修改床的picnum的逻辑处理
     */
    public void changeType() {
        boolean isBindBeds = (boolean) SPUtils.get(context, "is_bind_beds", false);
        if (!isBindBeds) {
            return;
        }
        AppBedInfo appBedInfo = appBedInfoModel.getAppBedInfo();
        // Opens the bed-type screen only when no bed info is stored or its best bed type id is 0
        // or less; Constants.SELECT_BED_TYPE is reset to 0 and the device id saved in preferences
        // is passed on.
        if(appBedInfo==null||appBedInfo.getBestBedTypeId()<=0){
            //列表中床的类型picnum小于等于0时
            try {
                int deviceSide = 0;
                Constants.SELECT_BED_TYPE = deviceSide;
                String deviceId = (String) SPUtils.get(context, "deviceid", "");
                iView.forwardBedType(deviceId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Routes a result event by type to its handler; unknown types are ignored, and an exception
     * thrown by a handler is printed here.
     */
    public void requestData(MessageEvent messageEvent) {
        try {
            switch (messageEvent.getEventType()) {

                case 119://取消选择床页面

                    disposeUnSelectBedSide2(messageEvent);

                    break;

                case 108://解绑

                    disposeUnbindBed2(messageEvent);

                    break;

                case 110://床的详细信息
                    disposeSelectBedInfo2(messageEvent);
                    break;
                case 140://设置打鼾
                    disposeSetAntiSnore(messageEvent);

                    break;
                case 84://床垫厚度
                    disposeBedPadThick(messageEvent);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void disposeBedPadThick(MessageEvent messageEvent) {
        try {
            // Status 0 tells the view the pad thickness changed; statuses 1 and 2 show the event
            // message as a toast; other statuses do nothing.
            switch (messageEvent.getStatus()) {
                case 0:
                    iView.modifyBedPadThick();

                    break;
                case 1:
                    String message = (String) messageEvent.getMessage();
                    iView.showToast(message);

                    break;
                case 2:
                    String message2 = (String) messageEvent.getMessage();
                    iView.showToast(message2);

                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 处理取消选择床的监听
     *
     * @param messageEvent
     */
    private void disposeUnSelectBedSide2(MessageEvent messageEvent) {
        try {
            // On status 0 the bed keys are removed from preferences and the view is reset to the
            // no-bed state with "--" as pad thickness; status 1 leaves everything as it is.
            switch (messageEvent.getStatus()) {
                case 0:
                    SPUtils.remove(context, "deviceid");
                    SPUtils.remove(context, "deviceip");
                    SPUtils.remove(context, "is_bind_beds");
                    SPUtils.remove(context, "bedtype");
                    SPUtils.remove(context, "bedtypename");
                    SPUtils.remove(context, "bedside");

                    iView.showNoBedView(false, -1, -1, "", "");
                    iView.setAntiSnoreEnable(false);
                    iView.setBedPadThick("--");

                    break;
                case 1:
                    break;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 解绑并删除床铺的处理
     *
     * @param messageEvent
     */
    private void disposeUnbindBed2(MessageEvent messageEvent) {
        // Status 0 clears the same preference keys and view state as an unselect; statuses 1 and 2
        // rerun onResume to redraw from stored data.
        if (Constants.DELETE_BED != 1) {
            return;
        }
        try {
            switch (messageEvent.getStatus()) {
                case 0:
                    SPUtils.remove(context, "deviceid");
                    SPUtils.remove(context, "deviceip");
                    SPUtils.remove(context, "is_bind_beds");
                    SPUtils.remove(context, "bedtype");
                    SPUtils.remove(context, "bedtypename");
                    SPUtils.remove(context, "bedside");

                    iView.showNoBedView(false, -1, -1, "", "");
                    iView.setAntiSnoreEnable(false);
                    iView.setBedPadThick("--");
                    break;
                case 1:
                    onResume();
                    break;
                case 2:
                    onResume();
                    break;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void modifyBedPadThick(Context context,String username,String deviceid,int padThick,String padThickName){
        // Forwards all arguments unchanged; the context given by the caller is used rather than
        // the presenter's own.
        AliFunction.modifyBedPadThick2(context,username,deviceid,padThick,padThickName);
    }


    /**
     * 床信息的处理
     *
     * @param messageEvent
     */
    private void disposeSelectBedInfo2(MessageEvent messageEvent) {
        try {
            switch (messageEvent.getStatus()) {
                case 0:

                    // A status-0 message is a JSON string whose bed_select and bed_info members
                    // are themselves JSON strings, each decoded by Gson into its entity.
                    JSONObject mes = new JSONObject((String) messageEvent.getMessage());
                    AppSelectBed appSelectBed = new Gson().fromJson(mes.getString("bed_select"), AppSelectBed.class);

                    AppBedInfo appBedInfo = new Gson().fromJson(mes.getString("bed_info"), AppBedInfo.class);

                    String deviceid = appSelectBed.getDeviceId();
                    // An empty device id in bed_select means no bed is selected, so the view shows
                    // the no-bed state with the anti-snore control disabled.
                    if (!StringUtils.isEmpty(deviceid)) {
                        if (deviceid.length() < 4 || !deviceid.toLowerCase().startsWith("test")) {
                            if (deviceid.length() > 9) {
                                String code = deviceid.substring(4, 7);
                                deviceid = deviceid.substring(deviceid.length() - 9);
                                deviceid = deviceid + " (" + code + ")";
                            }
                        }

                        iView.showNoBedView(true, appBedInfo.getBedMode(), appSelectBed.getBedSide(), appBedInfo.getBedTypeName(), deviceid);
                        iView.setAntiSnoreEnable(true);
                        iView.setBedPadThick(appBedInfo.getBed_pad_thick());
                        setSeekBarStatus2(appBedInfo.getAntiSnore());
                    } else {
                        iView.setAntiSnoreEnable(false);
                        iView.showNoBedView(false, -1, -1, "", "");
                    }
                    break;
                case 1:
                // Statuses 1 and 10017 share one path: the bound-bed flag and device id are
                // removed, nobedlogin is set to false and the no-bed view is shown.
                case 10017:
                    SPUtils.put(context, "nobedlogin", false);
                    SPUtils.remove(context, "is_bind_beds");
                    SPUtils.remove(context, "deviceid");

                    iView.showNoBedView(false, -1, -1, "", "");
                    iView.setAntiSnoreEnable(false);
                    break;
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Hides the loading indicator, then adopts the requested level only on status 0; on any other
     * status oldStatus keeps the previous level and the slider returns to it. E.g. old 2,
     * requested 1, status 1: the slider goes back to 66.
     */
    private void disposeSetAntiSnore(MessageEvent messageEvent) {
        try {
            CommonUtils.showLoading(context, false);

            switch (messageEvent.getStatus()) {
                case 0:
                    oldStatus = newStatus;
                    break;
                case 1:
                    break;
            }
            setSeekBarStatus2(oldStatus);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


}
