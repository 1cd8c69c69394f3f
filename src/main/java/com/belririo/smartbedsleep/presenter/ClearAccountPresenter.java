/*
 * Deletes the current user's account on the server and cleans up locally. clearAccount shows a
 * loading dialog and sends the request through AliFunction.logout with the stored login name. The
 * reply arrives as a MessageEvent passed to requestData, whose message is a map carrying its own
 * status and response text. cleanMessage is a separate step that wipes SharedPreferences, resets
 * the push alias and opens the login screen.
 */
package com.belririo.smartbedsleep.presenter;

import android.content.Context;

import cn.jpush.android.api.JPushInterface;

import com.belririo.smartbedsleep.util.CommonUtils;
import com.belririo.smartbedsleep.util.MessageEvent;
import com.belririo.smartbedsleep.util.SPUtils;
import com.belririo.smartbedsleep.util.http.AliFunction;
import com.belririo.smartbedsleep.util.jpush.message.TagAliasOperatorHelper;
import com.belririo.smartbedsleep.view.ClearAccountView;

import java.util.Map;

/**
 * 注销 Presenter
 */
public class ClearAccountPresenter {

	private ClearAccountView iSettingView;
	private Context context;

	public ClearAccountPresenter(Context context,ClearAccountView iSettingView) {
		this.context = context;
		this.iSettingView = iSettingView;

	}
	//注销
	public void clearAccount() {
		String userName = (String) SPUtils.get(context, "loginname", "");
		showLoadDialog();
		AliFunction.logout(context,userName);
	}

	private void showLoadDialog() {
		try {
            iSettingView.showLoadingDialog();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void requestData(MessageEvent event) {
		try {
			// The cast happens before the status check, so a message that is not a Map ends in the
			// catch below, and nothing is shown.
			@SuppressWarnings("unchecked")
			Map<String, Object> map = (Map<String, Object>) event.getMessage();
			if (20002 == event.getStatus()) {
                iSettingView.dismissDialog();
                iSettingView.showTokenError();
				return;
			}
			switch (event.getEventType()) {
				case 162:
                    iSettingView.dismissDialog();
					disposeCLEARACCOUNT(map);
					break;
				default:
					break;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void disposeCLEARACCOUNT(Map<String, Object> map) {
		try {
			// The outcome comes from the map's "status", not from the event status. 0 reports
			// success, 1 shows the server's "responseString", 2 shows a generic network toast, and
			// other values do nothing. A missing status fails when unboxed and is only logged.
			int status = (Integer) map.get("status");
			switch (status) {
				case 0:
                    iSettingView.clearAccountSuccess();
					break;
				case 1:
                    iSettingView.showErrorToast((String )map.get("responseString"));
					break;
				case 2:
                    iSettingView.showErrorToast("网络开小差了");
					break;
				default:
					break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void cleanMessage(){
		CommonUtils.clearSP(context);
		try {
			// Each push step has its own try block, so a push failure does not stop the alias
			// reset or the move to the login screen.
			JPushInterface.init(context.getApplicationContext());
		}catch (Exception e){
			e.printStackTrace();
		}
		try {
			// The helper receives an alias action with an empty alias, action code 3 and the
			// helper's shared sequence number.
			TagAliasOperatorHelper.TagAliasBean tagAliasBean = new TagAliasOperatorHelper.TagAliasBean();
			tagAliasBean.alias = "";
			tagAliasBean.isAliasAction = true;
			tagAliasBean.action = 3;
			TagAliasOperatorHelper.getInstance().handleAction(context.getApplicationContext(), TagAliasOperatorHelper.sequence, tagAliasBean);
		}catch (Exception e){
			e.printStackTrace();
		}
        iSettingView.forwardLogin();
	}

}
