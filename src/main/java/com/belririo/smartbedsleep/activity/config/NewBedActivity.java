/*
 * Shows the beds found during network setup and acts as the INewBedView of a NewBedPresenter,
 * which is built in onCreate and is given this activity plus the "password" intent extra. The
 * presenter does the work and calls back into this activity to show or hide the spinner, fill the
 * list, toggle the waiting panel, or move to another screen. Lifecycle steps are passed on to it:
 * onResume, onPause (after the spinner is hidden) and onDestroy. EventBus messages go straight to
 * the presenter. Several forward methods write static fields on Constants before jumping, so later
 * screens can read them.
 */
package com.belririo.smartbedsleep.activity.config;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.kaopiz.kprogresshud.KProgressHUD;
import com.belririo.smartbedsleep.R;
import com.belririo.smartbedsleep.activity.Base2Activity;
import com.belririo.smartbedsleep.activity.SelectThicknessActivity;
import com.belririo.smartbedsleep.activity.adapter.NewBedAdapter;
import com.belririo.smartbedsleep.presenter.NewBedPresenter;
import com.belririo.smartbedsleep.util.AlertDialogUtils;
import com.belririo.smartbedsleep.util.CommonUtils;
import com.belririo.smartbedsleep.util.Constants;
import com.belririo.smartbedsleep.util.JumpUtil;
import com.belririo.smartbedsleep.util.MessageEvent;
import com.belririo.smartbedsleep.util.UIHelper;
import com.belririo.smartbedsleep.view.INewBedView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_new_bed)
public class NewBedActivity extends Base2Activity implements INewBedView{

    @ViewInject(R.id.toolbar)
    private Toolbar toolbar;
    @ViewInject(R.id.rv_beds)
    private RecyclerView rvBeds;
    @ViewInject(R.id.ll_wait)
    private LinearLayout llWait;

    /**
     * Renders the JSON array last given to refreshNewBedList.
     */
    private NewBedAdapter adapter;

    /**
     * Stays null until the first showLoading call, and each showLoading call replaces it.
     */
    private KProgressHUD hud;

    private NewBedPresenter newBedPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.mipmap.icon_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The activity is passed twice, once as the context and once as the view callback.
        // getStringExtra returns null if the caller did not supply "password".
        newBedPresenter = new NewBedPresenter(this,this,getIntent().getStringExtra("password"));

        LinearLayoutManager linearLayoutManager
                = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvBeds.setLayoutManager(linearLayoutManager);
        adapter = new NewBedAdapter(this,this);
        rvBeds.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        newBedPresenter.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hides the spinner so it does not stay up while the screen is in the background. If no
        // spinner was ever created, dismissLoading absorbs the failure.
        dismissLoading();
        newBedPresenter.stopEasyLink(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        newBedPresenter.stop();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode){
            case KeyEvent.KEYCODE_BACK:
                try {
                    // hud stays null until showLoading() has run once. In that case the screen
                    // is closed.
                    if (hud != null && hud.isShowing()) {
                        dismissLoading();
                    } else {
                        JumpUtil.closeSelf(this);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Returning true consumes the back key, so the system's default finish never runs.
                // Closing happens only through JumpUtil.closeSelf.
                return true;
        }
        // The default key handling runs for every key other than back.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void showToast(String sss) {
        CommonUtils.showToastTips(this, sss);
    }

    @Override
    public void showLoading() {
        try {
            // A new HUD is built on each call and the reference is overwritten, so dismissLoading
            // only reaches the most recent one.
            hud = KProgressHUD.create(this)
                    .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                    .setLabel("等待..");
            hud.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void dismissLoading() {
        try {
            // With hud still null, this throws a NullPointerException that the catch absorbs.
            // Calling before showLoading therefore only prints a stack trace.
            hud.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showTokenError() {
        AlertDialogUtils.showInfoTips2(this, this.getResources().getString(R.string.token_error_tip), new AlertDialogUtils.OnChooseCancelListener() {
            @Override
            public void onClick() {
                // The stored preferences are cleared before the jump to login, so the rejected
                // token is not reused.
                CommonUtils.clearSP(NewBedActivity.this);
                JumpUtil.goLogin(NewBedActivity.this);
            }
        });
    }

    @Override
    public void forwardSelectBedType(String configText) {
    }

    @Override
    public void showBind(JSONObject data) {
        // The data goes straight back into the presenter's own showBind; the view adds nothing
        // here.
        newBedPresenter.showBind(data);
    }

    @Override
    public void refreshNewBedList(JSONArray data) {
        try {
            // The data is stored right away, but notifyDataSetChanged is posted to the UI thread,
            // so this callback may be invoked from a background thread.
            adapter.setBeds(data);
            runOnUiThread(() -> adapter.notifyDataSetChanged());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void hasBedFound(boolean finded) {
        try {
            // INVISIBLE hides the waiting panel but keeps its layout space, so the list does not
            // shift when it toggles.
            llWait.setVisibility(finded ? View.INVISIBLE : View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void forwardBedType(String configText, String model2) {
        Constants.SELECT_BED_TYPE = 2 ;
        JumpUtil.goBedSTypeSelect(NewBedActivity.this,configText);
    }

    @Override
    public void forwardMy() {
        JumpUtil.goBed(this);
    }

    @Override
    public void forwardBedSide(JSONObject data) {
        // Both statics are set to 2 before the jump, because the next screen reads shared state
        // and not intent extras.
        Constants.SELECT_BED_TYPE = 2 ;
        Constants.SELECT_BED_FLAG = 2 ;
        JumpUtil.allBedtoSelect(NewBedActivity.this,data);
    }

    @Override
    public void forwardBedCtrl(int btaType) {
        Constants.SELECT_BED_TYPE = 2 ;
        UIHelper.toActivityCommon(context, SelectThicknessActivity.class);
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void requestData(MessageEvent event) {
        //EventBus发送过来的信息交给presenter处理
        newBedPresenter.requestData(event);
    }
}
