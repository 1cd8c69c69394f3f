/*
 * Builds a two-tab screen of follow relationships: a ViewPager of two fragments kept in step with
 * a CommonTabLayout, a bubble menu opened from the add icon, and a bottom sheet of actions for one
 * contact. onCreate creates the presenter first, then the pager, the tabs and both popups. Page
 * changes and onResume are passed to AttentionPresenter. showPopMore and showConfirmCancelDialog
 * are the view callbacks that open the sheet and the confirmation dialog, and the sheet's two rows
 * call back into the presenter. Both popups dim the window to 0.7 alpha when shown, and their
 * dismiss listeners restore it to 1.
 */
package com.belririo.smartbedsleep.activity;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.cpiz.android.bubbleview.BubbleLinearLayout;
import com.cpiz.android.bubbleview.BubblePopupWindow;
import com.cpiz.android.bubbleview.RelativePos;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.belririo.smartbedsleep.R;
import com.belririo.smartbedsleep.activity.fragment.attention.AttentionOneFragment;
import com.belririo.smartbedsleep.activity.fragment.attention.AttentionTwoFragment;
import com.belririo.smartbedsleep.presenter.AttentionPresenter;
import com.belririo.smartbedsleep.util.AlertDialogUtils;
import com.belririo.smartbedsleep.util.CommonUtils;
import com.belririo.smartbedsleep.util.Constants;
import com.belririo.smartbedsleep.util.JumpUtil;
import com.belririo.smartbedsleep.util.MessageEvent;
import com.belririo.smartbedsleep.util.http.AliClient;
import com.belririo.smartbedsleep.util.viewpager.TabEntity;
import com.belririo.smartbedsleep.view.AttentionView;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_attention)
public class AttentionActivity extends Base2Activity implements AttentionView {

    @ViewInject(R.id.toolbar)
    private Toolbar toolbar;

    @ViewInject(R.id.ct_attention)
    private CommonTabLayout tl;

    @ViewInject(R.id.vp_attention)
    private ViewPager vp;

    @ViewInject(R.id.iv_add)
    private ImageView ivAdd;

    private AttentionAdapter mAdapter;


    /**
     * Rebuilt in initPager. The adapter reads this field on every call, so list order is page
     * order.
     */
    private ArrayList<Fragment> mFragments = new ArrayList<>();

    private BubbleLinearLayout mBubbleLinearLayout;

    private BubblePopupWindow mBubblePopupWindow;

    /**
     * initTableLayout indexes this array and both icon arrays with the same i, so all three must
     * stay the same length. Index 0 is the first page.
     */
    private String[] mTitles = {"我的关注", "关注我的"};
    private int[] mIconUnselectIds = {0, 0};

    private int[] mIconSelectIds = {0, 0};

    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();


    /**
     * The placement passed to showArrowTo when the bubble menu opens.
     */
    RelativePos mRelativePos = new RelativePos(0, 2);

    private AttentionPresenter mPresenter;

    private PopupWindow carePop;

    private View popCare;

    private ImageView ivSex;
    private TextView tvRemark;
    private TextView tvCancelCare;

