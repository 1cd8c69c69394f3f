/*
 * Drives the login screen: login checks the entered account, shortens it where needed and starts
 * the remote login, and the reply comes back as a MessageEvent through disposeHomePage. A
 * successful reply saves the account name, the token and the user profile to preferences and
 * Realm, then moves the view to the home page. Failures become toasts. The phone field links the
 * two halves, so login has to run before its reply is handled. The Realm opened in the constructor
 * stays open until closeRealm is called.
 */
package com.belririo.smartbedsleep.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.belririo.smartbedsleep.R;
import com.belririo.smartbedsleep.sql.entity.AppUser;
import com.belririo.smartbedsleep.sql.model.AppUserModel;
import com.belririo.smartbedsleep.util.CommonUtils;
import com.belririo.smartbedsleep.util.MessageEvent;
import com.belririo.smartbedsleep.util.SPUtils;
import com.belririo.smartbedsleep.util.http.AliFunction;
import com.belririo.smartbedsleep.view.ILoginView;

import io.realm.Realm;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginPresenter {

    private Context context;
    private ILoginView iView;
    private Realm realm;
    private String phone = "";
    private String password = "";
    private boolean showPW = false;

    private AppUserModel appUserModel;

    public LoginPresenter(Context context, ILoginView iView) {
        this.context = context;
        this.iView = iView;
        realm = Realm.getDefaultInstance();
        appUserModel = new AppUserModel(realm);
    }

    public void login(String phone, String pwd) {
        this.phone = phone;
        this.password = pwd;
        if (StringUtils.isEmpty(phone)) {
            iView.showToast("请输入手机号！");
            return;
        }
        if (TextUtils.isEmpty(pwd)) {
            iView.showToast("密码为空！");
            return;
        }
        // An account is accepted if it is 11 characters starting with 9, or if checkPhone2 accepts
        // it. Anything else only gets a toast and sends no request.
        if ((this.phone.startsWith("9") && 11 == this.phone.length()) || CommonUtils.checkPhone2(context, this.phone)) {
            // An 11-character value that isHMPhoneLegal accepts loses its first three characters,
            // so 90012345678 would be sent as 12345678 if that check passes.
            if (11 == this.phone.length() && CommonUtils.isHMPhoneLegal(this.phone)) {
                this.phone = this.phone.substring(3);
            }
            // The loading indicator stays visible until disposeLogin2 dismisses it in its finally
            // block.
            iView.showLoading("");
            AliFunction.login(context, this.phone, pwd);
        } else {
            iView.showToast("请输入正确的手机号或账号！");
        }

    }

    public void disposeHomePage(MessageEvent messageEvent) {
        try {
            if (messageEvent.getEventType() == 103) {
                disposeLogin2(messageEvent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void disposeLogin2(MessageEvent messageEvent) {
        // phone has normally been shortened already in login, and an 8-character value no longer
        // meets the length test, so this only repeats the same rule.
        if (11 == phone.length() && CommonUtils.isHMPhoneLegal(phone)) {
            phone = phone.substring(3);
        }
        try {
            switch (messageEvent.getStatus()) {
                case 0:
                    // On success the message is a JSON object whose token and user_info fields are
                    // read. A missing field throws JSONException, which skips the rest of this
                    // case.
                    JSONObject jsonObject = new JSONObject((String) messageEvent.getMessage());
                    SPUtils.put(context, "loginname", phone);
                    SPUtils.put(context, "lastloginname", phone);
                    SPUtils.put(context, "alitoken", jsonObject.getString("token"));
                    Gson gson = new Gson();
                    AppUser appUser = gson.fromJson(jsonObject.getString("user_info"), AppUser.class);
                    appUserModel.saveAppUser(appUser);

                    SPUtils.put(context, "from_login", true);
                    SPUtils.put(context, "logining", true);
                    iView.forwardHomePage();
                    break;
                case 1:
                case 10003:
                case 10006:
                    iView.showToast((String) messageEvent.getMessage());
                    break;
                default:
                    iView.showToast(context.getResources().getString(R.string.no_net));
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            // Runs on every path, including a JSONException, so the loading started by login is
            // cleared. Other exceptions reach the catch in disposeHomePage after this runs.
            iView.dismissLoading();
        }
    }

    public void closeRealm() {
        if (realm != null) {
            realm.close();
        }
    }

    public void initLoginName() {
        iView.initPhone((String)SPUtils.get(context,"lastloginname",""));
    }
}
