/*
 * Drives a screen of on/off switches for night-sleep and siesta data reporting, and shows each
 * mode's stored times and length. Every onResume asks the server for the logged-in user, and the
 * reply (event 122) is trimmed, saved to Realm and pushed to the view through initInfo. Switching
 * a mode on uploads the user at once, while switching it off first opens a confirmation dialog
 * whose confirm path leads to closeDataup. A reply to an upload (event 65 or 121) refetches the
 * user on success, or redraws from the stored copy on failure.
 */
package com.belririo.smartbedsleep.presenter;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.belririo.smartbedsleep.R;
import com.belririo.smartbedsleep.sql.entity.AppUser;
import com.belririo.smartbedsleep.sql.model.AppUserModel;
import com.belririo.smartbedsleep.util.MessageEvent;
import com.belririo.smartbedsleep.util.SPUtils;
import com.belririo.smartbedsleep.util.http.AliFunction;
import com.belririo.smartbedsleep.view.DataUploadView;

import io.realm.Realm;

public class DataUploadPresenter {
    private final int NONE = -1;
    private final int OPENSIESTA = 0;
    private final int OPENSLEEP = 1;
    private final int CLOSESIESTA = 2;
    private final int CLOSESLEEP = 3;

    /**
     * Records which switch change is in flight; set before each upload and reset to NONE once an
     * upload succeeds.
     */
    private int updateStatus = NONE;

    private Context context;
    private DataUploadView iView;

    private Realm realm;
    private AppUserModel appUserModel;
    /**
     * Cached user read by backSelect; replaced each time initInfo runs.
     */
    private AppUser appUser;


    public DataUploadPresenter(Context context, DataUploadView iView) {

        this.context = context;
        this.iView = iView;

        realm = Realm.getDefaultInstance();
        appUserModel = new AppUserModel(realm);
        appUser = appUserModel.getAppUser();

    }

    public void onResume() {
        // Login name comes from preferences, or an empty string if none is stored; the reply
        // returns as event 122 through requestData.
        String userName = (String) SPUtils.get(context, "loginname", "");
        AliFunction.requestUser(context, userName);
    }

    /**
     * Turning the switch on needs no confirmation: the flag is set on a freshly read user, which
     * is uploaded behind a loading dialog. Turning it off only opens a dialog tagged 0, the tag
     * closeDataup treats as night.
     */
    public void changeNight(boolean isOpen) {
        if (isOpen) {
            AppUser appU = appUserModel.getAppUser();
            appU.setSleepSwitch(1);
            iView.showLoading("");
            updateStatus = OPENSLEEP;
            AliFunction.updateDataReport(context, appU);
        } else {
            iView.showCloseDialog(0, context.getResources().getString(R.string.data_up_close_tip_0), context.getResources().getString(R.string.data_up_close_confirm),
                    context.getResources().getString(R.string.data_up_close_cancel));
        }
    }

    /**
     * Same flow as changeNight, with dialog tag 1, which closeDataup treats as siesta.
     */
    public void changeSiesta(boolean isOpen) {
        if (isOpen) {
            AppUser appU = appUserModel.getAppUser();
            appU.setSiestaSwtch(1);
            iView.showLoading("");
            updateStatus = OPENSIESTA;
            AliFunction.updateDataReport(context, appU);
        } else {
            iView.showCloseDialog(1, context.getResources().getString(R.string.data_up_close_tip_1), context.getResources().getString(R.string.data_up_close_confirm),
                    context.getResources().getString(R.string.data_up_close_cancel));
        }
    }


    /**
     * Type 1 closes siesta reporting and any other value closes night reporting; the user is then
     * uploaded behind a loading dialog.
     */
    public void closeDataup(int type) {

        AppUser appUserForSet = appUserModel.getAppUser();
        if (type != 1) {
            updateStatus = CLOSESLEEP;
            appUserForSet.setSleepSwitch(0);
        } else {
            updateStatus = CLOSESIESTA;
            appUserForSet.setSiestaSwtch(0);
        }
        iView.showLoading("");
        AliFunction.updateDataReport(context, appUserForSet);
    }

