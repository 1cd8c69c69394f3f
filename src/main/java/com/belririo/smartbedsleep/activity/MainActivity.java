/*
 * Hosts the app's main screen: a pager of five fragments driven by a bottom tab bar, plus the
 * dialogs and navigation that MainPresenter and BedCtrlPresenter_110 ask for through the IMainView
 * callbacks. onCreate builds the pages and the tab bar, opens a Realm instance that the report tab
 * reads and onDestroy closes, and jumps to the page named by the "fun" extra. Tab selection,
 * changePage, onPause and onResume share the isConnectForTest flag, which onResume turns into a
 * test connection to a bed. Push extras are handled on the first onResume after creation, and QR
 * scan results come back through onActivityResult.
 */
package com.belririo.smartbedsleep.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.jpush.android.api.JPushInterface;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.gyf.immersionbar.ImmersionBar;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.belririo.smartbedsleep.R;
import com.belririo.smartbedsleep.activity.config.ConnectActivity2;
import com.belririo.smartbedsleep.activity.config.scan_ble.BleConnectStepTwoActivity;
import com.belririo.smartbedsleep.activity.fragment.HomeFragment;
import com.belririo.smartbedsleep.activity.fragment.MyFragment;
import com.belririo.smartbedsleep.activity.fragment.SleepDetail2Fragment;
import com.belririo.smartbedsleep.activity.fragment.bed.Bed2Fragment;
import com.belririo.smartbedsleep.activity.fragment.remote.Demo2Fragment;
import com.belririo.smartbedsleep.presenter.BedCtrlPresenter_110;
import com.belririo.smartbedsleep.presenter.MainPresenter;
import com.belririo.smartbedsleep.sql.entity.AppUser;
import com.belririo.smartbedsleep.sql.model.AppUserModel;
import com.belririo.smartbedsleep.util.AlertDialogUtils;
import com.belririo.smartbedsleep.util.CommonUtils;
import com.belririo.smartbedsleep.util.Constants;
import com.belririo.smartbedsleep.util.JumpUtil;
import com.belririo.smartbedsleep.util.MessageEvent;
import com.belririo.smartbedsleep.util.PermissionsUtils;
import com.belririo.smartbedsleep.util.SPUtils;
import com.belririo.smartbedsleep.util.ToastUtils;
import com.belririo.smartbedsleep.util.UIHelper;
import com.belririo.smartbedsleep.util.viewpager.NoScrollViewPager;
import com.belririo.smartbedsleep.util.viewpager.TabEntity;
import com.belririo.smartbedsleep.view.IMainView;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.UMShareAPI;

import io.realm.Realm;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_main)
public class MainActivity extends BaseActivity implements IMainView {
    @ViewInject(R.id.ctl)
    private CommonTabLayout tl;
    @ViewInject(R.id.vp_no_scroll)
    private NoScrollViewPager vp;
    @ViewInject(R.id.ll_fullscreen)
    private LinearLayout llFullScreen;

