/*
 * Shows the signed-in user's profile (avatar, nickname, sex, age from birth date, height, weight)
 * and lets each value be edited. The activity is the view half of a presenter pair: a tap on a row
 * asks the presenter to open a picker, the presenter calls back a show method with the current
 * value, and a confirm button hands the choice back to the presenter, which then refreshes the
 * screen through the setUser methods. Every popup dims the window to 0.7 alpha when shown, and its
 * dismiss listener restores 1.0. A new avatar comes from the gallery or the camera, goes through
 * onActivityResult into a square UCrop crop, and the cropped file is passed to the presenter's
 * savePhoto. The pickers are built once in onCreate, and onDestroy dismisses them and closes the
 * presenter's Realm.
 */
package com.belririo.smartbedsleep.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;

import cn.carbswang.android.numberpickerview.library.NumberPickerView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnDismissListener;
import com.bigkoo.pickerview.listener.OnTimeSelectChangeListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.belririo.smartbedsleep.R;
import com.belririo.smartbedsleep.presenter.PersonPresenter;
import com.belririo.smartbedsleep.util.AlertDialogUtils;
import com.belririo.smartbedsleep.util.ButtonUtils;
import com.belririo.smartbedsleep.util.CommonUtils;
import com.belririo.smartbedsleep.util.JumpUtil;
import com.belririo.smartbedsleep.util.MessageEvent;
import com.belririo.smartbedsleep.util.SPUtils;
import com.belririo.smartbedsleep.util.http.AliClient;
import com.belririo.smartbedsleep.util.ui.RoundImageView;
import com.belririo.smartbedsleep.view.PersonView;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 用户个人信息
 */
@ContentView(R.layout.activity_person)
public class PersonActivity extends Base2Activity implements PersonView {
    /**
     * xUtils fills these fields from the layout named in ContentView; onCreate reads toolbar right
     * after super.onCreate, so they must already be injected by then.
     */
    @ViewInject(R.id.toolbar)
    private Toolbar toolbar;
    @ViewInject(R.id.iv_head)
    private RoundImageView ivHead;
    @ViewInject(R.id.tv_nick)
    private TextView tvNick;
    @ViewInject(R.id.tv_sex)
    private TextView tvSex;
    @ViewInject(R.id.tv_age)
    private TextView tvAge;
    @ViewInject(R.id.tv_height)
    private TextView tvHeight;
    @ViewInject(R.id.tv_weight)
    private TextView tvWeight;
    /**
     * Created in onCreate and used by every handler below; all loading and saving of profile data
     * goes through it, and the activity only displays values.
     */
    private PersonPresenter mPresenter;
    /**
     * 性别选择
     */
    private View popSex;
    /**
     * The sex popup and its controls; both the row click handlers and showSexPicker write the
     * images and text colours, so the popup always shows the current pick.
     */
    private PopupWindow sexWindow;
    private ImageView ivMan;
    private ImageView ivWoman;
    private TextView tvMan;
    private TextView tvWoman;
    private LinearLayout llWoman;
    private LinearLayout llMan;

    /**
     * The height and weight popups both inflate pop_height, but each has its own inflated
     * instance, so the two NumberPickerViews keep separate value lists and positions.
     */
    private PopupWindow heightWindow;
    private PopupWindow weightWindow;
    private View popHeight;
    private View popWeight;
    private NumberPickerView npHeight;
    private NumberPickerView npWeight;
    /**
     * Built once in initBirth. confrimBirth records whether the last close came from the finish
     * button, and the dismiss listener reads it.
     */
    private TimePickerView birthView;
    private boolean confrimBirth = false;

    /**
     * Replaced with a new HUD on every showLoading call; dismissLoading and onDestroy act only on
     * the most recent one.
     */
    private KProgressHUD hud;

