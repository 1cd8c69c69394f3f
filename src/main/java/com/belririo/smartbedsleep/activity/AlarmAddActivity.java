/*
 * Builds the screen for setting an alarm, with hour and minute wheels, seven weekday buttons and a
 * repeat switch, and leaves every decision to AlarmAddPresenter. onCreate sets up the toolbar,
 * creates the presenter, and then wires the day buttons and the wheels. onResume passes the
 * launching Intent to the presenter, and the AlarmAddView methods below let it preset the time,
 * the days and the repeat switch. Tapping the set button reads both wheels and submits once. The
 * submitting flag blocks repeat taps until a success or error callback, or submitStatus, clears
 * it. EventBus messages arrive on the main thread and go to the presenter.
 */
package com.belririo.smartbedsleep.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;

import cn.carbswang.android.numberpickerview.library.NumberPickerView;

import com.belririo.smartbedsleep.R;
import com.belririo.smartbedsleep.presenter.AlarmAddPresenter;
import com.belririo.smartbedsleep.util.AlertDialogUtils;
import com.belririo.smartbedsleep.util.CommonUtils;
import com.belririo.smartbedsleep.util.JumpUtil;
import com.belririo.smartbedsleep.util.MessageEvent;
import com.belririo.smartbedsleep.util.ToastUtils;
import com.belririo.smartbedsleep.view.AlarmAddView;

import java.util.GregorianCalendar;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 设置闹钟
 */
@ContentView(R.layout.activity_alarm_add)
public class AlarmAddActivity extends Base2Activity implements AlarmAddView, NumberPickerView.OnValueChangeListener {

    @ViewInject(R.id.picker_hour)
    private NumberPickerView hourPicker;

    @ViewInject(R.id.picker_minute)
    private NumberPickerView minutePicker;

    @ViewInject(R.id.tv_sunday)
    private Button tvSunday;

    @ViewInject(R.id.tv_monday)
    private Button tvMonday;

    @ViewInject(R.id.tv_tuesday)
    private Button tvTuesday;

    @ViewInject(R.id.tv_wednesday)
    private Button tvWednesday;

    @ViewInject(R.id.tv_thursday)
    private Button tvThursday;

    @ViewInject(R.id.tv_friday)
    private Button tvFriday;

    @ViewInject(R.id.tv_saturday)
    private Button tvSaturday;

    @ViewInject(R.id.sc_cyclicity)
    private SwitchCompat sc_cyclicity;

    private AlarmAddPresenter mPresenter;

