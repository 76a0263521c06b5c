/*
 * Checks StringUtils' display formats: seconds as HH:MM:SS or as 时/分 text, byte sizes in the
 * largest unit that fits, and counts in Chinese units.
 */
package com.lorlavio.lib_common.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class StringUtilsTest {

    @Test
    public void videoTimesShowAsHoursMinutesSeconds() {
        assertEquals("01:02:05", StringUtils.transformToVideoTime(3725));
        // Negative seconds show zeros. More than 99 hours shows as 99:99:99, e.g. 362439 s is 100
        // h 40 min 39 s.
        assertEquals("00:00:00", StringUtils.transformToVideoTime(-1));
        assertEquals("99:99:99", StringUtils.transformToVideoTime(362439));
        assertEquals("01:02:03", StringUtils.transformToVideoTime("01:02:03"));
        // A decimal string is cut to whole seconds: 125.7 becomes 125 s, which is 2 min 5 s. A
        // string already in HH:MM:SS passes through, and a one-digit hour is refused.
        assertEquals("00:02:05", StringUtils.transformToVideoTime("125.7"));
        assertEquals("00:00:00", StringUtils.transformToVideoTime("1:02:03"));
        assertEquals("00:00:00", StringUtils.transformToVideoTime(""));
        assertEquals("01时02分", StringUtils.transformToTime(3725));
        assertEquals("99时99分", StringUtils.transformToTime(362439));
    }

    @Test
    public void sizesTakeTheLargestUnitAndDropTheDecimalAboveAHundred() {
        assertEquals("512 B", StringUtils.convertFileSize(512));
        assertEquals("1.5 KB", StringUtils.convertFileSize(1536));
        // 150 is at least 100 in MB, so no decimal is shown.
        assertEquals("150 MB", StringUtils.convertFileSize(150L << 20));
        assertEquals("2.0 GB", StringUtils.convertFileSize(2L << 30));
        assertEquals("1.5 MB", StringUtils.convertVideoSize(1.5f));
        assertEquals("0.0 B", StringUtils.convertVideoSize(0));
    }

    @Test
    public void countsAboveTenThousandTakeChineseUnits() {
        assertEquals("10000", StringUtils.numberOfConversion(10000));
        // 123456 / 10000 = 12.3456, shown with two decimals as 12.35万; from 10^7 the unit is 千万,
        // and from 10^8 it is 亿.
        assertEquals("12.35万", StringUtils.numberOfConversion(123456));
        assertEquals("2.00千万", StringUtils.numberOfConversion(20000001));
        assertEquals("3.00亿", StringUtils.numberOfConversion(300000000));
        // numberOfUnit drops the fraction, so 25000 gives 2万.
        assertEquals("2万", StringUtils.numberOfUnit(25000));
        assertEquals("1,234,567", StringUtils.formattingCoursePrice(1234567L));
    }
}