    /**
     * The pickers are built here, before onResume, so they exist before any presenter callback
     * that onResume might trigger.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        toolbar.setTitle("");
        toolbar.setNavigationIcon(R.mipmap.icon_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JumpUtil.closeSelf(PersonActivity.this);
            }
        });

        // The activity is passed both as the context and as the PersonView that the presenter
        // calls back into.
        mPresenter = new PersonPresenter(this, this);

        initHeight();
        initWeight2();
        initBirth();
        initSex();
    }

    /**
     * Loads the remote avatar for the stored user into ivHead; when no user id is stored (default
     * -1), nothing is loaded and the drawable already set stays. For sex 0 the man drawable is the
     * placeholder and fallback; any other value uses the woman drawable.
     */
    private void initUri(int sex) {
        try {
            // The default of -1 marks a missing login; the cast expects the stored value to be an
            // Integer.
            int id = (int) SPUtils.get(this, "userid", -1);
            if (id != -1) {
                // The stored head_sign goes into AliClient.getLoadUri together with the id to
                // build the image address.
                String head_sign = (String) SPUtils.get(context, "head_sign", "");
                if (sex == 0) {
                    Glide.with(this)
                            .load(AliClient.getLoadUri(id, head_sign))
                            .placeholder(R.mipmap.a_man)
                            .fallback(R.mipmap.a_man)//url为空的时候
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(ivHead);
                } else {
                    Glide.with(this)
                            .load(AliClient.getLoadUri(id, head_sign))
                            .placeholder(R.mipmap.a_wowan)
                            .fallback(R.mipmap.a_wowan)//url为空的时候
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(ivHead);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //=========================性别==========================================================================================================
    private void initSex() {
        // Inflated with a null parent because the view is hosted by the PopupWindow and not by the
        // activity layout.
        popSex = LayoutInflater.from(this).inflate(R.layout.pop_sex, null);
        // Full width and wrap height, so the sheet spans the bottom of the screen; focusable true
        // lets it take Back presses.
        sexWindow = new PopupWindow(popSex, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        sexWindow.setTouchable(true);
        sexWindow.setAnimationStyle(R.style.popup_animation);
        // A non-null background lets the focusable popup close on touches outside it.
        sexWindow.setBackgroundDrawable(new ColorDrawable());
        // Undoes the 0.7 dim applied by showSexPicker; every way of closing the popup (finish,
        // cancel, outside touch, onDestroy) passes through here.
        sexWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                try {
                    WindowManager.LayoutParams attributes = getWindow().getAttributes();
                    attributes.alpha = 1.0f;
                    getWindow().setAttributes(attributes);
                } catch (Exception e) {
                    e.printStackTrace();

                }
            }
        });
        TextView finish = popSex.findViewById(R.id.tv_finish);
        TextView cancel = popSex.findViewById(R.id.tv_cancel);
        ivMan = (ImageView) popSex.findViewById(R.id.iv_man);
        ivWoman = (ImageView) popSex.findViewById(R.id.iv_woman);
        tvMan = (TextView) popSex.findViewById(R.id.tv_man);
        tvWoman = (TextView) popSex.findViewById(R.id.tv_woman);
        llWoman = popSex.findViewById(R.id.ll_woman);
        llMan = popSex.findViewById(R.id.ll_man);

        // Tapping a row tells the presenter at once (false means woman) and restyles both options;
        // the choice is committed only when finish calls setPopSex.
        llWoman.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.changeSex(false);
                // Click handlers already run on the main thread, so runOnUiThread executes this
                // block right away.
                runOnUiThread(() -> {
                    try {
                        ivWoman.setImageResource(R.mipmap.icon_sex_woman_select);
                        ivMan.setImageResource(R.mipmap.icon_sex_man_unselect);
                        tvWoman.setTextColor(getResources().getColor(R.color.black));
                        tvMan.setTextColor(getResources().getColor(R.color.grey_66));
                    } catch (Resources.NotFoundException e) {
                        e.printStackTrace();
                    }
                });

            }
        });

