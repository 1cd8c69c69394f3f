/*
 * Validates a new password entered twice, submits it through AliFunction.initPassword, then
 * handles the asynchronous results that arrive as MessageEvent objects passed to requestData. The
 * field password1 carries the submitted password from changePassword to disposeInitPassword, which
 * stores it in SharedPreferences under "pwd" so that login can send it later together with
 * "reg_name". The Realm instance is opened in the constructor and must be released with
 * closeRealm. cleanData and clearSP wipe both Realm and SharedPreferences.
 */
package com.belririo.smartbedsleep.presenter;

import android.content.Context;

import com.google.gson.Gson;
import com.belririo.smartbedsleep.sql.entity.AppUser;
import com.belririo.smartbedsleep.sql.model.AppUserModel;
import com.belririo.smartbedsleep.util.CommonUtils;
import com.belririo.smartbedsleep.util.Constants;
import com.belririo.smartbedsleep.util.MessageEvent;
import com.belririo.smartbedsleep.util.PwdCheckUtil;
import com.belririo.smartbedsleep.util.SPUtils;
import com.belririo.smartbedsleep.util.http.AliFunction;
import com.belririo.smartbedsleep.view.IPasswordView;

import io.realm.Realm;

import org.json.JSONException;
import org.json.JSONObject;

public class PasswordPresenter {

    private IPasswordView iView;

    private Context context;

    private Realm realm;

    private AppUserModel appUserModel;

    public PasswordPresenter(Context context, IPasswordView iView) {
        this.context = context;
        this.iView = iView;
        realm = Realm.getDefaultInstance();
        appUserModel = new AppUserModel(realm);
    }

    /**
     * Holds the password from the latest changePassword call so the success handler can persist it
     * once the server confirms; it is overwritten even when validation then fails.
     */
    private String password1 = "";

    /** 校验密码并提交 */
    public void changePassword(String password, String password2) {
        try {
            password1 = password;
            // A password is rejected if it has fewer than 8 characters or any space, e.g. "abcd
            // 1234" fails on the space.
            if (password1.length()<8||password1.contains(" ")) {
                iView.showToast("必须是8-16个字母或数字");
                return;
            }
            if (password2.length()<8||password2.contains(" ")) {
                iView.showToast("必须是8-16个字母或数字");
                return;
            }
            if (!password1.equals(password2)) {
                iView.showToast("两次密码不一致");
                return;
            }
            // Runs only after both entries passed the length check and matched, so the composition
            // check applies to one value.
            if (!PwdCheckUtil.isLetterDigit(password1)) {
                iView.showToast("密码需包含数字和字母！");
                return;
            }

            // The loading indicator stays up until an event of type 105 reaches requestData, or
            // until the catch below runs.
            iView.showLoading("");

            AliFunction.initPassword(context, password1);
        } catch (Exception e) {
            iView.dismissLoading();
            e.printStackTrace();
        }
    }

    /**清空数据*/
    public void cleanData(){
        // Realm only allows deleteAll inside a write transaction, so begin and commit must bracket
        // it.
        realm.beginTransaction();
        realm.deleteAll();
        realm.commitTransaction();
        //清空本地数据
        CommonUtils.clearSP(context);
    }

    public void closeRealm() {
        if (realm!=null){
            realm.close();
        }
    }

    public void requestData(MessageEvent event) {
        try {
            // The 20002 status is checked before the event type, so for every event type it ends
            // loading and shows the token error; unknown event types fall through with no action.
            if (20002 == event.getStatus()) {
                iView.dismissLoading();
                iView.showTokenError();
                return;
            }
            switch (event.getEventType()) {
                case 105:
                    // Only type 105 dismisses loading here; 103 dismisses it on its failure path
                    // and 146 in its finally block.
                    iView.dismissLoading();
                    disposeInitPassword(event);
                    break;
                case 103:
                    disposeLogin2(event);
                    break;
                case 146:
                    disposeUserExtend(event);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void disposeUserExtend(MessageEvent event) {
        try {
            if(event.getStatus() == 0){
                iView.forwardConnect();
            }else{
                iView.forwardLogin();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            iView.dismissLoading();
        }

    }

    /**初始化密码*/
    private void disposeInitPassword(MessageEvent event){
        try {
            // Status 0 then branches on Constants.REG_RES_FLAG: 2 calls changePassword on the
            // view, 1 shows a toast and goes to login, 0 saves password1 under "pwd" and calls
            // createPassword; other flag values do nothing.
            switch (event.getStatus()) {
                case 0:
                    switch (Constants.REG_RES_FLAG){
                        case 2:
                            //修改密码
                            iView.changePassword();
                            break;
                        case 1:
                            //注册密码
                            iView.showToast("设置密码成功！");
                            iView.goLogin();
                            break;
                        case 0:
                            //注册密码
                            SPUtils.put(context, "pwd", password1);
                            iView.createPassword();
                            break;
                    }
                    break;
                case 1:
                    iView.showToast((String) event.getMessage());
                    break;
                case 2:
                    //网络开小差了
                    iView.showToast("网络开小差了");
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void disposeLogin2(MessageEvent event) {
        try {
            // On status 0 the message is a JSON string whose "token" is stored as "alitoken" and
            // whose "user_info" is parsed by Gson into an AppUser, saved to Realm, with its phone
            // stored as "lastloginname".
            int code = event.getStatus();
            if (code == 0) {
                //登录成功
                JSONObject object = new JSONObject((String) event.getMessage());
                SPUtils.put(context, "alitoken", object.getString("token"));
               String ss = object.getString("user_info");
               AppUser user = new Gson().fromJson(ss, AppUser.class);
               appUserModel.saveAppUser(user);
               setJPushAlias("v2_"+user.getId());
                SPUtils.put(context, "lastloginname", user.getPhone());
                updateUserExtend(0);
            }else{
                iView.dismissLoading();
               CommonUtils.clearSP(context);
               iView.forwardLogin();
            }
        } catch (JSONException e) {
            iView.dismissLoading();
            CommonUtils.clearSP(context);
            iView.forwardLogin();
            e.printStackTrace();
        }

    }

    private void setJPushAlias(String name){
    }

    private void updateUserExtend(int res_flag) {
    }

    /**
     * Both values default to "" when absent; "pwd" is only written by the REG_RES_FLAG 0 branch of
     * disposeInitPassword, and the reply arrives as event type 103.
     */
    public void login() {

        iView.showLoading("");
        String phone = (String) SPUtils.get(context, "reg_name", "");
        String pwd = (String) SPUtils.get(context, "pwd", "");
        AliFunction.login(context, phone, pwd);
    }

    /**
     * Same cleanup as cleanData, but any failure is caught and printed instead of propagating.
     */
    public void clearSP() {
        try {
            realm.beginTransaction();
            realm.deleteAll();
            realm.commitTransaction();

            //清空本地数据
            CommonUtils.clearSP(context);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


}
