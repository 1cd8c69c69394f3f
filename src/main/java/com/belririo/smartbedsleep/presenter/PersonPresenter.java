/*
 * Drives a personal profile screen: it keeps an AppUser loaded from Realm, opens pickers seeded
 * from its stored values, sends edits through AliFunction.updateUser, and handles replies that
 * arrive as MessageEvent objects passed to requestData. A successful update (event 121) calls
 * onResume, which re-queries the user; that reply (event 122) replaces appUser, refreshes the view
 * and is saved back to Realm. The avatar path starts with takePhoto or savePhoto, each of which
 * may first request runtime permissions, and disposeRequestPermissionsResult resumes the waiting
 * step by request code. copyFileToDownloads then decodes the image, shows it and uploads it as
 * Base64. The Realm instance opened in the constructor must be released with closeRealm.
 */
package com.belririo.smartbedsleep.presenter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.belririo.smartbedsleep.R;
import com.belririo.smartbedsleep.sql.entity.AppUser;
import com.belririo.smartbedsleep.sql.model.AppUserModel;
import com.belririo.smartbedsleep.util.CommonUtils;
import com.belririo.smartbedsleep.util.LogUtils;
import com.belririo.smartbedsleep.util.MessageEvent;
import com.belririo.smartbedsleep.util.PermissionsUtils;
import com.belririo.smartbedsleep.util.SPUtils;
import com.belririo.smartbedsleep.util.http.AliClient;
import com.belririo.smartbedsleep.util.http.AliFunction;
import com.belririo.smartbedsleep.view.PersonView;
import com.loopj.android.http.Base64;

import io.realm.Realm;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.apache.commons.lang3.StringUtils;

/** 个人资料 */
public class PersonPresenter {

    // 个人界面
    private PersonView iView;

    private Context context;

    /**
     * Marks a birthday as not yet set; showBirthPicker uses its own default date when the stored
     * birthday equals it.
     */
    private final String DEFAULT_BIRTH = "1900-01-01";

    private Realm realm;

    private AppUserModel appUserModel;

    /**
     * Cached user read by the pickers and getters; it is replaced only in diposeUser2, while edit
     * methods fetch a fresh copy from appUserModel instead.
     */
    private AppUser appUser;

    //性别选择，默认男
    private boolean isSelectMan = true;

    public PersonPresenter(PersonView iView,Context context) {
        this.iView = iView;
        this.context = context;
        realm = Realm.getDefaultInstance();
        appUserModel = new AppUserModel(realm);
        appUser = appUserModel.getAppUser();
        // Assumes appUserModel already holds a user, since getGender is called on the result right
        // away.
        iView.setUserSexImage(appUser.getGender());
    }

    public void onResume() {
        // Queries the user by the "loginname" preference, or "" if none is stored; the reply comes
        // back as event 122.
        AliFunction.requestUser(context,(String) SPUtils.get(context, "loginname", ""));
    }

    public void closeRealm() {
        if (realm!=null){
            realm.close();
        }
    }



