/*
 * Shows the home screen: the last sleep score and status, fatigue and recovery level bars, and
 * siesta summary, plus shortcuts to evaluation, messages, sharing, siesta and sleep detail.
 * onCreate builds a HomePresenter that receives this fragment as its IHomeView, and onResume asks
 * it to refresh. The setScore, showAnimal, showSleepEva and showSiestaInfo callbacks write the
 * results into the injected views. MessageEvents delivered through EventBus on the main thread are
 * handed unchanged to the presenter. Button handlers either navigate through JumpUtil or post
 * MessageEvents for other subscribers, each behind a fast double-click guard.
 */
package com.belririo.smartbedsleep.activity.fragment;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gyf.immersionbar.ImmersionBar;
import com.belririo.smartbedsleep.R;
import com.belririo.smartbedsleep.activity.fragment.base.BaseFragment;
import com.belririo.smartbedsleep.presenter.HomePresenter;
import com.belririo.smartbedsleep.util.ButtonUtils;
import com.belririo.smartbedsleep.util.JumpUtil;
import com.belririo.smartbedsleep.util.LogUtils;
import com.belririo.smartbedsleep.util.MessageEvent;
import com.belririo.smartbedsleep.view.IHomeView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 首页
 */
@ContentView(R.layout.fragment_home)
public class HomeFragment extends BaseFragment implements IHomeView {

    /**
     * Recovery bars; showFatAndRecLevel fills them upward from rec1 as the recovery level rises.
     */
    @ViewInject(R.id.recover_level_1)
    private View rec1;

    @ViewInject(R.id.recover_level_2)
    private View rec2;

    @ViewInject(R.id.recover_level_3)
    private View rec3;

    @ViewInject(R.id.recover_level_4)
    private View rec4;

    @ViewInject(R.id.recover_level_5)
    private View rec5;

    /**
     * Fatigue bars; showFatAndRecLevel fills them upward from fat1 as the fatigue level rises.
     */
    @ViewInject(R.id.fatigue_level_5)
    private View fat5;

    @ViewInject(R.id.fatigue_level_4)
    private View fat4;

    @ViewInject(R.id.fatigue_level_3)
    private View fat3;

    @ViewInject(R.id.fatigue_level_2)
    private View fat2;

    @ViewInject(R.id.fatigue_level_1)
    private View fat1;

    @ViewInject(R.id.iv_eva)
    private ImageView ivEva;

    @ViewInject(R.id.iv_siesta)
    private ImageView ivSiesta;
    @ViewInject(R.id.iv_status)
    private ImageView ivStatus;
    @ViewInject(R.id.tv_grade)
    private TextView tvGrade;
    @ViewInject(R.id.tv_min)
    private TextView tvMin;
    @ViewInject(R.id.tv_eva_tip)
    private TextView tvEvaTip;
    @ViewInject(R.id.tv_tip)
    private TextView tvTip;
    @ViewInject(R.id.tv_recov)
    private TextView tvRec;
    @ViewInject(R.id.tv_fat)
    private TextView tvFat;
    @ViewInject(R.id.tv_siesta_length)
    private TextView tvLength;
    @ViewInject(R.id.tv_siesta_duration)
    private TextView tvDuration;
    @ViewInject(R.id.ll_fatigue_level)
    private LinearLayout llFat;
    @ViewInject(R.id.ll_recover_level)
    private LinearLayout llRec;

    /**
     * Created once in onCreate and used by onResume and requestData, so neither may run before
     * onCreate.
     */
    private HomePresenter mPresenter;