        // Mirror of the woman row: true means man, and the man image and text become the selected
        // style.
        llMan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.changeSex(true);
                runOnUiThread(() -> {
                    try {
                        ivMan.setImageResource(R.mipmap.icon_sex_man_select);
                        ivWoman.setImageResource(R.mipmap.icon_sex_woman_unselect);
                        tvMan.setTextColor(getResources().getColor(R.color.black));
                        tvWoman.setTextColor(getResources().getColor(R.color.grey_66));
                    } catch (Resources.NotFoundException e) {
                        e.printStackTrace();
                    }
                });
            }
        });


        // setPopSex runs before dismiss, so the presenter commits the pick while the popup is
        // still on screen.
        finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.setPopSex();
                try {
                    sexWindow.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();

                }
            }
        });

        // Cancel only dismisses; it sends nothing to the presenter.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    sexWindow.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();

                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs every time the screen becomes visible again, for example after returning from the
        // nickname screen.
        mPresenter.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Each popup still showing is dismissed here so no window stays attached to a destroyed
        // activity.
        if (hud != null) {
            hud.dismiss();
        }
        if (sexWindow != null) {
            sexWindow.dismiss();
        }
        if (weightWindow != null) {
            weightWindow.dismiss();
        }
        if (heightWindow != null) {
            heightWindow.dismiss();
        }
        // Realm is closed last, after every view that might still call into the presenter is gone.
        mPresenter.closeRealm();
    }
//=========================体重选择==========================================================================================================

    private void initWeight2() {
        // Reuses the height layout; the picker inside is still found by the np_height id.
        popWeight = LayoutInflater.from(this).inflate(R.layout.pop_height, null);
        weightWindow = new PopupWindow(popWeight, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        weightWindow.setTouchable(true);
        weightWindow.setAnimationStyle(R.style.popup_animation);
        weightWindow.setBackgroundDrawable(new ColorDrawable());
        weightWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                try {
                    WindowManager.LayoutParams attributes = getWindow().getAttributes();
                    attributes.alpha = 1.0f;
                    getWindow().setAttributes(attributes);
                } catch (Exception e) {
                    e.printStackTrace();

                }
            }
        });
        // Despite the id, this is the weight picker of this separate popup instance.
        npWeight = popWeight.findViewById(R.id.np_height);

        TextView finish = popWeight.findViewById(R.id.tv_finish);
        TextView cancel = popWeight.findViewById(R.id.tv_cancel);
        finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getContentByCurrValue returns the displayed text with its unit, such as "70kg",
                // so the presenter receives a string and not a number.
                mPresenter.setWeight(npWeight.getContentByCurrValue());
                try {
                    weightWindow.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();

                }
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    weightWindow.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();

                }
            }
        });

        // Labels run from 5 kg to 150 kg, which is 146 entries, at index kg - 5; for example 70 kg
        // sits at index 65.
        String[] weightArr = new String[146];
        for (int i = 5; i <= 150; i++) {
            weightArr[i - 5] = i + "kg";
        }
        npWeight.refreshByNewDisplayedValues(weightArr);


    }

    //=========================生日选择==========================================================================================================
    private String getTime(Date date) {//可根据需要自行截取数据显示
        // A fixed English locale keeps the digits ASCII whatever the device language is.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
        return format.format(date);
    }

    private void initBirth() {

        //控制时间范围

        Calendar selectedDate = Calendar.getInstance();//系统当前时间
        Calendar startDate = Calendar.getInstance();
        // Calendar months are zero based, so (1900, 0, 1) is January 1, 1900, the earliest
        // selectable date.
        startDate.set(1900, 0, 1);
        //时间选择器 ，自定义布局
        birthView = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                mPresenter.selectDate(date);
            }
        })
                .setTimeSelectChangeListener(new OnTimeSelectChangeListener() {
                    @Override
                    public void onTimeSelectChanged(Date date) {
                        mPresenter.changeDate(date);
                    }
                })
                .setDate(selectedDate)  //默认选中的时间
                .setRangDate(startDate, selectedDate)//时间范围限制
                .setLayoutRes(R.layout.picker_birth, new CustomListener() {
                    @Override
                    public void customLayout(View v) {//自定义显示View
                        TextView finish = (TextView) v.findViewById(R.id.tv_finish);//确定按钮
                        TextView cancel = (TextView) v.findViewById(R.id.tv_cancel);//取消按钮

                        // The flag is set before dismiss, so whenever the dismiss listener runs it
                        // already sees a confirmed pick and skips initAge; returnData then
                        // delivers the date to onTimeSelect.
                        finish.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                confrimBirth = true;
                                birthView.dismiss();
                                birthView.returnData();
                            }
                        });
                        cancel.setOnClickListener(new View.OnClickListener() {//取消事件
                            @Override
                            public void onClick(View v) {
                                birthView.dismiss();
                            }
                        });
                    }
                })//自定义布局何控件
                .setType(new boolean[]{true, true, true, false, false, false})//分别对应 年月日时 分秒
                .setLineSpacingMultiplier(2.0f)
                .setTextXOffset(0, 0, 0, 0, 0, 0)//文字偏移
                .isCenterLabel(false)   //是否显示单位
                .setDividerColor(this.getResources().getColor(R.color.grey_f0))//分割线颜色
                .setContentTextSize(20)
                .setItemVisibleCount(5)
                .setOutSideCancelable(true)
                .isCyclic(true)//是否循环滚动
                .setTextColorCenter(this.getResources().getColor(R.color.black))//设置选中项文字颜色
                .setTextColorOut(this.getResources().getColor(R.color.grey_d2))//文字颜色
                .build();
        // A close by cancel, outside touch or Back leaves confrimBirth false, so the presenter's
        // initAge runs; showBirthPicker clears the flag before each show.
        birthView.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(Object o) {
                if (!confrimBirth) {
                    mPresenter.initAge();
                }
            }
        });
    }

