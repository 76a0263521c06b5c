package com.lorlavio.lib_common.view.jss_time_picker_view;

import java.util.Calendar;
import java.util.Date;

/**
 * Settings of a JssTimePickerView; read again by reSet and initWheelTime.
 */
public class JssPickerOptions {

    public interface OnTimeSelectChangeListener {
        void onTimeSelectChanged(Date date);
    }

    /**
     * Which wheels show: year, month, day, hour, minute, second.
     */
    public boolean[] type = {true, true, true, false, false, false};
    public boolean cyclic;
    public boolean showTitle = true;
    public int textColorCenter = 0xFF2A2A2A;
    public int textSizeContent = 18;
    public float lineSpacingMultiplier = 1.6f;
    public Calendar date;
    public Calendar startDate;
    public Calendar endDate;
    public OnTimeSelectChangeListener timeSelectChangeListener;
}