    /**
     * The titles and both icon arrays are parallel: index i of each describes tab i and pager page
     * i. All three must keep the same length and order as the fragments added in initDayPager,
     * because initTableLayout and MainAdapter index into them by position.
     */
    private String[] mTitles = {"首页", "遥控", "报告", "智能床", "我的"};
    private int[] mIconUnselectIds = {
            R.mipmap.icon_home,
            R.mipmap.icon_remote,
            R.mipmap.icon_sleep,
            R.mipmap.icon_bed,
            R.mipmap.icon_my};
    private int[] mIconSelectIds = {
            R.mipmap.icon_home_select,
            R.mipmap.icon_remote_select,
            R.mipmap.icon_sleep_select,
            R.mipmap.icon_bed_select,
            R.mipmap.icon_my_select};
    /**
     * mTabEntities is filled by initTableLayout from the arrays above. mainFragments is filled by
     * initDayPager and read by MainAdapter by index.
     */
    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();
    private ArrayList<Fragment> mainFragments = new ArrayList<>();
    private MainPresenter mPresenter;
    private MainAdapter adapter;
    private KProgressHUD hud;
    /**
     * Tracks whether the HUD is on screen, so that showLoading and dismissLoading never show or
     * dismiss it twice. The HUD's cancel listener resets it when the user cancels the spinner.
     */
    private boolean isShowLoad = false;
    /**
     * True for the 2000 ms after a first back press; exitHadler clears it.
     */
    private boolean isExit = false;
    private Realm realm;
    private AppUserModel appUserModel;
    private AppUser appUser;
    private boolean isOnResume = false;
    private BedCtrlPresenter_110 bedCtrlPresenter;
    /**
     * Lets onResume process the launching intent's push extras once only, on the first resume
     * after creation.
     */
    private boolean isOncreate = true;
    /**
     * Set by changePage when page 1 is requested while Constants.SELECT_BED_TYPE is 2. onResume
     * reads it to start a test connection. Leaving tab 1 or pausing the screen clears it.
     */
    private boolean isConnectForTest = false;
    private int selectWeight;
    /**
     * "--" is the value judjeWeightAndThickness treats as a thickness that has not been set.
     */
    private String selectThicNess = "--";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Order matters: initDayPager gives the pager its adapter before initTableLayout calls
        // vp.setCurrentItem(0). The tab listener reads realm only when a tab is selected, so the
        // Realm instance can be opened after the listeners are attached.
        mPresenter = new MainPresenter(MainActivity.this,this);
        initDayPager();
        initTableLayout();
        realm = Realm.getDefaultInstance();
        initLoad();
        bedCtrlPresenter = new BedCtrlPresenter_110(this,this);
        // Resetting the bed type to 0 here means the changePage call below never sets
        // isConnectForTest on a fresh start, even when "fun" is 1.
        Constants.SELECT_BED_TYPE = 0;
        isOncreate = true;
        try {
            // "fun" defaults to -1, which changePage ignores, so the screen stays on page 0.
            int from = getIntent().getIntExtra("fun",-1);
            changePage(from);
        }catch (Exception e){
            e.printStackTrace();
        }

