/*
 * Edits one alarm with three pickers (a half-day flag of 0 or 1, an hour of 0–11 and a minute of
 * 0–59) and a label for the repeat days, and passes user actions to an AlarmDetail2Presenter built
 * from the launching intent. onCreate creates the presenter, gives the pickers their ranges and
 * the current time, and only then calls mPresenter.init, so values pushed back through setTimeNow
 * or setRepeatDays land on ready pickers. The chosen days come back in onActivityResult and go to
 * the presenter, and saving hands the picker values to addTask2.
 */
package com.belririo.smartbedsleep.activity.alarm;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import cn.carbswang.android.numberpickerview.library.NumberPickerView;

import com.belririo.smartbedsleep.R;
import com.belririo.smartbedsleep.activity.Base2Activity;
import com.belririo.smartbedsleep.presenter.alarm.AlarmDetail2Presenter;
import com.belririo.smartbedsleep.util.AlertDialogUtils;
import com.belririo.smartbedsleep.util.CommonUtils;
import com.belririo.smartbedsleep.util.JumpUtil;
import com.belririo.smartbedsleep.util.MessageEvent;
import com.belririo.smartbedsleep.util.ToastUtils;
import com.belririo.smartbedsleep.view.AlarmDetailView;

import java.util.GregorianCalendar;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_alarm_detail)
public class AlarmDetailActivity extends Base2Activity implements AlarmDetailView, NumberPickerView.OnValueChangeListener {
    AlarmDetail2Presenter mPresenter;
    @ViewInject(R.id.picker_hour)
    private NumberPickerView pickerHour;
    @ViewInject(R.id.picker_minute)
    private NumberPickerView pickerMinute;
    @ViewInject(R.id.picker_half_day)
    private NumberPickerView pickerHalfDay;
    @ViewInject(R.id.tv_days)
    private TextView tvDays;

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
        // init runs after initNumberPicker, so the pickers already have ranges and a time when the
        // presenter starts.
        mPresenter = new AlarmDetail2Presenter(this, this, getIntent());
        initNumberPicker();
        mPresenter.init();
    }

    private void initNumberPicker() {
        pickerHour.setOnValueChangedListener(this);
        pickerMinute.setOnValueChangedListener(this);
        pickerHalfDay.setOnValueChangedListener(this);
        initTime();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Event(R.id.rl_week)
    private void goWeek(View view) {
        mPresenter.UpDateWeekSelect();
    }

    @Event(R.id.bt_save)
    private void saveAlarm(View view) {
        // The half-day value is passed as its index (0 before noon, 1 after) while hour and minute
        // are parsed from the shown text; e.g. 3:40 in the afternoon is sent as 1, 3, 40.
        mPresenter.addTask2(pickerHalfDay.getValue(), Integer.parseInt(pickerHour.getContentByCurrValue()), Integer.parseInt(pickerMinute.getContentByCurrValue()));

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 97: request code used when opening the week selection
        if (requestCode == 97) {
            // Only an OK result carrying data updates the days; a cancelled pick leaves them
            // unchanged.
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    mPresenter.updateDays(data.getStringExtra("day_of_week"));
                }
            }
        }
    }


    public void initTime() {
        GregorianCalendar ca = (GregorianCalendar) GregorianCalendar.getInstance();
        int currentHour = ca.get(GregorianCalendar.HOUR_OF_DAY);
        int minute = ca.get(GregorianCalendar.MINUTE);
        currentHour = currentHour % 24;
        // Splits the 24-hour clock the same way setTimeNow does: 15:40 gives half-day 1, hour 3,
        // minute 40, and midnight gives 0, 0.
        setData(pickerHalfDay, 0, 1, currentHour / 12);
        setData(pickerHour, 0, 11, currentHour % 12);
        setData(pickerMinute, 0, 59, minute);

    }

    /**
     * Minimum and maximum are set before the value so the default is checked against the new
     * range; any exception is printed and the picker keeps what it had.
     */
    private void setData(NumberPickerView pickerView, int start, int end, int defaultValue) {
        try {
            pickerView.setMinValue(start);
            pickerView.setMaxValue(end);
            pickerView.setValue(defaultValue);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Picker changes aren't tracked; saveAlarm reads the current values when the button is
     * pressed.
     */
    @Override
    public void onValueChange(NumberPickerView picker, int oldVal, int newVal) {

    }

    @Override
    public void submitStatus(boolean flag) {
    }

    @Override
    public void goWeekSelect(String selectWeekStr) {
        JumpUtil.goWeek(this, selectWeekStr);
    }

    @Override
    public void setTimeNow(int hours, int minutes) {
        try {
            // Hours are reduced modulo 24 before splitting, so 25 becomes 1 (half-day 0, hour 1);
            // minutes are not reduced and go to the picker as given.
            final int hh = hours % 24;
            final int mm = minutes;
            // Each update is posted to its picker's queue, so it runs on the UI thread after the
            // current pass whichever thread calls setTimeNow, and a failure in one picker doesn't
            // stop the others.
            pickerHalfDay.post(new Runnable() {
                @Override
                public void run() {

                    try {
                        pickerHalfDay.setValue(hh / 12);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            pickerHour.post(new Runnable() {
                @Override
                public void run() {

                    try {
                        pickerHour.setValue(hh % 12);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            pickerMinute.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        pickerMinute.setValue(mm);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void finishActivity() {
        finish();
    }

    @Override
    public void showErrorToast(String msg) {
        ToastUtils.toast(this, "error", 0, msg);
    }

    @Override
    public void showSuccessToast(String msg) {
        ToastUtils.toast(this, "success", 0, msg);
    }

    @Override
    public void showTokenError() {
        // Confirming the token-error tip clears stored data through CommonUtils.clearSP and then
        // opens the login screen.
        AlertDialogUtils.showInfoTips2(this, getResources().getString(R.string.token_error_tip), new AlertDialogUtils.OnChooseCancelListener() {
            @Override
            public void onClick() {
                CommonUtils.clearSP(AlarmDetailActivity.this);
                JumpUtil.goLogin(AlarmDetailActivity.this);
            }
        });
    }

    @Override
    public void setRepeatDays(String repeatDay) {
        tvDays.setText(repeatDay);
    }

    @Override
    public void requestData(MessageEvent messageEvent) {
        // The base class handles the event first, then the presenter gets it.
        super.requestData(messageEvent);
        mPresenter.requestData(messageEvent);
    }
}
