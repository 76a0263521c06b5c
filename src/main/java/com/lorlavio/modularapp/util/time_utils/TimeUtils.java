package com.lorlavio.modularapp.util.time_utils;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date helpers for list rows. Dates as text are "yyyy-MM-dd HH:mm:ss" unless a format is given.
 */
public class TimeUtils {

    private static final String DEFAULT_PATTERN = "yyyy-MM-dd HH:mm:ss";

    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;

    /**
     * How long ago the time was: 刚刚 under a minute, N分钟前 under an hour, N小时前 earlier today,
     * 昨天 HH:mm, MM-dd HH:mm this year, else yyyy-MM-dd. A future time shows as yyyy-MM-dd HH:mm.
     */
    public static String getFriendlyTimeSpanByNow(long millis) {
        long now = System.currentTimeMillis();
        long span = now - millis;
        if (span < 0) {
            return millis2String(millis, new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()));
        }
        if (span < MINUTE) {
            return "刚刚";
        }
        if (span < HOUR) {
            return span / MINUTE + "分钟前";
        }
        Calendar time = Calendar.getInstance();
        time.setTimeInMillis(millis);
        Calendar today = Calendar.getInstance();
        today.setTimeInMillis(now);
        if (sameDay(time, today)) {
            return span / HOUR + "小时前";
        }
        int thisYear = today.get(Calendar.YEAR);
        today.add(Calendar.DAY_OF_MONTH, -1);
        if (sameDay(time, today)) {
            return millis2String(millis, new SimpleDateFormat("昨天 HH:mm", Locale.getDefault()));
        }
        if (time.get(Calendar.YEAR) == thisYear) {
            return millis2String(millis, new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault()));
        }
        return millis2String(millis, new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()));
    }

    /**
     * As getFriendlyTimeSpanByNow(long), for a "yyyy-MM-dd HH:mm:ss" date. Text that does not parse
     * is returned as it is.
     */
    public static String getFriendlyTimeSpanByNow(String time) {
        long millis = string2Millis(time);
        if (millis < 0) {
            return time == null ? "" : time;
        }
        return getFriendlyTimeSpanByNow(millis);
    }

    public static String millis2String(long millis, SimpleDateFormat format) {
        return format.format(new Date(millis));
    }

    /**
     * Milliseconds of a "yyyy-MM-dd HH:mm:ss" date, or -1 when it does not parse.
     */
    public static long string2Millis(String time) {
        return string2Millis(time, new SimpleDateFormat(DEFAULT_PATTERN, Locale.getDefault()));
    }

    /**
     * Milliseconds of a date in the format, or -1 when it does not parse.
     */
    public static long string2Millis(String time, SimpleDateFormat format) {
        if (TextUtils.isEmpty(time)) {
            return -1;
        }
        try {
            return format.parse(time).getTime();
        } catch (ParseException e) {
            return -1;
        }
    }

    /**
     * The weekday of the time, in the format given (e.g. "EEEE" in Locale.CHINA gives 星期一).
     */
    public static String getChineseWeek22(long millis, SimpleDateFormat format) {
        return millis2String(millis, format);
    }

    /**
     * Short form by distance from now: HH:mm today, 昨天 HH:mm, MM-dd this year, else yyyy-MM-dd;
     * withTime adds " HH:mm" to the last two.
     */
    public static String getTimeStringAutoShort2(Date date, boolean withTime) {
        Calendar time = Calendar.getInstance();
        time.setTime(date);
        Calendar today = Calendar.getInstance();
        String clock = new SimpleDateFormat("HH:mm", Locale.getDefault()).format(date);
        if (sameDay(time, today)) {
            return clock;
        }
        int thisYear = today.get(Calendar.YEAR);
        today.add(Calendar.DAY_OF_MONTH, -1);
        if (sameDay(time, today)) {
            return "昨天 " + clock;
        }
        String day = time.get(Calendar.YEAR) == thisYear
                ? new SimpleDateFormat("MM-dd", Locale.getDefault()).format(date)
                : new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(date);
        return withTime ? day + " " + clock : day;
    }

    private static boolean sameDay(Calendar a, Calendar b) {
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR)
                && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }
}