        initUmeng();
    }


    /**
     * Each SDK step sits in its own try block, so a failure in one step does not skip the later
     * ones. The last block initialises Umeng again and then registers the WeChat and QQ share
     * settings with the app's file-provider authority.
     */
    public void initUmeng() {
        try {
            UMConfigure.init(this, "", "", UMConfigure.DEVICE_TYPE_PHONE, "");
            UMConfigure.setLogEnabled(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            MobclickAgent.setScenarioType(this, MobclickAgent.EScenarioType.E_UM_NORMAL);
        } catch (Exception e) {
            e.printStackTrace();
        }


        try {
            //友盟初始化并初始化分享
            UMConfigure.init(this, "", "", UMConfigure.DEVICE_TYPE_PHONE, "");
            UMConfigure.setLogEnabled(false);
            //微信和QQ
            PlatformConfig.setWeixin("YOUR_WX_APP_ID", "YOUR_WX_APP_SECRET");
            PlatformConfig.setWXFileProvider(getString(R.string.file_provider_authorities));

            PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
            PlatformConfig.setQQFileProvider(getString(R.string.file_provider_authorities));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Builds one reusable spinner HUD for showLoading and dismissLoading. When the user cancels
     * it, the listener clears isShowLoad, so the next showLoading shows it again.
     */
    private void initLoad(){
        hud = KProgressHUD.create(MainActivity.this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("等待..");
        listener = new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                isShowLoad = false;
            }
        };
        hud.setCancellable(listener);
    }

    /**
     * Closes the double-back window: the delayed message sent from onKeyDown resets isExit.
     */
    private Handler exitHadler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            isExit = false;
        }
    };

    @Override
    public boolean onKeyDown(int keycode, KeyEvent event) {
        // Two back presses within 2000 ms end the process. On the first press super is not called,
        // so the default back handling does not run. The "press again to exit" toast goes through
        // showToast, so it does not appear while the remote tab (page 1) is showing.
        if (keycode == KeyEvent.KEYCODE_BACK) {
            if (!isExit) {
                isExit = true;
                showToast("再按一次退出");
                exitHadler.sendEmptyMessageDelayed(0, 2000);
                return false;
            } else {
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(0);
                return true;
            }
        }
        return super.onKeyDown(keycode, event);
    }

    /**
     * Builds the tab entities from the parallel arrays. Tab taps move the pager, and page changes
     * move the tab and restyle the status bar, so the two stay in sync whichever side starts the
     * change.
     */
    private void initTableLayout() {
        for (int i = 0; i < mTitles.length; i++) {
            mTabEntities.add(new TabEntity(mTitles[i], mIconSelectIds[i], mIconUnselectIds[i]));
        }
        tl.setTabData(mTabEntities);
        tl.setTextBold(1);
        tl.setCurrentTab(0);
        tl.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                vp.setCurrentItem(position);
                // Leaving tab 1 while a test connection is set up disconnects it and calls the
                // presenter's onResume, which is the same path onResume takes when no test is set.
                // Then the flag is cleared.
                if (isConnectForTest) {
                    if (position != 1){
                        //停止获取数据
                        bedCtrlPresenter.disconnect();

                        bedCtrlPresenter.onResume();
                        isConnectForTest = false;
                    }
                }
                if (1 == position) {//判断wifi的状态
                    CommonUtils.isWifi(MainActivity.this);
                }
                // The report tab reloads the user from Realm each time it is selected, so values
                // saved on the SelectWeightThickness screen are used the next time the tab is
                // opened.
                if (2 == position) {//判断是否需要提示设置体重，床垫厚度
                        appUserModel = new AppUserModel(realm);
                        appUser = appUserModel.getAppUser();
                        selectWeight = appUser.getWeight();
                        selectThicNess = appUser.getBed_pad_thick();
                    judjeWeightAndThickness(selectWeight,selectThicNess);
                }
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
        vp.setNoScroll(true);
        vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the tab bar in step when the page is changed from code, for example by
                // changePage, and applies that page's status-bar style.
                tl.setCurrentTab(position);
                changeStatusBarTextColor(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        vp.setCurrentItem(0);
    }

    /**
     * Runs after a 10 ms post and does nothing unless the shared preference "is_bind_beds" is
     * true. A weight of 0 triggers the prompt whatever the thickness is. Otherwise a thickness of
     * "--" triggers it. For example, weight 65 with thickness "--" prompts, and weight 65 with
     * thickness "3" does not. Both prompts open SelectWeightThickness with "personal" and close
     * the dialog. Only the shown parameters are read, not the fields of the same names.
     */
    public void judjeWeightAndThickness( int selectWeight, String selectThicNess) {
        try {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    boolean is_bind_beds = (boolean) SPUtils.get(MainActivity.this, "is_bind_beds", false);
                    if (!is_bind_beds )
                    {return;}
                    if (selectWeight == 0){
                        AlertDialogUtils.showWanshanInfo(MainActivity.this, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                UIHelper.toActivityCommon(MainActivity.this, com.belririo.smartbedsleep.activity.SelectWeightThickness.class,"personal");
                                AlertDialogUtils.dismissSTitle();
                            }
                        });
                    }else if (is_bind_beds && selectThicNess.equals("--")) {
                        AlertDialogUtils.showWanshanInfo(MainActivity.this, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                UIHelper.toActivityCommon(MainActivity.this, com.belririo.smartbedsleep.activity.SelectWeightThickness.class,"personal");
                                AlertDialogUtils.dismissSTitle();
                            }
                        });
                    }
                }
            },10);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 改变状态栏字体颜色
     */
    private void changeStatusBarTextColor(int position) {
            // The home and remote pages get a dark status-bar font; all other pages get a light
            // one. Every page gets a white navigation bar with dark icons.
            if (position == 0 || position == 1) {
                ImmersionBar.with(this)
                        .navigationBarDarkIcon(true)
                        .navigationBarColor(R.color.white)
                        .statusBarDarkFont(true, 0.2f)
                        .init();
            } else {

                ImmersionBar.with(this)
                        .navigationBarDarkIcon(true)
                        .navigationBarColor(R.color.white)
                        .statusBarDarkFont(false)
                        .init();
            }
    }

    /**
     * The page order is fixed as home, remote, report, bed and my. It matches mTitles and the
     * indices used elsewhere: 1 for the remote tab, 2 for the report check and 3 for goBedUnUse.
     */
    private void initDayPager() {
        HomeFragment homeFragment = HomeFragment.getInstance();
        mainFragments.add(homeFragment);
        Demo2Fragment demoFragment = Demo2Fragment.getInstance();
        mainFragments.add(demoFragment);
        SleepDetail2Fragment reportFragment = SleepDetail2Fragment.getInstance();
        mainFragments.add(reportFragment);
        Bed2Fragment bedFragment = Bed2Fragment.getInstance();
        mainFragments.add(bedFragment);
        MyFragment myFragment = MyFragment.getInstance();
        mainFragments.add(myFragment);

        adapter = new MainAdapter(getSupportFragmentManager());
        vp.setAdapter(adapter);
        // Keeps two pages on each side of the current page alive. On page 0, pages 1 and 2 are
        // kept, while pages 3 and 4 may have their views torn down.
        vp.setOffscreenPageLimit(2);
    }

    /**
     * The manifest keeps this screen when it is started on top of itself (singleTop), as the set-up
     * screens do with fun=1: the page of the new intent is shown.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return this intent and not the one that first
        // created the screen.
        setIntent(intent);
        changePage(intent.getIntExtra("fun", -1));
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The HUD is dismissed so it does not stay up while the screen is away. Clearing
        // isConnectForTest means a later onResume takes the normal path, unless onNewIntent sets
        // it again in between with fun=1 while the bed type is 2.
        try {
            dismissLoading();
        } catch (Exception e) {
            e.printStackTrace();
        }
        isOnResume = false;
        isConnectForTest = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        isOnResume = true;
        mPresenter.onResume();
        // Test path: connects to the address stored under "ip_for_first_test_control" (empty by
        // default). 500 ms later it posts a MessageEvent with code 63 on the default EventBus.
        if (isConnectForTest){
            bedCtrlPresenter.startForConnect((String) SPUtils.get(this,"ip_for_first_test_control",""));
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        EventBus.getDefault().post(new MessageEvent(63, 0, ""));
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            },500);
        }else {
            bedCtrlPresenter.onResume();
        }
        // Push extras are read from getIntent only on this first resume; onNewIntent does not run
        // them again.
        if (isOncreate) {
            jpush(getIntent());
            isOncreate = false;
        }
    }

    @Override
    public void forwardLogin() {
        JumpUtil.goLogin(this);
    }

    @Override
    public void showLoading(String message) {
        try {
            // The HUD keeps the label set in initLoad; the message argument does not change it.
            if (!isShowLoad) {//没在展示
                hud.show();
                isShowLoad = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    DialogInterface.OnCancelListener listener;

    @Override
    public void dismissLoading() {
        try {
            if (isShowLoad) {
                hud.dismiss();
                isShowLoad = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showToast(String message) {
        try {
            // Ordinary toasts are suppressed while the remote tab (page 1) is current; showToast2
            // covers that page instead.
            if (vp.getCurrentItem() != 1) {
                CommonUtils.showToastTips(this, message);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showToast2(String message) {
        try {
            // Key presses come from the remote tab only: the hint shows while it is the page.
            if (vp.getCurrentItem() == 1) {
                CommonUtils.showToastTipsCenter(this, message);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showTokenError() {
        // When the user acknowledges the token-error tip, shared preferences are cleared before
        // the login screen opens.
        AlertDialogUtils.showInfoTips2(this, getResources().getString(R.string.token_error_tip), new AlertDialogUtils.OnChooseCancelListener() {
            @Override
            public void onClick() {
                CommonUtils.clearSP(MainActivity.this);
                JumpUtil.goLogin(MainActivity.this);
            }
        });
    }

    @Override
    public void setScore(String score) {

    }

    @Override
    public void showAnimal(int anim) {

    }

    @Override
    public void goBedUnUse() {
        // Sets the bed flag to 3, then switches to page 3, the bed tab.
        Constants.SELECT_BED_FLAG = 3;
        changePage(3);
    }

    @Override
    public void goConnect() {
        checkGGps();
    }

    @Override
    public void changePage(int page) {
        // Only pages 0 to 4 switch the screen. For example, -1 from a missing "fun" extra is
        // ignored. The test flag is checked separately: changePage(1) while SELECT_BED_TYPE is 2
        // both shows the remote tab and sets isConnectForTest for the next onResume.
        if (page>-1 && page < 5) {
            tl.setCurrentTab(page);
            vp.setCurrentItem(page);
        }
        if (1 == page && Constants.SELECT_BED_TYPE == 2) {
            isConnectForTest = true;
        }
    }

    @Override
    public void showAbnorma(String socre, String content, String data) {
        AlertDialogUtils.showAbnormal(this, socre, content, data, new AlertDialogUtils.OnChangeRemarkListener() {
            @Override
            public void onClick(String text) {
                try {
                    // All whitespace is removed from the score before feedback is sent, so " 8 5 "
                    // is sent as "85".
                    mPresenter.feedBack2(socre.replaceAll("\\s",""), text,data);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void dismissAbnormal() {
        AlertDialogUtils.dismissAbnormalDialog();
    }

    @Override
    public void showNoBed(String title, String content, String confirm, boolean isdevice) {
        // The cancel button only closes the dialog. Confirm passes isdevice on to the presenter.
        AlertDialogUtils.showInfo2Dialog(this, title, content, confirm, new AlertDialogUtils.OnChooseCancelListener() {
            @Override
            public void onClick() {
            }
        }, new AlertDialogUtils.OnChooseConfirmListener() {
            @Override
            public void onClick() {
                mPresenter.confirmForNoBed(isdevice);
            }
        });
    }

    /**
     * Routes a push by its "aim" extra to the matching dialog. For the two reply results, the text
     * chosen is "agree" when reply_text contains "同意" and "refuse" otherwise. Without "aim",
     * either the "JMessageExtra" extra or the intent's data string is parsed as JSON and passed to
     * disposeHWPush.
     */
    private void jpush(Intent intent){
        //极光
        if (intent.getStringExtra("aim") != null) {
            JSONObject socket = new JSONObject();
            if ("monitorApply".equals(intent.getStringExtra("aim"))) {
                replyTrack(intent.getStringExtra("loginName"));
            } else if ("monitorApplyResult".equals(intent.getStringExtra("aim"))) {
                showTips("用户" + intent.getStringExtra("reply_account") + (intent.getStringExtra("reply_text").contains("同意") ? "同意" : "拒绝") + "了您的关注申请", "关注回复");
            } else if ("authorationApplyResult".equals(intent.getStringExtra("aim"))) {
                showTips("用户" + intent.getStringExtra("reply_account") + (intent.getStringExtra("reply_text").contains("同意") ? "同意" : "拒绝") + "了您的授权申请", "授权回复");
            } else if ("monitorApplyFail".equals(intent.getStringExtra("aim"))) {
                refuseTrack(intent.getStringExtra("loginName"));
            } else if ("authorationApply".equals(intent.getStringExtra("aim"))) {
                replyAuthorize(intent.getStringExtra("loginName"));
            } else if ("authorationApplyFail".equals(intent.getStringExtra("aim"))) {
                refuseAuthorize(intent.getStringExtra("loginName"));
            } else if ("authorationApplySuccess".equals(intent.getStringExtra("aim"))) {
                agreeAuthorize(intent.getStringExtra("loginName"));
            } else if ("question".equals(intent.getStringExtra("aim"))) {
                try {
                    questionTips(intent.getStringExtra("words"), intent.getStringExtra("date"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if ("tips".equals(intent.getStringExtra("aim"))) {
                showPushTip("　　" + intent.getStringExtra("words"), getResources().getString(R.string.tip));
            }
        } else if (intent.hasExtra("JMessageExtra")) {//华为厂商

            try {
                String jMessageExtra = intent.getExtras().getString("JMessageExtra");
                Gson gson = new Gson();
                JsonObject object = gson.fromJson(jMessageExtra, JsonObject.class);
                if (object != null) {
                    mPresenter.disposeHWPush(object);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            try {
                String content = intent.getDataString();
                if (content != null) {
                    Gson gson = new Gson();
                    JsonObject object = gson.fromJson(content, JsonObject.class);
                    mPresenter.disposeHWPush(object);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        //极光统计点击
        String msgJson = null;
        try {
            if (getIntent().getData() != null) {
                msgJson = getIntent().getData().toString();
            }
            if (TextUtils.isEmpty(msgJson)) {
                if (getIntent().getExtras() != null) {
                    msgJson = getIntent().getExtras().getString("JMessageExtra");
                }
            }
            if (TextUtils.isEmpty(msgJson)) {
                return;
            }

            JSONObject json = new JSONObject(msgJson);
            JPushInterface.reportNotificationOpened(this, json.optString("msg_id"), (byte) json.optInt("rom_type"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Confirm sends the question and answer as feedback; cancel logs in to customer service
     * instead.
     */
    private void questionTips(String head, String date) {
        AlertDialogUtils.showConnectService(this, head, date, new AlertDialogUtils.OnChatConfirm() {
            @Override
            public void onClick(String question, String answer) {
                mPresenter.feedBackpush(question, answer);
            }
        }, new AlertDialogUtils.OnChatCancel() {
            @Override
            public void onClick() {
                mPresenter.loginCustomerService();
            }
        });
    }

    /**
     * The soft keyboard is hidden through the window's token before the chat dialog closes, so it
     * does not stay open over the screen.
     */
    @Override
    public void dismissChatDialog() {
        try {
            InputMethodManager inputMethodManager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
            if(inputMethodManager != null){
                inputMethodManager.hideSoftInputFromWindow(MainActivity.this.getWindow().getDecorView().getWindowToken(),0);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        AlertDialogUtils.dismissDialogChat();
    }

    @Override
    public void replyTrack(String apply_account) {
        // The cancel callback passes 0 and the confirm callback passes 1 to the presenter for the
        // same account.
        AlertDialogUtils.showInfoTitleDialog(this, "用户" + apply_account + "向您发起关注申请", "同意", "拒绝", "关注申请", new AlertDialogUtils.OnChooseCancelListener() {
            @Override
            public void onClick() {
                mPresenter.replyTrack(apply_account, 0);
            }
        }, new AlertDialogUtils.OnChooseConfirmListener() {
            @Override
            public void onClick() {
                mPresenter.replyTrack(apply_account, 1);
            }
        });

    }

    @Override
    public void showTips(String message, String tips) {
        // Only the message is shown; the tips title is not passed to the dialog.
        AlertDialogUtils.showInfoTips(this, message);
    }

    @Override
    public void agreeAuthorize(String account) {
        AlertDialogUtils.showInfoTips(this, "用户" + account + "同意了您的授权申请");
    }

    @Override
    public void refuseAuthorize(String account) {
        AlertDialogUtils.showInfoTips(this, "用户" + account + "拒绝了您的授权申请");
    }

    @Override
    public void refuseTrack(String account) {
        AlertDialogUtils.showInfoTips(this, "用户" + account + "拒绝了您的监测申请");
    }

    @Override
    public void replyAuthorize(String applyAccount) {
        // As in replyTrack, the cancel callback sends 0 and the confirm callback sends 1 for this
        // account.
        AlertDialogUtils.showInfoTitleDialog(this, "用户" + applyAccount + "向您发起授权申请", "同意", "拒绝", "授权申请", new AlertDialogUtils.OnChooseCancelListener() {
            @Override
            public void onClick() {
                mPresenter.replyAuthorize(applyAccount, 0);
            }
        }, new AlertDialogUtils.OnChooseConfirmListener() {
            @Override
            public void onClick() {
                mPresenter.replyAuthorize(applyAccount, 1);
            }
        });
    }

    @Override
    public void showUpdate(String message, String content, int type,String url,String version, String Wifi_title) {
        // Confirm downloads straight away on Wi-Fi. Otherwise it first asks before downloading
        // over mobile data. When type is not 0, declining either dialog ends the process; with
        // type 0 the dialog just closes. The Wi-Fi_title toast goes through showToast, so it is
        // hidden on tab 1.
        AlertDialogUtils.showUpdateDialog(this, message, String.format(getResources().getString(R.string.newest_version_d), version), new AlertDialogUtils.OnChooseConfirmListener() {
            @Override
            public void onClick() {
                if (CommonUtils.isWifi(MainActivity.this)) {
                    showToast(Wifi_title);
                    CommonUtils.downloadApp(MainActivity.this, url);
                } else {
                    AlertDialogUtils.showChooseDialog(MainActivity.this, getResources().getString(R.string.download_no_wifi), "确定", "取消", new AlertDialogUtils.OnChooseConfirmListener() {
                        @Override
                        public void onClick() {
                            showToast(Wifi_title);
                            CommonUtils.downloadApp(MainActivity.this, url);
                        }
                    }, new AlertDialogUtils.OnChooseCancelListener() {
                        @Override
                        public void onClick() {
                            if (type != 0) {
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
                if (type != 0) {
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

    @Override
    public void showPushTip(String message, String tips) {
        AlertDialogUtils.showPushMsg(this, message, tips);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissionsList, int[] paramArrayOfInt) {
        super.onRequestPermissionsResult(requestCode, permissionsList, paramArrayOfInt);
        // Results for request code 1004 go to the presenter. For 1001, if every permission was
        // granted the location check and scan start; otherwise a toast asks the user to turn on
        // camera and location permissions in settings.
        if (requestCode == 1004) {
            mPresenter.disposeRequestPermissionsResult(requestCode, paramArrayOfInt);
        } else if (requestCode == 1001) {
            if (PermissionsUtils.verifyPermissions(paramArrayOfInt)) {
                checkgps();
            }else {
                ToastUtils.toast(this,"info", Toast.LENGTH_SHORT,"请前往设置打开相机和定位权限！");
            }
        }
    }

    /**
     * checkGGps repeats the location check itself, so both branches end in the GPS prompt when
     * location is off.
     */
    private void checkgps() {
        if (CommonUtils.isLocationEnabled(this)) {
            checkGGps();
        } else {
            showOpenGPS();
        }
    }
    /**
     * With location on, it starts a ZXing scan for all code types on ConnectActivity2, with an
     * empty prompt and orientation unlocked. The result comes back through onActivityResult. With
     * location off, it asks the user to open the GPS settings.
     */
    public void checkGGps() {
        if (CommonUtils.isLocationEnabled(this)) {
            IntentIntegrator integrator = new IntentIntegrator(MainActivity.this);
            integrator.setDesiredBarcodeFormats(IntentIntegrator.ALL_CODE_TYPES);
            integrator.setPrompt("");
            integrator.setOrientationLocked(false);
            integrator.setCaptureActivity(ConnectActivity2.class);
            integrator.initiateScan();

        } else {
            showOpenGPS();
        }
    }
    /**
     * 提示打开GPS
     */
    public void showOpenGPS() {
        // Cancel only closes the dialog; confirm opens the system GPS settings.
        AlertDialogUtils.showInfo2Dialog(
                this,
                getResources().getString(R.string.ble_open_gps),
                getResources().getString(R.string.confirm),
                getResources().getString(R.string.cancel),
                new AlertDialogUtils.OnChooseCancelListener() {

                    @Override
                    public void onClick() {

                    }
                }, new AlertDialogUtils.OnChooseConfirmListener() {

                    @Override
                    public void onClick() {
                        JumpUtil.goGpsSetting(MainActivity.this);
                    }
                });
    }

    @Override
    public void share() {
        // Passes the full-screen container view to the presenter, which carries out the share.
        mPresenter.share(llFullScreen);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses and drops the HUD, drops the listener, closes this screen's Realm instance and
        // ends the bed connection.
        listener = null;
        hud.dismiss();
        hud = null;
        try {
            realm.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        bedCtrlPresenter.disconnect();
    }

    /**
     * Serves fragments and titles by position from mainFragments and mTitles, so the two lists
     * must stay aligned. getCount follows mainFragments.
     */
    private class MainAdapter extends FragmentPagerAdapter {

        public MainAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return mainFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTitles[position];
        }

        @Override
        public Fragment getItem(int i) {
            return mainFragments.get(i);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The result goes to the Umeng share API first, so share callbacks still get it, and then
        // ZXing parses it. For requests that are not scans, parseActivityResult gives null and
        // nothing more happens.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
        if (result != null) {
            String contents = result.getContents();
            if (contents != null) {
                try {
                    // A code is accepted when it starts with "KSWF" or "TEST" and has at most 20
                    // characters. For example, "KSWF123" is stored under "scan_id". If it equals
                    // the stored "deviceid", the user is told the bed is already connected and
                    // nothing more happens; otherwise the BLE connect step opens. "ABC" only shows
                    // the invalid-QR toast. scan_id is saved even when the bed is already
                    // connected.
                    if ((contents.startsWith("KSWF") || contents.startsWith("TEST")) && contents.length()<=20 ) {//连接前进行判断
                        SPUtils.put(MainActivity.this, "scan_id", contents);
                        if (String.valueOf(SPUtils.get(MainActivity.this,"deviceid","")).equals(contents)) {
                            AlertDialogUtils.showInfoTips3(this, "您已连接该智能床");
                            return;
                        }
                        startActivity(new Intent(this, BleConnectStepTwoActivity.class));
                    } else {
                        Toast.makeText(MainActivity.this, "无效二维码", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {

                }

            }
        }
    }

    @Override
    public void connectStart(String ip) {
        // The connect call is posted 100 ms later on a Handler tied to the calling thread's
        // looper.
        new Handler().postDelayed(() -> {
            bedCtrlPresenter.connect(ip);
        },100);
    }

    /**
     * Main-thread EventBus handler: each event goes to the bed-control presenter first and then to
     * the main presenter.
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void requestData(MessageEvent event) {
        bedCtrlPresenter.requestData(event);
        mPresenter.requestData(event);
    }
}
