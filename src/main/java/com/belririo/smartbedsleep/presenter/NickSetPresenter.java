/*
 * Edits a nickname in one of two modes chosen by setIntent. With from equal to 3, it sets a remark
 * for the person identified by the intent's id; otherwise it renames the user stored in Realm.
 * saveNick checks the text and sends the matching request, and requestData handles the replies:
 * event 121 for the user's own name and event 70 for a remark. setIntent needs to run before
 * saveNick, since from, id and attentionMy only get their values there.
 */
package com.belririo.smartbedsleep.presenter;

import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.belririo.smartbedsleep.R;
import com.belririo.smartbedsleep.sql.entity.AppUser;
import com.belririo.smartbedsleep.sql.model.AppUserModel;
import com.belririo.smartbedsleep.util.CommonUtils;
import com.belririo.smartbedsleep.util.MessageEvent;
import com.belririo.smartbedsleep.util.http.AliFunction;
import com.belririo.smartbedsleep.view.NickSetView;

import io.realm.Realm;

public class NickSetPresenter {
    private Context context;
    private NickSetView iView;
    private Realm realm;
    int id = -1;
    boolean attentionMy = false;

    private AppUserModel appUserModel;
    private AppUser appUser;

    public NickSetPresenter(Context context, NickSetView iView) {
        this.context = context;
        this.iView = iView;
        realm = Realm.getDefaultInstance();
        appUserModel = new AppUserModel(realm);
        // A snapshot read once here. setIntent uses it for the initial name, while saveNick reads
        // the user again.
        appUser = appUserModel.getAppUser();
    }

    public void onResume() {
    }

    public void closeRealm() {
        if (realm != null)
            realm.close();
    }

    public void saveNick(String nick) {
        if (nick.length() == 0) {
            iView.showToast(context.getResources().getString(R.string.nick_tip_0));
            return;
        }
        if (CommonUtils.isLetterDigitOrChinese(nick)) {
            // In remark mode the flag sent is inverted: 1 when attentionMy is false and 0 when it
            // is true. No loading indicator is shown for this request.
            if (3 == from) {
                AliFunction.setCareNick(context, nick, id, !attentionMy ? 1 : 0);
                return;
            }

            // The new name is set on the user read from Realm, and the whole object is sent, so
            // its other fields go along unchanged.
            AppUser appUser = appUserModel.getAppUser();
            appUser.setUserName(nick);
            iView.showLoading("");
            AliFunction.updateUser(context, appUser);
            return;
        }
        iView.showToast(context.getResources().getString(R.string.nick_tip_1));
    }

    public void requestData(MessageEvent messageEvent) {
        try {
            switch (messageEvent.getEventType()) {
                case 121:
                    iView.dismissLoading();
                    if (messageEvent.getStatus() == 0) {
                        iView.showToast(context.getResources().getString(R.string.update_success));
                        // The user returned by the server, not the edited one, is parsed and saved
                        // to Realm. A parse failure is logged and the screen still closes.
                        setUser((String) messageEvent.getMessage());
                        iView.goBacktoLast();
                    } else {
                        iView.showToast((String) messageEvent.getMessage());
                    }
                    break;
                case 70:
                    disposeSetCare(messageEvent);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void disposeSetCare(MessageEvent messageEvent) {
        if (messageEvent.getStatus() == 0) {
            iView.showToast(context.getResources().getString(R.string.update_success2));
            iView.goBacktoLast();
        } else {
            iView.showToast((String) messageEvent.getMessage());
        }
    }

    private void setUser(String message) {
        try {
            Gson gson = new Gson();
            AppUser appUser = gson.fromJson(message, AppUser.class);
            appUserModel.saveAppUser(appUser);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }

    }

    /**
     * Defaults to 2, the own-name mode; only the value 3 is treated differently.
     */
    private int from = 2;

    public void setIntent(Intent intent) {
        try {
            from = intent.getIntExtra("from", 2);
            if (3 == from) {
                attentionMy = intent.getBooleanExtra("attentionMy", false);
                id = intent.getIntExtra("id", -1);
                try {
                    iView.initNick(intent.getStringExtra("nick"));
                    iView.setTbTitle(context.getResources().getString(R.string.set_remark));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    // If no user was stored, appUser is null; the exception is logged and no name
                    // is filled in.
                    iView.initNick(appUser.getUserName());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