    /**打开出生日期选择*/
    public void showBirthPicker() {
        try {
            // The stored "yyyy-MM-dd" string is split and the month reduced by one for a
            // zero-based picker, e.g. "1985-07-20" gives (1985, 6, 20); an unset or unparsable
            // birthday falls through to 1990, 0, 1.
            if(!CommonUtils.isEquals(appUser.getBirthday(),DEFAULT_BIRTH)) {
                String birth[] = appUser.getBirthday().split("-");
                iView.showBirthPicker(Integer.parseInt(birth[0]), Integer.parseInt(birth[1])-1, Integer.parseInt(birth[2]));
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        iView.showBirthPicker(1990,0,1);
    }

    /**打开性别选择*/
    public void showSexPicker() {
        try {
            // Gender 0 means man, matching setPopSex; seeding isSelectMan here means confirming
            // without a change resubmits the current gender.
            isSelectMan = appUser.getGender() == 0;
            iView.showSexPicker(appUser.getGender() == 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**打开体重选择*/
    public void showWeightPicker() {
        try {
            // A stored weight above 0 is passed minus 5, e.g. 70 gives 65; 0 or less gives 45.
            iView.showWeightPicker(appUser.getWeight()>0?appUser.getWeight()-5:45);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**打开身高选择*/
    public void showHeightPicker() {
        try {
            // A stored height above 0 is passed minus 30, e.g. 175 gives 145; 0 or less gives 130.
            iView.showHeightPicker(appUser.getHeight()>0?appUser.getHeight()-30:130);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**选择出生日期*/
    public void selectDate(Date date) {
        try {
            // Locale.ENGLISH keeps the digits ASCII whatever the device locale, so the server gets
            // a plain "yyyy-MM-dd" string.
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd",Locale.ENGLISH);
            AppUser appUser = appUserModel.getAppUser();
            appUser.setBirthday(dateFormat.format(date));
            // Loading is dismissed when the event of type 121 reaches diposeUpdateUser2.
            iView.showLoading("");
            AliFunction.updateUser(context, appUser);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void setHeight(String height) {
        try {
            AppUser appUser = appUserModel.getAppUser();
            // Keeps the text before "cm", e.g. "172cm" becomes 172; a non-numeric value throws, is
            // caught, and no request is sent.
            appUser.setHeight(Integer.parseInt(height.split("cm")[0]));
            iView.showLoading("");
            AliFunction.updateUser(context, appUser);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void setWeight(String weight) {
        try {
            AppUser appUser = appUserModel.getAppUser();
            // Keeps the text before "kg", e.g. "65kg" becomes 65; parse failures skip the request.
            appUser.setWeight(Integer.parseInt(weight.split("kg")[0]));
            iView.showLoading("");
            AliFunction.updateUser(context, appUser);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    @Deprecated
    public void setSex(int gender) {
        try {
            AppUser appUser = appUserModel.getAppUser();
            appUser.setGender(gender);
            iView.showLoading("");
            AliFunction.updateUser(context, appUser);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void initData(AppUser user){
        // A null or empty user name is shown as "".
        iView.setUserNick(StringUtils.isEmpty(user.getUserName()) ? "" : user.getUserName());
        iView.setUserSex(user.getGender());
        iView.setUserHeight(user.getHeight());
        iView.setUserWeight(user.getWeight());
        iView.setUserAge(user.getAge());
    }

    /** 重新计算用户年龄 */
    public void initAge() {
        try {
            iView.setUserAge(appUser.getAge());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public AppUser getUser() {
        return appUser;
    }


    /**请求服务器后处理UI*/
    public void requestData(MessageEvent event) {
        try {
            // Status 20002 takes precedence over the event type and ends loading with a token
            // error for every event.
            if (20002 == event.getStatus()) {
                iView.dismissLoading();
                iView.showTokenError();
                return;
            }
            switch (event.getEventType()) {
                case 122://用户信息查询
                    diposeUser2(event);
                    break;
                case 121://修改用户信息
                    diposeUpdateUser2(event);
                    break;
                case 81://头像上传
                    diposeSavePhoto(event);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**保存头像*/
    private void diposeSavePhoto(MessageEvent event) {
        // On success the current time in milliseconds is stored under "head_sign"; failures are
        // ignored and loading is not touched.
        if (event.getStatus() == 0) {
            //设置头像内容
            SPUtils.put(context, "head_sign",String.valueOf(System.currentTimeMillis()));
        }
    }

    private void diposeUpdateUser2(MessageEvent event) {
        try {
            iView.dismissLoading();
            // Success triggers a fresh query so the view shows server data; failure shows the
            // message and redraws the view from the user still stored in Realm.
            if (event.getStatus() == 0) {
                onResume();
            } else {
                iView.showToast((String) event.getMessage());
                initData(appUserModel.getAppUser());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void diposeUser2(MessageEvent event) {

        try {
            if (event.getStatus() == 0) {
                try {
                    // initData runs on the parsed values before the time fields are trimmed, so
                    // only the Realm copy gets the shortened times.
                    appUser = new Gson().fromJson((String) event.getMessage(), AppUser.class);
                    initData(appUser);
                    // Eight-character times are cut to their first five characters, e.g.
                    // "22:30:00" becomes "22:30"; other lengths are kept.
                    if(8 == appUser.getSleepBedTime().length()){
                        appUser.setSleepBedTime(appUser.getSleepBedTime().substring(0,5));
                    }
                    if(8 == appUser.getSleepWakeTime().length()){
                        appUser.setSleepWakeTime(appUser.getSleepWakeTime().substring(0,5));
                    }
                    if(8 == appUser.getSiestaBedTime().length()){
                        appUser.setSiestaBedTime(appUser.getSiestaBedTime().substring(0,5));
                    }
                    if(8 == appUser.getSiestaWakeTime().length()){
                        appUser.setSiestaWakeTime(appUser.getSiestaWakeTime().substring(0,5));
                    }
                    // These two fields have their own try so an error here still lets userid and
                    // the Realm save run.
                    try {
                        if(8 == appUser.getWakeTime().length()){
                            appUser.setWakeTime(appUser.getWakeTime().substring(0,5));
                        }
                        if(8 == appUser.getSleepTime().length()){
                            appUser.setSleepTime(appUser.getSleepTime().substring(0,5));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    SPUtils.put(context,"userid",appUser.getId());
                    appUserModel.saveAppUser(appUser);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
            } else {
                iView.showToast((String) event.getMessage());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public String getUserNick() {
        return appUser.getUserName();
    }

    /**头像处理*/
    public void takePhoto() {
        // Runtime permission checks apply only from Android M; the cast requires the context to be
        // an Activity.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (PermissionsUtils.findDeniedPermissions((Activity) context, permissions).size() > 0) {
                PermissionsUtils.checkPermissions((Activity) context, permissions, 1003);
                return;
            }
        }

        iView.takePhoto();
    }
    /**
     * 权限回调接口
     */
    public void disposeRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        // Request 1003 resumes the camera and 1005 resumes the copy using the uri saved by
        // savePhoto; any denial shows the go-to-settings hint.
        if (PermissionsUtils.verifyPermissions(grantResults)) {
            if (requestCode == 1003) {
                iView.takePhoto();
            } else if (requestCode == 1005) {
                copyFileToDownloads(uri);
            }
        } else {
            iView.showToast(context.getResources().getString(R.string.tv_go_setting_forphoto));
        }
    }

    private static final String[] permissions = {"android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE"};

    private static final String[] permission2 = {"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"};


    /**
     * Kept so the permission callback for request 1005 can continue with the same image.
     */
    private Uri uri = null;
    /** uri:pic的Uri*/
    public void savePhoto(Activity context, Uri uri) {
        this.uri = uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (PermissionsUtils.findDeniedPermissions(context, permission2).size() > 0) {
                PermissionsUtils.checkPermissions(context, permission2, 1005);
                return;
            }
        }

        // Only "file" URIs are copied here, and other schemes are dropped; the path through the
        // 1005 callback copies without this scheme check.
        if (uri.getScheme().equals("file")) {
            //图片地址_文件地址
            copyFileToDownloads(uri);
        }
    }

    private void copyFileToDownloads(Uri Uri) {
        try {
            LogUtils.e("+++" + Uri.toString());
            // The stream is closed in finally even if decoding throws; decodeStream returns null
            // for undecodable data, which ends in the toast below.
            InputStream in = context.getContentResolver().openInputStream(Uri);
            Bitmap bitmap;
            try {
                bitmap = BitmapFactory.decodeStream(in);
            } finally {
                if (in != null) {
                    in.close();
                }
            }
            if (bitmap == null) {
                CommonUtils.showToastTips(this.context,"头像上传异常，请稍后重试");
                return;
            }
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
            //转为byte数组
            byte[] b = baos.toByteArray();
            // The view shows the new avatar before the upload starts; the upload reply arrives as
            // event 81.
            iView.refreshHead(bitmap);
            iView.setExample(bitmap);
            String photo = bitmapToBase64(bitmap);
            AliClient.sendPhoto(context,photo, (String) SPUtils.get(context, "loginname", ""));
        } catch (IOException e) {

            CommonUtils.showToastTips(this.context,"头像上传异常，请稍后重试");
            e.printStackTrace();
        }

    }

    /**
     * Returns null for a null bitmap or an IOException; reading the bytes after close works
     * because closing a ByteArrayOutputStream has no effect.
     */
    private static String bitmapToBase64(Bitmap bitmap) {
        String result = null;
        ByteArrayOutputStream baos = null;
        try {
            if (bitmap != null) {
                baos = new ByteArrayOutputStream();
                // The upload is JPEG at quality 100 before Base64, independent of the PNG bytes
                // built by the caller.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);

                baos.flush();
                baos.close();

                byte[] bitmapBytes = baos.toByteArray();
                result = Base64.encodeToString(bitmapBytes, Base64.DEFAULT);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (baos != null) {
                    baos.flush();
                    baos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result;
    }


    /**
     * Age is the current year minus the selected year only, e.g. a birth year 30 before this year
     * gives 30 whatever the month and day.
     */
    public void changeDate(Date date) {
        Calendar cal = Calendar.getInstance();
        int year = cal.get(Calendar.YEAR);//获取年份
        String value = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",Locale.ENGLISH).format(date);
        String info[] = value.split("-");
        int selYear = Integer.parseInt(info[0]);
        int age = year - selYear;
        iView.setUserAge(age);
    }

    /**
     * Records the choice only; nothing is sent until setPopSex.
     */
    public void changeSex(boolean isSelectMan) {
        this.isSelectMan = isSelectMan;
    }

    public void setPopSex() {
        try {
            AppUser appUser = appUserModel.getAppUser();
            // Maps the selection to the stored code, man to 0 and otherwise 1, and sends the whole
            // user; the reply arrives as event 121.
            appUser.setGender(isSelectMan?0:1);
            iView.showLoading("");
            AliFunction.updateUser(context, appUser);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
