package com.midanor.dtbase.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date formatting and parsing in the device's time zone, with the two patterns the server and the
 * screens use: "yyyy-MM-dd" and "yyyy-MM-dd HH:mm:ss".
 */
public class DateUtil {
    private static final String DAY = "yyyy-MM-dd";
    private static final String SECOND = "yyyy-MM-dd HH:mm:ss";
    private static final long HOUR = 60L * 60L * 1000L;

    /**
     * "2024-03-15".
     */
    public static String getDay(Date date) {
        return new SimpleDateFormat(DAY, Locale.CHINA).format(date);
    }

    /**
     * "2024-03-15 08:05:09".
     */
    public static String getTime(Date date) {
        return new SimpleDateFormat(SECOND, Locale.CHINA).format(date);
    }

    /**
     * A millisecond timestamp as "yyyy-MM-dd HH:mm:ss".
     */
    public static String dateToSecondString(long millis) {
        return getTime(new Date(millis));
    }

    /**
     * Parses "yyyy-MM-dd"; null when the text is not such a date.
     */
    public static Date stringToDateTime(String day) {
        return parse(day, DAY);
    }

    /**
     * Milliseconds of "yyyy-MM-dd HH:mm:ss", or of "yyyy-MM-dd" at midnight; 0 when the text is
     * neither.
     */
    public static long getStringToDate(String time) {
        Date date = parse(time, SECOND);
        if (date == null) {
            date = parse(time, DAY);
        }
        return date == null ? 0L : date.getTime();
    }

    /**
     * How long ago "yyyy-MM-dd HH:mm:ss" was, in whole days and hours, e.g. "2天3小时" or "5小时";
     * an unreadable or future time gives "".
     */
    public static String dateDiff(String time) {
        Date date = parse(time, SECOND);
        if (date == null) {
            return "";
        }
        long diff = System.currentTimeMillis() - date.getTime();
        if (diff < 0) {
            return "";
        }
        long hours = diff / HOUR;
        long days = hours / 24;
        return days > 0 ? days + "天" + hours % 24 + "小时" : hours + "小时";
    }

    private static Date parse(String text, String pattern) {
        if (text == null) {
            return null;
        }
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.CHINA);
        format.setLenient(false);
        try {
            return format.parse(text);
        } catch (ParseException e) {
            return null;
        }
    }
}
