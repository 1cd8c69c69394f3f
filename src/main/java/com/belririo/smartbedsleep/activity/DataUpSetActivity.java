/*
 * Screen for choosing a daily time window for data upload, set by start and end hour and minute.
 * One of two modes is picked by the "fun" intent extra: 1 gives the siesta styling, anything else
 * the night styling. DataUpSetPresenter supplies the hour lists. Each picker change sends the four
 * displayed values to it, so it can recompute the duration and, after hour changes, narrow the
 * minute pickers through resetMaxForStartMinute and resetForEndMinute. The set button sends the
 * same four values to updateTime, and MessageEvents on the main thread are forwarded to the
 * presenter, which drives the view callbacks.
 */
package com.belririo.smartbedsleep.activity;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import cn.carbswang.android.numberpickerview.library.NumberPickerView;

import com.belririo.smartbedsleep.R;
import com.belririo.smartbedsleep.presenter.DataUpSetPresenter;
import com.belririo.smartbedsleep.util.AlertDialogUtils;
import com.belririo.smartbedsleep.util.ButtonUtils;
import com.belririo.smartbedsleep.util.CommonUtils;
import com.belririo.smartbedsleep.util.JumpUtil;
import com.belririo.smartbedsleep.util.MessageEvent;
import com.belririo.smartbedsleep.view.DataUpSetView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_data_up_set)
public class DataUpSetActivity extends Base2Activity implements DataUpSetView {


    /**
     * toolbar 标题
     */
    @ViewInject(R.id.tb_title)
    private TextView tbTitle;
    /**
     * 起始时间
     */
    @ViewInject(R.id.np_start_hour)
    private NumberPickerView npStartHour;
    @ViewInject(R.id.np_start_minute)
    private NumberPickerView npStartMinute;
    @ViewInject(R.id.iv_start)
    private ImageView ivStart;
    /**
     * 结束时间
     */
    @ViewInject(R.id.np_end_hour)
    private NumberPickerView npEndHour;
    @ViewInject(R.id.np_end_minute)
    private NumberPickerView npEndMinute;
    @ViewInject(R.id.iv_end)
    private ImageView ivEnd;
    /**
     * 时长
     */
    @ViewInject(R.id.tv_duration)
    private TextView tvDuration;

    @ViewInject(R.id.iv_tip)
    private ImageView ivTip;
    @ViewInject(R.id.tv_tip)
    private TextView tvTip;

    DataUpSetPresenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("");
        toolbar.setNavigationIcon(R.mipmap.icon_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The presenter is built before initNumberPicker because the hour pickers take their lists
        // from it. A missing extra gives fun 0, which is the night mode.
        mPresenter = new DataUpSetPresenter(this, this, getIntent().getIntExtra("fun", 0));
        initNumberPicker(getIntent().getIntExtra("fun", 0));
    }