    /**
     * Set to true just before addTask2 and cleared by showSuccessToast, showErrorToast or
     * submitStatus(false). If none of these runs, later taps on the set button are ignored.
     */
    private boolean submitting = false;//是否正在提交信息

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
        // Must exist before onResume calls mPresenter.onResume and before any day button can be
        // tapped, because every listener reads this field.
        mPresenter = new AlarmAddPresenter(this, this);
        initButton();
        // The wheels start at the current time here, in onCreate. onResume always runs later, so
        // any time set afterwards through showTime or setTime replaces this default.
        initNumberPicker();
    }

    private void initNumberPicker() {
        hourPicker.setOnValueChangedListener(this);
        minutePicker.setOnValueChangedListener(this);
        initTime();
    }

    /**
     * Day numbers run from 1 for Sunday to 7 for Saturday, the same numbering selectDay uses. The
     * tapped button is passed along so the presenter can toggle it through setSelected.
     */
    private void initButton() {

        tvSunday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.checkSelected(1, v);
            }
        });
        tvMonday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.checkSelected(2, v);
            }
        });
        tvTuesday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.checkSelected(3, v);
            }
        });
        tvWednesday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.checkSelected(4, v);
            }
        });
        tvThursday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.checkSelected(5, v);
            }
        });
        tvFriday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.checkSelected(6, v);
            }
        });
        tvSaturday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.checkSelected(7, v);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Called on every resume, not only the first, with the Intent that started this screen.
        mPresenter.onResume(getIntent());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    @Event(R.id.tv_set)
    private void addTask(View view) {
        // Drops taps while an earlier submit is still waiting for its callback.
        if (submitting) {
            return;
        }
        submitting = true;
        // parseInt throws NumberFormatException if a wheel's displayed text is not a plain
        // integer. That would happen after submitting was set to true, leaving the button blocked.
        mPresenter.addTask2(Integer.parseInt(hourPicker.getContentByCurrValue()), Integer.parseInt(minutePicker.getContentByCurrValue()));
    }

    @Override
    public int getHour() {
        return Integer.parseInt(hourPicker.getContentByCurrValue());
    }

    @Override
    public int getMinute() {
        return Integer.parseInt(minutePicker.getContentByCurrValue());
    }


    @Override
    public void showTime(String time) {

    }

    /**
     * Wraps both values into range: hour 25 becomes 1, and minute 75 becomes 15. Any exception
     * from setValue is printed and swallowed.
     */
    @Override
    public void showTime(int hour, int minute) {
        try {
            hourPicker.setValue(hour % 24);
            minutePicker.setValue(minute % 60);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setSelected(View view, boolean isSelected) {
        try {
            view.setSelected(isSelected);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only ever selects, never clears. Numbers outside 1 to 7 match no case and change nothing.
     */
    @Override
    public void selectDay(int day) {
        switch (day) {
            case 1:
                try {
                    tvSunday.setSelected(true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 2:
                try {
                    tvMonday.setSelected(true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 3:
                try {
                    tvTuesday.setSelected(true);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            case 4:
                try {
                    tvWednesday.setSelected(true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 5:
                try {
                    tvThursday.setSelected(true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 6:
                try {
                    tvFriday.setSelected(true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 7:
                try {
                    tvSaturday.setSelected(true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public void selectSunday(boolean isSelected) {

    }

    @Override
    public void selectMonday(boolean isSelected) {

    }

    @Override
    public void selectTuesday(boolean isSelected) {

    }

    @Override
    public void selectWednesday(boolean isSelected) {

    }

    @Override
    public void selectThursday(boolean isSelected) {

    }

    @Override
    public void selectFriday(boolean isSelected) {

    }

    @Override
    public void selectSaturday(boolean isSelected) {

    }

    /**
     * Only the hour is wrapped; the minute goes to setValue unchanged. For example, hour 24 and
     * minute 5 show as 0 and 5.
     */
    @Override
    public void setTime(int hour, int minute) {
        try {
            hourPicker.setValue(hour % 24);
            minutePicker.setValue(minute);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Wheel changes need no immediate reaction, because both values are read again when the set
     * button is tapped.
     */
    @Override
    public void onValueChange(NumberPickerView picker, int oldVal, int newVal) {

    }


    /**
     * Uses the device's local time. At 21:07 the hour wheel is set to 21 and the minute wheel to
     * 7.
     */
    public void initTime() {
        GregorianCalendar mCal = (GregorianCalendar) GregorianCalendar.getInstance();
        int hour = mCal.get(GregorianCalendar.HOUR_OF_DAY);
        int min = mCal.get(GregorianCalendar.MINUTE);
        hour = hour % 24;

        //时
        setData(hourPicker, 0, 23, hour);
        //分
        setData(minutePicker, 0, 59, min);
    }

    /**
     * The minimum and maximum are set before the value, so the value lands inside the new range.
     * Despite its name, the picker parameter is used for both wheels.
     */
    private void setData(NumberPickerView hourPicker, int minValue, int maxValue, int currValue) {
        try {
            hourPicker.setMinValue(minValue);
            hourPicker.setMaxValue(maxValue);
            hourPicker.setValue(currValue);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setCyclicity(boolean cyclicity) {
        sc_cyclicity.setChecked(cyclicity);
    }

    @Override
    public void showSuccessToast(String text) {
        // A successful submit re-enables the set button. showToast below leaves the flag as it is.
        ToastUtils.toast(this, "success", 0, text);
        submitting = false;
    }

    @Override
    public void showTokenError() {
        // The dialog's callback clears the stored preferences through CommonUtils.clearSP and then
        // opens the login screen.
        AlertDialogUtils.showInfoTips2(this, getResources().getString(R.string.token_error_tip), new AlertDialogUtils.OnChooseCancelListener() {
            @Override
            public void onClick() {
                CommonUtils.clearSP(AlarmAddActivity.this);
                JumpUtil.goLogin(AlarmAddActivity.this);
            }
        });
    }

    @Override
    public void showErrorToast(String text) {
        CommonUtils.showToastTipsCenter(getApplicationContext(), text);
        submitting = false;
    }

    @Override
    public void showToast(String text) {
        CommonUtils.showToastTipsCenter(getApplicationContext(), text);
    }

    @Override
    public void finishActivity() {
        JumpUtil.closeSelf(this);
    }

    /**
     * Lets the presenter set the submit guard directly, in either direction.
     */
    @Override
    public void submitStatus(boolean status) {
        submitting = status;
    }

    /**
     * ThreadMode.MAIN delivers the event on the UI thread, so the presenter may update views from
     * it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void requestData(MessageEvent event) {
        mPresenter.requestData(event);
    }
}
