/*
 * Shows and edits the settings of a bound smart bed: anti-snore level, bed side, bed type,
 * mattress pad thickness, alarms, live data, unbinding and deletion. Click handlers and seek bar
 * events go to UseBedPresenter, which updates the widgets by calling back through the UseBedView
 * methods such as showNoBedView, setSnoreStatus, setBedPadThick and modifyBedPadThick. Most
 * actions first read the "is_bind_beds" flag through SPUtils and do nothing when it is false. The
 * presenter is created in onCreate, before any view callback can use it. A Realm opened in
 * onViewCreated backs the stored AppUser used for thickness changes and is closed in onDestroy.
 */
package com.belririo.smartbedsleep.activity.fragment.bed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import cn.carbswang.android.numberpickerview.library.NumberPickerView;

import com.belririo.smartbedsleep.R;
import com.belririo.smartbedsleep.activity.fragment.base.Base2Fragment;
import com.belririo.smartbedsleep.presenter.bed.UseBedPresenter;
import com.belririo.smartbedsleep.sql.entity.AppUser;
import com.belririo.smartbedsleep.sql.model.AppUserModel;
import com.belririo.smartbedsleep.util.AlertDialogUtils;
import com.belririo.smartbedsleep.util.ButtonUtils;
import com.belririo.smartbedsleep.util.CommonUtils;
import com.belririo.smartbedsleep.util.Constants;
import com.belririo.smartbedsleep.util.JumpUtil;
import com.belririo.smartbedsleep.util.LogUtils;
import com.belririo.smartbedsleep.util.MessageEvent;
import com.belririo.smartbedsleep.util.SPUtils;
import com.belririo.smartbedsleep.view.UseBedView;

import io.realm.Realm;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_use_bed)
public class UseBedFragment extends Base2Fragment implements UseBedView {
    @ViewInject(R.id.cl_use)
    private ConstraintLayout clUse;
    @ViewInject(R.id.iv_no_select)
    private ImageView ivNoSelect;
    @ViewInject(R.id.rl_bed_type)
    private RelativeLayout rlBedType;
    @ViewInject(R.id.rl_bed_side)
    private RelativeLayout rlBedSide;
    @ViewInject(R.id.iv_bed_mode_select)
    private ImageView ivBedModeSelect;
    @ViewInject(R.id.tv_bed_id)
    private TextView tvBedId;
    @ViewInject(R.id.tv_bed_mode)
    private TextView tvBedMode;
    @ViewInject(R.id.tv_snore_sb)
    private TextView tvSnore;
    @ViewInject(R.id.sb_anti_snore)
    private SeekBar sbSnore;
    @ViewInject(R.id.tv_side)
    private TextView tvSide;
    @ViewInject(R.id.tv_type)
    private TextView tvType;
    @ViewInject(R.id.tv_bed_type_small)
    private TextView tvTypeSmall;
    /**
     * Every click handler and seek bar callback dereferences this, so it must be set in onCreate
     * before any of them can fire.
     */
    private UseBedPresenter mPresenter;
    /**
     * Mirrors the last visibility reported to onFragmentVisibleChange; onResume reads it.
     */
    private boolean isShow = false;
    /**
     * Stays true until the first onResume that refreshes the presenter; after that, every later
     * resume refreshes whether or not the fragment is visible.
     */
    private boolean isOnCreate = true;
    @ViewInject(R.id.tv_thick)
    private TextView tv_thick;
    /**
     * Built once in onViewCreated and reused for every opening of the thickness picker.
     */
    private PopupWindow popupWindow_thickness;
    /**
     * Owned by this fragment: opened in onViewCreated, shared with appUserModel, closed in
     * onDestroy.
     */
    private Realm realm;
    /**
     * Read again from the stored user each time a thickness is confirmed, so a weight changed
     * elsewhere is sent along unchanged.
     */
    private int selectWeight;
    private NumberPickerView thicknessNum;
    /**
     * Picker index i shows entry i, so indexes run 0 to 4; the same strings are sent to the
     * presenter and matched against the value given to setBedPadThick.
     */
    private String[] displayedThicknessValues = new String[]{"0-15", "16-20", "21-25", "26-30", "31-35",};
    /**
     * "--" marks an unknown thickness; setBedPadThick and rl_bed_houdu both branch on it.
     */
    private String selectThicNess = "--";
    private AppUserModel appUserModel;
    private AppUser appUser;

