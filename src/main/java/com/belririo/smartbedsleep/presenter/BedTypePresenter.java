/*
 * Loads the bed types from the server, shows them in a picker and sends the chosen type for the
 * bound device. onResume shows a one-entry fallback list and requests all types. dataRequest
 * routes the replies either to disposeBedType2, which filters the list and preselects the bound
 * bed's type, or to disposeUpdateBedInfo2, which stores the updated bed info and navigates. The
 * field type holds the displayed names and bedTypes the raw server array. getArrayIndex2 links a
 * picker position back to a server id, and isDefault blocks updateBedType while only the fallback
 * list is shown.
 */
package com.belririo.smartbedsleep.presenter;

import android.content.Context;

import com.google.gson.Gson;
import com.belririo.smartbedsleep.sql.entity.AppBedInfo;
import com.belririo.smartbedsleep.sql.model.AppBedInfoModel;
import com.belririo.smartbedsleep.util.CommonUtils;
import com.belririo.smartbedsleep.util.Constants;
import com.belririo.smartbedsleep.util.LogUtils;
import com.belririo.smartbedsleep.util.MessageEvent;
import com.belririo.smartbedsleep.util.SPUtils;
import com.belririo.smartbedsleep.util.http.AliFunction;
import com.belririo.smartbedsleep.view.IBedTypeView;

