package com.lorlavio.modularapp.im.redpacket.session.action;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Formats the millisecond times of lessons, playbacks and videos.
 */
public class TimeUtil {

    /**
     * Start of a period: date and time, e.g. 2021-05-01 20:00.
     */
    public static String getStartDate(long milliseconds) {
        return format(milliseconds, "yyyy-MM-dd HH:mm");
    }

    /**
     * End of a period that starts the same day: time only, e.g. 21:30.
     */
    public static String getEndDate(long milliseconds) {
        return format(milliseconds, "HH:mm");
    }

    /**
     * Date only, e.g. 2021-05-01.
     */
    public static String getDateString(long milliseconds) {
        return format(milliseconds, "yyyy-MM-dd");
    }

    private static String format(long milliseconds, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(milliseconds));
    }
}