    /**
     * Creates a plain instance with no arguments bundle; all state is loaded later through the
     * presenter.
     */
    public static UseBedFragment getInstance() {
        return new UseBedFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter = new UseBedPresenter(getContext(), this);
        LogUtils.e("ubf onCreate");
        // Reset on each create, so the first resume after a fresh create refreshes only if the
        // fragment is visible.
        isOnCreate = true;

    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LogUtils.e("ubf onCreateView" + isShow);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Set up before the Realm block so the anti-snore bar and the thickness popup still exist
        // if loading the user fails.
        initSeekBar();
        // Needs sbSnore and the layout inflater, both ready once the view exists.
        initThickNessPop();
        try {
            realm = Realm.getDefaultInstance();
            appUserModel = new AppUserModel(realm);
            appUser = appUserModel.getAppUser();
            // If no stored user exists, the exception leaves selectWeight at 0.
            selectWeight = appUser.getWeight();
            LogUtils.e("ubf onViewCreated" + isShow);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initThickNessPop() {
        @SuppressLint("InflateParams")
        View inflate = getLayoutInflater().inflate(R.layout.pop_thickness, null);
        TextView confirmTv = inflate.findViewById(R.id.tv_time_confirm);
        TextView cancelTv = inflate.findViewById(R.id.tv_time_cancel);
        thicknessNum = inflate.findViewById(R.id.thicknessNum);
        thicknessNum.setDisplayedValues(displayedThicknessValues);
        thicknessNum.setMinValue(0);
        // Upper bound is length minus 1, so with five ranges the picker allows 0 to 4.
        thicknessNum.setMaxValue(displayedThicknessValues.length - 1);
        // The last argument makes the popup focusable, so it takes input while shown.
        popupWindow_thickness = new PopupWindow(inflate, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        //点击空白处时，隐藏掉pop窗口
        popupWindow_thickness.setBackgroundDrawable(new BitmapDrawable());
        popupWindow_thickness.setTouchable(true);
        popupWindow_thickness.setOutsideTouchable(true);
        confirmTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismissed first, so the popup closes even when one of the early returns below is
                // taken.
                popupWindow_thickness.dismiss();
                // Maps the picker index to its range text, for example index 3 gives "26-30".
                selectThicNess = displayedThicknessValues[thicknessNum.getValue()];
                if (!selectThicNess.equals("--")) {
                    //判断是否有绑定设备
                    boolean isBind = (boolean) SPUtils.get(getActivity(), "is_bind_beds", false);
                    // selectThicNess keeps the picked range even on this return, so the next
                    // opening of the picker starts from it.
                    if (!isBind) return;
                    String loginName = (String) SPUtils.get(getActivity(), "loginname", "");
                    String deviceId = (String) SPUtils.get(getActivity(), "deviceid", "");
                    // With no stored user nothing is sent, as its weight is unknown.
                    appUser = appUserModel.getAppUser();
                    if (appUser == null) return;
                    selectWeight = appUser.getWeight();
                    // Sends the range text, such as "26-30", together with the stored weight. The
                    // label and the stored user change only when modifyBedPadThick is called back.
                    mPresenter.modifyBedPadThick(getActivity(), loginName, selectThicNess, selectWeight, deviceId);
                }
            }
        });

        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow_thickness.dismiss();
            }
        });
    }

    private void initSeekBar() {
        // onProgressChanged ignores fromUser, so programmatic setProgress calls from
        // setSnoreStatus and showNoBedView also reach changeAntiSnore; only the end of a drag
        // commits the value through setAntiSnore.
        sbSnore.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                mPresenter.changeAntiSnore(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                int progress = seekBar.getProgress();
                // Sends the final position once the touch is released, not each step of the drag.
                mPresenter.setAntiSnore(progress);
            }
        });
    }

    @Override
    protected void onFragmentVisibleChange(boolean isVisible) {
        super.onFragmentVisibleChange(isVisible);
        this.isShow = isVisible;
        LogUtils.e("ubf onFragmentVisibleChange2" + isVisible);
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtils.e("+ubf++++++++++onResume" + (isShow || isFragmentVisible()));
        try {
            // Refreshes when the fragment is visible or when a refresh has already happened once.
            // Example: a first resume while hidden with isOnCreate true is skipped; after a
            // visible resume clears it, every later resume refreshes. Exceptions from the
            // presenter are only logged.
            if (isShow || isFragmentVisible() || !isOnCreate) {
                isOnCreate = false;
                LogUtils.e("ubf onresume2");
                mPresenter.onResume();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Event(R.id.btn_sleep_info)
    private void showSnoreTip(View view) {
        AlertDialogUtils.showInfoTips(getActivity(), getResources().getString(R.string.my_snore_tip));
    }

    @Event(R.id.rl_snore)
    private void setSnore(View view) {
        // The guard is keyed on the view id, so a quick second tap on this row is ignored without
        // affecting other rows.
        if (ButtonUtils.isFastDoubleClick(R.id.rl_snore)) return;
        //判断是否有绑定设备
        boolean isBind = (boolean) SPUtils.get(getContext(), "is_bind_beds", false);
        if (!isBind) return;
    }

    @Event(R.id.rl_bed_side)
    private void setSide(View view) {
        if (ButtonUtils.isFastDoubleClick(R.id.rl_bed_side)) return;
        //判断是否有绑定设备
        boolean isBind = (boolean) SPUtils.get(getContext(), "is_bind_beds", false);
        if (!isBind) return;
        try {
            // Sets the shared static flag to 0 just before opening the side-select screen with the
            // presenter's current selection.
            Constants.SELECT_BED_FLAG = 0;
            LogUtils.e("++++SELECT_BED_FLAG=" + Constants.SELECT_BED_FLAG);
            // Casts the context to Activity; a failure here is caught and logged, so the screen
            // simply does not open.
            JumpUtil.goBedSideSelect((Activity) getContext(), mPresenter.getBedSelect());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Event(R.id.rl_bed_type)
    private void setType(View view) {
        if (ButtonUtils.isFastDoubleClick(R.id.rl_bed_type)) return;
        // Unlike the other rows, this one is not gated by the bind flag; forwardBedType is the
        // view callback that opens the type picker.
        mPresenter.changeType();
    }

    @Event(R.id.rl_real_data)
    private void setRealData(View view) {
        if (ButtonUtils.isFastDoubleClick(R.id.rl_real_data)) return;
        //判断是否有绑定设备
        boolean isBind = (boolean) SPUtils.get(getContext(), "is_bind_beds", false);
        if (!isBind) return;
        // The presenter decides the bed and answers through forwardRealData.
        mPresenter.goReal();
    }

    @Event(R.id.rl_alarm)
    private void setAlarm(View view) {
        if (ButtonUtils.isFastDoubleClick(R.id.rl_alarm)) return;
        //判断是否有绑定设备
        boolean isBind = (boolean) SPUtils.get(getContext(), "is_bind_beds", false);
        if (!isBind) return;
        JumpUtil.goAlarm(getActivity());
    }

    @Event(R.id.rl_unbind)
    private void setUnbind(View view) {
        if (ButtonUtils.isFastDoubleClick(R.id.rl_unbind)) return;
        //判断是否有绑定设备
        boolean isBind = (boolean) SPUtils.get(getContext(), "is_bind_beds", false);
        if (!isBind) return;
        // Only the confirm button acts; the cancel listener is empty, so that choice just closes
        // the dialog.
        AlertDialogUtils.showChooseDialog(getContext(),
                getResources().getString(R.string.tv_unbind_tip_select),
                getResources().getString(R.string.unbind),
                getResources().getString(R.string.cancel), new AlertDialogUtils.OnChooseConfirmListener() {
                    @Override
                    public void onClick() {
                        mPresenter.unselect();
                    }
                }, new AlertDialogUtils.OnChooseCancelListener() {
                    @Override
                    public void onClick() {

                    }
                });
    }

    @Event(R.id.rl_delete_bed)
    private void setDelete(View view) {
        if (ButtonUtils.isFastDoubleClick(R.id.rl_delete_bed)) return;
        //判断是否有绑定设备
        boolean isBind = (boolean) SPUtils.get(getContext(), "is_bind_beds", false);
        if (!isBind) return;
        // The question text comes from the presenter, so it can differ with the current bed.
        AlertDialogUtils.showChooseDialog(getContext(), mPresenter.getDeleteTip(),
                getResources().getString(R.string.must_delete),
                getResources().getString(R.string.let_me_think), new AlertDialogUtils.OnChooseConfirmListener() {
                    @Override
                    public void onClick() {
                        mPresenter.deleteSelect();
                    }
                }, new AlertDialogUtils.OnChooseCancelListener() {
                    @Override
                    public void onClick() {

                    }
                });

    }

    @Override
    public void forwardRealData(int bedId) {
        JumpUtil.goReal(getActivity(), bedId);
    }

    @Override
    public void setSnoreStatus(int snorePos) {
        // Setting the progress also fires onProgressChanged, so the presenter's changeAntiSnore
        // runs with this position.
        sbSnore.setProgress(snorePos);
    }

    @Override
    public void showSnoreStatus(String snore) {
        tvSnore.setText(snore);
    }

    @Override
    public void showNoBedView(boolean isShowDefault, int bedMode, int userSelect, String bedTypeId, String bedId) {
        try {
            // True means real bed values are shown and the no-selection marker is hidden; false
            // shows the marker and fixed sample values. Each part has its own try, so a failure in
            // one still lets the rest update.
            ivNoSelect.setVisibility(isShowDefault ? View.INVISIBLE : View.VISIBLE);
            if (!isShowDefault) {
                // The sample thickness is written only when no bed is shown; otherwise
                // setBedPadThick supplies the label.
                tv_thick.setText("21-25cm");
            }
            clUse.setBackground(isShowDefault ? null : getResources().getDrawable(R.drawable.ll_round_white_14));
            clUse.setElevation(isShowDefault ? getResources().getDimension(R.dimen.dp_0) : getResources().getDimension(R.dimen.dp_1));
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (isShowDefault) {
                try {
                    // userSelect 1 shows king, 2 full, and any other value queen.
                    switch (userSelect) {
                        case 1:
                            tvSide.setText(getResources().getString(R.string.king));
                            break;
                        case 2:
                            tvSide.setText(getResources().getString(R.string.full));
                            break;
                        default:
                            tvSide.setText(getResources().getString(R.string.queen));
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    // Mode 3 is a double bed whose picture follows userSelect 0, 1 or 2; any other
                    // userSelect keeps the previous picture. Every other mode shows the single bed
                    // picture.
                    switch (bedMode) {
                        case 3:
                            tvBedMode.setText(getResources().getString(R.string.double_bed));
                            switch (userSelect) {
                                case 0:
                                    ivBedModeSelect.setImageResource(R.mipmap.icon_bed_2_queen);
                                    break;
                                case 1:
                                    ivBedModeSelect.setImageResource(R.mipmap.icon_bed_2_king);
                                    break;
                                case 2:
                                    ivBedModeSelect.setImageResource(R.mipmap.icon_bed_2_all);
                                    break;
                            }
                            break;
                        default:
                            tvBedMode.setText(getResources().getString(R.string.single_bed));
                            ivBedModeSelect.setImageResource(R.mipmap.icon_bed_1_all);
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The bed type id is shown as given, in both the large and small labels.
                tvType.setText(bedTypeId);
                tvTypeSmall.setText(bedTypeId);
            } else {
                tvBedMode.setText(getResources().getString(R.string.double_bed));
                ivBedModeSelect.setImageResource(
                        R.mipmap.icon_bed_2_queen);
                tvSide.setText(getResources().getString(R.string.queen));
                tvType.setText(getResources().getString(R.string.remote_416));
                tvTypeSmall
                        .setText(getResources().getString(R.string.remote_416));
                tvSnore.setText(getResources().getString(R.string.mid));
                // Also triggers onProgressChanged, so the presenter receives changeAntiSnore(50).
                sbSnore.setProgress(50);
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
        try {
            // Real bed id when a bed is shown, otherwise the sample id string.
            tvBedId.setText(isShowDefault ? bedId : getResources().getString(R.string.ex_bed_id));
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setAntiSnoreEnable(boolean enable) {
        // Disabling stops dragging, so setAntiSnore cannot run until the presenter enables it
        // again.
        sbSnore.setEnabled(enable);
    }

    @Override
    public void showToast(String tips) {
        CommonUtils.showToastTips(getActivity(), tips);
    }

    @Override
    public void forwardBedType(String bedTypeCode) {
        JumpUtil.goBedSTypeSelect((Activity) getContext(), bedTypeCode);
    }

    @Override
    public void setBedPadThick(String bedPadThick) {
        // Stored first, so a later confirm or picker opening starts from this value.
        selectThicNess = bedPadThick;
        if (!selectThicNess.equals("--")) {
            // A value not in the list leaves the picker index unchanged, while the label still
            // shows the text plus "cm".
            for (int i = 0; i < displayedThicknessValues.length; i++) {
                String s = displayedThicknessValues[i];
                if (selectThicNess.equals(s)) {
                    thicknessNum.setValue(i);
                    break;
                }
            }
            tv_thick.setText(bedPadThick + "cm");
        } else {
            tv_thick.setText("");
            // An unknown thickness clears the label and centres the picker on index 2, the "21-25"
            // range.
            thicknessNum.setValue(2);
        }
    }

    /**
     * 修改床垫厚度后
     */
    @Override
    public void modifyBedPadThick() {
        // Runs after the presenter reports success, writing the confirmed range to the label and
        // to the stored user; appUser is the one re-read in the confirm handler.
        tv_thick.setText(selectThicNess + "cm");
        appUser.setBed_pad_thick(selectThicNess);
        appUserModel.saveAppUser(appUser);
    }

    @Event(R.id.rl_bed_houdu)
    private void rl_bed_houdu(View view) {
        //判断是否有绑定设备
        boolean isBind = (boolean) SPUtils.get(getActivity(), "is_bind_beds", false);
        // No fast double click guard here; a second tap only shows the already-built popup again.
        if (!isBind) return;
        // Same matching as setBedPadThick, so the picker opens at the current range or at index 2
        // when it is unknown.
        if (!selectThicNess.equals("--")) {
            for (int i = 0; i < displayedThicknessValues.length; i++) {
                String s = displayedThicknessValues[i];
                if (selectThicNess.equals(s)) {
                    thicknessNum.setValue(i);
                    break;
                }
            }
        } else {
            thicknessNum.setValue(2);
        }
        // Anchored to the activity's decor view at the bottom centre with no offset.
        popupWindow_thickness.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);


    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void requestData(MessageEvent messageEvent) {
        // Delivered on the main thread and passed to the presenter unchanged.
        mPresenter.requestData(messageEvent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // Closes the instance opened in onViewCreated, on the same main thread that opened it;
            // any failure here, such as a null realm, is caught and logged.
            realm.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