import io.realm.Realm;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BedTypePresenter {

    /**
     * Names shown in the picker; this one-entry fallback is replaced after a successful load.
     */
    private String[] type = { "416"};
    /**
     * Counts the entries skipped during filtering, so the kept names can be packed to the front of
     * the array.
     */
    private int num = 0;
    private IBedTypeView iView;
    private Context context;
    private AppBedInfoModel appBedInfoModel;
    private String deviceId;
    private Realm realm;
    private JSONArray bedTypes;
    /**
     * Index into bedTypes for the last type the user chose.
     */
    private int index;
    private boolean isDefault = false;

    public BedTypePresenter(Context context, IBedTypeView iView, String deviceId) {
        this.context = context;
        this.iView = iView;
        this.deviceId = deviceId;

        realm = Realm.getDefaultInstance();
        appBedInfoModel = new AppBedInfoModel(realm);
    }

    //生命周期
    public void onResume() {
        // Reset so that a failed load leaves an empty array instead of a stale list.
        bedTypes = new JSONArray();

        iView.showLoading("");
        try {
            isDefault = true;
            iView.setBedTypes(type);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The reply arrives later as a MessageEvent passed to dataRequest.
        AliFunction.requestAllBedType(context);
    }

    //数据处理
    public void dataRequest(MessageEvent event) {
        try {
			// Status 20002 is handled first for every event type: hide loading, then report the
			// token error.
			if (20002 == event.getStatus()) {
				iView.dismissLoading();
				iView.showTokenError();
				return;
			}
			switch (event.getEventType()) {
			case 117:
				// Loading is dismissed only after the matching handler runs; other event types
				// leave the dialog showing.
				disposeBedType2(event);
				iView.dismissLoading();
				break;
			case 112:
				disposeUpdateBedInfo2(event);
				iView.dismissLoading();
				break;
			default:
				break;
			}

        } catch (Exception e) {
			e.printStackTrace();
        }
    }

    //处理更新床型
	private void disposeUpdateBedInfo2(MessageEvent event){
		try {
			String result = "";
			JSONObject json;
			AppBedInfo appBedInfo;
			switch (event.getStatus()) {
				case 0:
					iView.showToast("设置床型信息成功！");
					try {
						json = new JSONObject(((String) event.getMessage()));
						
						//更新床位
						appBedInfo = new Gson().fromJson(json.getString("bed_info"), AppBedInfo.class);
						// Gson returns null when the value is JSON null, so nothing is saved in
						// that case.
						if (appBedInfo != null) {
							appBedInfoModel.saveAppBedInfo(appBedInfo);
							SPUtils.put(context, "headversion", appBedInfo.getHardwareVersion());
							SPUtils.put(context, "softversion", appBedInfo.getSoftwareVersion());
							SPUtils.put(context, "deviceip", appBedInfo.getIpAddress());
							SPUtils.put(context, "bedtypename", appBedInfo.getBedTypeName());
						}
						
						//床型
						json = json.getJSONObject("bed_type");
						SPUtils.put(context, "bedtype", json.getString("bed_type"));
						// Same two duration/speed formats as the bed side reply, stored under the
						// same keys.
						if (json.has("time")) {
							SPUtils.put(context, "time", json.getInt("time"));
							SPUtils.put(context, "speed", json.getInt("speed"));
						} else {
							SPUtils.put(context, "time", json.getInt("lift_time"));
							SPUtils.put(context, "speed", json.getInt("up_speed"));
						}
						if (Constants.SELECT_BED_TYPE == 2) {
							iView.forwardBedCtrl(-1);
						} else {
							iView.forwardMy();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					break;
				case 1:
					result = (String) event.getMessage();
					iView.showToast(result);
					break;
				case 20002:
					CommonUtils.clearSP(context);
					result = (String) event.getMessage();
					iView.showToast(result);
					iView.forwardLogin();
					break;
				default:
					// Any other status shows a generic network toast and ignores the message.
					iView.showToast("网络开小差了");
					break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

    //处理床型列表
	private void disposeBedType2(MessageEvent event){
		String typeName = (String) SPUtils.get(context, "bedtype", "416");
		try {
			switch (event.getStatus()) {
				case 0:
					isDefault = false;
					num = 0;
					if (event.getStatus() == 0) {
						bedTypes = new JSONArray((String) event.getMessage());
						String[] tmpType = new String[bedTypes.length()];
						for (int i = 0; i < bedTypes.length(); i++) {
							JSONObject json = bedTypes.getJSONObject(i);
							// Entries named "default" or starting with "Serta-" are skipped and
							// counted; the rest are packed at i - num, and "MIO" is shown as
							// "SFD". Example: [default, 416, MIO, Serta-X, A] gives num 2 and type
							// [416, SFD, A].
							if ("default".equals(json.getString("bed_type")) || json.getString("bed_type").startsWith("Serta-")) {
								num++;
							} else {
								if ("MIO".equals(json.getString("bed_type"))) {
									tmpType[i - num] = "SFD";
								} else {
									tmpType[i - num] = json.getString("bed_type");
								}
							}
						}
						type = new String[bedTypes.length() - num];
						for (int i = 0; i < bedTypes.length() - num; i++) {
							type[i] = tmpType[i];
						}
						iView.setBedTypes(type);
						setTypeSelected();
                    }
                    break;
                default:
                    // A non-zero status falls back to the single "416" entry and sets isDefault,
                    // so updateBedType will not send.
                    isDefault = true;
					String[] tmpType = { "416"};
					iView.setBedTypes(tmpType);
					iView.showToast((String) event.getMessage());
					break;
			}
		} catch (JSONException e) {
			// Malformed list JSON also falls back, but without a toast.
			isDefault = true;
			String[] tmpType = { "416"};
			iView.setBedTypes(tmpType);
		}
	}

    //设置床型下标
    private void setTypeSelected() {
        // The stored bed's type is preselected only if the bind flag was saved earlier under
        // "is_bind_beds".
        boolean isBound = (Boolean) SPUtils.get(context, "is_bind_beds", false);

        if (isBound) {
            AppBedInfo appBedInfo = appBedInfoModel.getAppBedInfo();
            LogUtils.e(appBedInfo.toString());
            iView.setNpTypeSelect(getIndexByType2(appBedInfo.getBedType()));
        }
    }

    //根据床型返回下标
	private int getIndexByType2(String typeStr){
		// Returns the first position whose name matches, with stored "MIO" matching the renamed
		// "SFD", or 0 if nothing matches.
		int index = 0;
		for (int i = 0; i < type.length; i++) {
			if (typeStr.equals(type[i])
					|| (typeStr.equals("MIO") && type[i].equals("SFD"))) {
				return index = i;
			}
		}
		return index;
	}

    //更新床型
    public void updateBedType(int i) {

        AppBedInfo appBedInfo = appBedInfoModel.getAppBedInfo();

        // A stored bed with a positive best bed type id skips the request and navigates directly;
        // the chosen position is ignored.
        if (appBedInfo.getBestBedTypeId() > 0) {
            goNextStep();
        } else {
            iView.showLoading("");

            // Only the fallback list is loaded, so the list request is restarted instead of
            // sending the bogus entry.
            if (isDefault) {
                iView.showToast("床型获取未获取成功，请尝试重新进入该界面");
                iView.dismissLoading();
                onResume();
            } else {

                try {
					// Maps the picker position to a raw array index before the device check.
					index = getArrayIndex2(i);
					if (deviceId.equals("")) {
						iView.dismissLoading();
						iView.showToast("请先绑定智能床");
						return;
					}
					// Sends the server id of that entry, or 0 if the list is empty. The reply is
					// handled by disposeUpdateBedInfo2 through dataRequest.
					AliFunction.modifyBedInfo(context,deviceId,bedTypes != null && bedTypes.length() > 0 ? bedTypes.getJSONObject(index).getInt("id") : 0);
				} catch (JSONException e) {
					iView.dismissLoading();
					e.printStackTrace();
				}
            }
        }
    }

    private void goNextStep() {
        if (Constants.SELECT_BED_TYPE == 2) {
            iView.forwardBedCtrl(-1);
        } else {
            iView.forwardMy();
        }
    }

    /**
     * Returns the first raw entry whose bed_type equals the displayed name, with raw "MIO"
     * matching displayed "SFD", or 0 if none does. With the example list above, position 1 ("SFD")
     * gives raw index 2.
     */
    private int getArrayIndex2(int position) {
		if (bedTypes != null) {
			for (int i = 0; i < bedTypes.length(); i++) {
				try {
					String tmp =  bedTypes.getJSONObject(i).getString("bed_type");
					if (!tmp.equals(type[position])) {
						if ("MIO".equals(tmp)){
							if ("SFD".equals(type[position])){
								return i;
							}
						}
						continue;
					}
					return i;
				} catch (JSONException e) {
					// A malformed entry only hides loading, and the scan moves on to the next
					// entry.
					iView.dismissLoading();
				}
			}
		}
		return 0;
	}

    public void setDeviceId(String deviceId) {
        // An empty id makes updateBedType ask the user to bind a bed first.
        this.deviceId = deviceId;
    }

    public void closeRealm() {
        if (realm != null)
            realm.close();
    }

    public void clearSP() {
        CommonUtils.clearSP(context);
    }


}
