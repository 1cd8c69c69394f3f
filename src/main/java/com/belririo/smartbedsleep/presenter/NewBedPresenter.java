/*
 * Finds new beds on the local network and binds one to the logged-in account. onResume starts
 * EasyLink pairing with the current Wi-Fi name and the given password, plus an mDNS search whose
 * results are filtered and posted as event 59. requestData routes that event to disposeFindBed,
 * which refreshes the list. showBind remembers the chosen bed and asks the server to bind it. The
 * reply arrives as event 109, and disposeAddBind uses the remembered bed to save its IP and name
 * and to pick the next screen. stopEasyLink and stopMdns end the search, and stop drops the
 * helpers and closes the Realm.
 */
package com.belririo.smartbedsleep.presenter;

import android.app.Activity;
import android.content.Context;

import com.belririo.smartbedsleep.util.CommonUtils;
import com.belririo.smartbedsleep.util.MessageEvent;
import com.belririo.smartbedsleep.util.SPUtils;
import com.belririo.smartbedsleep.util.http.AliFunction;
import com.belririo.smartbedsleep.view.INewBedView;

import io.fogcloud.fog_mdns.api.MDNS;
import io.fogcloud.fog_mdns.helper.SearchDeviceCallBack;
import io.fogcloud.sdk.easylink.api.EasyLink;
import io.fogcloud.sdk.easylink.helper.EasyLinkCallBack;
import io.fogcloud.sdk.easylink.helper.EasyLinkParams;
import io.realm.Realm;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewBedPresenter {
    private Context context;
    private INewBedView iView;
    private String wifiPassword;
    private Realm realm;
    /**
     * Holds the last filtered result of the mDNS search; onResume resets it to empty before each
     * new search.
     */
    private JSONArray beds;
    private MDNS mdns;
    private EasyLink elink;
    /**
     * The bed chosen in showBind, kept until its bind reply arrives; it starts as an empty object.
     */
    private JSONObject bindBed;

    public NewBedPresenter(Context context, INewBedView iView, String wifiPassword) {
        this.context = context;
        this.iView = iView;
        this.wifiPassword = wifiPassword;

        realm = Realm.getDefaultInstance();
        beds = new JSONArray();
        mdns = new MDNS(context);
        elink = new EasyLink(context);
        bindBed = new JSONObject();
    }

    public void onResume() {
        beds = new JSONArray();
        iView.refreshNewBedList(beds);
        iView.hasBedFound(false);
        // When the SSID reads as <unknown ssid>, neither pairing nor the device search starts. The
        // list has already been cleared above.
        if (CommonUtils.getWIFISSID((Activity) context).equals("<unknown ssid>")) {
            iView.showToast("请检查网络连接");
            return;
        }
        EasyLinkParams smartConfigParams = new EasyLinkParams();
        smartConfigParams.ssid = CommonUtils.getWIFISSID((Activity) context);
        smartConfigParams.password = wifiPassword;
        smartConfigParams.runSecond = 1200000;
        smartConfigParams.sleeptime = 20;

        elink.startEasyLink(smartConfigParams, new EasyLinkCallBack() {
            @Override
            public void onSuccess(int code, String message) {

            }

            @Override
            public void onFailure(int code, String message) {

            }
        });

        mdns.startSearchDevices("_easylink._tcp.local.", new SearchDeviceCallBack() {
            @Override
            public void onSuccess(int code, String message) {
                super.onSuccess(code, message);
            }

            @Override
            public void onFailure(int code, String message) {
                super.onFailure(code, message);
            }

            @Override
            public void onDevicesFind(int code, JSONArray deviceList) {
                super.onDevicesFind(code, deviceList);
                // Each callback replaces the whole list with the filtered result instead of
                // appending to it, and the result reaches the view only through event 59.
                beds = skipBindingDevice(deviceList);
                CommonUtils.sendEvent(59, 0, beds.toString());
            }
        });
    }

    /**
     * Keeps only devices whose Productkey equals the expected key, and drops repeated Devicename
     * values while keeping the first one. A null or empty list gives an empty array. For example,
     * three entries where two share a Devicename and the third has another key give one entry. A
     * malformed entry is logged and skipped without stopping the loop.
     */
    private JSONArray skipBindingDevice(JSONArray deviceList) {
        JSONArray beds = new JSONArray();
        try {
            if (deviceList == null || deviceList.length() == 0) {
                return beds;
            }
            for (int i = 0; i < deviceList.length(); i++) {
                try {
                    JSONObject k = deviceList.getJSONObject(i);
                    if (!k.has("Productkey") || !"YOUR_PRODUCT_KEY".equals(k.getString("Productkey")))//非我们的床
                        continue;
                    if (!hadAddIn2(beds, k)) {
                        beds.put(k);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return beds;
    }

    /**
     * Searches deviceList linearly for an entry with the same Devicename. If either side lacks
     * that field, the comparison is logged and counts as no match.
     */
    private boolean hadAddIn2(JSONArray deviceList, JSONObject deviceJSON) {
        boolean result = false;
        try {
            for (int i = 0; i < deviceList.length(); i++) {
                JSONObject jsonObject = deviceList.getJSONObject(i);
                try {
                    if (jsonObject.getString("Devicename").equals(deviceJSON.getString("Devicename")))
                        return true;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    public void showBind(JSONObject bindBed) {
        try {
            iView.showLoading();
            // Stored before the request so that disposeAddBind can read the IP and Devicename once
            // the event 109 reply arrives. If Devicename is missing, the loading dialog is closed
            // at once.
            this.bindBed = bindBed;
            AliFunction.bindBed(context, (String) SPUtils.get(context, "loginname", ""),
                    bindBed.getString("Devicename"));
        } catch (Exception e) {
            iView.dismissLoading();
            e.printStackTrace();
        }
    }

    public void stopEasyLink(boolean dual_band) {
        // The mDNS search is stopped first, then EasyLink. A failure in either one is logged and
        // does not prevent the other.
        stopMdns();
        try {
            elink.stopEasyLink(new EasyLinkCallBack() {

                @Override
                public void onSuccess(int code, String message) {

                }

                @Override
                public void onFailure(int code, String message) {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void stopMdns() {
        try {
            mdns.stopSearchDevices(new SearchDeviceCallBack() {
                @Override
                public void onSuccess(int code, String message) {

                }

                @Override
                public void onFailure(int code, String message) {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void stop() {
        try {
            if (mdns != null)
                mdns = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (elink != null)
                elink = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // The Realm is closed only if it is still open, so calling stop twice does not close
            // it again.
            if (realm != null && !realm.isClosed())
                realm.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void requestData(MessageEvent messageEvent) {
        try {
            // Status 20002 on any event closes loading and shows the token error before the event
            // type is looked at.
            if (20002 == messageEvent.getStatus()) {
                iView.dismissLoading();
                iView.showTokenError();
                return;
            }
            switch (messageEvent.getEventType()) {

                case 59:
                    disposeFindBed(messageEvent);
                    break;
                case 109:
                    disposeAddBind(messageEvent);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void disposeFindBed(MessageEvent messageEvent) {
        try {
            JSONArray beds = new JSONArray((String) messageEvent.getMessage());
            iView.refreshNewBedList(beds);
            // An empty array reports that no bed was found, and unparseable text does the same.
            iView.hasBedFound(beds.length() != 0);
        } catch (JSONException e) {
            iView.hasBedFound(false);
            e.printStackTrace();
        }
    }

    private void disposeAddBind(MessageEvent msg) {
        iView.dismissLoading();
        try {
            switch (msg.getStatus()) {
                case 0:
                    // bindBed must have been set by showBind. With the initial empty object,
                    // getString throws and the exception is only logged, after loading has already
                    // been dismissed.
                    SPUtils.put(context, "ip_for_first_test_control", bindBed.getString("IP"));
                    SPUtils.put(context, "id_for_first_test_control", bindBed.getString("Devicename"));
                    // nowSelect decides between opening bed control with -1 and opening the bed
                    // side screen for this bed.
                    if (CommonUtils.nowSelect(context)) {
                        iView.forwardBedCtrl(-1);
                    } else {
                        iView.forwardBedSide(bindBed);
                    }
                    break;
                case 1:
                case 10008:
                    iView.showToast((String) msg.getMessage());
                    break;
                default:
                    iView.showToast("请检查您的网络连接！");
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
