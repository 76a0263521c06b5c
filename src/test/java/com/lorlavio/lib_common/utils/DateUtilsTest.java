/*
 * Checks DateUtils' list-date texts: times from today and yesterday read as 今天/昨天 with HH:mm,
 * older dates keep their date, and an unparsable timestamp string gives an empty text.
 */
package com.lorlavio.lib_common.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Calendar;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DateUtilsTest {

    /**
     * A moment the given number of days back at 09:05 local time, so the expected HH:mm is fixed;
     * seconds and milliseconds stay those of the current time.
     */
    private static Date daysAgo(int days) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, -days);
        c.set(Calendar.HOUR_OF_DAY, 9);
        c.set(Calendar.MINUTE, 5);
        return c.getTime();
    }

    @Test
    public void listTimesSayTodayOrYesterdayElseTheDate() {
        assertEquals("今天 09:05", DateUtils.parseListDate(daysAgo(0).getTime(), null));
        assertEquals("昨天 09:05", DateUtils.parseListDate2(String.valueOf(daysAgo(1).getTime()), null));
        assertEquals("2019-03-04", DateUtils.todayOrYesterday(DateUtils.parseDate("2019-03-04", "yyyy-MM-dd")));
        assertEquals("2019-03-04 10:20", DateUtils.getTimeFromTimeStamp(
                String.valueOf(DateUtils.toDate("2019-03-04 10:20:30").getTime())));
        assertEquals("", DateUtils.parseListDate2("not a date", "yyyy-MM-dd"));
    }
}
