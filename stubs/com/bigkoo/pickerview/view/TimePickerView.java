/*
 * Stand-in for the pickerview library (com.bigkoo.pickerview), which is not served: a date
 * picker in a dialog at the bottom of the screen, with a wheel (the platform's NumberPicker) for
 * each of year, month and day inside the caller's layout. The day wheel follows the month's
 * length, and every wheel keeps within the range given.
 */
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnDismissListener;
import com.bigkoo.pickerview.listener.OnTimeSelectChangeListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;
import java.util.Date;

public class TimePickerView {
    private final OnTimeSelectListener selectListener;
    private final OnTimeSelectChangeListener changeListener;
    private final Calendar start;
    private final Calendar end;
    private final NumberPicker year;
    private final NumberPicker month;
    private final NumberPicker day;
    private final Dialog dialog;
    private OnDismissListener dismissListener;

    public TimePickerView(Context context, OnTimeSelectListener selectListener,
                          OnTimeSelectChangeListener changeListener, Calendar date, Calendar start,
                          Calendar end, int layoutRes, CustomListener customListener, boolean[] type,
                          boolean outSideCancelable, boolean cyclic) {
        this.selectListener = selectListener;
        this.changeListener = changeListener;
        this.start = start != null ? start : rangeEnd(1900, Calendar.JANUARY, 1);
        this.end = end != null ? end : rangeEnd(2100, Calendar.DECEMBER, 31);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        View custom = layoutRes != 0 ? LayoutInflater.from(context).inflate(layoutRes, content, false) : null;
        ViewGroup wheels = null;
        if (custom != null) {
            content.addView(custom);
            int id = context.getResources().getIdentifier("timepicker", "id", context.getPackageName());
            View holder = id != 0 ? custom.findViewById(id) : null;
            wheels = holder instanceof ViewGroup ? (ViewGroup) holder : null;
        }
        if (wheels == null) {
            wheels = new LinearLayout(context);
            content.addView(wheels);
        }
        year = wheel(context, wheels, type[0], cyclic);
        month = wheel(context, wheels, type[1], cyclic);
        day = wheel(context, wheels, type[2], cyclic);
        setDate(date != null ? date : Calendar.getInstance());
        NumberPicker.OnValueChangeListener changed = (picker, oldVal, newVal) -> {
            setDate(selected());
            if (this.changeListener != null) {
                this.changeListener.onTimeSelectChanged(getDate());
            }
        };
        year.setOnValueChangedListener(changed);
        month.setOnValueChangedListener(changed);
        day.setOnValueChangedListener(changed);

        // This stub always shows the picker in a platform Dialog. The library by default attaches
        // its picker to the activity's own view and uses a dialog only when asked to.
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(content);
        dialog.setCanceledOnTouchOutside(outSideCancelable);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.setOnDismissListener(d -> {
            if (dismissListener != null) {
                dismissListener.onDismiss(this);
            }
        });
        if (customListener != null && custom != null) {
            customListener.customLayout(custom);
        }
    }

    private static Calendar rangeEnd(int y, int m, int d) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(y, m, d);
        return calendar;
    }

    /**
     * The wheels are the platform's NumberPicker, showing bare numbers, whereas the library draws
     * its own wheel views.
     */
    private static NumberPicker wheel(Context context, ViewGroup parent, boolean shown, boolean cyclic) {
        NumberPicker picker = new NumberPicker(context);
        picker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        picker.setVisibility(shown ? View.VISIBLE : View.GONE);
        parent.addView(picker, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        picker.setWrapSelectorWheel(cyclic);
        return picker;
    }

    /** The date of the wheels, the day kept within the month. */
    private Calendar selected() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year.getValue(), month.getValue() - 1, 1);
        calendar.set(Calendar.DAY_OF_MONTH, Math.min(day.getValue(), calendar.getActualMaximum(Calendar.DAY_OF_MONTH)));
        return calendar;
    }

    /** Turns the wheels to the date, kept within the range. */
    public void setDate(Calendar date) {
        Calendar target = date.before(start) ? start : date.after(end) ? end : date;
        int y = target.get(Calendar.YEAR);
        int m = target.get(Calendar.MONTH) + 1;
        year.setMinValue(start.get(Calendar.YEAR));
        year.setMaxValue(end.get(Calendar.YEAR));
        year.setValue(y);
        month.setMinValue(y == start.get(Calendar.YEAR) ? start.get(Calendar.MONTH) + 1 : 1);
        month.setMaxValue(y == end.get(Calendar.YEAR) ? end.get(Calendar.MONTH) + 1 : 12);
        month.setValue(m);
        boolean firstMonth = y == start.get(Calendar.YEAR) && m == start.get(Calendar.MONTH) + 1;
        boolean lastMonth = y == end.get(Calendar.YEAR) && m == end.get(Calendar.MONTH) + 1;
        day.setMinValue(firstMonth ? start.get(Calendar.DAY_OF_MONTH) : 1);
        day.setMaxValue(lastMonth ? end.get(Calendar.DAY_OF_MONTH) : target.getActualMaximum(Calendar.DAY_OF_MONTH));
        day.setValue(target.get(Calendar.DAY_OF_MONTH));
    }

    private Date getDate() {
        return selected().getTime();
    }

    public void setOnDismissListener(OnDismissListener listener) {
        dismissListener = listener;
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    /** Hands the wheels' date to the select listener. */
    public void returnData() {
        if (selectListener != null) {
            selectListener.onTimeSelect(getDate(), null);
        }
    }
}
