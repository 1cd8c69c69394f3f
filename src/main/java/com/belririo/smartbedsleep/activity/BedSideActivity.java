/*
 * Lets the user choose which half of the bed to use, left, right or both, and confirm the choice
 * through BedSidePresenter, which is built with the "bed" intent extra. Taps on ll_left and
 * ll_right and the cb_one_big checkbox pass side 0, 1 or 2 to the presenter and restyle the two
 * halves: queen and its pillow mark the left side with the sleepLeft label, king and its pillow
 * the right side with sleepRight. The presenter drives the screen back through IBedSideView,
 * choosing the layout variant, preselecting a side, setting the button text, showing loading and
 * navigating. It receives the intent on every resume and closes its Realm on destroy, and
 * event-bus messages are forwarded to it while the screen is resumed.
 */
package com.belririo.smartbedsleep.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.kaopiz.kprogresshud.KProgressHUD;
import com.belririo.smartbedsleep.R;
import com.belririo.smartbedsleep.presenter.BedSidePresenter;
import com.belririo.smartbedsleep.util.AlertDialogUtils;
import com.belririo.smartbedsleep.util.ButtonUtils;
import com.belririo.smartbedsleep.util.CommonUtils;
import com.belririo.smartbedsleep.util.JumpUtil;
import com.belririo.smartbedsleep.util.MessageEvent;
import com.belririo.smartbedsleep.util.UIHelper;
import com.belririo.smartbedsleep.view.IBedSideView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_bed_side)
public class BedSideActivity extends Base2Activity implements IBedSideView {

