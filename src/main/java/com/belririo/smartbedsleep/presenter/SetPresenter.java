/*
 * Backs the settings screen. The constructor opens the default Realm and wraps it in an
 * AppUserModel. onResume shows the stored user's phone, or none, together with the key-vibration
 * flag. saveVibrateStatus saves that flag under "is_key_vibrate". cleanMessage clears shared
 * preferences, resets the JPush alias and then sends the view to login. The Realm stays open for
 * the presenter's whole life until closeRealm is called.
 */
package com.belririo.smartbedsleep.presenter;

import android.content.Context;

import cn.jpush.android.api.JPushInterface;

import com.belririo.smartbedsleep.sql.entity.AppUser;
import com.belririo.smartbedsleep.sql.model.AppUserModel;
import com.belririo.smartbedsleep.util.CommonUtils;
import com.belririo.smartbedsleep.util.SPUtils;
import com.belririo.smartbedsleep.util.jpush.message.TagAliasOperatorHelper;
import com.belririo.smartbedsleep.view.SetView;

import io.realm.Realm;

public class SetPresenter {
    private Context context;
    private SetView iView;
    private Realm realm;
    private AppUserModel appUserModel;

    public SetPresenter(Context context, SetView iView) {
        this.context = context;
        this.iView = iView;
        // Realm instances are tied to the thread that opened them, so the other methods must run
        // on this same thread.
        realm = Realm.getDefaultInstance();
        appUserModel = new AppUserModel(realm);
    }

    public void onResume() {
        AppUser appUser = appUserModel.getAppUser();
        // With no stored user, the view gets false and an empty phone string.
        if (appUser != null) {
            iView.setPhone(true, appUser.getPhone());
        } else {
            iView.setPhone(false, "");
        }
        // Defaults to false when the flag has never been saved.
        boolean is_key_vibrate = (boolean) SPUtils.get(context, "is_key_vibrate",false);
        iView.setVibrate(is_key_vibrate);
    }

    public void closeRealm() {
        try {
            realm.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void saveVibrateStatus(boolean checked) {
        SPUtils.put(context, "is_key_vibrate", checked);
    }

    public void cleanMessage() {
        // Preferences are cleared first, so the settings are gone even if the push calls below
        // fail.
        CommonUtils.clearSP(context);
        try {
            JPushInterface.init(context.getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Sends an alias request with an empty alias, isAliasAction set and action code 3,
            // tagged with the helper's current sequence; any exception is printed so the logout
            // still completes.
            TagAliasOperatorHelper.TagAliasBean tagAliasBean = new TagAliasOperatorHelper.TagAliasBean();
            tagAliasBean.alias = "";
            tagAliasBean.isAliasAction = true;
            tagAliasBean.action = 3;
            TagAliasOperatorHelper.getInstance().handleAction(context.getApplicationContext(), TagAliasOperatorHelper.sequence, tagAliasBean);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Always reached, because both push steps above catch their own exceptions.
        iView.forwardLogin();
    }
}
