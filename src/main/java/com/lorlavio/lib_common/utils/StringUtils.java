/*
 * Converts between second counts and clock-style or Chinese hour-minute text, and turns byte
 * counts, megabyte sizes and large counts into short labelled strings. Each method is a static,
 * stateless conversion. transformToVideoTime(String) hands plain second counts on to the long
 * overload, and isHourTimeFormat decides which strings skip that step.
 */
package com.lorlavio.lib_common.utils;

import android.text.TextUtils;

import java.text.DecimalFormat;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 功能:字符串常用工具类
 */
public class StringUtils {

    /**
     * 将视频播放累计时间(秒)转换成暂定格式代表的整型秒数(00:00:00)
     *
     * @param strTime
     * @return
     */
    public static int transformFromVideoTime(String strTime) {
        try {
            // Null, empty text, a split into other than two or three parts, and any non-integer
            // part all yield 0. The last case is caught below, after the stack trace is printed.
            if (strTime == null || strTime.isEmpty()) {
                return 0;
            }
            //分割时分秒
            String[] strTimes = strTime.split(":");
            //有时分秒
            if (strTimes.length == 3) {
                // Example: "01:02:05" gives 1*3600 + 2*60 + 5 = 3725 seconds; "02:05" on the next
                // branch gives 125.
                return Integer.valueOf(strTimes[0]) * 60 * 60 + Integer.valueOf(strTimes[1]) * 60 + Integer.valueOf
                        (strTimes[2]);
                //只有分秒
            } else if (strTimes.length == 2) {
                return Integer.valueOf(strTimes[0]) * 60 + Integer.valueOf(strTimes[1]);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * 将秒数(累计时间)转换成汉字时间
     *
     * @param time
     * @return
     */
    public static String transformToTime(long time) {
        //99小时99分
        String invalid = "99时99分";
        // Negative input returns the colon form "00:00:00", not the 时/分 form used for valid
        // values.
        if (time < 0) {
            return "00:00:00";
        }
        // The upper bound is 99*3600 + 99*60 + 99 = 362439 seconds; at or above it the fixed
        // placeholder is returned.
        if (time < 99 * 60 * 60 + 99 * 60 + 99) {
            long hour = time / 60 / 60;
            // Example: 3725 gives hour 1 and min (3725 - 3600) / 60 = 2, so the result is
            // "01时02分".
            long min = (time - hour * 60 * 60) / 60;
            long second = (time - hour * 60 * 60) % 60;
            return String.format(Locale.getDefault(), "%02d", hour) + "时" +
                    String.format(Locale.getDefault(), "%02d", min) + "分";
        }
        return invalid;
    }

    public static String transformToVideoTime(long time) {
        //99:99:99
        String invalid = "99:99:99";
        if (time < 0) {
            return "00:00:00";
        }
        if (time < 99 * 60 * 60 + 99 * 60 + 99) {
            long hour = time / 60 / 60;
            long min = (time - hour * 60 * 60) / 60;
            long second = (time - hour * 60 * 60) % 60;
            // Example: 3725 seconds gives hour 1, min 2, second 5, printed as "01:02:05". Below
            // the bound, hours can still exceed two digits, so 360000 prints "100:00:00".
            return String.format(Locale.getDefault(), "%02d", hour) + ":" +
                    String.format(Locale.getDefault(), "%02d", min) + ":" + String.format(Locale.getDefault(), "%02d",
                    second);
        }
        return invalid;
    }

    /**
     * 将各种时间格式转换成 00:00:00
     *
     * @param time
     * @return
     */
    public static String transformToVideoTime(String time) {
        if (TextUtils.isEmpty(time)) {
            return "00:00:00";
        }
        try {
            // Text already in two-digit hh:mm:ss form is returned unchanged; anything else is read
            // as a second count.
            if (isHourTimeFormat(time)) {
                return time;
            } else {
                // The part after the first dot is dropped, so "3725.8" becomes 3725 and then
                // "01:02:05". Text such as "1:02:05" fails to parse and ends in the catch below.
                return transformToVideoTime(Integer.parseInt(time.split("\\.")[0]));
            }

        } catch (Exception e) {
            return "00:00:00";
        }
    }


    /**
     * 是否是 00:00:00格式的时间
     *
     * @param content 要判断的文字
     * @return 是否符合
     */
    private static boolean isHourTimeFormat(String content) {
        // matches() needs the whole string to fit, so "1:02:05" or a value with a trailing space
        // is rejected.
        String format = "\\d{2}:\\d{2}:\\d{2}";
        Pattern pattern = Pattern.compile(format);
        Matcher matcher = pattern.matcher(content);
        if (matcher.matches()) {
            return true;
        }
        return false;
    }

    /**
     * 计算文件大小，总字节数 转> x GB x MB x KB x B
     *
     * @param size
     * @return
     */
    public static String convertFileSize(long size) {
        long kb = 1024;
        long mb = kb * 1024;
        long gb = mb * 1024;

        // Units step by 1024 and the first threshold the size reaches picks the unit, e.g. 1536
        // gives "1.5 KB".
        if (size >= gb) {
            return String.format("%.1f GB", (float) size / gb);
        } else if (size >= mb) {
            float f = (float) size / mb;
            // Values above 100 drop the decimal: 150 * 1024 * 1024 bytes gives "150 MB", while
            // exactly 100.0 still prints "100.0 MB".
            return String.format(f > 100 ? "%.0f MB" : "%.1f MB", f);
        } else if (size >= kb) {
            float f = (float) size / kb;
            return String.format(f > 100 ? "%.0f KB" : "%.1f KB", f);
        } else
            return String.format("%d B", size);
    }

    /**
     * 格式化视频容量
     *
     * @param videoSize
     * @return
     */
    public static String convertVideoSize(float videoSize) {
        if (videoSize <= 0) {
            return String.format("%s B", "0.0");
        }
        // The input is taken as megabytes and scaled to bytes, so 1.5 gives 1572864 and then "1.5
        // MB", and 2048 gives "2.0 GB".
        float size = videoSize * 1024 * 1024;
        long kb = 1024;
        long mb = kb * 1024;
        long gb = mb * 1024;

        if (size >= gb) {
            return String.format("%.1f GB", size / gb);
        } else if (size >= mb) {
            float f = size / mb;
            return String.format(f > 100 ? "%.0f MB" : "%.1f MB", f);
        } else if (size >= kb) {
            float f = size / kb;
            return String.format(f > 100 ? "%.0f KB" : "%.1f KB", f);
        } else
            return String.format("%f B", size);
    }

    /**
     * 金币数转换万
     *
     * @param goldCoins
     * @return
     */
    public static String numberOfConversion(long goldCoins) {
        //点赞数文字转换
        if (goldCoins > 100000000) {
            // Thresholds are strict, so exactly 10000 stays "10000". 123456 becomes 12.3456 and is
            // shown as "12.35万".
            return new DecimalFormat("0.00").format((goldCoins / 100000000f)) + "亿";
        } else if (goldCoins > 10000000) {
            return new DecimalFormat("0.00").format((goldCoins / 10000000f)) + "千万";
        } else if (goldCoins > 10000) {
            return new DecimalFormat("0.00").format((goldCoins / 10000f)) + "万";
        } else {
            return goldCoins + "";
        }
    }

    public static String formattingCoursePrice(long price) {
        String tempPrice = "";
        // The pattern only adds grouping, e.g. 1234567 gives "1,234,567"; separator symbols follow
        // the default locale.
        DecimalFormat format = new DecimalFormat("#,###");
        tempPrice = format.format(price);
        return tempPrice;
    }

    public static String formattingCoursePrice(double price) {

        // Rounds to one decimal place, e.g. 12.34 gives "12.3".
        String tempPrice = String.format("%.1f", price);
        return tempPrice;
    }

    /**
     * 数字相应单位转换
     */
    public static String numberOfUnit(long number) {
        if (number > 100000000) {
            // The "0" pattern shows no decimals, and DecimalFormat rounds half to even by default,
            // so 15000 (1.5) and 25000 (2.5) both give "2万".
            return new DecimalFormat("0").format((number / 100000000f)) + "亿";
        } else if (number > 10000000) {
            return new DecimalFormat("0").format((number / 10000000f)) + "千万";
        } else if (number > 10000) {
            return new DecimalFormat("0").format((number / 10000f)) + "万";
        } else {
            return number + "";
        }
    }

}
