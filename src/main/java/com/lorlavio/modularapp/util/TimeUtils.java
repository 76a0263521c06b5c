package com.lorlavio.modularapp.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Countdown and date helpers for the question, reward and membership pages.
 */
public class TimeUtils {

    private static final long SECOND = 1000L;
    private static final long MINUTE = 60 * SECOND;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;

    /**
     * Time left as 天/小时/分/秒, leading zero units left out, e.g. 1天2小时0分5秒 or 3分20秒.
     * Nothing left gives 0秒.
     */
    public static String formatTime(long millis) {
        if (millis <= 0) {
            return "0秒";
        }
        long days = millis / DAY;
        long hours = millis % DAY / HOUR;
        long minutes = millis % HOUR / MINUTE;
        long seconds = millis % MINUTE / SECOND;
        StringBuilder builder = new StringBuilder();
        if (days > 0) {
            builder.append(days).append("天");
        }
        if (builder.length() > 0 || hours > 0) {
            builder.append(hours).append("小时");
        }
        if (builder.length() > 0 || minutes > 0) {
            builder.append(minutes).append("分");
        }
        return builder.append(seconds).append("秒").toString();
    }

    /**
     * A reward deadline: days and hours while a day or more is left, then hours and minutes, then
     * minutes. Nothing left gives 0分钟.
     */
    public static String formatRewardTime(long millis) {
        if (millis <= 0) {
            return "0分钟";
        }
        long days = millis / DAY;
        long hours = millis % DAY / HOUR;
        long minutes = millis % HOUR / MINUTE;
        if (days > 0) {
            return days + "天" + hours + "小时";
        }
        if (hours > 0) {
            return hours + "小时" + minutes + "分钟";
        }
        return Math.max(minutes, 1) + "分钟";
    }

    /**
     * How long something stays valid, in its largest whole unit: N天, N小时 or N分钟.
     */
    public static String formatDuring(long millis) {
        if (millis >= DAY) {
            return millis / DAY + "天";
        }
        if (millis >= HOUR) {
            return millis / HOUR + "小时";
        }
        return Math.max(millis / MINUTE, 0) + "分钟";
    }

    /**
     * A watched duration in minutes, at least one: 90000 ms gives 1分钟, 3600000 ms gives 60分钟.
     */
    public static String formatSecondTime(long millis) {
        return Math.max(millis / MINUTE, 1) + "分钟";
    }

    public static String getFriendlyTimeSpanByNow(String time) {
        return com.lorlavio.modularapp.util.time_utils.TimeUtils.getFriendlyTimeSpanByNow(time);
    }

    public static String getDateTimeString(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }

    /**
     * The date in the format, or null when it does not parse.
     */
    public static Date string2Date(String time, SimpleDateFormat format) {
        try {
            return format.parse(time);
        } catch (ParseException | NullPointerException e) {
            return null;
        }
    }

    /**
     * Milliseconds of the date in the format, or -1 when it does not parse.
     */
    public static long string2Millis(String time, SimpleDateFormat format) {
        Date date = string2Date(time, format);
        return date == null ? -1 : date.getTime();
    }

    /**
     * The day one year after the date, as yyyy-MM-dd; "" for no date.
     */
    public static String getLaterYearFormat(Date date) {
        if (date == null) {
            return "";
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(Calendar.YEAR, 1);
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(calendar.getTime());
    }
}
