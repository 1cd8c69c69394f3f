/*
 * Gives fragments lazy loading for pagers: initData runs once the view exists and the fragment is
 * the visible page, in whichever order those two events arrive. The same base also registers with
 * the default EventBus between onCreate and onDestroy, injects views with xUtils and pads the
 * layout for the status bar on view creation and configuration change. setUserVisibleHint feeds
 * the visibility flag, onViewCreated feeds the readiness flag, and both call lazyLoad to check
 * whether loading can start.
 */
package com.belririo.smartbedsleep.activity.maycanuse;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.gyf.immersionbar.ImmersionBar;
import com.belririo.smartbedsleep.R;
import com.belririo.smartbedsleep.util.MessageEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.x;

public abstract class Base4Fragment extends Fragment {
    protected View statusBarView;
    protected Toolbar toolbar;
    /**
     * Taken from getActivity() in onCreate, so it is null before that and is not updated
     * afterwards.
     */
    public Context mContext;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        mContext = getActivity();
        setHasOptionsMenu(true);
    }

    /**
     * A pager calls this when the page becomes or stops being the current one. Becoming visible
     * tries lazyLoad, which only proceeds once the view is ready; hiding calls the onInvisible
     * hook.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (this.getUserVisibleHint()) {
            isVisible = true;
            lazyLoad();
        } else {
            isVisible = false;
            onInvisible();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    //eventbus为fragment时，需要重写这个方法以接受消息
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void requestData(MessageEvent event) {

    }

    private boolean injected = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        injected = true;
        return x.view().inject(this, inflater, container);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Marks the view ready and re-arms isFirst, then tries lazyLoad, so a fragment made
        // visible before its view existed loads here.
        isPrepared = true;
        isFirst = true;
        lazyLoad();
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
     * Prefers the status_bar_view spacer, else pads the toolbar. Only the status bar spacing is
     * handled here; bar colours are left to subclasses.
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
    }


    //视图加载和懒加载的是否全都完成，解决懒加载中找不到视图的问题
    private boolean isPrepared;
    protected boolean isVisible;
    private boolean isFirst = true;

    /*** 在这里实现Fragment数据的缓加载.
     */
    protected void lazyLoad() {
        // initData needs both the view (isPrepared) and visibility, and whichever arrives second
        // triggers it. isFirst is reset each time the view is created, so initData runs once per
        // view.
        if (isPrepared && isVisible) {
            if (isFirst) {
                //这里写在绑定视图或请求数据之前
                initData();
                isFirst = false;
            }
        }
    }

    protected void onInvisible() {
    }

    /**
     * 这里可以绑定视图或请求数据
     */
    public abstract void initData();


    /**
     * Empty hook with no ImmersionBar setup; subclasses fill it in if they need one.
     */
    public void initImmersionBar() {

    }
}