    private KProgressHUD hud;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        toolbar.setTitle("");
        toolbar.setNavigationIcon(R.mipmap.icon_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AttentionActivity.this.finish();
            }
        });
        // Created before the init methods because the listeners they install call mPresenter.
        mPresenter = new AttentionPresenter(this, this);
        initPager();
        initTableLayout();
        initPopWindow();
        initPopCare();
    }

    private void initPopCare() {
        popCare = LayoutInflater.from(this).inflate(R.layout.pop_care, null);
        // The final true makes the sheet focusable, so it takes input such as the back key while
        // it is open.
        carePop = new PopupWindow(popCare, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

        // These views are looked up once and refilled by showPopMore each time the sheet opens.
        ivSex = popCare.findViewById(R.id.iv_sex);
        tvRemark = popCare.findViewById(R.id.tv_remark);
        tvCancelCare = popCare.findViewById(R.id.tv_cancel);

        LinearLayout linearLayout = popCare.findViewById(R.id.ll_set);
        LinearLayout linearLayout2 = popCare.findViewById(R.id.ll_cancel);

        carePop.setTouchable(true);
        carePop.setAnimationStyle(R.style.popup_animation);
        carePop.setBackgroundDrawable(getResources().getDrawable(R.drawable.white_top_round));
        // Runs on every way the sheet can close, and undoes the 0.7 dimming that showPopMore
        // applies.
        carePop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                try {
                    WindowManager.LayoutParams params = getWindow().getAttributes();
                    params.alpha = 1f;
                    getWindow().setAttributes(params);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // The set-remark row asks the presenter first, then closes the sheet. Closing also
        // restores the window alpha.
        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.setRemark();
                try {
                    carePop.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // The cancel row does the same for cancelling the follow relationship.
        linearLayout2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.cancelCare();
                try {
                    carePop.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    private void initPopWindow() {
        View contentView = LayoutInflater.from(this).inflate(R.layout.bubble_auth, null);
        mBubbleLinearLayout = contentView.findViewById(R.id.popup_bubble);
        TextView tvCare = contentView.findViewById(R.id.tv_care);
        TextView tvAuth = contentView.findViewById(R.id.tv_auth);
        mBubblePopupWindow = new BubblePopupWindow(contentView, mBubbleLinearLayout);
        // The bubble closes on any touch, whether inside it or outside it.
        mBubblePopupWindow.setCancelOnTouch(true);
        mBubblePopupWindow.setCancelOnTouchOutside(true);

        tvCare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the auth screen with mode 0 and closes the bubble.
                JumpUtil.goAuth(AttentionActivity.this, 0);
                mBubblePopupWindow.dismiss();
            }
        });

        tvAuth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mode 1 is offered only when the presenter reports a double bed. In that case the
                // global Constants.APPLY_FLAG is set to 1 before jumping. Otherwise a toast says
                // there is no bed to authorise, and the bubble closes either way.
                if (mPresenter.isDoubleBed()) {
                    Constants.APPLY_FLAG = 1;
                    JumpUtil.goAuth(AttentionActivity.this, 1);
                } else {
                    showToast("没有可授权的床位！");
                }
                mBubblePopupWindow.dismiss();
            }
        });

        mBubblePopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                try {
                    WindowManager.LayoutParams params = getWindow().getAttributes();
                    params.alpha = 1f;
                    getWindow().setAttributes(params);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    @Override
    public void showToast(String text) {
        CommonUtils.showToastTips(this, text);
    }

    /**
     * The order of the add calls fixes which fragment sits at each page index, and so under which
     * tab title it appears.
     */
    private void initPager() {
        mFragments = new ArrayList<>();
        mFragments.add(AttentionOneFragment.getInstance(this));
        mFragments.add(AttentionTwoFragment.getInstance(this));
        mAdapter = new AttentionAdapter(getSupportFragmentManager());
        vp.setAdapter(mAdapter);
    }

    private void initTableLayout() {
        // Builds one tab entry per title. The icon ids are 0 for every tab.
        for (int i = 0; i < mTitles.length; i++) {
            mTabEntities.add(new TabEntity(mTitles[i], mIconSelectIds[i], mIconUnselectIds[i]));
        }
        tl.setTabData(mTabEntities);
        tl.setTextBold(1);
        tl.setCurrentTab(0);
        // Tapping a tab only moves the pager. The pager listener below then updates the tab strip
        // and notifies the presenter, so a tap and a swipe take the same path.
        tl.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                vp.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
        vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Setting the tab the user just picked again is harmless; it keeps the strip right
                // after a swipe.
                tl.setCurrentTab(position);
                mPresenter.selectPage(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        vp.setCurrentItem(0);
    }

    /**
     * FragmentPagerAdapter calls getItem only when the fragment manager has no fragment for a
     * position yet. It always returns the instances built in initPager.
     */
    private class AttentionAdapter extends FragmentPagerAdapter {

        public AttentionAdapter(FragmentManager supportFragmentManager) {
            super(supportFragmentManager);

        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTitles[position];
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mPresenter.onResume();
    }

    /**
     * The bubble opens only while the window has focus. When the check fails, the window is not
     * dimmed either. The arrow points at ivAdd with offsets 0 and 20.
     */
    @Event(R.id.iv_add)
    private void showDoubtTips(View view) {
        mBubblePopupWindow.setPadding(30);
        try {
            if (hasWindowFocus()) {
                WindowManager.LayoutParams params = getWindow().getAttributes();
                params.alpha = 0.7f;
                getWindow().setAttributes(params);
                mBubblePopupWindow.showArrowTo(ivAdd, mRelativePos, 0, 20);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The dialog's callback clears the stored preferences and opens the login screen.
     */
    @Override
    public void showTokenError() {
        AlertDialogUtils.showInfoTips2(this, getResources().getString(R.string.token_error_tip), new AlertDialogUtils.OnChooseCancelListener() {
            @Override
            public void onClick() {
                CommonUtils.clearSP(AttentionActivity.this);
                JumpUtil.goLogin(AttentionActivity.this);
            }
        });
    }

    @Override
    public void showLoading(String text) {

    }

    @Override
    public void dismissLoading() {

    }

    /**
     * A sex of 0 picks the man icon and any other value the woman icon. A type of 0 shows the
     * cancel-care text and any other value the cancel-being-cared text.
     */
    @Override
    public void showPopMore(String remark, int sex, int type, int imgId) {

        try {
            ivSex.setImageResource(sex == 0 ? R.mipmap.a_man : R.mipmap.a_wowan);
            tvCancelCare.setText(getResources().getString(type == 0 ? R.string.cancel_care : R.string.cancel_be_cared));
            tvRemark.setText(remark);

            // Loads the avatar for imgId into ivSex. The sex icon shows as placeholder until the
            // image arrives, and as fallback if the load model is null. For example, sex 1 shows
            // a_wowan meanwhile.
            RequestBuilder requestBuilder = Glide.with(this)
                    .load(AliClient.getLoadUri(imgId)).placeholder(sex == 0 ? R.mipmap.a_man : R.mipmap.a_wowan).fallback(sex == 0 ? R.mipmap.a_man : R.mipmap.a_wowan)
                    .diskCacheStrategy(DiskCacheStrategy.ALL);

            requestBuilder.into(ivSex);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Kept in a separate try block, so a failure while filling in the content still lets the
        // sheet open.
        try {
            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.alpha = 0.7f;
            getWindow().setAttributes(params);
            View pv = getWindow().getDecorView();

            // Anchored to the decor view, so the full-width sheet sits at the bottom centre of the
            // screen.
            carePop.showAtLocation(pv, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void forwradSetCare(String name, boolean isCare, int deviceId) {
        // Argument order differs here: isCare comes before name in the call to JumpUtil.goSetCare.
        JumpUtil.goSetCare(this, isCare, name, deviceId);
    }

    @Override
    public void showConfirmCancelDialog(String loginName, String phone, int apply, String title, String content, String confirmText) {
        // The cancel callback does nothing. Only confirm calls deleteCare, with apply, loginName
        // and phone taken from this call's arguments.
        AlertDialogUtils.showInfo2Dialog(this, title, content, confirmText, new AlertDialogUtils.OnChooseCancelListener() {
            @Override
            public void onClick() {

            }
        }, new AlertDialogUtils.OnChooseConfirmListener() {
            @Override
            public void onClick() {
                mPresenter.deleteCare(apply, loginName, phone);
            }
        });

    }


    /**
     * ThreadMode.MAIN delivers the event on the UI thread before it is passed to the presenter.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void requestData(MessageEvent event) {
        mPresenter.requestData(event);
    }

}