    public static HomeFragment getInstance() {
        return new HomeFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lets the fragment take part in the host's options menu.
        setHasOptionsMenu(true);
        mPresenter = new HomePresenter(getActivity(), this);
        //设置共同沉浸式样式
        try {
            LogUtils.e("+++ImmersionBar1");
            ImmersionBar.with(this)
                    .statusBarDarkFont(true, 0.2f)
                    .init();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each time the fragment becomes visible the presenter refreshes, so the views below
        // reflect the latest data.
        mPresenter.onResume();
        LogUtils.e("++++++++++++++++++++=home.onResume");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Starts the evaluation card in its "no evaluation" state until showSleepEva(true, …)
        // replaces it.
        initEva();

        // Dark navigation icons on a white bar and dark status-bar text with 0.2 alpha, applied
        // once the views exist.
        ImmersionBar.with(this).navigationBarDarkIcon(true)
                .navigationBarColor(R.color.white)
                .statusBarDarkFont(true, 0.2f)
                .init();
        LogUtils.e("++++++ImmersionBar++++++++++++++=home.onViewCreated");
    }


    /**
     * 初始化评估
     */
    private void initEva() {
        // Shows the evaluation prompt and hides both level rows; INVISIBLE rather than GONE keeps
        // their space so the card layout does not shift.
        tvEvaTip.setVisibility(View.VISIBLE);
        ivEva.setVisibility(View.VISIBLE);
        tvFat.setVisibility(View.INVISIBLE);
        tvRec.setVisibility(View.INVISIBLE);
        llFat.setVisibility(View.INVISIBLE);
        llRec.setVisibility(View.INVISIBLE);
    }


    /**
     * 疲劳评估 banner点击
     *
     * @param v
     */
    @Event(R.id.cl_eva)
    private void eva(View v) {
        // Guarded per view id, so a quick second tap is ignored; navigation errors are only
        // logged.
        if (ButtonUtils.isFastDoubleClick(R.id.cl_eva)) {
            return;
        }
        try {
            JumpUtil.goEva(getActivity());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 去消息列表
     *
     * @param v
     */
    @Event(R.id.iv_main_mail)
    private void goMessage(View v) {
        if (ButtonUtils.isFastDoubleClick(R.id.iv_main_mail)) {
            return;
        }
        try {
            JumpUtil.goMessage(getActivity());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 系统分享
     *
     * @param v
     */
    @Event(R.id.iv_main_share)
    private void startShare(View v) {
        if (ButtonUtils.isFastDoubleClick(R.id.iv_main_share)) {
            return;
        }
        // Posts a MessageEvent with code 79 on the default EventBus; any handling is left to its
        // subscribers.
        EventBus.getDefault().post(new MessageEvent(79, 0, ""));
    }


    /**
     * 午睡
     *
     * @param v
     */
    @Event(R.id.cl_siesta)
    private void clSiesta(View v) {
        if (ButtonUtils.isFastDoubleClick(R.id.cl_siesta)) {
            return;
        }
        try {
            JumpUtil.goSiesta(getActivity());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 睡眠详情
     *
     * @param v
     */
    @Event(R.id.bt_detail)
    private void detail(View v) {
        if (ButtonUtils.isFastDoubleClick(R.id.bt_detail)) {
            return;
        }
        // Posts a MessageEvent with code 60 and value 2 instead of navigating directly.
        EventBus.getDefault().post(new MessageEvent(60, 2, ""));
    }


    @Override
    public void setScore(String score) {
        try {
            // An empty score hides the unit label and shows the no-report text; a null score would
            // throw here, since only NotFoundException is caught.
            if (score.equals("")) {
                tvMin.setVisibility(View.INVISIBLE);
                tvGrade.setText(getResources().getString(R.string.no_report_grade));
            } else {
                tvMin.setVisibility(View.VISIBLE);
                tvGrade.setText(score);
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showAnimal(int status) {
        try {
            // -1 selects the no-report tip and icon; any other status, e.g. 0 or 3, shows the
            // had-report pair.
            if (status == -1) {
                tvTip.setText(getResources().getString(R.string.tv_no_report));
                ivStatus.setImageResource(R.mipmap.icon_sleep_no);
            } else {
                tvTip.setText(getResources().getString(R.string.tv_had_report));
                ivStatus.setImageResource(R.mipmap.icon_sleep_well);
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showSleepEva(boolean had, int fatigue, int recover) {
        try {
            // With an evaluation, the prompt is hidden and both level rows are shown and coloured;
            // otherwise initEva restores the prompt state.
            if (had) {
                tvEvaTip.setVisibility(View.INVISIBLE);
                ivEva.setVisibility(View.INVISIBLE);
                tvFat.setVisibility(View.VISIBLE);
                tvRec.setVisibility(View.VISIBLE);
                llFat.setVisibility(View.VISIBLE);
                llRec.setVisibility(View.VISIBLE);
                showFatAndRecLevel(fatigue, recover);
            } else {
                initEva();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置疲劳和恢复等级
     *
     * @param fatigue
     * @param recover
     */
    private void showFatAndRecLevel(int fatigue, int recover) {
        try {
            // Fatigue level n colours bars fat1..fatn and greys the rest; levels 1–2 are green, 3
            // yellow, 4–5 red. For example fatigue 3 makes fat1–fat3 yellow and fat4–fat5 grey;
            // any value outside 1..5 greys all five.
            switch (fatigue) {
                case 1:
                    fat5.setBackground(getResources().getDrawable(R.drawable.eva_grey));
                    fat4.setBackground(getResources().getDrawable(R.drawable.eva_grey));
                    fat3.setBackground(getResources().getDrawable(R.drawable.eva_grey));
                    fat2.setBackground(getResources().getDrawable(R.drawable.eva_grey));
                    fat1.setBackground(getResources().getDrawable(R.drawable.eva_green));
                    break;
                case 2:
                    fat5.setBackground(getResources().getDrawable(R.drawable.eva_grey));
                    fat4.setBackground(getResources().getDrawable(R.drawable.eva_grey));
                    fat3.setBackground(getResources().getDrawable(R.drawable.eva_grey));
                    fat2.setBackground(getResources().getDrawable(R.drawable.eva_green));
                    fat1.setBackground(getResources().getDrawable(R.drawable.eva_green));
                    break;
                case 3:
                    fat5.setBackground(getResources().getDrawable(R.drawable.eva_grey));
                    fat4.setBackground(getResources().getDrawable(R.drawable.eva_grey));
                    fat3.setBackground(getResources().getDrawable(R.drawable.eva_yellow));
                    fat2.setBackground(getResources().getDrawable(R.drawable.eva_yellow));
                    fat1.setBackground(getResources().getDrawable(R.drawable.eva_yellow));
                    break;
                case 4:
                    fat5.setBackground(getResources().getDrawable(R.drawable.eva_grey));
                    fat4.setBackground(getResources().getDrawable(R.drawable.eva_red));
                    fat3.setBackground(getResources().getDrawable(R.drawable.eva_red));
                    fat2.setBackground(getResources().getDrawable(R.drawable.eva_red));
                    fat1.setBackground(getResources().getDrawable(R.drawable.eva_red));
                    break;
                case 5:
                    fat5.setBackground(getResources().getDrawable(R.drawable.eva_red));
                    fat4.setBackground(getResources().getDrawable(R.drawable.eva_red));
                    fat3.setBackground(getResources().getDrawable(R.drawable.eva_red));
                    fat2.setBackground(getResources().getDrawable(R.drawable.eva_red));
                    fat1.setBackground(getResources().getDrawable(R.drawable.eva_red));
                    break;
                default:
                    fat5.setBackground(getResources().getDrawable(R.drawable.eva_grey));
                    fat4.setBackground(getResources().getDrawable(R.drawable.eva_grey));
                    fat3.setBackground(getResources().getDrawable(R.drawable.eva_grey));
                    fat2.setBackground(getResources().getDrawable(R.drawable.eva_grey));
                    fat1.setBackground(getResources().getDrawable(R.drawable.eva_grey));
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Recovery runs in its own try, so an error while colouring fatigue still lets recovery be
        // drawn.
        try {
            // Colours run opposite to fatigue: level 1 red, 2–3 yellow, 4–5 green. For example
            // recovery 4 makes rec1–rec4 green and rec5 grey; values outside 1..5 grey all five.
            switch (recover) {
                case 1:
                    rec5.setBackground(getResources().getDrawable(R.drawable.eva_grey));
                    rec4.setBackground(getResources().getDrawable(R.drawable.eva_grey));
                    rec3.setBackground(getResources().getDrawable(R.drawable.eva_grey));
                    rec2.setBackground(getResources().getDrawable(R.drawable.eva_grey));
                    rec1.setBackground(getResources().getDrawable(R.drawable.eva_red));
                    break;
                case 2:
                    rec5.setBackground(getResources().getDrawable(R.drawable.eva_grey));
                    rec4.setBackground(getResources().getDrawable(R.drawable.eva_grey));
                    rec3.setBackground(getResources().getDrawable(R.drawable.eva_grey));
                    rec2.setBackground(getResources().getDrawable(R.drawable.eva_yellow));
                    rec1.setBackground(getResources().getDrawable(R.drawable.eva_yellow));
                    break;
                case 3:
                    rec5.setBackground(getResources().getDrawable(R.drawable.eva_grey));
                    rec4.setBackground(getResources().getDrawable(R.drawable.eva_grey));
                    rec3.setBackground(getResources().getDrawable(R.drawable.eva_yellow));
                    rec2.setBackground(getResources().getDrawable(R.drawable.eva_yellow));
                    rec1.setBackground(getResources().getDrawable(R.drawable.eva_yellow));
                    break;
                case 4:
                    rec5.setBackground(getResources().getDrawable(R.drawable.eva_grey));
                    rec4.setBackground(getResources().getDrawable(R.drawable.eva_green));
                    rec3.setBackground(getResources().getDrawable(R.drawable.eva_green));
                    rec2.setBackground(getResources().getDrawable(R.drawable.eva_green));
                    rec1.setBackground(getResources().getDrawable(R.drawable.eva_green));
                    break;
                case 5:
                    rec5.setBackground(getResources().getDrawable(R.drawable.eva_green));
                    rec4.setBackground(getResources().getDrawable(R.drawable.eva_green));
                    rec3.setBackground(getResources().getDrawable(R.drawable.eva_green));
                    rec2.setBackground(getResources().getDrawable(R.drawable.eva_green));
                    rec1.setBackground(getResources().getDrawable(R.drawable.eva_green));
                    break;
                default:
                    rec5.setBackground(getResources().getDrawable(R.drawable.eva_grey));
                    rec4.setBackground(getResources().getDrawable(R.drawable.eva_grey));
                    rec3.setBackground(getResources().getDrawable(R.drawable.eva_grey));
                    rec2.setBackground(getResources().getDrawable(R.drawable.eva_grey));
                    rec1.setBackground(getResources().getDrawable(R.drawable.eva_grey));
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showSiestaInfo(boolean had, String length, String duration) {
        try {
            // Without a siesta the length line is GONE, collapsing its space, while the icon
            // switches to the "no" image.
            tvLength.setVisibility(had ? View.VISIBLE : View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            ivSiesta.setImageResource(had ? R.mipmap.home_left_yes : R.mipmap.home_left_no);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Both texts are written in either branch, so the duration line always shows what the
        // presenter passed.
        try {
            if (had) {
                tvLength.setText(length);
                tvDuration.setText(duration);
            } else {
                tvLength.setText(length);
                tvDuration.setText("");
                tvDuration.setText(duration);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void requestData(MessageEvent event) {
        mPresenter.requestData(event);
    }
}