    private void initNumberPicker(int fun) {
        // The hour pickers start at the widest window: start on the first entry of its list, end
        // on the last.
        npStartHour.refreshByNewDisplayedValues(mPresenter.getStartHour(fun));
        npStartHour.setValue(0);
        setData(npStartMinute, 0, 59, 0);
        npEndHour.refreshByNewDisplayedValues(mPresenter.getEndHour(fun));
        npEndHour.setValue(npEndHour.getMaxValue());
        setData(npEndMinute, 0, 59, 0);
        npStartHour.setOnValueChangedListener(new NumberPickerView.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPickerView picker, int oldVal, int newVal) {
                // Before the duration is recomputed, the presenter gets the new start-hour index
                // and the start-minute picker's current upper bound, so it can adjust the minute
                // range.
                mPresenter.changeStartHour(newVal, npStartMinute.getMaxValue());
                // Duration is computed from the displayed strings from getContentByCurrValue, so
                // the presenter sees the shown text rather than each picker's position in its
                // list.
                mPresenter.changeDuration(npStartHour.getContentByCurrValue(), npStartMinute.getContentByCurrValue(),
                        npEndHour.getContentByCurrValue(), npEndMinute.getContentByCurrValue());
            }
        });
        npStartMinute.setOnValueChangedListener(new NumberPickerView.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPickerView picker, int oldVal, int newVal) {
                mPresenter.changeDuration(npStartHour.getContentByCurrValue(), npStartMinute.getContentByCurrValue(),
                        npEndHour.getContentByCurrValue(), npEndMinute.getContentByCurrValue());
            }
        });
        npEndHour.setOnValueChangedListener(new NumberPickerView.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPickerView picker, int oldVal, int newVal) {
                mPresenter.changeEndHour(newVal, npEndMinute.getMaxValue());
                mPresenter.changeDuration(npStartHour.getContentByCurrValue(), npStartMinute.getContentByCurrValue(),
                        npEndHour.getContentByCurrValue(), npEndMinute.getContentByCurrValue());
            }
        });
        npEndMinute.setOnValueChangedListener(new NumberPickerView.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPickerView picker, int oldVal, int newVal) {
                mPresenter.changeDuration(npStartHour.getContentByCurrValue(), npStartMinute.getContentByCurrValue(),
                        npEndHour.getContentByCurrValue(), npEndMinute.getContentByCurrValue());
            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();
        mPresenter.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter's Realm is closed only when the screen is destroyed, after the superclass
        // teardown.
        mPresenter.closeRealm();
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void requestData(MessageEvent messageEvent) {
        mPresenter.requestData(messageEvent);
    }

    @Event(R.id.bt_set)
    private void set(View view) {
        // Fast repeat taps are dropped, so one press sends a single updateTime.
        if (ButtonUtils.isFastDoubleClick(R.id.bt_set)) {
            return;
        }
        mPresenter.updateTime(npStartHour.getContentByCurrValue(), npStartMinute.getContentByCurrValue(),
                npEndHour.getContentByCurrValue(), npEndMinute.getContentByCurrValue());
    }


    @Override
    public void showToast(String tip) {
        CommonUtils.showToastTipsCenter(this, tip);
    }

    @Override
    public void showTokenError() {
        AlertDialogUtils.showInfoTips2(this, getResources().getString(R.string.token_error_tip), new AlertDialogUtils.OnChooseCancelListener() {
            @Override
            public void onClick() {
                CommonUtils.clearSP(DataUpSetActivity.this);
                JumpUtil.goLogin(DataUpSetActivity.this);
            }
        });
    }

    @Override
    public void setDuration(String duration) {
        try {
            // Posted to the UI thread, so the presenter may report the duration from a background
            // callback.
            runOnUiThread(() -> {
                tvDuration.setText(duration);
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void forwardFore() {
        JumpUtil.closeSelf(this);
    }

    @Override
    public void showLoading(String text) {

    }


    /**
     * The bounds are set before the value, so the initial value falls inside the new range.
     */
    private void setData(NumberPickerView np, int min, int max, int initValue) {
        try {
            np.setMinValue(min);
            np.setMaxValue(max);
            np.setValue(initValue);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void resetMaxForStartMinute(int maxMinute) {
        try {
            // The current index survives the list refresh and is cut down to the new maximum. For
            // example, index 45 with maxMinute 29 becomes 29.
            int currentValue = npStartMinute.getValue();
            try {
                npStartMinute.refreshByNewDisplayedValues(getResources().getStringArray(R.array.minute_display));
                npStartMinute.setMinValue(0);
                npStartMinute.setMaxValue(maxMinute);
                npStartMinute.setValue(Math.min(maxMinute, currentValue));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void resetForEndMinute(int min, int max) {
        // len and current are read before any change, to tell which list the picker shows and
        // which minute text is selected.
        int len = npEndMinute.getDisplayedValues().length;
        String current = npEndMinute.getContentByCurrValue();
        try {
            // min 29 switches to the minute_display2 list, and a picker that already has 30
            // entries is taken as switched and left alone. The selected minute text maps onto the
            // new list by subtracting 30, so "45" becomes index 15, while anything under 30 goes
            // to index 0. A non-numeric text throws and is only logged.
            if (29 == min) {
                if (30 == len) return;
                npEndMinute.refreshByNewDisplayedValues(getResources().getStringArray(R.array.minute_display2));
                if (Integer.parseInt(current) >= 30) {
                    npEndMinute.setValue(Integer.parseInt(current) - 30);
                } else {
                    npEndMinute.setValue(0);
                }
            } else if (0 == min) {
                // Leaving the 30-entry list: the range becomes min..max and the parsed old
                // content, limited to max, becomes the index.
                if (30 == len) {
                    npEndMinute.refreshByNewDisplayedValues(getResources().getStringArray(R.array.minute_display));
                    npEndMinute.setMinValue(min);
                    npEndMinute.setMaxValue(max);
                    // For example, "45" with max 59 gives index 45, and "45" with max 20 gives
                    // index 20.
                    npEndMinute.setValue(Math.min(max, Integer.parseInt(current)));
                    return;
                }
                // If the picker is already on the full list with the requested max, nothing
                // changes. Otherwise the list and range are reset without setting a value.
                if (npEndMinute.getMaxValue() == max) return;
                npEndMinute.refreshByNewDisplayedValues(getResources().getStringArray(R.array.minute_display));
                npEndMinute.setMinValue(min);
                npEndMinute.setMaxValue(max);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void dismissDialog() {

    }

    @Override
    public void setImageAndTip(int fun) {
        try {
            // fun 1 selects the siesta title, yellow icons and siesta tip; every other value
            // selects the night title, blue icons and night tip.
            if (1 == fun) {
                tbTitle.setText(getResources().getString(R.string.siesta_upload));
                ivStart.setImageResource(R.mipmap.upload_start_yellow);
                ivEnd.setImageResource(R.mipmap.upload_end_yellow);
                ivTip.setImageResource(R.mipmap.upload_tip_yellow);
                tvTip.setText(getResources().getString(R.string.upload_siesta_tip));
            } else {
                tbTitle.setText(getResources().getString(R.string.night_upload));
                ivStart.setImageResource(R.mipmap.upload_start_blue);
                ivEnd.setImageResource(R.mipmap.upload_end_blue);
                ivTip.setImageResource(R.mipmap.upload_tip_blue);
                tvTip.setText(getResources().getString(R.string.upload_night_tip));
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setStart(int startHour, int startMinute) {
        try {
            // Hour and minute are set in separate try blocks, so a failure on one still lets the
            // other be applied.
            npStartHour.setValue(startHour);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            npStartMinute.setValue(startMinute);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void setEnd(int endHour, int endMinute) {
        try {
            // Unlike setStart, one try covers both calls, so an exception on the hour leaves the
            // end minute unchanged.
            npEndHour.setValue(endHour);
            npEndMinute.setValue(endMinute);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
