/*
 * Gives fragments views injected by xUtils, a subscription to the default EventBus for their whole
 * life, and layout padding under a translucent status bar via ImmersionBar. Registration happens
 * in onCreate and is undone in onDestroy. Views are injected in onCreateView, or in onViewCreated
 * when a subclass supplies its own view. After that the status bar spacer or toolbar is looked up
 * and fitted, and the fitting runs again on every configuration change.
 */
package com.belririo.smartbedsleep.activity.fragment.base;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.gyf.immersionbar.ImmersionBar;
import com.gyf.immersionbar.components.SimpleImmersionFragment;
import com.belririo.smartbedsleep.R;
import com.belririo.smartbedsleep.util.MessageEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.x;

/*
如果是系统自带底部导航,在Fragment需要这样配置

Fragment中有Toolbar，使用时在导航去掉android:fitsSystemWindows="true"

 */
public abstract class BaseFragment extends SimpleImmersionFragment {
    protected View statusBarView;
    protected Toolbar toolbar;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void requestData(MessageEvent event) {
    }

    /**
     * Set only by this class's onCreateView; it stays false when a subclass overrides onCreateView
     * without calling super, which tells onViewCreated to inject into that subclass's own view
     * instead.
     */
    private boolean injected = false;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        injected = true;
        return x.view().inject(this, inflater, container);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (!injected) {
            x.view().inject(this, this.getView());
        }
        try {
            statusBarView = view.findViewById(R.id.status_bar_view);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            toolbar = view.findViewById(R.id.toolbar);
        } catch (Exception e) {
            e.printStackTrace();
        }
        fitsLayoutOverlap();
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        fitsLayoutOverlap();
    }

    /**
     * A status_bar_view in the layout takes priority, and the toolbar is padded only when no such
     * view exists. Each step catches its own exceptions, so a failure in the first still lets the
     * navigation bar turn white with dark icons and the status bar text turn dark.
     */
    private void fitsLayoutOverlap() {
        try {
            if (statusBarView != null) {
                ImmersionBar.setStatusBarView(this, statusBarView);
            } else {
                if (toolbar != null) {
                    ImmersionBar.setTitleBar(this, toolbar);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            ImmersionBar.with(this).navigationBarDarkIcon(true).navigationBarColor(R.color.white).statusBarDarkFont(true, 0.2f).init();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void initImmersionBar() {
        //在BaseFragment里初始化
        ImmersionBar.with(this)
                .keyboardEnable(true)
                .init();
    }


}
