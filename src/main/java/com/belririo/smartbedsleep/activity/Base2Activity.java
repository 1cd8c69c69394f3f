/*
 * Base activity that sets up each screen and keeps shared behaviour in one place. onCreate injects
 * the xUtils content and views, looks up an optional status-bar view and toolbar by id, and
 * applies the immersive status bar, which is applied again on every configuration change. The
 * activity registers with EventBus in onResume and unregisters in onPause, so @Subscribe methods
 * here and in subclasses receive events only while the screen is in the foreground. getResources
 * pins the font scale to 1.0, a touch outside the focused EditText hides the keyboard, and event
 * type 76 is reported through AliFunction together with the JPush registration ID.
 */
package com.belririo.smartbedsleep.activity;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.IBinder;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import cn.jpush.android.api.JPushInterface;

import com.gyf.immersionbar.ImmersionBar;
import com.belririo.smartbedsleep.R;
import com.belririo.smartbedsleep.util.MessageEvent;
import com.belririo.smartbedsleep.util.http.AliFunction;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.x;

public abstract class Base2Activity extends AppCompatActivity {
    public Context context;
    protected View statusBarView;
    protected Toolbar toolbar;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Exposed so subclasses and their callbacks can use the activity as a Context without
        // qualifying this.
        context = this;
        try {
            // The injection sets the layout named by @ContentView, so the findViewById lookups
            // below find nothing if it fails.
            x.view().inject(this);
        }catch (Exception e){
            e.printStackTrace();
        }
        try {
            statusBarView = findViewById(R.id.status_bar_view);
        }catch (Exception e){
            e.printStackTrace();
        }
        try {
            toolbar = findViewById(R.id.toolbar);
        }catch (Exception e){
            e.printStackTrace();
        }
        fitsLayoutOverlap();
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Registering twice or registering an object without subscriber methods makes EventBus
            // throw; it is printed here rather than crashing the resume.
            EventBus.getDefault().register(this);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        try {
            EventBus.getDefault().unregister(this);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    //禁止字体大小
    @Override
    public Resources getResources() {
        // The shared Resources object is changed in place on every call, so a system font scale of
        // 1.3 is reset to 1.0 and sp text renders at default size.
        Resources resources = super.getResources();
        Configuration configuration = resources.getConfiguration();
        if (configuration.fontScale != 1.0f) {
            configuration.fontScale = 1.0f;
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        }
        return resources;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The bar setup depends on the current configuration, so it is redone after rotation or
        // other changes.
        fitsLayoutOverlap();
    }

    ///有statusBarView时按它适配状态栏，否则按toolbar适配
    private void fitsLayoutOverlap() {
        //沉浸式状态栏
        try {
            // statusBarView takes priority over toolbar, and with neither only the navigation bar
            // is styled; all three branches give it dark icons on white.
            if (statusBarView != null) {
                ImmersionBar.setStatusBarView(this,statusBarView);
                ImmersionBar.with(this)
                        .navigationBarDarkIcon(true)
                        .navigationBarColor(R.color.white)
                        .init();
            } else if (toolbar != null) {
                ImmersionBar.setTitleBar(this, toolbar);
                ImmersionBar.with(this)
                        .navigationBarDarkIcon(true)
                        .navigationBarColor(R.color.white)
                        .init();
            }else {
                ImmersionBar.with(this)
                        .navigationBarDarkIcon(true)

                        .navigationBarColor(R.color.white)
                        .init();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Acts only on ACTION_DOWN and always passes the event on to super, so hiding the keyboard
        // never consumes the touch.
        if (ev.getAction() == MotionEvent.ACTION_DOWN)
        {
            View v = getCurrentFocus();
            if (isShouldHideKeyboard(v, ev))
            {

                // v is not null here, since a null focus fails the instanceof check and returns
                // false.
                hideKeyboard(v.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 根据EditText所在坐标和用户点击的坐标相比较，来判断是否隐藏键盘，因为当用户点击EditText时则不能隐藏
     */
    private boolean isShouldHideKeyboard(View v, MotionEvent event)
    {
        // 如果焦点不是EditText则忽略
        if ((v instanceof EditText))
        {
            // Example: an EditText at window position (40, 200), 300 wide and 80 high, spans x
            // 40..340 and y 200..280; a tap at (100, 250) keeps the keyboard, one at (100, 300)
            // hides it, and taps exactly on an edge count as outside because the comparisons are
            // strict.
            int[] l = { 0, 0 };
            v.getLocationInWindow(l);
            int left = l[0], top = l[1], bottom = top + v.getHeight(), right = left
                    + v.getWidth();
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom)
            {
                // 点击EditText的事件，忽略它。
                return false;
            }
            else
            {
                return true;
            }

        }
        // No focus, or focus on a view that is not an EditText, leaves the keyboard alone.
        return false;
    }

    private void hideKeyboard(IBinder token)
    {
        try {
            // A view not attached to a window has no token, so nothing is hidden.
            if (null != token)
            {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(token,
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void requestData(MessageEvent msg) {
        // The message is cast to String, so a type-76 event carrying anything else throws a
        // ClassCastException here.
        if (msg.getEventType()== 76){
                    AliFunction.recordJPushError(this,(String) msg.getMessage(),String.valueOf(msg.getEventType()),"",
                            JPushInterface.getRegistrationID(getApplicationContext()));
        }
    }
}
