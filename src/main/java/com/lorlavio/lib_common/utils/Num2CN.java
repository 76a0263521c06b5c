/*
 * Spells a long in Chinese numerals four digits at a time from the right, each group followed by
 * its name (万, 亿 and so on). Negative numbers get 负 in front, and 0 gives 零.
 */
package com.lorlavio.lib_common.utils;

/**
 * Whole numbers in Chinese numerals, e.g. 12 gives 十二 (一十二 when not colloquial).
 */
public class Num2CN {
    private static final String[] DIGITS = {"零", "一", "二", "三", "四", "五", "六", "七", "八", "九"};
    private static final String[] UNITS = {"", "十", "百", "千"};
    /**
     * Five names cover every long, since nineteen digits fill at most five groups.
     */
    private static final String[] SECTIONS = {"", "万", "亿", "万亿", "亿亿"};

    public static String cvt(long num, boolean colloquial) {
        if (num == 0) {
            return DIGITS[0];
        }
        if (num < 0) {
            return "负" + cvt(-num, colloquial);
        }
        StringBuilder sb = new StringBuilder();
        int section = 0;
        boolean zeroPending = false;
        while (num > 0) {
            int part = (int) (num % 10000);
            if (part != 0) {
                String text = section(part) + SECTIONS[section];
                if (zeroPending) {
                    text = text + DIGITS[0];
                }
                sb.insert(0, text);
            }
            // A group under 1000 makes the next higher group end with 零. For 10001, the code
            // builds 一, then puts 一万零 in front, giving 一万零一.
            zeroPending = part < 1000;
            num /= 10000;
            section++;
        }
        String result = sb.toString();
        // Drops a 零 left at the end, as 10000 builds 一万零.
        if (result.endsWith(DIGITS[0])) {
            result = result.substring(0, result.length() - 1);
        }
        if (colloquial && result.startsWith("一十")) {
            result = result.substring(1);
        }
        return result;
    }

    private static String section(int part) {
        StringBuilder sb = new StringBuilder();
        boolean zero = false;
        for (int i = 3; i >= 0; i--) {
            int digit = (int) (part / Math.pow(10, i)) % 10;
            if (digit == 0) {
                // Leading zeros never set the flag, and a run of inner zeros writes one 零 only
                // before the next digit, so 1001 gives 一千零一.
                zero = sb.length() > 0;
            } else {
                if (zero) {
                    sb.append(DIGITS[0]);
                    zero = false;
                }
                sb.append(DIGITS[digit]).append(UNITS[i]);
            }
        }
        return sb.toString();
    }
}