    public void requestData(MessageEvent messageEvent) {
        try {
            // Status 20002 is checked before the event type, so a token error overrides every
            // event.
            if (20002 == messageEvent.getStatus()) {
                iView.dismissDialog();
                iView.showTokenError();
                return;
            }
            switch (messageEvent.getEventType()) {
                case 65:
                case 121:
                    disposeUpdateUser(messageEvent);
                    break;

                case 122:
                    diposeUser2(messageEvent);
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            iView.dismissDialog();
            e.printStackTrace();
        }
    }

    //更新自己的信息
    private void disposeUpdateUser(MessageEvent messageEvent) {
        try {
            // On failure the view is redrawn from the stored user, so the switch goes back to its
            // saved state. On success the user is fetched again, so the screen shows the server's
            // copy.
            if (messageEvent.getStatus() != 0) {
                iView.showToast((String) messageEvent.getMessage());
                initInfo();
                iView.dismissDialog();
            } else {
                updateStatus = NONE;
                onResume();
                iView.dismissDialog();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //获取到用户信息后保存并刷新界面
    private void diposeUser2(MessageEvent messageEvent) {
        iView.dismissDialog();
        switch (messageEvent.getStatus()) {
            case 0:
                String userInfo = (String) messageEvent.getMessage();
                AppUser appUser1;
                Gson gson = new Gson();
                try {
                    appUser1 = gson.fromJson(userInfo, AppUser.class);
                    // A time of length 8, such as "HH:mm:ss", is cut to its first five characters,
                    // giving the "HH:mm" form that the time parsing elsewhere expects.
                    if (8 == appUser1.getSleepBedTime().length()) {
                        appUser1.setSleepBedTime(appUser1.getSleepBedTime().substring(0, 5));
                    }
                    if (8 == appUser1.getSleepWakeTime().length()) {
                        appUser1.setSleepWakeTime(appUser1.getSleepWakeTime().substring(0, 5));
                    }
                    if (8 == appUser1.getSiestaBedTime().length()) {
                        appUser1.setSiestaBedTime(appUser1.getSiestaBedTime().substring(0, 5));
                    }
                    if (8 == appUser1.getSiestaWakeTime().length()) {
                        appUser1.setSiestaWakeTime(appUser1.getSiestaWakeTime().substring(0, 5));
                    }
                    // The wake and sleep times are trimmed in their own try block, so a failure
                    // there does not stop the id and the user from being saved.
                    try {
                        if (8 == appUser1.getWakeTime().length()) {
                            appUser1.setWakeTime(appUser1.getWakeTime().substring(0, 5));
                        }
                        if (8 == appUser1.getSleepTime().length()) {
                            appUser1.setSleepTime(appUser1.getSleepTime().substring(0, 5));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    SPUtils.put(context, "userid", appUser1.getId());
                    appUserModel.saveAppUser(appUser1);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
                break;
            case 1:
                iView.showToast((String) messageEvent.getMessage());
                break;
           default:
               break;
        }
        // Runs after every status, including failures and unknown ones, so the view always shows
        // what Realm holds.
        initInfo();
    }

    /**
     * Each view update has its own try block, so one failing field does not skip the rest. Type 1
     * means siesta and 0 means night, and a mode that is switched off shows a length of 0 h 0 min.
     */
    private void initInfo() {
        appUser = appUserModel.getAppUser();
        try {
            iView.setDayNightShowable(appUser.getSiestaSwtch(), appUser.getSleepSwitch());
        } catch (Exception e) {
            e.printStackTrace();
        }


        try {
            iView.setTimes(appUser.getSiestaBedTime(), appUser.getSiestaWakeTime(), 1);
            iView.setTimes(appUser.getSleepBedTime(), appUser.getSleepWakeTime(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (1 == appUser.getSleepSwitch()) {
                duringTime(appUser.getSleepBedTime(), appUser.getSleepWakeTime(), 0);
            } else {
                iView.setDuring(0, 0, 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (1 == appUser.getSiestaSwtch()) {
                duringTime(appUser.getSiestaBedTime(), appUser.getSiestaWakeTime(), 1);
            } else {
                iView.setDuring(1, 0, 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    private void duringTime(String startT, String endT, int settype) {
        try {
            String[] start = startT.split(":");
            String end[] = endT.split(":");
            duringTime(Integer.parseInt(start[0]), Integer.parseInt(start[1]), Integer.parseInt(end[0]), Integer.parseInt(end[1]), settype);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A night span that ends at or before its start on the clock has its end moved into the next
     * day; a siesta span is never moved, so an end before the start shows 0 and 0. For example,
     * night 22:30 to 06:15 becomes 30:15, then 29:75 after the borrow, showing 7 h 45 min, while
     * night 22:00 to 22:00 shows 24 h.
     */
    private void duringTime(int startH, int startM, int endH, int endM, int settype) {
        int startH1 = startH, endH1 = endH;
        if (1 != settype) {
            if (startH > endH || (startH == endH && startM >= endM)) {
                endH1 += 24;
            }
        }
        int day;
        int minute;
        if ((endH1 < startH1) || ((endH1 == startH1) && (endM < startM))) {
            day = 0;
            minute = 0;
            iView.setDuring(settype, day, minute);
            return;
        }
        if (endM < startM) {
            if (endH1 == startH1) {
                endH1 += 24;
            }
            endH1--;
            endM += 60;
        }
        day = endH1 - startH1;
        minute = endM - startM;
        iView.setDuring(settype, day, minute);
    }

    /**
     * Redraws only the switch visibility from the cached user, without fetching it again.
     */
    public void backSelect(int type) {
        try {
            iView.setDayNightShowable(appUser.getSiestaSwtch(), appUser.getSleepSwitch());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
