/*
 * Fills the profile screen from two sources: onResume shows the user cached in Realm, and
 * requestData applies a fresh user received as event 122. In both, an empty user name is replaced
 * by the saved login name. cleanMessage wipes the saved preferences and sends the view to login.
 */
package com.belririo.smartbedsleep.presenter;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.belririo.smartbedsleep.sql.entity.AppUser;
import com.belririo.smartbedsleep.sql.model.AppUserModel;
import com.belririo.smartbedsleep.util.CommonUtils;
import com.belririo.smartbedsleep.util.MessageEvent;
import com.belririo.smartbedsleep.util.SPUtils;
import com.belririo.smartbedsleep.view.IMyView;

import io.realm.Realm;

public class MyPresenter {
    private Context context;
    private IMyView iView;
    private Realm realm;
    private AppUser appUser;

    private AppUserModel appUserModel;

    public MyPresenter(Context context, IMyView iView) {
        this.context = context;
        this.iView = iView;
        realm = Realm.getDefaultInstance();
        appUserModel = new AppUserModel(realm);
    }

    public void onResume() {
        try {
            appUser = appUserModel.getAppUser();
            if (appUser != null) {
                iView.setUserName(appUser.getUserName().equals("") ? (String) SPUtils.get(context, "loginname", "") : appUser.getUserName());
                iView.setUserInfo(appUser.getAge(), appUser.getGender(), appUser.getHeight(), appUser.getWeight());
            } else {
                // With no cached user, the view gets only the saved login name and its default
                // user info.
                iView.setUserName((String) SPUtils.get(context, "loginname", ""));
                iView.initUserInfo();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void cleanMessage() {
        CommonUtils.clearSP(context);
        iView.forwardLogin();
    }

    public void requestData(MessageEvent messageEvent) {
        try {
            switch (messageEvent.getEventType()) {
                case 122:
                    diposeUser2(messageEvent);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void diposeUser2(MessageEvent messageEvent) {
        try {
            Gson gson = new Gson();
            switch (messageEvent.getStatus()) {
                case 0:
                    // The parsed user is local to this method. The view and the saved userid are
                    // updated, while the appUser field keeps the copy read in onResume. Statuses
                    // other than 0 are ignored.
                    AppUser appUser = gson.fromJson((String) messageEvent.getMessage(), AppUser.class);
                    iView.setUserName(appUser.getUserName().equals("") ? (String) SPUtils.get(context, "loginname", "") : appUser.getUserName());
                    iView.setUserInfo(appUser.getAge(), appUser.getGender(), appUser.getHeight(), appUser.getWeight());
                    SPUtils.put(context, "userid", appUser.getId());
                    break;
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }

    }
}
