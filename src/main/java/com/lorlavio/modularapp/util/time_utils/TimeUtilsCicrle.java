package com.lorlavio.modularapp.util.time_utils;

/**
 * Time helpers of the circle and order pages.
 */
public class TimeUtilsCicrle {

    /**
     * The friendly time of TimeUtils.
     */
    public static String getFriendlyTimeSpanByNow(String time) {
        return TimeUtils.getFriendlyTimeSpanByNow(time);
    }

    /**
     * The whole seconds from now until the time (epoch milliseconds), as text; "0" once it has
     * passed.
     */
    public static String getFriendlyTimeSpanByNowhou(long millis) {
        return String.valueOf(Math.max(0L, (millis - System.currentTimeMillis()) / 1000L));
    }
}
