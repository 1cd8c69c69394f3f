/*
 * Drives the main screen by keeping login and bed state in SharedPreferences through SPUtils,
 * sending AliFunction requests, and turning the MessageEvent replies into IMainView calls.
 * onResume is the entry point. With no stored login name it forwards to login. Right after login
 * it calls refresh directly; otherwise it asks for a token refresh, and the reply to that (event
 * 145) calls refresh. refresh sends the version, selected-bed, bind-info, user and sleep-day
 * requests, and requestData routes each reply by event type to a dispose method that writes Realm
 * models and preferences.
 */
package com.belririo.smartbedsleep.presenter;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.View;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;
import com.belririo.smartbedsleep.R;
import com.belririo.smartbedsleep.activity.ChatWebActivity;
import com.belririo.smartbedsleep.activity.MainActivity;
import com.belririo.smartbedsleep.sql.entity.AppBedInfo;
import com.belririo.smartbedsleep.sql.entity.AppSelectBed;
import com.belririo.smartbedsleep.sql.entity.AppUser;
import com.belririo.smartbedsleep.sql.entity.SleepDay2;
import com.belririo.smartbedsleep.sql.model.AppBedInfoModel;
import com.belririo.smartbedsleep.sql.model.AppSelectBedModel;
import com.belririo.smartbedsleep.sql.model.AppUserModel;
import com.belririo.smartbedsleep.sql.model.SleepDay2Model;
import com.belririo.smartbedsleep.util.BadgeUtils;
import com.belririo.smartbedsleep.util.CommonUtils;
import com.belririo.smartbedsleep.util.JsonHelp;
import com.belririo.smartbedsleep.util.LogUtils;
import com.belririo.smartbedsleep.util.MessageEvent;
import com.belririo.smartbedsleep.util.PermissionsUtils;
import com.belririo.smartbedsleep.util.SPUtils;
import com.belririo.smartbedsleep.util.http.AliFunction;
import com.belririo.smartbedsleep.util.jpush.message.TagAliasOperatorHelper;
import com.belririo.smartbedsleep.view.IMainView;
import com.loveplusplus.update.AppUtils;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.shareboard.ShareBoardConfig;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

import io.realm.Realm;

import java.io.File;

import org.apache.commons.lang3.StringUtils;
import org.joda.time.DateTime;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds one Realm instance, opened in the constructor and shared by all four model objects; the
 * boolean flags below gate one-time work across repeated onResume calls.
 */
public class MainPresenter {
    String loginName;
    String phone;
    private boolean needtoUpdate = true;

    /**
     * Cleared when onResume takes the token-refresh path instead of the just-logged-in path.
     */
    private boolean isOncreate = true;
    private Context context;
    private IMainView iMainView;
    /**
     * Last bind list parsed by disposeBindInfo; each status-0 reply replaces it rather than
     * merging.
     */
    private JSONArray beds;
    private Realm realm;
    private AppSelectBedModel appSelectBedModel;
    private AppBedInfoModel appBedInfoModel;
    private AppUserModel appUserModel;
    private SleepDay2Model sleepDay2Model;
    /**
     * Lets disposeSleepDay2 show the abnormal-sleep notice at most once per presenter instance.
     */
    private boolean firstToShow = true;
    private AppUser appUser;
    /**
     * checkVersion clears this after its first request, so the version check runs at most once per
     * presenter however often refresh runs.
     */
    private boolean showVersion = true;

    /**
     * Cleared after the first bind-info reply, so countBedForStatus can prompt only on that first
     * reply.
     */
    private boolean showNoBed = true;
    /**
     * Stores nobedlogin as true each time a presenter is built; disposeSelectBedInfo2 sets it
     * false when the server answers with status 1 or 10017.
     */
    public MainPresenter(MainActivity context, IMainView iMainView) {
        this.context = context;
        this.iMainView = iMainView;
        beds = new JSONArray();
        realm = Realm.getDefaultInstance();
        SPUtils.put(context,"nobedlogin",true);
        appSelectBedModel =new AppSelectBedModel(realm);
        appBedInfoModel =new AppBedInfoModel(realm);
        appUserModel =new AppUserModel(realm);
        sleepDay2Model = new SleepDay2Model(realm);
    }

