package com.lorlavio.modularapp.util.time_utils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The same date helpers as TimeUtils, under the name the drafts and interaction pages use.
 */
public class TimeUtils22 {

    public static String getFriendlyTimeSpanByNow(long millis) {
        return TimeUtils.getFriendlyTimeSpanByNow(millis);
    }

    public static String getFriendlyTimeSpanByNow(String time) {
        return TimeUtils.getFriendlyTimeSpanByNow(time);
    }

    public static long string2Millis(String time, SimpleDateFormat format) {
        return TimeUtils.string2Millis(time, format);
    }

    public static String getTimeStringAutoShort2(Date date, boolean withTime) {
        return TimeUtils.getTimeStringAutoShort2(date, withTime);
    }
}
