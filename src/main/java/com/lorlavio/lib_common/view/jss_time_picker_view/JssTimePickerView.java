/*
 * Lays out six NumberPicker wheels side by side, one per Calendar field, and keeps them on a valid
 * date inside the optional start and end bounds of its JssPickerOptions. reSet builds the wheels,
 * and initWheelTime then applies visibility, the year range and the starting value to them. On
 * every scroll the wheels are read back into a Calendar, and each wheel's range is worked out
 * again from the fields to its left. After that the options' listener gets the picked date.
 */
package com.lorlavio.lib_common.view.jss_time_picker_view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.Calendar;
import java.util.Date;

/**
 * A date and time picker of up to six wheels (year, month, day, hour, minute, second) set up by
 * its JssPickerOptions.
 */
public class JssTimePickerView extends LinearLayout {
    /**
     * Wheel i shows FIELDS[i]. Index 1 is the month, which Calendar counts from 0 while its wheel
     * shows 1 to 12, hence the plus or minus one wherever i is 1.
     */
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
    /**
     * Shared through getPickerOptions and read again on each call, so changes made to it take
     * effect at the next initWheelTime or scroll.
     */
    private JssPickerOptions pickerOptions = new JssPickerOptions();
    private final NumberPicker[] wheels = new NumberPicker[FIELDS.length];

    public JssTimePickerView(Context context) {
        this(context, null);
    }

    public JssTimePickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        reSet(context);
    }

    public JssPickerOptions getPickerOptions() {
        return pickerOptions;
    }

    /**
     * Builds the wheels again for the current options.
     */
    public void reSet(Context context) {
        removeAllViews();
        for (int i = 0; i < FIELDS.length; i++) {
            NumberPicker wheel = new NumberPicker(context);
            // Keeps the picker's inner text field from taking focus, so values change only by
            // scrolling.
            wheel.setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
            wheel.setOnValueChangedListener((picker, oldVal, newVal) -> onWheelChanged());
            wheels[i] = wheel;
            // Zero width with weight 1 splits the row evenly among the visible wheels; GONE wheels
            // take no share.
            addView(wheel, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }

    /**
     * Sets ranges and values from the options: the range is startDate..endDate when both are set,
     * the value is date, else now.
     */
    public void initWheelTime() {
        Calendar value = pickerOptions.date != null ? (Calendar) pickerOptions.date.clone() : Calendar.getInstance();
        for (int i = 0; i < FIELDS.length; i++) {
            wheels[i].setVisibility(pickerOptions.type[i] ? VISIBLE : GONE);
        }
        // Only the year wheel gets its range here, 1900 to 2100 when no bound is set; the other
        // wheels get theirs per value in setValues.
        wheels[0].setMinValue(pickerOptions.startDate != null ? pickerOptions.startDate.get(Calendar.YEAR) : 1900);
        wheels[0].setMaxValue(pickerOptions.endDate != null ? pickerOptions.endDate.get(Calendar.YEAR) : 2100);
        setValues(value);
    }

    /**
     * Walks left to right: each wheel's range depends on the fields already fixed to its left, and
     * its value is clamped into it. The clamped value is written back before the next range is
     * computed. With startDate 2020-03-15 and value 2020-03-20, the month wheel runs 3 to 12 and
     * the day wheel 15 to 31.
     */
    private void setValues(Calendar value) {
        value = clamp(value);
        for (int i = 0; i < FIELDS.length; i++) {
            NumberPicker wheel = wheels[i];
            if (i > 0) {
                wheel.setMinValue(min(i, value));
                wheel.setMaxValue(max(i, value));
            }
            wheel.setWrapSelectorWheel(pickerOptions.cyclic);
            // Clamped because a new range may exclude the previous value, for example day 31 after
            // moving to a 30-day month.
            int v = value.get(FIELDS[i]) + (i == 1 ? 1 : 0);
            wheel.setValue(Math.max(wheel.getMinValue(), Math.min(wheel.getMaxValue(), v)));
            // The last wheel feeds no later range, so its value is not written back.
            if (i < FIELDS.length - 1) {
                value.set(FIELDS[i], wheel.getValue() - (i == 1 ? 1 : 0));
            }
        }
    }

    /**
     * Months and days start at 1 and time fields at 0. When every field left of i equals
     * startDate's, startDate's own field is the floor instead: with startDate in March 2020 and
     * the year on 2020, months start at 3.
     */
    private int min(int i, Calendar value) {
        Calendar start = pickerOptions.startDate;
        int base = i == 1 || i == 2 ? 1 : 0;
        if (start != null && sameUpTo(i, value, start)) {
            return start.get(FIELDS[i]) + (i == 1 ? 1 : 0);
        }
        return base;
    }

    private int max(int i, Calendar value) {
        // Default ceilings are 12 months, the value's actual month length for days (29 for
        // February of a leap year), 23 hours, and 59 for minutes and seconds.
        int max = i == 1 ? 12 : i == 2 ? value.getActualMaximum(Calendar.DAY_OF_MONTH) : i == 3 ? 23 : 59;
        Calendar end = pickerOptions.endDate;
        if (end != null && sameUpTo(i, value, end)) {
            return end.get(FIELDS[i]) + (i == 1 ? 1 : 0);
        }
        return max;
    }

    /**
     * Compares only fields 0 to i-1, so a bound narrows wheel i just while every wheel to its left
     * sits exactly on that bound.
     */
    private boolean sameUpTo(int i, Calendar a, Calendar b) {
        for (int k = 0; k < i; k++) {
            if (a.get(FIELDS[k]) != b.get(FIELDS[k])) {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns a clone of the bound, so the set calls in setValues never alter the options' own
     * Calendars.
     */
    private Calendar clamp(Calendar value) {
        if (pickerOptions.startDate != null && value.before(pickerOptions.startDate)) {
            return (Calendar) pickerOptions.startDate.clone();
        }
        if (pickerOptions.endDate != null && value.after(pickerOptions.endDate)) {
            return (Calendar) pickerOptions.endDate.clone();
        }
        return value;
    }

    private void onWheelChanged() {
        Calendar value = read();
        // Running setValues after each scroll narrows the ranges and values, so the listener sees
        // the corrected date.
        setValues(value);
        if (pickerOptions.timeSelectChangeListener != null) {
            pickerOptions.timeSelectChangeListener.onTimeSelectChanged(returnData2());
        }
    }

    private Calendar read() {
        Calendar value = Calendar.getInstance();
        value.clear();
        // Day 1 first, so getActualMaximum reports the chosen month's length and not one shifted
        // by a stale day; a day of 31 in April then becomes 30.
        value.set(wheels[0].getValue(), wheels[1].getValue() - 1, 1);
        value.set(Calendar.DAY_OF_MONTH, Math.min(wheels[2].getValue(), value.getActualMaximum(Calendar.DAY_OF_MONTH)));
        value.set(Calendar.HOUR_OF_DAY, wheels[3].getValue());
        value.set(Calendar.MINUTE, wheels[4].getValue());
        value.set(Calendar.SECOND, wheels[5].getValue());
        return value;
    }

    /**
     * The picked date; wheels that are hidden count from their first value.
     */
    public Date returnData2() {
        // Hidden wheels from index 1 are reset, the day to 1 and time fields to 0, so the default
        // type yields midnight of the picked day; the year always comes from its wheel.
        Calendar value = read();
        for (int i = 1; i < FIELDS.length; i++) {
            if (!pickerOptions.type[i]) {
                value.set(FIELDS[i], i == 2 ? 1 : 0);
            }
        }
        return value.getTime();
    }
}
