/*
 * Manages the bed remote-control screen: it asks AliFunction for the user's bound beds, filters
 * and selects one from the result, and tells IRemote1View which remote layout and title to show.
 * Results come back as events passed to reqeustData; event 77 carries the bed list. selectUse and
 * remoteTest are shared between the list handling, the picker (changeBedRmote and chooseUse) and a
 * test mode. Selecting a bed also posts an EventBus event 78 carrying that bed's IP address.
 */
package com.belririo.smartbedsleep.presenter;

import android.content.Context;

import com.belririo.smartbedsleep.R;
import com.belririo.smartbedsleep.util.CommonUtils;
import com.belririo.smartbedsleep.util.MessageEvent;
import com.belririo.smartbedsleep.util.SPUtils;
import com.belririo.smartbedsleep.util.http.AliFunction;
import com.belririo.smartbedsleep.view.IRemote1View;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Remote1Presenter {


    private Context context;
    private boolean isPressed = false;
    private IRemote1View iView;
    /**
     * Last loaded bed list after removing entries named like the remote string; it is handed to
     * the picker popup.
     */
    private JSONArray bedList = new JSONArray();
    /**
     * Index into bedList of the current bed, -1 before any choice and -2 when a list was scanned
     * but nothing matched.
     */
    private int selectUse = -1;
    /**
     * When set, selection follows the stored id_for_first_test_control device id instead of the
     * bed's select_status.
     */
    private boolean remoteTest = false;

    public Remote1Presenter(Context context, IRemote1View iView) {
        this.context = context;
        this.iView = iView;
        this.bedList = new JSONArray();
    }

    public void requestBindBedsList() {
        // The stored login name defaults to an empty string; the answer arrives as event 77.
        AliFunction.remoteAllBed(context, (String) SPUtils.get(context, "loginname", ""));
    }


    public void reqeustData(MessageEvent messageEvent) {
        if (messageEvent.getEventType() == 62) {
            iView.showMassageTime(messageEvent.getStatus());
        }
        // Event 62 shows massage time, 63 reloads the toolbar id from preferences; other types are
        // ignored.
        switch (messageEvent.getEventType()) {
            case 77:
                disposeRemoteAllBeds(messageEvent);
                break;
            case 62:
                iView.showMassageTime(messageEvent.getStatus());
                break;
            case 63:
                iView.setToolBarId((String) SPUtils.get(context, "id_for_first_test_control", ""));
                break;
        }
    }

    private void disposeRemoteAllBeds(MessageEvent messageEvent) {
        try {
            if (messageEvent.getStatus() == 0) {
                // Status 0 means the message is the bed list as a JSON array string.
                bedList = new JSONArray((String) messageEvent.getMessage());
                removeExample(bedList);
                // If filtering leaves the list empty, control falls through to the final reset
                // with -1 and an empty list.
                if (bedList.length() > 0) {
                    if (hasSelectBeds(bedList, (String) SPUtils.get(context, "id_for_first_test_control", ""))) {
                        iView.setToolBarStatus(selectUse, bedList);
                    } else {
                        // With no selected bed, test mode can still point at an unselected bed
                        // whose id matched; otherwise -2 marks no selection.
                        iView.setToolBarStatus(remoteTest ? selectUse : -2, bedList);
                    }
                    return;
                }
            } else if (2 == messageEvent.getStatus()) {

                    if ((Boolean) SPUtils.get( context, "is_bind_beds", false)) {

                        setRemote((String) SPUtils.get(context, "bedtypename", ""));

                        iView.setDefaultInfo((String) SPUtils.get(context, "deviceid", ""), true, new JSONArray());
                        EventBus.getDefault().post(new MessageEvent(78, 0, (String) SPUtils.get(context, "deviceip", "")));

                    } else {
                        setRemote("");
                        iView.setDefaultInfo(context.getResources().getString(R.string.remote), false, new JSONArray());

                    }
                    return;


            } else {
                setRemote("");
                iView.setDefaultInfo(context.getResources().getString(R.string.remote), false, new JSONArray());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached on an empty list, on any status other than 0 or 2, and after an exception.
        iView.setToolBarStatus(-1, new JSONArray());
    }

    private void removeExample(JSONArray mylist) {
        if (mylist.length() == 0) {
            return;
        }
        // Walking backwards keeps indices of unvisited items stable after a remove; e.g. with
        // three entries where index 1 matches, 2 is kept, 1 removed, 0 kept.
        for (int i = mylist.length() - 1; i >= 0; i--) {
            try {
                if (CommonUtils.isEquals(mylist.getJSONObject(i).getString("device_name"),
                        context.getResources().getString(R.string.remote))) {
                    mylist.remove(i);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private boolean hasSelectBeds(JSONArray bedList, String deviceId) {
        // Reset on each scan so a stale index never survives a list that lacks the chosen bed.
        selectUse = -2;
        boolean isSelectBed = false;
        for (int i = 0; i < bedList.length(); i++) {
            try {
                JSONObject bed = bedList.getJSONObject(i);
                if (bed.getBoolean("select_status")
                        && !CommonUtils.isEquals(bed.getString("device_name"),
                        context.getResources().getString(R.string.remote)
                )
                        ) {
                    isSelectBed = true;
                    // Later matches overwrite earlier ones, so with test mode off and beds 0 and 1
                    // both selected, selectUse ends at 1 and event 78 is posted twice.
                    if (!remoteTest ||
                            (remoteTest && CommonUtils.isEquals(deviceId, bed.getString("device_id")))) {
                        selectUse = i;
                        iView.setToolBarId2(bed.getString("device_name"));
                        setRemote(bed.getString("bed_type_name"));
                        EventBus.getDefault().post(new MessageEvent(78
                                , 0, bed.getString("ip_address")));
                    }
                    isSelectBed = true;
                } else if (!bed.getBoolean("select_status") && remoteTest && CommonUtils.isEquals(deviceId, bed.getString("device_id"))) {
                    selectUse = i;
                    iView.setToolBarId2(bed.getString("device_name"));
                    setRemote(bed.getString("bed_type_name"));
                    EventBus.getDefault().post(new MessageEvent(78
                            , 0, bed.getString("ip_address")));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return isSelectBed;
    }

    public void changeBedRmote() {
        iView.showPop(bedList, selectUse);
    }

    public void chooseUse(JSONObject bedObj, int bedPosition) {
        selectUse = bedPosition;
        // A manual pick ends test mode, so the next list load uses select_status again.
        remoteTest = false;
        try {
            iView.setToolBarId(bedObj.getString("device_name"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Kept apart from the toolbar try, so a missing device_name still lets the layout and
        // event 78 go through.
        try {
            setRemote(bedObj.getString("bed_type_name"));
            EventBus.getDefault().post(new MessageEvent(78
                    , 0, bedObj.getString("ip_address")));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /*
     *  遥控器布局判断 1 普通版  2 IM
     * */
    public void setRemote(String bedType) {
        // Any other type, including an empty string, gives the ordinary layout 1.
        if( CommonUtils.isEquals(bedType,"im系列")) {
            iView.showRemote(2);
        } else {
            iView.showRemote(1);
        }
    }

    public void setRemoteTest(boolean remoteTest) {
        this.remoteTest = remoteTest;
    }

    public void initTitle() {
        iView.setToolBarId((String) SPUtils.get(context, "id_for_first_test_control", ""));
    }

    public void clickgoNext(Context context,String flag) {
        // Uses the passed context, not the field; a flag matching neither string does nothing.
        if (CommonUtils.isEquals(context.getResources().getString(R.string.tv_now_go),flag)) {
            iView.forwardUnuse(context);
        } else if (CommonUtils.isEquals(context.getResources().getString(R.string.tv_add_bed),flag)) {
            iView.forwardConnect(context);
        }
    }
}