    /**
     * Resets the view selection on every resume: the data-owner flag to true, sensor number to -1,
     * an empty attention id, and date to the day before the current local date in yyyy-MM-dd form,
     * which refresh, disposeFreshToken and the push handler read back.
     */
    private void init(){
        DateTime dateTime = new DateTime();
        String date = dateTime.minusDays(1).toString("yyyy-MM-dd");
        SPUtils.put(context, "myself",true);
        SPUtils.put(context,"sensor_no",-1);
        SPUtils.put(context,"attention_id","");
        SPUtils.put(context,"date",date);
    }
    public void onResume() {
        // Clears the launcher badge and the stored point count before deciding where to go.
        BadgeUtils.resetBadgeCount(context, R.mipmap.ic_launcher);
        SPUtils.put(context,"point_number",0);
        init();
        // The empty-string default means a missing login name and an empty one both lead to the
        // login screen.
        String loginName = String.valueOf(SPUtils.get(context, "loginname",""));
        if (StringUtils.isEmpty(loginName)) {
            iMainView.forwardLogin();
            return;
        }
        // from_login is a one-shot flag, cleared here, so only the first resume after logging in
        // skips the token refresh; every later resume asks for a new token and lets
        // disposeFreshToken call refresh.
        if((Boolean) SPUtils.get(context, "from_login", false)){
            refresh(loginName);
            SPUtils.put(context,"from_login", false);
        }else {
            isOncreate = false;
            AliFunction.refreshToken(context);
        }
    }

