package com.lorlavio.lib_common.utils;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date parsing and formatting for the app's lists. Text that can't be read gives a null date, and
 * a null date formats as "".
 */
public class DateUtils {
    private static final String FULL = "yyyy-MM-dd HH:mm:ss";

    public static String formatDate(Date date, String pattern) {
        if (date == null) {
            return "";
        }
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    public static Date parseDate(String text, String pattern) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        try {
            return new SimpleDateFormat(pattern, Locale.getDefault()).parse(text);
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * Takes either epoch milliseconds as text or a date in the pattern.
     */
    public static Date parseDate2(String text, String pattern) {
        Date parsed = pattern == null ? null : parseDate(text, pattern);
        if (parsed == null && text != null && text.matches("\\d+")) {
            return new Date(Long.parseLong(text));
        }
        return parsed;
    }

    public static Date toDate(String text) {
        return parseDate(text, FULL);
    }

    public static String getDateToString(long millis, String pattern) {
        return formatDate(new Date(millis), pattern);
    }

    public static String getCustomStringDate(long millis, String pattern) {
        return getDateToString(millis, pattern);
    }

    /**
     * Epoch milliseconds as text, shown as yyyy-MM-dd HH:mm.
     */
    public static String getTimeFromTimeStamp(String millis) {
        if (TextUtils.isEmpty(millis) || !millis.matches("\\d+")) {
            return "";
        }
        return getDateToString(Long.parseLong(millis), "yyyy-MM-dd HH:mm");
    }

    /**
     * The current time as yyyyMMddHHmmss, as order and bill times are sent.
     */
    public static String getStringDate() {
        return formatDate(new Date(), "yyyyMMddHHmmss");
    }

    /**
     * 今天 or 昨天 for those days, MM-dd earlier this year, else yyyy-MM-dd.
     */
    public static String todayOrYesterday(Date date) {
        if (date == null) {
            return "";
        }
        Calendar day = Calendar.getInstance();
        day.setTime(date);
        Calendar today = Calendar.getInstance();
        if (sameDay(day, today)) {
            return "今天";
        }
        today.add(Calendar.DAY_OF_MONTH, -1);
        if (sameDay(day, today)) {
            return "昨天";
        }
        if (day.get(Calendar.YEAR) == Calendar.getInstance().get(Calendar.YEAR)) {
            return formatDate(date, "MM-dd");
        }
        return formatDate(date, "yyyy-MM-dd");
    }

    /**
     * A list row's time from epoch milliseconds: the todayOrYesterday label and HH:mm.
     */
    public static String parseListDate(long millis, String pattern) {
        return listDate(new Date(millis));
    }

    /**
     * As parseListDate, from a date in the pattern.
     */
    public static String parseListDate2(String text, String pattern) {
        return listDate(parseDate2(text, pattern));
    }

    private static String listDate(Date date) {
        if (date == null) {
            return "";
        }
        return todayOrYesterday(date) + " " + formatDate(date, "HH:mm");
    }

    private static boolean sameDay(Calendar a, Calendar b) {
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR) && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }
}
