/*
 * About screen showing the installed version, the bed's Wi-Fi firmware version and whether a newer
 * app version is available. Each onResume rebuilds the two-link policy text, asks AliFunction for
 * bed info when a bed is bound, and compares the server version JSON stored in SPUtils with the
 * installed version. checkVersion keeps the parsed JSON in joVersion and the result in canUpdate,
 * which the app-row click later reads to open the update dialog. Replies arrive over EventBus:
 * event 120 fills in the hardware version and event 53 opens one of the protocol pages.
 */
package com.belririo.smartbedsleep.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.BackgroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.belririo.smartbedsleep.R;
import com.belririo.smartbedsleep.util.AlertDialogUtils;
import com.belririo.smartbedsleep.util.ButtonUtils;
import com.belririo.smartbedsleep.util.CommonUtils;
import com.belririo.smartbedsleep.util.JumpUtil;
import com.belririo.smartbedsleep.util.MessageEvent;
import com.belririo.smartbedsleep.util.SPUtils;
import com.belririo.smartbedsleep.util.http.AliFunction;
import com.belririo.smartbedsleep.util.ui.TextClick;
import com.loveplusplus.update.AppUtils;
import com.loveplusplus.update.UpdateDialog;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_about)
public class AboutActivity extends Base2Activity {

    @ViewInject(R.id.toolbar)
    private Toolbar toolbar;
    @ViewInject(R.id.tv_policy)
    private TextView tvPolicy;
    @ViewInject(R.id.iv_new)
    private ImageView ivNew;
    @ViewInject(R.id.iv_next)
    private ImageView ivNext;
    @ViewInject(R.id.tv_newest)
    private TextView tvNewest;
    @ViewInject(R.id.tv_final_version)
    private TextView tvVersion;
    @ViewInject(R.id.hard_version)
    private TextView hardVersion;

