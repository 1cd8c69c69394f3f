package com.belririo.smartbedsleep.activity;

import android.os.Bundle;

/**
 * Base for the screens that set up their bars, views and data in steps. Base2Activity injects
 * the views, sets up the bars, hides the keyboard and receives EventBus events while resumed;
 * after that each step runs once, in this order.
 */
public abstract class BaseActivity extends Base2Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initImmersionBar();
        initView();
        initData();
    }

    protected void initImmersionBar() {
    }

    protected void initView() {
    }

    protected void initData() {
    }
}
