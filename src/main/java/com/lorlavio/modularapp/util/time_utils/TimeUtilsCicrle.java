package com.lorlavio.modularapp.util.time_utils;

/**
 * The friendly time of TimeUtils, under the name the circle pages use.
 */
public class TimeUtilsCicrle {

    public static String getFriendlyTimeSpanByNow(String time) {
        return TimeUtils.getFriendlyTimeSpanByNow(time);
    }
}
