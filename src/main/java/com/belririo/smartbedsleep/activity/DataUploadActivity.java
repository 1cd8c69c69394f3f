/*
 * Shows and edits the upload settings for two sleep periods, night and siesta, as the view half of
 * a presenter pair. xUtils injects the layout and views and routes clicks on the two switches and
 * two background images to private handlers. The switches forward their new state to
 * DataUploadPresenter, and the images open the setting screen. The presenter answers through the
 * DataUploadView callbacks, which fill in switches, icons, times and durations. MessageEvents
 * delivered by EventBus on the main thread are handed to the presenter too.
 */
package com.belririo.smartbedsleep.activity;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;

import com.belririo.smartbedsleep.R;
import com.belririo.smartbedsleep.presenter.DataUploadPresenter;
import com.belririo.smartbedsleep.util.AlertDialogUtils;
import com.belririo.smartbedsleep.util.CommonUtils;
import com.belririo.smartbedsleep.util.JumpUtil;
import com.belririo.smartbedsleep.util.MessageEvent;
import com.belririo.smartbedsleep.view.DataUploadView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_data_upload)
public class DataUploadActivity extends Base2Activity implements DataUploadView {

    /**
     * Every handler and callback in the activity uses this presenter; it is created in onCreate
     * and is first used in onResume.
     */
    DataUploadPresenter mPresenter;
    @ViewInject(R.id.iv_night_on)
    private ImageView ivNightOn;
    @ViewInject(R.id.iv_night_bg)
    private ImageView ivNightBg;
    @ViewInject(R.id.iv_siesta_on)
    private ImageView ivSiestaOn;
    @ViewInject(R.id.iv_siesta_bg)
    private ImageView ivSiestaBg;

    @ViewInject(R.id.sc_night)
    private SwitchCompat scNight;
    @ViewInject(R.id.sc_siesta)
    private SwitchCompat scSiesta;

    @ViewInject(R.id.tv_night_start)
    private TextView tvNightStart;
    @ViewInject(R.id.tv_night_end)
    private TextView tvNighteEnd;

    @ViewInject(R.id.tv_night_length)
    private TextView tvNightLength;
    @ViewInject(R.id.tv_siesta_start)
    private TextView tvSiestaStart;
    @ViewInject(R.id.tv_siesta_end)
    private TextView tvSiestaEnd;
    @ViewInject(R.id.tv_siesta_length)
    private TextView tvSiestaLength;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("");
        toolbar.setNavigationIcon(R.mipmap.icon_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The activity is passed both as the first argument and as the DataUploadView that
        // receives results.
        mPresenter = new DataUploadPresenter(this, this);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs each time the screen comes to the front, so values changed on the setting screen
        // opened below are shown again on return.
        mPresenter.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Event(value = {R.id.sc_night})
    private void scNight(View view) {
        // isChecked is read after the click has toggled the switch, so the presenter gets the new
        // state.
        mPresenter.changeNight(scNight.isChecked());
    }

    @Event(value = {R.id.sc_siesta})
    private void scSiesta(View view) {
        mPresenter.changeSiesta(scSiesta.isChecked());
    }

    @Event(value = {R.id.iv_night_bg})
    private void goNightCHange(View view) {
        // Type 0 stands for night and 1 for siesta, the same codes setDuring, setTimes and
        // showCloseDialog switch on.
        JumpUtil.goDataupSet(this, 0);
    }

    @Event(value = {R.id.iv_siesta_bg})
    private void goSiestaCHange(View view) {
        JumpUtil.goDataupSet(this, 1);
    }

    @Override
    public void showTokenError() {
        // Confirming the token-error tip calls clearSP before opening the login screen.
        AlertDialogUtils.showInfoTips2(this, getResources().getString(R.string.token_error_tip), new AlertDialogUtils.OnChooseCancelListener() {
            @Override
            public void onClick() {
                CommonUtils.clearSP(DataUploadActivity.this);
                JumpUtil.goLogin(DataUploadActivity.this);
            }
        });
    }

    @Override
    public void showLoading(String title) {

    }

    @Override
    public void showToast(String message) {
        CommonUtils.showToastTipsCenter(this, message);
    }

    @Override
    public void setDayNightShowable(int siesta, int night) {
        // 4 is the value of View.INVISIBLE, so an off night row hides its background just as the
        // siesta row does.
        int areaState = 4;

        // Each period has its own try block, so an exception while updating siesta still lets the
        // night row update.
        try {
            // Only the value 1 counts as on; 0, 2 or any other value turns the switch off.
            scSiesta.setChecked(1 == siesta);
            // Resource id 0 clears the image when the period is off.
            ivSiestaOn.setImageResource(1==siesta?R.mipmap.upload_siesta_on:0);
            ivSiestaBg.setVisibility(1 == siesta ? View.VISIBLE : View.INVISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            scNight.setChecked(1 == night);
            ivNightOn.setImageResource(1==night?R.mipmap.upload_night_on:0);
            ivNightBg.setVisibility(1 == night ? View.VISIBLE : areaState);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setDuring(int type, int hour, int min) {
        // Type 0 writes the night length and 1 the siesta length; any other type changes nothing.
        switch (type){
            case 0:
                try {
                    // hour and min fill the two format slots of upload_length in that order, so
                    // hour 7 and min 30 are passed as 7 then 30.
                    tvNightLength.setText(String.format(getResources().getString(R.string.upload_length), hour, min));
                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                }
                break;
            case 1:
                try {
                    tvSiestaLength.setText(String.format(getResources().getString(R.string.upload_length), hour, min));
                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                }
                break;
        }

    }

    @Override
    public void setTimes(String startTime, String endTime, int type) {

        switch (type){
            case 0:
                try {
                    // Each of the four time fields passes its own code, 1 to 4, to formatHM.
                    tvNightStart.setText(CommonUtils.formatHM(startTime, 1));
                    tvNighteEnd.setText(CommonUtils.formatHM(endTime,2));
                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                }
                break;
            case 1:
                try {
                    tvSiestaStart.setText(CommonUtils.formatHM(startTime, 3));
                    tvSiestaEnd.setText(CommonUtils.formatHM(endTime,4));

                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                }
                break;
        }

    }

    @Override
    public void showCloseDialog(int type, String titile, String message, String confirm) {
        // The confirm button closes the upload for this type, and the cancel button and back go
        // through backSelect.
        AlertDialogUtils.showInfo2Dialog(this, titile, confirm, message, new AlertDialogUtils.OnChooseCancelListener() {
            @Override
            public void onClick() {
                mPresenter.backSelect(type);
            }
        }, new AlertDialogUtils.OnChooseConfirmListener() {
            @Override
            public void onClick() {
                mPresenter.closeDataup(type);
            }
        });
    }

    @Override
    public void dismissDialog() {

    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void requestData(MessageEvent event) {
        // Every event is forwarded unfiltered; the presenter decides which ones matter.
        mPresenter.requestData(event);
    }
}
