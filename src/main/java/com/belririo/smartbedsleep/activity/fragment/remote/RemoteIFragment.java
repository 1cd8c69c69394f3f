/*
 * One of two bed remote panels that Demo2Fragment places in fl_remote; it is used for any bed type
 * other than 2. Each control button forwards its raw touch events to a RemoteControlPresenter,
 * passing null instead of a view. The presenter calls back showPressed and showMassageTime, which
 * update the button press overlays and three massage-timer indicators. The presenter is created in
 * onViewCreated, so touches and bus events arrive after the view exists.
 */
package com.belririo.smartbedsleep.activity.fragment.remote;

import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.belririo.smartbedsleep.R;
import com.belririo.smartbedsleep.activity.fragment.base.BaseFragment;
import com.belririo.smartbedsleep.presenter.RemoteControlPresenter;
import com.belririo.smartbedsleep.util.MessageEvent;
import com.belririo.smartbedsleep.view.IRemoteView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_remote_i)
public class RemoteIFragment extends BaseFragment implements IRemoteView {

    /**
     * Taken again in onViewCreated so the presenter gets the context of the attached fragment.
     */
    private Context context;
    private RemoteControlPresenter mPresenter;

    /**
     * Three indicators for massage-timer levels 1, 2 and 3; showMassageTime switches at most one
     * of them on.
     */
    @ViewInject(R.id.iv_ten)
    private ImageView ten;
    @ViewInject(R.id.iv_twenty)
    private ImageView twenty;
    @ViewInject(R.id.iv_thirty)
    private ImageView thirty;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getContext();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        context = getContext();
        mPresenter = new RemoteControlPresenter(context, this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume switches all three timer indicators off until the presenter reports a level.
        showMassageTime(0);
    }


    /**
     * Every handler below follows this pattern: it passes the whole MotionEvent so the presenter
     * sees both press and release. Returning false leaves the event unconsumed, so the view's own
     * touch handling still runs.
     */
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

    @Event(value = {R.id.anti_snore}, type = View.OnTouchListener.class)
    private boolean antiSnore(View v, MotionEvent event) {
        mPresenter.toAntiSnore(null, event);
        return false;
    }

    @Event(value = {R.id.lounge}, type = View.OnTouchListener.class)
    private boolean lounge(View v, MotionEvent event) {
        mPresenter.toLounge(null, event);
        return false;
    }

    @Event(value = {R.id.tv_mode}, type = View.OnTouchListener.class)
    private boolean tvMode(View v, MotionEvent event) {
        mPresenter.toTV(null, event);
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

    @Event(value = {R.id.tv_massage_timer}, type = View.OnTouchListener.class)
    private boolean massageTimer(View v, MotionEvent event) {
        mPresenter.toMassageTimer(null, event);
        return false;
    }

    @Event(value = {R.id.tv_massage_stop}, type = View.OnTouchListener.class)
    private boolean massageStop(View v, MotionEvent event) {
        mPresenter.toStopMassage(null, event);
        return false;
    }

    @Event(value = {R.id.lay_light}, type = View.OnTouchListener.class)
    private boolean light(View v, MotionEvent event) {
        mPresenter.light(null, event);
        return false;
    }

    @Event(value = {R.id.tv_music}, type = View.OnTouchListener.class)
    private boolean music(View v, MotionEvent event) {
        mPresenter.toMusic(null, event);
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

    @Override
    public void showMassageTime(int second) {
        try {
            switch (second) {
                case 3:
                    ten.setImageResource(R.mipmap.icon_down);
                    twenty.setImageResource(R.mipmap.icon_down);
                    thirty.setImageResource(R.mipmap.icon_on);
                    break;
                case 2:
                    ten.setImageResource(R.mipmap.icon_down);
                    twenty.setImageResource(R.mipmap.icon_on);
                    thirty.setImageResource(R.mipmap.icon_down);
                    break;
                case 1:
                    ten.setImageResource(R.mipmap.icon_on);
                    twenty.setImageResource(R.mipmap.icon_down);
                    thirty.setImageResource(R.mipmap.icon_down);
                    break;
                case 0:
                    ten.setImageResource(R.mipmap.icon_down);
                    twenty.setImageResource(R.mipmap.icon_down);
                    thirty.setImageResource(R.mipmap.icon_down);
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void saveOrUpdateTurnover(MessageEvent event) {
        mPresenter.reqeustData(event);
    }
}
