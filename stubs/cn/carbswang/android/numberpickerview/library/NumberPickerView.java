/*
 * Stand-in for NumberPickerView (the library isn't served here): a scrolling picker of the
 * values min..max, each shown as its entry in the displayed values (value - min is the index) or,
 * without displayed values, as the number. A layout may give the displayed values as
 * app:npv_DisplayedValues. It wraps an android.widget.NumberPicker for the
 * scrolling. Setting the value from code calls no listener; the user's scrolling does.
 */
package cn.carbswang.android.numberpickerview.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

public class NumberPickerView extends LinearLayout {

    public interface OnValueChangeListener {
        void onValueChange(NumberPickerView picker, int oldVal, int newVal);
    }

    private final NumberPicker wheel;
    private String[] displayedValues;
    private int minValue = 0;
    private int maxValue = 0;
    private OnValueChangeListener listener;

    public NumberPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        wheel = new NumberPicker(context);
        wheel.setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        wheel.setOnValueChangedListener((picker, oldIndex, newIndex) -> {
            if (listener != null) {
                listener.onValueChange(this, minValue + oldIndex, minValue + newIndex);
            }
        });
        addView(wheel, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        refreshWheel(0);
        // Entries the layout gives (app:npv_DisplayedValues, a string array) set the range to them.
        for (int i = 0; attrs != null && i < attrs.getAttributeCount(); i++) {
            if ("npv_DisplayedValues".equals(attrs.getAttributeName(i))) {
                refreshByNewDisplayedValues(
                        getResources().getStringArray(attrs.getAttributeResourceValue(i, 0)));
            }
        }
    }

    /**
     * The entries shown for min..max; there must be at least one per value in the range.
     */
    public void setDisplayedValues(String[] values) {
        checkRange(values, minValue, maxValue);
        displayedValues = values;
        refreshWheel(getValue() - minValue);
    }

    /**
     * Takes a new list of entries and makes the range cover all of it, 0..length - 1, with the
     * first entry selected.
     */
    public void refreshByNewDisplayedValues(String[] values) {
        displayedValues = values;
        minValue = 0;
        maxValue = values.length - 1;
        refreshWheel(0);
    }

    /** The entries shown, the numbers min..max when none were given. */
    public String[] getDisplayedValues() {
        if (displayedValues != null) {
            return displayedValues;
        }
        String[] numbers = new String[maxValue - minValue + 1];
        for (int i = 0; i < numbers.length; i++) {
            numbers[i] = String.valueOf(minValue + i);
        }
        return numbers;
    }

    /**
     * A minimum above the maximum raises the maximum to it. The value is kept within the range.
     */
    public void setMinValue(int min) {
        int max = Math.max(min, maxValue);
        checkRange(displayedValues, min, max);
        int value = getValue();
        minValue = min;
        maxValue = max;
        refreshWheel(clamp(value) - minValue);
    }

    /**
     * A maximum below the minimum lowers the minimum to it. The value is kept within the range.
     */
    public void setMaxValue(int max) {
        int min = Math.min(minValue, max);
        checkRange(displayedValues, min, max);
        int value = getValue();
        minValue = min;
        maxValue = max;
        refreshWheel(clamp(value) - minValue);
    }

    public int getMaxValue() {
        return maxValue;
    }

    /**
     * A value outside min..max is brought to the nearer end.
     */
    public void setValue(int value) {
        wheel.setValue(clamp(value) - minValue);
    }

    public int getValue() {
        return minValue + wheel.getValue();
    }

    /**
     * The text shown for the current value.
     */
    public String getContentByCurrValue() {
        return textOf(getValue());
    }

    public void setOnValueChangedListener(OnValueChangeListener listener) {
        this.listener = listener;
    }

    private int clamp(int value) {
        return Math.max(minValue, Math.min(maxValue, value));
    }

    private String textOf(int value) {
        return displayedValues != null ? displayedValues[value - minValue] : String.valueOf(value);
    }

    private static void checkRange(String[] values, int min, int max) {
        if (values != null && values.length < max - min + 1) {
            throw new IllegalArgumentException("Displayed values (" + values.length
                    + ") don't cover the range " + min + ".." + max);
        }
    }

    /**
     * Loads min..max into the wheel as indexes 0..max - min with their texts, then selects index.
     */
    private void refreshWheel(int index) {
        String[] texts = new String[maxValue - minValue + 1];
        for (int i = 0; i < texts.length; i++) {
            texts[i] = textOf(minValue + i);
        }
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(texts.length - 1);
        wheel.setDisplayedValues(texts);
        wheel.setValue(Math.max(0, Math.min(texts.length - 1, index)));
    }
}
