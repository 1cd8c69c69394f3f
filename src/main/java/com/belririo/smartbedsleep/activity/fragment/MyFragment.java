/*
 * Shows the signed-in user's profile page: name, age, height, weight and sex, plus rows that open
 * other screens and a logout button. xUtils annotations inject the layout and views, and @Event
 * binds the click handlers to view ids. The fragment is the view for MyPresenter. It creates the
 * presenter in onCreate and asks it to refresh on onResume and whenever the page becomes visible.
 * The presenter answers through setUserName, setUserInfo, initUserInfo or forwardLogin. EventBus
 * MessageEvent posts arrive on the main thread and go to the presenter unchanged.
 */
package com.belririo.smartbedsleep.activity.fragment;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.belririo.smartbedsleep.R;
import com.belririo.smartbedsleep.activity.LoginActivity;
import com.belririo.smartbedsleep.activity.fragment.base.BaseFragment;
import com.belririo.smartbedsleep.presenter.MyPresenter;
import com.belririo.smartbedsleep.util.ButtonUtils;
import com.belririo.smartbedsleep.util.JumpUtil;
import com.belririo.smartbedsleep.util.LogUtils;
import com.belririo.smartbedsleep.util.MessageEvent;
import com.belririo.smartbedsleep.util.SPUtils;
import com.belririo.smartbedsleep.util.http.AliClient;
import com.belririo.smartbedsleep.util.ui.RoundImageView;
import com.belririo.smartbedsleep.view.IMyView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * description：我的
 */
@ContentView(R.layout.fragment_my)
public class MyFragment extends BaseFragment implements IMyView {
    @ViewInject(R.id.tv_username)
    private TextView tvUsername;
    @ViewInject(R.id.tv_age)
    private TextView tvAge;
    @ViewInject(R.id.tv_height)
    private TextView tvHeight;
    @ViewInject(R.id.tv_height_unit)
    private TextView tvHeightUnit;
    @ViewInject(R.id.tv_weight)
    private TextView tvWeight;
    @ViewInject(R.id.tv_weight_unit)
    private TextView tvWeightUnit;
    @ViewInject(R.id.iv_sex)
    private ImageView ivSex;
    @ViewInject(R.id.riv_sex)
    private RoundImageView rivSex;

    /**
     * Created in onCreate, so every lifecycle callback and click handler below relies on onCreate
     * having run first.
     */
    private MyPresenter mPresenter;

    /**
     * Returns a new instance on each call, with no arguments bundle set.
     */
    public static MyFragment getInstance(){
        return new MyFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter = new MyPresenter(getContext(),this);
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtils.e("++++++++++MyFragment.onResume");
        // Reloads profile data every time the fragment resumes, not only when it is first created.
        mPresenter.onResume();
    }
    private boolean isOnShow;