    /**
     * Set only by checkVersion. It stays false until a comparison finds the server version newer,
     * and login relies on it meaning that joVersion holds parsed data.
     */
    private boolean canUpdate = false;
    /**
     * Server version record parsed from the stored appversion string; soft_version,
     * update_content, title, update_flag and update_url are read from it.
     */
    JSONObject joVersion ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        toolbar.setTitle("");
        toolbar.setNavigationIcon(R.mipmap.icon_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JumpUtil.closeSelf(AboutActivity.this);
            }
        });
        String versionName = CommonUtils.getVerName();
        tvVersion.setText("当前版本 V" + versionName);
        // Opens the registration page in a browser only if some activity can handle the intent, so
        // a device without a browser does nothing instead of throwing.
        findViewById(R.id.about_icp).setOnClickListener(view -> {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("https://beian.miit.gov.cn"));
            if (intent.resolveActivity(getPackageManager()) != null) {
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the update badge and the hardware version refresh after the
        // user returns from other screens.
        initData();
    }

    private void initData() {
        try {
            // Two six-character ranges, 0 to 6 and 7 to 13, become separate clickable spans with a
            // white background. The string resource must therefore be at least 13 characters long,
            // with its two link words at those positions.
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(getResources().getString(R.string.tv_about_policy));
            spannableStringBuilder.setSpan(new TextClick(), 0, 6
                    , 1);
            spannableStringBuilder.setSpan(new BackgroundColorSpan(Color.parseColor("#ffffffff")), 0, 6
                    , 1);
            spannableStringBuilder.setSpan(new TextClick(1), 7, 13
                    , 1);
            spannableStringBuilder.setSpan(new BackgroundColorSpan(Color.parseColor("#ffffffff")), 7, 13
                    , 1);
            tvPolicy.setMovementMethod(LinkMovementMethod.getInstance());//开始响应点击事件
            tvPolicy.setText(spannableStringBuilder);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
        try {
            // With a bound bed, the firmware version is fetched asynchronously and written later
            // by disposeAppBedInfo2; otherwise the field is cleared at once.
            if ((boolean)SPUtils.get(this,"is_bind_beds",false)){
                AliFunction.requestBedInfo(AboutActivity.this, (String) SPUtils.get(this,"deviceid", ""));
            }else {
                hardVersion.setText("");
            }
            // The badge and arrow show only when hadversion is stored as true and checkVersion
            // finds the server version newer. Every other path shows the up-to-date label instead.
            boolean is_new = (boolean) SPUtils.get(this,"hadversion",false);
            if(is_new){
                if(checkVersion()){
                    ivNew.setVisibility(View.VISIBLE);
                    ivNext.setVisibility(View.VISIBLE);
                    tvNewest.setVisibility(View.INVISIBLE);
                }else {
                    ivNew.setVisibility(View.INVISIBLE);
                    ivNext.setVisibility(View.INVISIBLE);
                    tvNewest.setVisibility(View.VISIBLE);
                }
            }else{
                ivNew.setVisibility(View.INVISIBLE);
                ivNext.setVisibility(View.INVISIBLE);
                tvNewest.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        closeRealm();
    }

    public void closeRealm() {
    }


    @Override
    public View onCreateView(String parent, Context context, AttributeSet attrs) {
        return super.onCreateView(parent, context, attrs);
    }

    @Event(R.id.rl_app)
    private void login(View v) {
        // Ignores a second tap that arrives too soon after the first.
        if (ButtonUtils.isFastDoubleClick(R.id.rl_app)) {
            return;
        }
        try {
            // canUpdate being true means checkVersion has parsed joVersion, so the getters below
            // expect their keys. A missing key throws JSONException, which is logged here and no
            // dialog is shown.
            if (canUpdate) {
                showUpdate(joVersion.getString("update_content") ,
                        joVersion.getString("title"),
                        joVersion.getInt("update_flag"),
                        joVersion.getString("update_url"),
                        joVersion.getString("soft_version"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Event(R.id.tv_policy)
    private void showPolicy(View v) {
        if (ButtonUtils.isFastDoubleClick(R.id.tv_policy)) {
            return;
        }
        JumpUtil.goProtocol(AboutActivity.this);
    }

    public void showToast(String str) {
        CommonUtils.showToastTips(this, str);
    }


    /**
     * The confirm button starts the download directly on Wi-Fi, or after a second confirmation on
     * other networks. An update_flag other than 0 marks a forced update: cancelling either dialog
     * then kills the process and exits. The dialog heading comes from the newest_version_d format
     * filled with new_version.
     */
    private void showUpdate(String release_record,String title,int update_flag,String url,String  new_version) {
        AlertDialogUtils.showUpdateDialog(this,
                release_record,
                 String.format(getResources().getString(R.string.newest_version_d),new_version),
                new AlertDialogUtils.OnChooseConfirmListener() {
                    @Override
                    public void onClick() {
                        if (CommonUtils.isWifi(AboutActivity.this)) {
                            showToast(getResources().getString(R.string.start_download));
                            update(url);
                        } else {
                            // 非WiFi网络下先询问是否继续下载
                            AlertDialogUtils.showChooseDialog(AboutActivity.this,
                                    getResources().getString(R.string.download_no_wifi), "确定", "取消",
                                    new AlertDialogUtils.OnChooseConfirmListener() {
                                        @Override
                                        public void onClick() {
                                            showToast(getResources().getString(R.string.start_download));
                                            update(url);
                                        }
                                    }, new AlertDialogUtils.OnChooseCancelListener() {
                                        @Override
                                        public void onClick() {
                                            // 强制更新时取消则退出应用
                                            if (update_flag != 0) {
                                                android.os.Process.killProcess(android.os.Process.myPid());
                                                System.exit(0);
                                            }
                                        }
                                    });
                        }
                    }
                }, new AlertDialogUtils.OnChooseCancelListener() {
                    @Override
                    public void onClick() {
                        if (update_flag != 0) {
                            try {
                                android.os.Process.killProcess(android.os.Process.myPid());
                                System.exit(0);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }

    private void update(String url) {
        UpdateDialog.goToDownload(this, url);
    }

    /**
     * Compares dotted version strings part by part as integers. Server 1.3.0 against installed
     * 1.2.2 matches on 1, then finds 3 greater than 2 and returns true. Server 1.2.2 against 1.3
     * finds that 2 differs from 3 and returns false, and equal strings fall through to false. An
     * empty or malformed stored string throws JSONException and gives false. A non-numeric part
     * throws NumberFormatException, which is not caught here and reaches the catch in initData.
     */
    private boolean checkVersion(){
        try {
            String appversionjson = (String) SPUtils.get(this,"appversion","");
            joVersion = new JSONObject(appversionjson);
            String oldversion = AppUtils.getVersionName(this);
            String[] s = joVersion.getString("soft_version").split("\\.");
            String[] oldversions = oldversion.split("\\.");
            // This loop compares only the parts both versions have; taking the shorter length
            // avoids indexing past either array.
            int length = oldversions.length >= s.length ? s.length : oldversions.length;
            for (int i = 0; i < length; i++) {
                if (Integer.parseInt(s[i]) > Integer.parseInt(oldversions[i])) {
                    canUpdate = true;
                    return true;
                }
                // Reached only when the server part is lower, which means the installed version is
                // already newer.
                if (Integer.parseInt(s[i]) != Integer.parseInt(oldversions[i])) {
                    canUpdate = false;
                    return false;
                }
            }
            // With the shared parts equal, extra server parts above zero count as newer, so
            // 1.2.1 against 1.2 is true.
            for (int i = length; i < s.length; i++) {
                if (Integer.parseInt(s[i]) > 0) {
                    canUpdate = true;
                    return true;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        canUpdate = false;
        return false;
    }



    /**
     * Delivered on the main thread, so the handlers may touch views directly; any exception is
     * logged and the event is dropped.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveDeviceMessage(MessageEvent messageEvent) {
        try {
            switch (messageEvent.getEventType()) {
                case 53://跳转到协议目录
                    disposeGoProtocol(messageEvent);
                    break;
                case 120://查询设备信息返回
                    disposeAppBedInfo2(messageEvent);
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Status 0 opens the terms page and status 1 the privacy page; other statuses are ignored.
     */
    private void disposeGoProtocol(MessageEvent messageEvent) {
        switch (messageEvent.getStatus()) {
            case 0://跳转到服务条款目录
                JumpUtil.goProtocol(AboutActivity.this,0);
                break;
            case 1://跳转到隐私政策目录
                JumpUtil.goProtocol(AboutActivity.this,1);
                break;
            default:
                break;
        }
    }


    /**
     * Status 0 carries a JSON string whose wifi_version is shown. Statuses 1 and 2 mean the query
     * failed and clear the field, as does any parse error or a message that is not a string.
     */
    private void disposeAppBedInfo2(MessageEvent messageEvent) {
        try{
            switch (messageEvent.getStatus()) {
                case 0:
                    JSONObject jsonObject = new JSONObject((String)messageEvent.getMessage());
                    hardVersion.setText(jsonObject.getString("wifi_version"));
                    break;
                case 1:
                case 2:
                    //获取设备信息失败!
                    hardVersion.setText("");
                    break;
                default:
                    break;
            }
        }catch (Exception e){
            hardVersion.setText("");
            e.printStackTrace();
        }
    }


}