    /**
     * Sends the start-up requests in one batch; their replies arrive later through requestData,
     * and this code does not depend on the order in which they arrive.
     */
    private void refresh(String loginName){
        DateTime dateTime = new DateTime();
        String date = dateTime.minusDays(1).toString("yyyy-MM-dd");
        SPUtils.put(context,"date",date);
        checkVersion();
        AliFunction.requestSelectBedSideInfo(context, loginName);
        AliFunction.requestBindInfo(context, loginName);
        AliFunction.requestUser(context, (String) SPUtils.get(context,"loginname",""));
        try {
            // Takes a new default instance when the held one is closed; a failure here is only
            // logged.
            if (realm.isClosed()){
                realm = Realm.getDefaultInstance();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        // Only a missing cached record for yesterday shows the loading indicator and asks the
        // server; a cached day sends no request.
        if(sleepDay2Model.getSleepDay2ByDate(date) == null){
            iMainView.showLoading("");
            AliFunction.requestSleepDayAccount(context, (String) SPUtils.get(context,"loginname",""), date);
        }
    }

    /**
     * Wipes stored preferences through CommonUtils; disposeLogin2 calls it before forwarding to
     * login after a failed login.
     */
    public void cleanMessage() {
        CommonUtils.clearSP(context);
    }

    /**
     * The flag matches the last argument countBedForStatus passes to showNoBed: true when no bed
     * is bound, which leads to the connect screen, and false when beds exist but none is selected.
     */
    public void confirmForNoBed(boolean isConnect) {
       if (isConnect){
           iMainView.goConnect();
       }else{
           iMainView.goBedUnUse();
       }
    }
    /**
     * Status 20002 is checked before the event type, so it shows the token error for every kind of
     * reply. Event types not listed are ignored, and any runtime exception thrown by a handler is
     * caught here, where it only hides the loading indicator.
     */
    public void requestData(MessageEvent event) {
        try {
            if(20002 == event.getStatus()){
                iMainView.dismissLoading();
                iMainView.showTokenError();
                return;
            }
            switch (event.getEventType()) {
                // The selected-bed and token replies dismiss loading after their handler runs; the
                // sleep-day case dismisses first, so a failure in its handler still leaves the
                // screen usable.
                case 110:
                    disposeSelectBedInfo2(event);
                    iMainView.dismissLoading();
                    break;
                case 111:
                    disposeBindInfo(event);
                    break;
                case 145:
                    disposeFreshToken(event);
                    iMainView.dismissLoading();
                    break;
                case 116:
                    iMainView.dismissLoading();
                    disposeSleepDay2(event);
                    break;
                case 126:
                    disposeReplyTrack2(event);
                    break;
                case 129:
                    disposeReplyAuthor2(event);
                    break;
                case 122:
                    diposeUser2(event);
                    break;
                case 123:
                    disposeFeedback(event);
                    break;
                case 60:
                    disposeChangePage(event);
                    break;
                case 61:
                    disposeLoading(event);
                    break;
                case 103:
                    disposeLogin2(event);
                    break;
                case 108:
                    disposeUnbindBed2(event);
                    break;
                case 64:
                    disposeGetVersion(event);
                    break;
                case 119:
                    disposeUnSelectBedSide2(event);
                    break;
                case 79:
                    disposeShare(event);
                    break;
            }
        } catch (Exception e) {
            iMainView.dismissLoading();
            e.printStackTrace();
        }
    }

    private void disposeShare(MessageEvent event){
        // On API 23 and later, sharing waits for storage permissions. If any is denied, they are
        // requested with code 1004, and disposeRequestPermissionsResult finishes the share once
        // they are granted.
        try {
            if (Build.VERSION.SDK_INT >= 23) {
                if (PermissionsUtils.findDeniedPermissions((Activity) context, permissions).size() > 0){
                    PermissionsUtils.checkPermissions(((Activity)context),permissions,1004);
                }else{
                    iMainView.share();
                }
            }else{
                iMainView.share();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Read and write external storage, checked and requested together before sharing.
     */
    private String[] permissions = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    public void disposeRequestPermissionsResult(int requestCode,int [] grantResults){
        // Only request code 1004 is handled, matching disposeShare; if permission is denied
        // nothing happens and the share does not take place.
        if (requestCode == 1004){
            if (PermissionsUtils.verifyPermissions(grantResults)){
                iMainView.share();
            }
        }
    }
    /**
     * On status 0 the message is parsed as the array of bound beds; if parsing fails the array
     * stays empty, which countBedForStatus treats as having no bed. showNoBed is cleared after
     * every reply, so later replies never prompt.
     */
    private void disposeBindInfo(MessageEvent event) {
        if(event.getStatus() == 0 && (!((String) event.getMessage()).equals("null") || !((String) event.getMessage()).equals(""))){
            beds = new JSONArray();
            try {
                beds = new JSONArray((String) event.getMessage());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            countBedForStatus(beds);
        }
        showNoBed = false;
    }

    /**
     * Shows the no-bed dialog when no bed is bound or none is selected.
     * @param beds
     */
    private void countBedForStatus(JSONArray beds){
        if (!showNoBed){
            return;
        }
        try{
            // An empty array shows the add-bed prompt with true as the last argument.
            if (beds.length() == 0){
                iMainView.showNoBed(context.getResources().getString(R.string.main_no_bed),context.getResources().getString(R.string.main_no_bed_add),context.getResources().getString(R.string.main_no_bed_cancel),true);
            }else{
                // One entry with select_status true is enough to return without a prompt; only
                // when every entry is unselected does the select prompt appear, with false. An
                // entry lacking select_status throws, and the exception is logged with no prompt
                // shown.
                for (int i=0; i< beds.length(); i++){
                   JSONObject object = (JSONObject) beds.getJSONObject(i);
                   boolean select_status = object.getBoolean("select_status");
                   if(select_status){
                       return;
                   }
                }
                iMainView.showNoBed(context.getResources().getString(R.string.main_no_select),context.getResources().getString(R.string.main_no_bed_bind),context.getResources().getString(R.string.main_no_bed_cancel),false);
            }
        }catch (Exception e){
           e.printStackTrace();
        }
    }
    private void disposeFeedback(MessageEvent event) {
        // Status 0 closes the abnormal-sleep dialog and shows a fixed toast; any other status uses
        // the server message as the toast text.
        iMainView.dismissLoading();
        try {
            if (event.getStatus() == 0) {
                iMainView.dismissAbnormal();
                iMainView.showToast("回复成功");
            } else {
                iMainView.showToast((String)event.getMessage());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void disposeReplyAuthor2(MessageEvent event) {
        // A successful reply requests the selected-bed info again, so the stored bed state is
        // reloaded.
        if ((event.getStatus()) == 0) {
            iMainView.showToast("回复成功！");
            AliFunction.requestSelectBedSideInfo(context, (String) SPUtils.get(context,"loginname",""));
        }else{
            iMainView.showToast((String)event.getMessage());
        }
    }

    private void disposeGetVersion(MessageEvent event) {
        // On status 0 the raw version JSON is stored and hadversion is set true. Any other status,
        // or a parse error at any step, falls through to set hadversion false.
        try {
            if((event.getStatus()) == 0){
                String message = (String) event.getMessage();
                JSONObject jsonObject = new JSONObject(message);
                SPUtils.put(context, "appversion", jsonObject.toString());
                SPUtils.put(context,"hadversion",true);
                String localversion1 = AppUtils.getVersionName(context);
                String serverVersion = jsonObject.getString("soft_version");
                String[] serverversion= serverVersion.split("\\.");
                String[] localversion= localversion1.split("\\.");
                // The shared segments are compared first. Extra server segments above zero then
                // count as newer, so server "1.2.1" against local "1.2" shows the update.
                int codeLength =localversion.length;
                if(localversion.length>=serverversion.length){
                    codeLength = serverversion.length;
                }
                // Segments are compared left to right. The first larger server segment shows the
                // update, and the first smaller one ends the check, so server 2.0 against local
                // 1.9.9 updates at index 0 and server 1.2.9 against local 1.3.0 stops at index 1.
                // A non-numeric segment throws NumberFormatException, which the catch turns into
                // hadversion false.
                for (int i=0;i<codeLength;i++){
                    if (Integer.parseInt(serverversion[i])>Integer.parseInt(localversion[i])){
                        LogUtils.e("true"+serverversion[i]+",     "+localversion[i]);
                        iMainView.showUpdate(jsonObject.getString("update_content"), jsonObject.getString("title"), jsonObject.getInt("update_flag"), jsonObject.getString("update_url"), serverVersion, context.getResources().getString(R.string.start_download));
                        return;
                    }else if(Integer.parseInt(serverversion[i])==Integer.parseInt(localversion[i])){
                        LogUtils.e("next"+serverversion[i]+",     "+localversion[i]);
                    }else{
                        LogUtils.e("false"+serverversion[i]+",     "+localversion[i]);
                        return;
                    }
                }
                // Reached only when all shared segments are equal. Extra local segments are not
                // examined, so server 1.2 against local 1.2.1 shows nothing.
                for (int i=codeLength;i<serverversion.length;i++){
                    if (Integer.parseInt(serverversion[i])>0){
                        iMainView.showUpdate(jsonObject.getString("update_content"), jsonObject.getString("title"), jsonObject.getInt("update_flag"), jsonObject.getString("update_url"), serverVersion, context.getResources().getString(R.string.start_download));
                        return;
                    }
                }
                // Returning here keeps hadversion true when no update is offered.
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        SPUtils.put(context,"hadversion",false);
    }
    /**
     * The unbind and unselect replies only clear the loading indicator; no stored state changes.
     */
    private void disposeUnbindBed2(MessageEvent event) {
        iMainView.dismissLoading();
    }
    private void disposeUnSelectBedSide2(MessageEvent event) {
        iMainView.dismissLoading();
    }
    private void disposeLoading(MessageEvent event) {
        // Event 61 carries a loading toggle in its status: 0 shows the indicator, anything else
        // hides it.
        if (event.getStatus() != 0){
            iMainView.dismissLoading();
        }else{
            iMainView.showLoading("");
        }
    }
    private void disposeChangePage(MessageEvent event) {
        // The status value is passed to changePage unchanged.
        iMainView.changePage(event.getStatus());
    }
    private void disposeFreshToken(MessageEvent event) {
        // If yesterday's sleep record is already cached, loading is dropped up front, because
        // refresh will not request it again.
        try {
            String date = (String) SPUtils.get(context, "date", "");
            SleepDay2 sleepDay2 = sleepDay2Model.getSleepDay2ByDate(date);
            if (sleepDay2 != null){
                iMainView.dismissLoading();
            }
            // Status 0 stores the new token, saves user_info when it is present, then calls
            // refresh. Status 2 only shows the no-network toast, and any other status shows the
            // token error. A JSON error still calls refresh, which then runs with whatever token
            // was stored before.
            switch (event.getStatus()) {
                case 0:
                    JSONObject jsonObject = new JSONObject((String)event.getMessage());
                    SPUtils.put(context, "alitoken", jsonObject.getString("token"));
                    if (jsonObject.has("user_info")){
                        AppUser appUser = new Gson().fromJson(jsonObject.getString("user_info"), AppUser.class);
                        appUserModel.saveAppUser(appUser);
                        jsonObject.getJSONObject("user_info");
                    }
                    refresh((String) SPUtils.get(context,"loginname",""));
                    break;
                case 2:
                    iMainView.showToast(context.getResources().getString(R.string.no_net));
                    break;
                default:
                    iMainView.showTokenError();
                    break;
            }
        } catch (JSONException e) {
            refresh((String) SPUtils.get(context,"loginname",""));
            e.printStackTrace();
        }
    }

    private void disposeSelectBedInfo2(MessageEvent event) {
        // Status 0 expects bed_select, bed_info and bed_type, and copies their fields into
        // preferences for other screens to read. A missing key throws JSONException after the
        // earlier saves have run, so the stored state may be only partly updated.
        try {
            switch (event.getStatus()) {
                case 0:
                    JSONObject jsonObject = new JSONObject((String)event.getMessage());
                    AppSelectBed select = new Gson().fromJson(jsonObject.getString("bed_select"), AppSelectBed.class);
                    appSelectBedModel.saveAppSelect(select);

                    // Device id, bind flag and bed side are written only when a device id is
                    // present; an empty id leaves the earlier values in place.
                    if(!StringUtils.isEmpty(select.getDeviceId())){
                        SPUtils.put(context, "deviceid", select.getDeviceId());
                        SPUtils.put(context, "is_bind_beds", true);
                        SPUtils.put(context, "bedside", select.getBedSide());
                    }
                    AppBedInfo appBedInfo = new Gson().fromJson(jsonObject.getString("bed_info"), AppBedInfo.class);
                    appBedInfoModel.saveAppBedInfo(appBedInfo);
                    SPUtils.put(context, "headversion", appBedInfo.getHardwareVersion());
                    SPUtils.put(context, "softversion", appBedInfo.getSoftwareVersion());
                    SPUtils.put(context, "deviceip", appBedInfo.getIpAddress());
                    SPUtils.put(context, "bedtypename", appBedInfo.getBedTypeName());
                    JSONObject jsonBedtype = jsonObject.getJSONObject("bed_type");
                    SPUtils.put(context, "bedtype", jsonBedtype.getString("bed_type"));
                    // bed_type arrives in one of two shapes, time and speed or lift_time and
                    // up_speed, and both are stored under the same time and speed keys.
                    if (jsonBedtype.has("time")){
                        SPUtils.put(context, "time", jsonBedtype.getInt("time"));
                        SPUtils.put(context, "speed", jsonBedtype.getInt("speed"));
                    }else{
                        SPUtils.put(context, "time", jsonBedtype.getInt("lift_time"));
                        SPUtils.put(context, "speed", jsonBedtype.getInt("up_speed"));
                    }
                    break;
                // Status 10017 falls through to case 1. Both set nobedlogin false and remove the
                // bind flag and device id, so later reads find no bound bed.
                case 10017:
                    ((Boolean) SPUtils.get(context,"nobedlogin",true)).booleanValue();
                    // falls through
                case 1:
                    SPUtils.put(context,"nobedlogin",false);
                    SPUtils.remove(context, "is_bind_beds");
                    SPUtils.remove(context, "deviceid");
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    private void disposeReplyTrack2(MessageEvent event) {
        // Status 0 shows the localized success text; any other status shows the server message.
        if ((event.getStatus()) == 0) {
            iMainView.showToast(context.getResources().getString(R.string.reply_right));
        }else{
            iMainView.showToast((String)event.getMessage());
        }
    }

    private void diposeUser2(MessageEvent event) {
        try {
            // Status 0 parses the user, trims the stored time fields, saves the user, stores its
            // id, and registers push with the alias v2_ followed by the id. Status 1 sends the
            // user to login.
            switch (event.getStatus()) {
                case 0:
                    AppUser user = new Gson().fromJson((String)event.getMessage(), AppUser.class);
                    // An 8-character value such as 22:30:00 is cut to 22:30, and other lengths are
                    // kept as sent. A null value in these four fields throws NullPointerException.
                    // That exception is not caught by this method's JsonSyntaxException handler;
                    // requestData's catch handles it, and the user is not saved.
                    if (8 == user.getSleepBedTime().length()) {
                        user.setSleepBedTime(user.getSleepBedTime().substring(0, 5));
                    }
                    if (8 == user.getSleepWakeTime().length()) {
                        user.setSleepWakeTime(user.getSleepWakeTime().substring(0, 5));
                    }
                    if (8 == user.getSiestaBedTime().length()) {
                        user.setSiestaBedTime(user.getSiestaBedTime().substring(0, 5));
                    }
                    if (8 == user.getSiestaWakeTime().length()) {
                        user.setSiestaWakeTime(user.getSiestaWakeTime().substring(0, 5));
                    }
                    // The last two fields have their own try, so a null wake or sleep time is only
                    // logged and the user is still saved.
                    try {
                        if (8 == user.getWakeTime().length()) {
                            user.setWakeTime(user.getWakeTime().substring(0, 5));
                        }
                        if (8 == user.getSleepTime().length()) {
                            user.setSleepTime(user.getSleepTime().substring(0, 5));
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    appUserModel.saveAppUser(user);
                    SPUtils.put(context, "userid", user.getId());
                    initPush("v2_"+user.getId());
                    break;
                case 1:
                    iMainView.forwardLogin();
                    break;
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
    }

    private void disposeSleepDay2(MessageEvent event) {
        try {
            // Status 0 caches the day and drives the animation and score. A grade below 80 with
            // sleep status 0 switches the animation to 3, so grade 75 with status 0 shows 3 while
            // grade 85 with status 0 shows 0; other statuses pass through as they are. A failed
            // status or unparsable JSON shows animation -1 and an empty score.
            if((event.getStatus()) == 0) {
                SleepDay2 sleepDay2 = new Gson().fromJson((String)event.getMessage(), SleepDay2.class);
                sleepDay2Model.saveSleepDay2(sleepDay2);
                DateTime dateTime = new DateTime();
                if (sleepDay2.getSleepGrade() < 80 && sleepDay2.getSleepStatus() == 0) {
                    iMainView.showAnimal(3);
                    iMainView.setScore(String.valueOf(String.valueOf(sleepDay2.getSleepGrade())));
                } else {
                    iMainView.showAnimal(sleepDay2.getSleepStatus());
                    iMainView.setScore(String.valueOf(sleepDay2.getSleepGrade()));
                }
                // The abnormal notice needs non-empty text, and firstToShow is cleared before
                // showing, so it appears at most once per presenter.
                if (!CommonUtils.isEquals(sleepDay2.getAbnormalPushingText(), "") && firstToShow) {
                    firstToShow = false;
                    iMainView.showAbnorma(sleepDay2.getAbnormalPushingText(), sleepDay2.getAbnormalPushingPrompt(), sleepDay2.getDate());
                }
            } else {
                iMainView.showAnimal(-1);
                iMainView.setScore("");
            }
        } catch (JsonSyntaxException e) {
            iMainView.showAnimal(-1);
            iMainView.setScore("");
        }
    }
    private void disposeLogin2(MessageEvent event) {
        try {
            // Loading is hidden first, whatever the outcome. Status 0 stores the token and user,
            // records the phone as lastloginname and reloads through refresh. Any other status
            // clears preferences and goes to login. A JSON error is only logged, and the screen
            // stays as it is.
            iMainView.dismissLoading();
            switch (event.getStatus()) {
                case 0:
                    JSONObject jsonObject = new JSONObject((String)event.getMessage());
                    SPUtils.put(context, "alitoken", jsonObject.getString("token"));
                    AppUser user = new Gson().fromJson(jsonObject.getString("user_info"), AppUser.class);
                    appUserModel.saveAppUser(user);
                    SPUtils.put(context, "lastloginname", user.getPhone());

                    jsonObject.getJSONObject("user_info");
                    refresh((String) SPUtils.get(context,"loginname",""));
                    break;
                default:
                    cleanMessage();
                    iMainView.forwardLogin();
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void initPush(String alias){
        // Sets the push alias first, then reports an empty id with type 0 through AliFunction; a
        // failure in that report is logged and does not undo the alias.
        setJPushAlias(alias);
        try {
            updateUserExtend("", 0);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    private void updateUserExtend(String rid,int type) {
        AliFunction.extraHuaweiFunction(context, (String) SPUtils.get(context, "loginname",""), rid, type);
    }
    private void setJPushAlias(String alias) {
        LogUtils.e("JPUSH ALIAS=" +alias);
        // Initialization and the alias request each catch their own exceptions, so the alias is
        // still attempted when init fails.
        try {
            JPushInterface.init(context.getApplicationContext());
        }catch (Exception e){
            e.printStackTrace();
        }
        try {
            TagAliasOperatorHelper.TagAliasBean tagAliasBean = new TagAliasOperatorHelper.TagAliasBean();
            tagAliasBean.alias = alias;
            tagAliasBean.isAliasAction = true;
            tagAliasBean.action = 2;
            TagAliasOperatorHelper.getInstance().handleAction(context.getApplicationContext(), TagAliasOperatorHelper.sequence, tagAliasBean);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void checkVersion() {
        if(showVersion){
            AliFunction.requestAppVersion(context);
            showVersion =false;
        }
    }
    public void replyTrack(String applyAccount, int replyType) {
        // The reply is sent under the stored login name, and its outcome arrives later through
        // requestData.
        AliFunction.replyTrack(context, applyAccount, (String) SPUtils.get(context, "loginname",""), replyType);
    }
    public void replyAuthorize(String applyAccount, int replyType) {
        AliFunction.replyAuthorization(context, applyAccount, (String) SPUtils.get(context,"loginname",""), replyType);
    }
    public void feedBack2(String appType, String content, String contact) {
        // Empty content shows a prompt and sends nothing. Contact is cut to its first 10
        // characters, so a 13-digit number keeps 10, and a null contact is passed on as null.
        if (CommonUtils.isEquals(content, "")) {
            iMainView.showToast("请输入反馈内容！");
            return;
        }
        String contactentroy ="";
        if (contact != null && contact.length() > 10) {
            contactentroy = contact.substring(0, 10);
        } else {
            contactentroy = contact;
        }
        AliFunction.feedBack2(context, (String) SPUtils.get(context,"loginname",""), content, contactentroy, appType, 1);
    }
    /**
     * 推送透传接受
     *
     * @param extra
     */
    public void disposeHWPush(JsonObject extra) {
        // n_content selects the action and n_extras carries its fields. The request and reply
        // labels are matched first. Only when none of them matches does the type in n_extras
        // choose between reopening MainActivity and showing a tip dialog. A missing field in
        // n_extras throws, the exception is logged, and that push is dropped.
        LogUtils.e("++++++disposeHWPush"+extra.toString());
        BadgeUtils.resetBadgeCount(context, R.mipmap.ic_launcher);
        SPUtils.put(context,"point_number",0);
        String content = null;
        if (extra.has("n_content")) {
            content = extra.get("n_content").getAsString();
        }
        JsonObject extra2 = null;
        if (extra.has("n_extras")) {
            extra2 = extra.getAsJsonObject("n_extras");
        }
        try {
            LogUtils.e("++++++++ extra "+(null != extra2?extra2.toString():"null"));
        }catch (Exception e){
            e.printStackTrace();
        }
        try {
            if("监测申请".equals(content) || "关注申请".equals(content)){
                iMainView.replyTrack(extra2.get("apply_account").getAsString());
            } else if ("监测回复".equals(content) || "关注回复".equals(content)) {
                // The tip reports agreement when reply_text contains the agreement word, and
                // refusal otherwise.
                iMainView.showTips("用户"+extra2.get("reply_account").getAsString()+(extra2.get("reply_text").getAsString().contains("同意")?"同意":"拒绝")+
                        "了您的关注申请","关注回复");
            } else if ("授权申请".equals(content)) {
                iMainView.replyAuthorize(extra2.get("apply_account").getAsString());
            } else if ("授权回复".equals(content)) {
                iMainView.showTips("用户"+extra2.get("reply_account").getAsString()+(extra2.get("reply_text").getAsString().contains("同意")?"同意":"拒绝")+
                        "了您的授权申请","授权回复");
            }else if(null != extra2 && extra2.has("type")){
                switch (extra2.get("type").getAsInt()){
                    case 1:
                        // Type 1 reopens MainActivity with aim question, the pushed content and
                        // the stored date; the application context has no activity task, so
                        // FLAG_ACTIVITY_NEW_TASK is needed for startActivity.
                        String date = (String) SPUtils.get(context, "date","");
                        Intent intent = new Intent(context.getApplicationContext(), MainActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("aim","question");
                        intent.putExtra("words",content);
                        intent.putExtra("date",date);
                        context.getApplicationContext().startActivity(intent);
                        break;
                    case 2:
                        //显示对话框
                        iMainView.showPushTip("　　"+extra2.get("message").getAsString(),context.getResources().getString(R.string.tip));
                        break;
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 分享
     * @param view
     */
    public void share(View view){
        // Captures the view first, then opens a share board limited to four platforms. A tap
        // checks that the chosen platform's client is installed; if it is not, a toast is shown
        // and nothing is shared.
        CommonUtils.screenShot(context, view);
        ShareBoardConfig config = new ShareBoardConfig();
        config.setIndicatorVisibility(false);
        config.setCancelButtonVisibility(true);
        new ShareAction((Activity) context)
                .setDisplayList( SHARE_MEDIA.WEIXIN,SHARE_MEDIA.WEIXIN_CIRCLE,SHARE_MEDIA.QQ,SHARE_MEDIA.QZONE)
                .setShareboardclickCallback(new ShareBoardlistener() {
                    @Override
                    public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
                        SHARE_MEDIA platform = snsPlatform.mPlatform;
                        if (platform == null){
                            return;
                        }
                        String mPlatName = JsonHelp.toJson(platform);
                        if (mPlatName == null){
                            return;
                        }
                        // The comparisons include quotes because the platform is matched in its
                        // JSON-serialized form.
                        if (mPlatName.equals("\"QQ\"") || mPlatName.equals("\"QZONE\"")){
                            if (!CommonUtils.isQQClientAvailable(context)){
                                iMainView.showToast("您当前未安装QQ");
                                return;
                            }
                        }else if (mPlatName.equals("\"WEIXIN\"") || mPlatName.equals("\"WEIXIN_CIRCLE\"")){
                            if (!CommonUtils.isWeixinAvilible(context)){
                                iMainView.showToast("您当前未安装微信");
                                return;
                            }
                        }
                        // A second ShareAction does the actual share, sending fixed text and the
                        // screenshot file to the chosen platform.
                        new ShareAction((Activity) context).setPlatform(share_media).setCallback(CommonUtils.getShareListener(context))
                                .withText("我正在使用智能床")
                                .withMedia(new UMImage(context,new File(CommonUtils.FILENAME))).share();
                    }
                }).open(config);
    }

    public void feedBackpush(String appType, String content) {
        // An empty appType shows a prompt and sends nothing. Otherwise the chat dialog is closed
        // first, and content longer than 10 characters keeps its first 10, so a 25-character text
        // sends 10.
        if (appType.equals("")) {
            iMainView.showToast("请输入反馈内容！");
            return;
        }
        iMainView.dismissChatDialog();
        String contactentroy ="";
        if (content != null && content.length() > 10) {
            contactentroy = content.substring(0, 10);
        } else {
            contactentroy = content;
        }
        AliFunction.feedBack(context, (String) SPUtils.get(context,"loginname",""), appType, contactentroy, 1);
    }

    public void loginCustomerService() {
        // Opens the customer-service chat screen with no extras.
        Intent intent = new Intent(context, ChatWebActivity.class);
        context.startActivity(intent);
    }
}