//=========================身高选择==========================================================================================================

    private void initHeight() {

        // A separate inflation of the same layout used for weight, so the two popups share no
        // views.
        popHeight = LayoutInflater.from(this).inflate(R.layout.pop_height, null);
        heightWindow = new PopupWindow(popHeight, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        heightWindow.setTouchable(true);
        heightWindow.setAnimationStyle(R.style.popup_animation);
        heightWindow.setBackgroundDrawable(new ColorDrawable());
        heightWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                try {
                    WindowManager.LayoutParams attributes = getWindow().getAttributes();
                    attributes.alpha = 1.0f;
                    getWindow().setAttributes(attributes);
                } catch (Exception e) {
                    e.printStackTrace();

                }
            }
        });
        // Every confirmed value read here is the displayed label, such as "170cm".
        npHeight = (NumberPickerView) popHeight.findViewById(R.id.np_height);
        TextView finish = popHeight.findViewById(R.id.tv_finish);
        TextView cancel = popHeight.findViewById(R.id.tv_cancel);
        finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.setHeight(npHeight.getContentByCurrValue());
                try {
                    heightWindow.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    heightWindow.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });


        // Labels run from 30 cm to 250 cm, which is 221 entries, at index cm - 30; for example 170
        // cm sits at index 140.
        String[] heightArr = new String[221];
        for (int i = 30; i <= 250; i++) {
            heightArr[i - 30] = i + "cm";
        }
        npHeight.refreshByNewDisplayedValues(heightArr);
    }

    @Event(R.id.rl_weight)
    private void weight(View view) {
        // A second tap in quick succession on the same row is ignored, so the picker is not opened
        // twice.
        if (ButtonUtils.isFastDoubleClick(R.id.rl_weight)) {
            return;
        }
        mPresenter.showWeightPicker();
    }

    @Event({R.id.tv_head_action, R.id.iv_head})
    private void changeHead(View view) {
        showChooseDialog();
    }

    @Event(R.id.rl_nick)
    private void nick(View view) {
        if (ButtonUtils.isFastDoubleClick(R.id.rl_nick)) {
            return;
        }
        // The current nickname is passed to the nickname screen; onResume asks the presenter again
        // when the user comes back.
        JumpUtil.goNickSet(this, mPresenter.getUserNick());
    }

    @Event(R.id.rl_age)
    private void age(View view) {
        if (ButtonUtils.isFastDoubleClick(R.id.rl_age)) {
            return;
        }
        mPresenter.showBirthPicker();
    }

    @Event(R.id.rl_sex)
    private void sex(View view) {
        if (ButtonUtils.isFastDoubleClick(R.id.rl_sex)) {
            return;
        }
        mPresenter.showSexPicker();
    }

    @Event(R.id.rl_height)
    private void height(View view) {
        if (ButtonUtils.isFastDoubleClick(R.id.rl_height)) {
            return;
        }
        mPresenter.showHeightPicker();
    }


    @Override
    public void showLoading(String msg) {
        try {
            // The label is fixed and the msg argument is not shown.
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
            // The check covers a dismissLoading call that arrives before any showLoading.
            if (hud != null) {
                hud.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showToast(String msg) {
        CommonUtils.showToastTipsCenter(this, msg);
    }

    @Override
    public void showHeightPicker(int height) {
        /**
         * 显示身高选择控件
         */
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        // The window is dimmed before the popup appears; the dismiss listener in initHeight
        // restores full opacity.
        attributes.alpha = 0.7f;
        getWindow().setAttributes(attributes);
        View rootview = getWindow().getDecorView();
        heightWindow.showAtLocation(rootview, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        // The value is applied after showing, and height is passed to setValue unchanged.
        npHeight.setValue(height);
    }

    @Override
    public void showWeightPicker(int weight) {
        /**
         * 显示体重选择控件
         */
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.alpha = 0.7f;
        getWindow().setAttributes(attributes);
        View rootview = getWindow().getDecorView();
        weightWindow.showAtLocation(rootview, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        // Same order as the height picker: dim, show at the bottom, then select the given value.
        npWeight.setValue(weight);
    }

    @Override
    public void showSexPicker(boolean isMan) {
        /**
         * 显示性别选择控件
         */
        try {
            WindowManager.LayoutParams attributes = getWindow().getAttributes();
            attributes.alpha = 0.7f;
            getWindow().setAttributes(attributes);
            // ---------------------------
            try {
                // The selected images and text colours are set from isMan before the popup
                // appears, so it opens showing the stored sex, whatever was tapped last time.
                ivMan.setImageResource(isMan ? R.mipmap.icon_sex_man_select : R.mipmap.icon_sex_man_unselect);
                ivWoman.setImageResource(isMan ? R.mipmap.icon_sex_woman_unselect : R.mipmap.icon_sex_woman_select);
                tvMan.setTextColor(getResources().getColor(isMan ? R.color.black : R.color.grey_66));
                tvWoman.setTextColor(getResources().getColor(isMan ? R.color.grey_66 : R.color.black));
            } catch (Exception e) {
                e.printStackTrace();
            }


            // ---------------------------


            View rootview = getWindow().getDecorView();
            sexWindow.showAtLocation(rootview, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showBirthPicker(int year, int mouth, int date) {
        /**
         * 显示生日选择控件
         */
        //重新设置当前时间
        Calendar pikerTime = Calendar.getInstance();
        // The month is zero based, as Calendar.set expects, so the presenter must pass 0 for
        // January.
        pikerTime.set(year, mouth, date);
        try {
            // If the picker was never built, the method returns before it changes confrimBirth.
            if (birthView == null)
                return;
            birthView.setDate(pikerTime);
            // Cleared before each show, so a confirm from an earlier opening cannot suppress
            // initAge this time.
            confrimBirth = false;
            birthView.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Deprecated
    @Override
    public void showSexPicker(int sex) {

    }

    private void setData(NumberPickerView pickerView, int low, int height, int nowStatus) {
        // Min and max are set before the value, so the value is checked against the new range.
        pickerView.setMinValue(low);
        pickerView.setMaxValue(height);
        pickerView.setValue(nowStatus);
    }

    @Override
    public void setExample(Bitmap bitmap) {

    }

    @Override
    public void setUserAge(int age) {
        try {
            // Zero is shown as a real age and only negative values show the no-data text, unlike
            // weight and height, where 0 also means no data.
            if (age >= 0) {
                tvAge.setText(String.format(getResources().getString(R.string.age_unit_2), age));
            } else {
                tvAge.setText(getResources().getString(R.string.ex_no_data));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setUserWeight(int weight) {
        try {
            if (weight > 0) {
                // Any weight of 0 or below shows the no-data string; otherwise the number is put
                // into the weight_unit_2 format.
                tvWeight.setText(String.format(getResources().getString(R.string.weight_unit_2), weight));
            } else {
                tvWeight.setText(getResources().getString(R.string.ex_no_data));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setUserSexImage(int sex) {
        try {
            // The local sex drawable is set at once so something is visible; initUri then starts
            // the remote load, which replaces it when it succeeds.
            ivHead.setImageResource(sex == 0 ? R.mipmap.a_man : R.mipmap.a_wowan);
            initUri(sex);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setUserSex(int sex) {
        try {
            // Same mapping as the avatar: 0 is man and every other value is woman.
            tvSex.setText(getResources().getString(sex == 0 ? R.string.man : R.string.woman));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void setUserHeight(int height) {
        try {
            if (height > 0) {
                // Heights of 0 or below show the no-data text, as with weight.
                tvHeight.setText(String.format(getResources().getString(R.string.height_unit_2), height));
            } else {
                tvHeight.setText(getResources().getString(R.string.ex_no_data));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setUserNick(String nick) {
        try {
            tvNick.setText(nick);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showTokenError() {
        // When the dialog is confirmed, the stored preferences are cleared before moving to login,
        // so no stale token remains.
        AlertDialogUtils.showInfoTips2(this, getResources().getString(R.string.token_error_tip), new AlertDialogUtils.OnChooseCancelListener() {
            @Override
            public void onClick() {
                CommonUtils.clearSP(PersonActivity.this);
                JumpUtil.goLogin(PersonActivity.this);
            }
        });
    }

    /**
     * 相册、相机请求码
     */
    private final int CODE_GALLERY_REQUEST = 1;
    private final int CODE_CAMERA_REQUEST = 11;
    /**
     * 相机拍照图片临时path
     */
    private String mTempPhotoPath;
    /**
     * 相机拍照图片path
     */
    private Uri imageUri;

    /**
     * Builds a bottom-sheet dialog with three choices: gallery, camera and cancel.
     */
    private void showChooseDialog() {


        AlertDialog.Builder builder = new AlertDialog.Builder(this,
                R.style.dialogNoBg);
        AlertDialog dialog = builder.create();
        // 获取自定义Dialog布局中的控件
        View view = View.inflate(this, R.layout.dialog_select_photo, null);
        TextView selectGallery = (TextView) view
                .findViewById(R.id.tv_select_gallery);

        TextView selectCamera = (TextView) view
                .findViewById(R.id.tv_select_camera);
        TextView cancelBtn = (TextView) view.findViewById(R.id.tv_cancel);

        selectGallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_PICK on the external images collection returns the chosen image's uri in
                // the result intent's data.
                Intent intent = new Intent(Intent.ACTION_PICK, null);
                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                startActivityForResult(intent, CODE_GALLERY_REQUEST);
                dialog.dismiss();

            }
        });

        selectCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The camera option goes through the presenter rather than starting the capture
                // here; the capture itself is started by takePhoto below.
                mPresenter.takePhoto();
                dialog.dismiss();

            }
        });

        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // 将布局设置给Dialog
        dialog.setView(view);
        // The window is adjusted only after show(), since AlertDialog sizes its window when shown;
        // set afterwards, full width and bottom gravity take effect.
        dialog.show();


        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        // 获取window的LayoutParams
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(wl);
    }

    @Override
    public void takePhoto() {
        Intent intentFromCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        //创建存放图片的文件夹
        File file = new File(getExternalFilesDir(null) + File.separator + "photoTest" + File.separator);
        if (!file.exists()) {//判断文件夹是否存在
            // mkdirs creates the whole chain if needed; its return value is not checked.
            file.mkdirs();//如果文件夹不存在则创建
        }
        File tempFile = new File(file, "photo.jpeg");
        //保存图片的路径
        mTempPhotoPath = tempFile.getAbsolutePath();
        //拍照成功后图片的路径uri
        imageUri = FileProvider.getUriForFile(PersonActivity.this, getString(R.string.file_provider_authorities), tempFile);
        intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);


        startActivityForResult(intentFromCapture, CODE_CAMERA_REQUEST);

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only successful results are routed; a cancelled pick or photo does nothing, and UCrop
        // reports its failures with RESULT_ERROR.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case CODE_GALLERY_REQUEST:
                    // A successful gallery result is expected to carry an intent; the null check
                    // applies only to its uri.
                    Uri uri = data.getData();
                    if (uri != null) {
                        startCrop(uri);
                    } else {
                        CommonUtils.showToastTips(this, "图片加载失败了哦");
                    }
                    break;
                case CODE_CAMERA_REQUEST:
                    // Uses the uri saved in takePhoto, because the camera wrote into that file.
                    startCrop(imageUri);
                    break;


                case UCrop.REQUEST_CROP:
                    // The crop result is the last step of both the gallery path and the camera
                    // path.
                    handleCropResult(data);
                    break;
            }
        } else if (resultCode == UCrop.RESULT_ERROR) {
            handleCropError(data);
        }
        // Called after the custom routing so base-class and fragment handling still get the
        // result.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarded so the presenter can act on permission results it requested, for example for
        // the camera path.
        mPresenter.disposeRequestPermissionsResult(requestCode, permissions, grantResults);
    }


    private void handleCropError(Intent result) {
        // UCrop puts the failure into the result intent; a null throwable falls back to a generic
        // message.
        final Throwable throwable = UCrop.getError(result);
        if (throwable != null) {
            CommonUtils.showToastTips(this, throwable.getMessage());
        } else {
            CommonUtils.showToastTips(this, "预料之外的错误");
        }
    }

    private void handleCropResult(Intent result) {
        // getOutput returns the destination uri that was given in startCrop; the presenter's
        // savePhoto takes it from there.
        final Uri resultUri = UCrop.getOutput(result);
        if (resultUri != null) {
            mPresenter.savePhoto(this, resultUri);
        } else {
            CommonUtils.showToastTips(this, "无法获取图像");
        }
    }

    private void startCrop(@NonNull Uri uri) {
        // Every crop writes to head.png in the cache directory, overwriting the previous one.
        String destinationFileName = "head";
        destinationFileName += ".png";
        UCrop uCrop = UCrop.of(uri, Uri.fromFile(new File(getCacheDir(), destinationFileName)));
        uCrop = basisConfig(uCrop);
        uCrop = advancedConfig(uCrop);

        // UCrop returns its result to this activity's onActivityResult with UCrop.REQUEST_CROP.
        uCrop.start(PersonActivity.this);
    }

    private UCrop basisConfig(@NonNull UCrop uCrop) {

        // A 1:1 ratio makes every avatar square.
        uCrop = uCrop.withAspectRatio(1, 1);

        try {
            int maxWidth = 500;
            int maxHeight = 500;
            if (maxWidth > 0 && maxHeight > 0) {
                // Larger crops are scaled down to fit 500x500; for example a 2000x2000 crop comes
                // out at 500x500.
                uCrop = uCrop.withMaxResultSize(maxWidth, maxHeight);
            }
        } catch (NumberFormatException e) {

        }

        return uCrop;
    }

    private UCrop advancedConfig(@NonNull UCrop uCrop) {
        UCrop.Options options = new UCrop.Options();

        // The output format must match the .png name chosen in startCrop.
        options.setCompressionFormat(Bitmap.CompressFormat.PNG);
        options.setCompressionQuality(50);

        options.setHideBottomControls(false);
        // With free-style cropping off, the crop frame keeps the 1:1 ratio set in basisConfig.
        options.setFreeStyleCropEnabled(false);

        // Allows zooming up to 20 times inside the crop screen.
        options.setMaxScaleMultiplier(20f);

        return uCrop.withOptions(options);
    }

    @Override
    public void refreshHead(Bitmap bitmap) {
        try {
            // Shows the bitmap the presenter passes in, with no placeholder.
            Glide.with(this)
                    .load(bitmap)
                    .into(ivHead);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * EventBus delivers these events on the main thread, and each one is passed to the presenter
     * unchanged.
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void requestData(MessageEvent event) {
        mPresenter.requestData(event);
    }
}
