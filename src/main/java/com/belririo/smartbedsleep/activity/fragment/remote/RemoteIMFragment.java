/*
 * A smaller remote panel that Demo2Fragment shows in fl_remote when the bed type is 2. It has
 * head, foot, flat, zero-g, foot-massage and music controls, each forwarding raw touch events to a
 * RemoteControlPresenter with a null view. There are no massage-timer indicators, so timer updates
 * from the presenter change nothing. The presenter is built in onViewCreated, before any touch or
 * bus event is handled.
 */
package com.belririo.smartbedsleep.activity.fragment.remote;

import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import com.belririo.smartbedsleep.R;
import com.belririo.smartbedsleep.activity.fragment.base.BaseFragment;
import com.belririo.smartbedsleep.presenter.RemoteControlPresenter;
import com.belririo.smartbedsleep.util.MessageEvent;
import com.belririo.smartbedsleep.view.IRemoteView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;

@ContentView(R.layout.fragment_remote_im)
public class RemoteIMFragment extends BaseFragment implements IRemoteView {

    private Context context;
    private RemoteControlPresenter mPresenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getContext();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        context = getContext();
        // Made once the view exists; the touch handlers and the bus subscriber depend on it.
        mPresenter = new RemoteControlPresenter(context, this);
    }

    @Override
    public void onResume() {
        super.onResume();
        showMassageTime(0);
    }

    /**
     * Same pattern as the others: the full touch event goes to the presenter, and returning false
     * leaves the view's own touch handling in place.
     */
    @Event(value = {2131297735}, type = View.OnTouchListener.class)
    private boolean music(View v, MotionEvent event) {
        mPresenter.toMusic(null, event);
        return false;
    }

    @Event(value = {R.id.iv_ft_up}, type = View.OnTouchListener.class)
    private boolean massageFootUp(View v, MotionEvent event) {
        mPresenter.toFootMessageUp(null, event);
        return false;
    }

    @Event(value = {R.id.iv_ft_down}, type = View.OnTouchListener.class)
    private boolean massageFootDown(View v, MotionEvent event) {
        mPresenter.toFootMessageDown(null, event);
        return false;
    }

    @Event(value = {R.id.head_up}, type = View.OnTouchListener.class)
    private boolean headUp(View v, MotionEvent event) {
        mPresenter.toHeadUp(null, event);
        return false;
    }

    @Event(value = {R.id.head_down}, type = View.OnTouchListener.class)
    private boolean headDown(View v, MotionEvent event) {
        mPresenter.toHeadDown(null, event);
        return false;
    }

    @Event(value = {R.id.foot_up}, type = View.OnTouchListener.class)
    private boolean footUp(View v, MotionEvent event) {
        mPresenter.toFootUp(null, event);
        return false;
    }

    @Event(value = {R.id.foot_down}, type = View.OnTouchListener.class)
    private boolean footDown(View v, MotionEvent event) {
        mPresenter.toFootDown(null, event);
        return false;
    }

    @Event(value = {R.id.flat}, type = View.OnTouchListener.class)
    private boolean flat(View v, MotionEvent event) {
        mPresenter.toFlat(null, event);
        return false;
    }

    @Event(value = {R.id.zerog}, type = View.OnTouchListener.class)
    private boolean zerog(View v, MotionEvent event) {
        mPresenter.toZeroG(null, event);
        return false;
    }

    @Override
    public void showPressed(View view, boolean ispressed) {
        // A null view is ignored; pressed shows the overlay and released hides it with GONE.
        if (view != null) {
            try {
                if (ispressed) {
                    view.setVisibility(View.VISIBLE);
                } else {
                    view.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void saveOrUpdateTurnover(MessageEvent event) {
        mPresenter.reqeustData(event);
    }

    @Override
    public void showMassageTime(int second) {
    }
}
