package com.belririo.smartbedsleep.activity;

import android.view.View;

import com.belririo.smartbedsleep.R;

import org.xutils.view.annotation.ContentView;

/**
 * The set-up help of ProblemShowActivity, full screen, without its toolbar.
 */
@ContentView(R.layout.activity_problem_show)
public class HelpNoToolbarActivity extends BaseActivity {

    @Override
    protected void initView() {
        findViewById(R.id.tb_configone_toolbar).setVisibility(View.GONE);
    }
}
