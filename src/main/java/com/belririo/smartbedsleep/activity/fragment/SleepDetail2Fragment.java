package com.belririo.smartbedsleep.activity.fragment;

import com.belririo.smartbedsleep.R;
import com.belririo.smartbedsleep.activity.fragment.base.BaseFragment;

import org.xutils.view.annotation.ContentView;

/**
 * The report tab: the day's and the month's sleep report.
 */
@ContentView(R.layout.fragment_sleep_detail2)
public class SleepDetail2Fragment extends BaseFragment {

    public static SleepDetail2Fragment getInstance() {
        return new SleepDetail2Fragment();
    }
}
