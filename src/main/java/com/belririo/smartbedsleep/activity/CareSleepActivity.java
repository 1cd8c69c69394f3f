package com.belririo.smartbedsleep.activity;

import com.belririo.smartbedsleep.R;

import org.xutils.view.annotation.ContentView;

/**
 * A followed person's sleep report: its layout holds the report tab's SleepDetail2Fragment, which
 * reads "myself", "track" and "trackaccount" as AttentionOnePresenter.goCareSleep leaves them. The
 * main screen can't show it, because MainPresenter sets "myself" back to true on every resume.
 */
@ContentView(R.layout.activity_care_sleep)
public class CareSleepActivity extends BaseActivity {
}
