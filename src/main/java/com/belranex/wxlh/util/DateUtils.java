package com.belranex.wxlh.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    private static final String FULL_PATTERN = "yyyy-MM-dd HH:mm";

    /**
     * "2024-05-01 08:30[:ss]" shows as "05-01 08:30"; text in another form is shown as it is.
     */
    public static String formatPublishTime(String time) {
        Date date = parseDate(time, FULL_PATTERN);
        // parse reads a prefix, so trailing seconds are ignored; both formats use the default time
        // zone, so there is no shift.
        return date == null ? time : new SimpleDateFormat("MM-dd HH:mm", Locale.US).format(date);
    }

    /**
     * Null when the text is missing or does not start with the pattern.
     */
    public static Date parseDate(String text, String pattern) {
        if (text == null) {
            return null;
        }
        try {
            // A new formatter per call, as SimpleDateFormat is not thread-safe; it is lenient, so
            // "2024-13-01 00:00" rolls into January 2025.
            return new SimpleDateFormat(pattern, Locale.US).parse(text);
        } catch (ParseException e) {
            return null;
        }
    }

    public static String getCurrentTime() {
        return new SimpleDateFormat(FULL_PATTERN, Locale.US).format(new Date());
    }

    /**
     * The time from one date to another in days, hours and minutes, leaving out leading zero
     * units, such as "2d 3h 5min" or "40min". The numbers are formatted for the locale, or not
     * localised when it is null.
     */
    public static String getTimeSpan(Locale locale, Date from, Date to) {
        // Whole minutes, rounded down; a "to" before "from" gives 0min. 3065 minutes give "2d 3h
        // 5min".
        long minutes = Math.max(0, (to.getTime() - from.getTime()) / 60000);
        long days = minutes / (24 * 60);
        long hours = minutes / 60 % 24;
        if (days > 0) {
            return String.format(locale, "%dd %dh %dmin", days, hours, minutes % 60);
        } else if (hours > 0) {
            return String.format(locale, "%dh %dmin", hours, minutes % 60);
        }
        // Here days and hours are 0, so minutes is below 60.
        return String.format(locale, "%dmin", minutes);
    }
}
