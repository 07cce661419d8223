/*
 * Formats and parses the server date strings in UTC. Each call builds its own SimpleDateFormat
 * through format().
 */
package com.ixrorio.hsp.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Date strings exchanged with the servers: "yyyyMMddHHmmss" (14 digits) and "yyyyMMdd" (8), in UTC.
 */
public final class CalendarUtil {

    private static final String TAG = "CalendarUtil";

    private CalendarUtil() {
    }

    private static SimpleDateFormat format(String pattern) {
        // Locale.US keeps the digits ASCII; a new instance per call means no format object is
        // shared between threads.
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format;
    }

    /** Returns null when the string is not a 14-digit date. */
    public static Date convertString14ToDate(String dateString) {
        // Only the first 14 characters are parsed, so longer strings pass and shorter ones give
        // null.
        if (dateString == null || dateString.length() < 14) {
            return null;
        }
        try {
            // The parse is lenient by default, so an out-of-range month or day rolls into the next
            // unit instead of failing.
            return format("yyyyMMddHHmmss").parse(dateString.substring(0, 14));
        } catch (ParseException e) {
            Log.w(TAG, "convertString14ToDate: " + dateString);
            return null;
        }
    }

    public static String getDateTimeString14(long millis) {
        return format("yyyyMMddHHmmss").format(new Date(millis));
    }

    public static String getCurrentDateTimeString14() {
        return getDateTimeString14(System.currentTimeMillis());
    }

    public static String getCurrentDateString8() {
        // This is the UTC date, which near midnight can differ from the device's local date.
        return format("yyyyMMdd").format(new Date());
    }
}