    /**
     * A pager calls this when the page is shown or hidden. Showing it triggers the same refresh as
     * onResume, so the data reloads when the user swipes back to the tab even though the fragment
     * was never paused. Any exception here is printed and ignored.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        try {
            if (getUserVisibleHint()) {
                isOnShow = true;
                mPresenter.onResume();
            } else {
                isOnShow = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        isOnShow = false;
        LogUtils.e("++++++++++MyFragment.onPause");
    }

    @Event(value = R.id.rl_attention)
    private void goAttention(View view) {
        // isFastDoubleClick is keyed by view id, so a quick second tap on the same row is dropped
        // and the navigation runs only once.
        if (ButtonUtils.isFastDoubleClick(R.id.rl_attention)) {
            return;
        }
        JumpUtil.goAttention(getActivity());
    }

    @Event(value = R.id.rl_data_up)
    private void setDataUp(View view) {
        if (ButtonUtils.isFastDoubleClick(R.id.rl_data_up)) {
            return;
        }
        try {
            JumpUtil.goDataUpload(getActivity());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Event(value = {R.id.tv_nominated, R.id.rl_sessions})
    private void goPerson(View view) {
        // Both tv_nominated and rl_sessions route here, and unlike the other handlers the
        // double-click check is called without a view id.
        if (ButtonUtils.isFastDoubleClick()) {
            return;
        }
        JumpUtil.goPerson(getActivity());
    }

    @Event(value = R.id.rl_help)
    private void setHelp(View view) {
        if (ButtonUtils.isFastDoubleClick(R.id.rl_help)) {
            return;
        }
        JumpUtil.goHelpOne(getActivity());
    }

    @Event(value = R.id.rl_set)
    private void goSet(View view) {
        if (ButtonUtils.isFastDoubleClick(R.id.rl_set)) {
            return;
        }
        JumpUtil.goSet(getActivity());
    }

    @Event(value = R.id.bt_logout)
    private void logout(View view) {
        if (ButtonUtils.isFastDoubleClick(R.id.bt_logout)) {
            return;
        }
        // Logout goes through the presenter and this handler does not navigate itself;
        // forwardLogin is the view callback that opens the login screen.
        mPresenter.cleanMessage();
    }
    @Override
    public void forwardLogin() {
        Intent intent = new Intent(getActivity(), LoginActivity.class);
        // NEW_TASK allows starting from the fragment's context, and CLEAR_TOP closes any
        // activities above an existing LoginActivity in its task.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    @Override
    public void setUserName(String userName) {
        tvUsername.setText(userName);
    }

    @Override
    public void setUserInfo(int age, int sex, int height, int weight) {
        try {

            // Any value of zero or below counts as not reported: the placeholder string is shown
            // and the matching unit label is hidden. For example, height 0 shows the placeholder
            // with no unit, while height 175 shows "175" with its unit visible.
            tvAge.setText(age <= 0 ? getResources().getString(R.string.no_report_grade) : String.valueOf(age));
            tvHeight.setText(height <= 0 ? getResources().getString(R.string.no_report_grade) : String.valueOf(height));
            tvHeightUnit.setVisibility(height <= 0 ? View.GONE : View.VISIBLE);
            tvWeight.setText(weight <= 0 ? getResources().getString(R.string.no_report_grade) : String.valueOf(weight));
            tvWeightUnit.setVisibility(weight <= 0 ? View.GONE : View.VISIBLE);
            // Sex 0 picks the male icons, and every other value, including unexpected ones, picks
            // the female icons.
            ivSex.setImageResource(sex == 0 ? R.mipmap.icon_boy : R.mipmap.icon_girl);
            rivSex.setImageResource(sex == 0 ? R.mipmap.a_man : R.mipmap.a_wowan);
            // The avatar address comes from AliClient.getLoadUri using the stored user id (default
            // -1) and head signature (default empty string).
            int userId = (int) SPUtils.get(getActivity(), "userid", -1);
            String headSign = (String) SPUtils.get(getContext(), "head_sign", "");
            // The two branches differ only in the default avatar used as placeholder and fallback,
            // which matches the icon chosen just above. Both cache the original and the
            // transformed image on disk.
            if(sex==0){
                Glide.with(this).load(AliClient.getLoadUri(userId, headSign)).
                        placeholder(R.mipmap.a_man).
                        fallback(R.mipmap.a_man).
                        diskCacheStrategy(DiskCacheStrategy.ALL).//使用缓存
                        into(rivSex);
            } else{
                Glide.with(this).load(AliClient.getLoadUri(userId, headSign)).
                        placeholder(R.mipmap.a_wowan).
                        fallback(R.mipmap.a_wowan).
                        diskCacheStrategy(DiskCacheStrategy.ALL).//使用缓存
                        into(rivSex);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initUserInfo() {
        try {
            // Resets every field to the not-reported state with male icons. Unlike setUserInfo it
            // leaves the user name untouched, loads no remote avatar and catches only
            // missing-resource errors.
            tvWeight.setText(getResources().getString(R.string.no_report_grade));
            tvWeightUnit.setVisibility(View.GONE);
            tvHeightUnit.setVisibility(View.GONE);
            tvHeight.setText(getResources().getString(R.string.no_report_grade));
            tvAge.setText(getResources().getString(R.string.no_report_grade));
            ivSex.setImageResource(R.mipmap.icon_boy);
            rivSex.setImageResource(R.mipmap.a_man);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }
    /**
     * EventBus delivers MessageEvent posts here on the main thread, but only while this instance
     * is registered with EventBus.
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void requestData(MessageEvent messageEvent) {
        mPresenter.requestData(messageEvent);
    }

}