    @ViewInject(R.id.cl_king)
    private ConstraintLayout king;
    @ViewInject(R.id.cl_queen)
    private ConstraintLayout queen;
    @ViewInject(R.id.tv_sleepleft)
    private TextView sleepLeft;
    @ViewInject(R.id.tv_sleepright)
    private TextView sleepRight;
    @ViewInject(R.id.cb_one_big)
    private CheckBox cbOneBig;
    @ViewInject(R.id.ll_single)
    private ConstraintLayout llSingle;
    @ViewInject(R.id.ll_one_big)
    private LinearLayout llOneBig;
    @ViewInject(R.id.ll_double)
    private ConstraintLayout llDouble;
    @ViewInject(R.id.v_pillow_queen)
    private View pillowQueen;
    @ViewInject(R.id.v_pillow_king)
    private View pillowKing;
    @ViewInject(R.id.toolbar)
    private Toolbar toolbar;
    @ViewInject(R.id.bt_confirm)
    private Button btConfirm;
    private KProgressHUD hud;
    private BedSidePresenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views are injected inside the base onCreate; this class's toolbar field hides the base
        // field of the same name, and both point to the same view.
        super.onCreate(savedInstanceState);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.mipmap.icon_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back arrow opens the bed screen instead of only finishing this one.
                JumpUtil.goBed(BedSideActivity.this);
            }
        });
        // getStringExtra returns null when the extra is missing, and that null goes straight to
        // the presenter.
        mPresenter = new BedSidePresenter(this, this, getIntent().getStringExtra("bed"));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Handing over the intent on each resume lets the presenter re-read it and refresh the
        // selection whenever the screen returns.
        mPresenter.onResume(getIntent());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter's Realm is closed first, then any HUD still showing is dismissed so it
        // does not outlive the window.
        mPresenter.closeRealm();
        dismissLoading();
    }

    @Event(R.id.ll_right)
    private void selectRightSide(View view) {
        // While both sides are selected, a tap on one half is ignored; otherwise the right side
        // (1) gets the king highlight and the sleepRight label, and the left is cleared.
        if (!cbOneBig.isChecked()) {
            //如果是全选不能修改单独床位
            mPresenter.setBedSide(1);
            king.setBackground(getResources().getDrawable(R.drawable.ll_left_round_blue));
            pillowKing.setBackground(getResources().getDrawable(R.drawable.real_data_pillow_bg_select));
            queen.setBackground(null);
            pillowQueen.setBackground(getResources().getDrawable(R.drawable.real_data_pillow_bg));
            // setAnimation attaches the animation so it plays when the view is next drawn with its
            // new visibility.
            Animation enlarge = AnimationUtils.loadAnimation(this, R.anim.enlarge);
            sleepRight.setAnimation(enlarge);
            sleepRight.setVisibility(View.VISIBLE);
            Animation shrink = AnimationUtils.loadAnimation(this, R.anim.shrink);
            sleepLeft.setAnimation(shrink);
            sleepLeft.setVisibility(View.GONE);
        }
    }

    @Event(R.id.ll_left)
    private void selectLeftSide(View view) {
        // Mirror of selectRightSide: side 0 highlights queen, shows sleepLeft and clears king.
        if (!cbOneBig.isChecked()) {
            //如果是全选不能修改单独床位
            mPresenter.setBedSide(0);
            queen.setBackground(getResources().getDrawable(R.drawable.ll_right_round_blue));
            pillowQueen.setBackground(getResources().getDrawable(R.drawable.real_data_pillow_bg_select));
            king.setBackground(null);
            pillowKing.setBackground(getResources().getDrawable(R.drawable.real_data_pillow_bg));
            Animation enlarge = AnimationUtils.loadAnimation(this, R.anim.enlarge);
            sleepLeft.setAnimation(enlarge);
            sleepLeft.setVisibility(View.VISIBLE);
            Animation shrink = AnimationUtils.loadAnimation(this, R.anim.shrink);
            sleepRight.setAnimation(shrink);
            sleepRight.setVisibility(View.GONE);
        }
    }

    /**
     * xUtils registers this as the checkbox's OnCheckedChangeListener, so it also runs when
     * setChecked changes the state from code, as in selectLeftSide, selectRightSide and
     * selectBothSide.
     */
    @Event(type = CompoundButton.OnCheckedChangeListener.class, value = R.id.cb_one_big)
    private void isSingleSleep(CompoundButton compoundButton, boolean b) {
        // Checking sets side 2 and keeps the half already highlighted while also highlighting the
        // other: if sleepLeft was showing, queen stays lit and king is added, and the visible
        // label is hidden.
        if (b) {
            //全选时
            mPresenter.setBedSide(2);
            if (sleepLeft.getVisibility() == View.VISIBLE) {
                Animation shrink = AnimationUtils.loadAnimation(this, R.anim.shrink);
                sleepLeft.setAnimation(shrink);
                sleepLeft.setVisibility(View.GONE);
                king.setBackground(getResources().getDrawable(R.drawable.ll_left_round_blue));
                pillowKing.setBackground(getResources().getDrawable(R.drawable.real_data_pillow_bg_select));
            } else if (sleepRight.getVisibility() == View.VISIBLE) {
                Animation shrink = AnimationUtils.loadAnimation(this, R.anim.shrink);
                sleepRight.setAnimation(shrink);
                sleepRight.setVisibility(View.GONE);
                queen.setBackground(getResources().getDrawable(R.drawable.ll_right_round_blue));
                pillowQueen.setBackground(getResources().getDrawable(R.drawable.real_data_pillow_bg_select));
            }
        } else {
            // Unchecking always falls back to the left side (0), whatever side was chosen before
            // both were selected.
            mPresenter.setBedSide(0);
            //再次启用单独床位
            Animation enlarge = AnimationUtils.loadAnimation(this, R.anim.enlarge);
            sleepLeft.setAnimation(enlarge);
            sleepLeft.setVisibility(View.VISIBLE);
            king.setBackground(null);
            queen.setBackground(getResources().getDrawable(R.drawable.ll_right_round_blue));
            pillowQueen.setBackground(getResources().getDrawable(R.drawable.real_data_pillow_bg_select));
            pillowKing.setBackground(getResources().getDrawable(R.drawable.real_data_pillow_bg));
        }
    }

    @Event(R.id.bt_confirm)
        private void updateSelectBedSpace(View view) {
        // A second tap within ButtonUtils' double-click window is dropped, so the update is not
        // sent twice.
        if (ButtonUtils.isFastDoubleClick(R.id.bt_confirm))
            return;
        mPresenter.updateSelectBed();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Opens the bed screen and still calls super, so the default back handling is not
        // suppressed.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            JumpUtil.goBed(BedSideActivity.this);
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Presenter-driven left selection; it does not call setBedSide itself, but if the box was
     * checked, setChecked(false) fires isSingleSleep(false), which sets side 0 and reapplies the
     * left styling.
     */
    @Override
    public void selectLeftSide() {
        queen.setBackground(getResources().getDrawable(R.drawable.ll_right_round_blue));
        pillowQueen.setBackground(getResources().getDrawable(R.drawable.real_data_pillow_bg_select));
        king.setBackground(null);
        pillowKing.setBackground(getResources().getDrawable(R.drawable.real_data_pillow_bg));
        Animation enlarge = AnimationUtils.loadAnimation(this, R.anim.enlarge);
        sleepLeft.setAnimation(enlarge);
        sleepLeft.setVisibility(View.VISIBLE);
        Animation shrink = AnimationUtils.loadAnimation(this, R.anim.shrink);
        sleepRight.setAnimation(shrink);
        sleepRight.setVisibility(View.GONE);
        cbOneBig.setChecked(false);
    }

    @Override
    public void selectRightSide() {
        // Unchecking comes first: if the box was checked, the listener resets to side 0 with left
        // styling, and the lines below then overwrite it with side 1 and the right styling.
        cbOneBig.setChecked(false);
        mPresenter.setBedSide(1);
        king.setBackground(getResources().getDrawable(R.drawable.ll_left_round_blue));
        pillowKing.setBackground(getResources().getDrawable(R.drawable.real_data_pillow_bg_select));
        queen.setBackground(null);
        pillowQueen.setBackground(getResources().getDrawable(R.drawable.real_data_pillow_bg));
        Animation enlarge = AnimationUtils.loadAnimation(this, R.anim.enlarge);
        sleepRight.setAnimation(enlarge);
        sleepRight.setVisibility(View.VISIBLE);
        Animation shrink = AnimationUtils.loadAnimation(this, R.anim.shrink);
        sleepLeft.setAnimation(shrink);
        sleepLeft.setVisibility(View.GONE);
    }


    @Override
    public void showCheckBox(boolean isRabbit) {
        try {
            // true shows the one-big row and the double layout and hides the single layout, false
            // the reverse; INVISIBLE keeps their space in the layout.
            llOneBig.setVisibility(isRabbit ? View.VISIBLE : View.INVISIBLE);
            llSingle.setVisibility(isRabbit ? View.INVISIBLE : View.VISIBLE);
            llDouble.setVisibility(!isRabbit ? View.INVISIBLE : View.VISIBLE);
            // With the both-sides option available, the left half is selected by default.
            if (isRabbit) {
                //默认选中左侧
                selectLeftSide();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    @Override
    public void selectBothSide() {
        // Only one label is visible at a time, so hiding whichever one shows leaves both halves
        // unlabelled.
        if (sleepLeft.getVisibility() == View.VISIBLE) {
            Animation shrink = AnimationUtils.loadAnimation(this, R.anim.shrink);
            sleepLeft.setAnimation(shrink);
            sleepLeft.setVisibility(View.GONE);
        } else if (sleepRight.getVisibility() == View.VISIBLE) {
            Animation shrink = AnimationUtils.loadAnimation(this, R.anim.shrink);
            sleepRight.setAnimation(shrink);
            sleepRight.setVisibility(View.GONE);
        }

        king.setBackground(getResources().getDrawable(R.drawable.ll_left_round_blue));
        queen.setBackground(getResources().getDrawable(R.drawable.ll_right_round_blue));
        pillowKing.setBackground(getResources().getDrawable(R.drawable.real_data_pillow_bg_select));
        pillowQueen.setBackground(getResources().getDrawable(R.drawable.real_data_pillow_bg_select));
        // When the box was unchecked, this fires isSingleSleep(true), which sets side 2; if it was
        // already checked, no listener call occurs and the presenter's side is not set again here.
        cbOneBig.setChecked(true);
    }

    @Override
    public void showLoading(String msg) {
        try {
            // A new HUD is created on each call and replaces the reference, so dismissLoading acts
            // on the latest one.
            hud = KProgressHUD.create(this)
                    .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                    .setLabel("等待..");
            hud.show();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void dismissLoading() {
        try {
            // With no HUD created or none showing, the call does nothing, which lets onDestroy
            // call it unconditionally.
            if (hud != null && hud.isShowing())
                hud.dismiss();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void forwardMain() {
        JumpUtil.goBed(BedSideActivity.this);
    }

    @Override
    public void forwardBedType(String bedStyle) {
        JumpUtil.goBedSTypeSelect(BedSideActivity.this, bedStyle);
    }

    @Override
    public void forwardBedCtrl(int xzlloadT) {
        // Uses the base class's context field to open SelectThicknessActivity; the int argument is
        // not used.
        UIHelper.toActivityCommon(context, SelectThicknessActivity.class);
    }

    @Override
    public void forwardMy() {
        JumpUtil.goBed(BedSideActivity.this);
    }

    @Override
    public void setButtonText(int searchType) {
        try {
            // searchType 2 labels the button "next step", and any other value labels it "confirm".
            btConfirm.setText(getResources().getString(searchType == 2 ? R.string.next_step : R.string.confirm));
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void showToast(String msg) {
        CommonUtils.showToastTips(this, msg);
    }

    @Override
    public void showTokenError() {
        // Confirming clears stored preferences and then opens login, so the rejected token is not
        // reused.
        AlertDialogUtils.showInfoTips2(this, getResources().getString(R.string.token_error_tip), new AlertDialogUtils.OnChooseCancelListener() {
            @Override
            public void onClick() {
                CommonUtils.clearSP(BedSideActivity.this);
                JumpUtil.goLogin(BedSideActivity.this);
            }
        });
    }

    @Override
    public void goUse() {
        JumpUtil.closeSelf(BedSideActivity.this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void disposeUpdateSelectBed(MessageEvent msg) {
        // Runs on the main thread and passes every MessageEvent to the presenter, which decides
        // which ones concern the bed update.
        mPresenter.disposeUpdateSelectBed(msg);
    }
}
