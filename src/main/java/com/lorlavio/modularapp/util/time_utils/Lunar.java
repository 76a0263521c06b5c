/*
 * Reads the month, day and leap-month flag of a date from ICU's ChineseCalendar and writes them as
 * Chinese text.
 */
package com.lorlavio.modularapp.util.time_utils;

import android.icu.util.ChineseCalendar;

import java.util.Calendar;

/**
 * The Chinese lunar date of a day, e.g. 腊月初八 or 闰四月十五.
 */
public class Lunar {

    private static final String[] MONTHS = {"正", "二", "三", "四", "五", "六", "七", "八", "九", "十", "冬", "腊"};
    private static final String[] TENS = {"初", "十", "廿", "三"};
    private static final String[] DIGITS = {"一", "二", "三", "四", "五", "六", "七", "八", "九", "十"};

    private final int month;
    private final int day;
    private final boolean leap;

    public Lunar(Calendar calendar) {
        ChineseCalendar chinese = new ChineseCalendar(calendar.getTime());
        // MONTH is zero-based, hence the + 1 here and the - 1 when indexing MONTHS.
        month = chinese.get(ChineseCalendar.MONTH) + 1;
        day = chinese.get(ChineseCalendar.DAY_OF_MONTH);
        leap = chinese.get(ChineseCalendar.IS_LEAP_MONTH) == 1;
    }

    @Override
    public String toString() {
        return (leap ? "闰" : "") + MONTHS[month - 1] + "月" + dayName(day);
    }

    private static String dayName(int day) {
        if (day == 10) {
            return "初十";
        }
        if (day == 20) {
            return "二十";
        }
        if (day == 30) {
            return "三十";
        }
        // Examples: 15 gives TENS[1] + DIGITS[4], 十五, and 21 gives 廿一. The rule would give 十十 for
        // 10 and 廿十 for 20, which is why those days are named above.
        return TENS[day / 10] + DIGITS[(day - 1) % 10];
    }
}
