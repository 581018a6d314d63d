/*
 * Checks DateUtil's formatting and parsing of "yyyy-MM-dd" and "yyyy-MM-dd HH:mm:ss" strings, as
 * well as dateDiff's day-and-hour wording. The differences are measured from the current clock.
 */
package com.midanor.dtbase.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtilTest {

    @Test
    public void formatsAndParsesTheServersPatterns() {
        Calendar calendar = Calendar.getInstance();
        // Calendar.set leaves the current milliseconds in place, so the full-time check compares
        // whole seconds.
        calendar.set(2024, Calendar.MARCH, 5, 8, 7, 9);
        Date date = calendar.getTime();
        assertEquals("2024-03-05", DateUtil.getDay(date));
        assertEquals("2024-03-05 08:07:09", DateUtil.getTime(date));
        assertEquals("2024-03-05 08:07:09", DateUtil.dateToSecondString(date.getTime()));

        // A date-only string parses to the same instant as that day at 00:00:00.
        assertEquals(DateUtil.getStringToDate("2024-03-05 00:00:00"), DateUtil.getStringToDate("2024-03-05"));
        assertEquals(date.getTime() / 1000, DateUtil.getStringToDate("2024-03-05 08:07:09") / 1000);
        // Text that cannot be parsed gives 0 rather than throwing.
        assertEquals(0L, DateUtil.getStringToDate("soon"));
        assertEquals("2024-03-05", DateUtil.getDay(DateUtil.stringToDateTime("2024-03-05")));
        // February 30 gives null, so parsing does not roll over into March.
        assertNull(DateUtil.stringToDateTime("2024-02-30"));
    }

    @Test
    public void dateDiffCountsWholeDaysAndHoursSinceTheTime() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        long now = System.currentTimeMillis();
        long hour = 3600_000L;
        // 51 hours is 2 × 24 + 3, giving "2天3小时". The extra minute keeps the difference clear of
        // an exact hour while the test runs.
        assertEquals("2天3小时", DateUtil.dateDiff(format.format(new Date(now - 51 * hour - 60_000))));
        assertEquals("5小时", DateUtil.dateDiff(format.format(new Date(now - 5 * hour - 60_000))));
        // A time in the future gives an empty string, and so does null.
        assertEquals("", DateUtil.dateDiff(format.format(new Date(now + 2 * hour))));
        assertEquals("", DateUtil.dateDiff(null));
    }
}
