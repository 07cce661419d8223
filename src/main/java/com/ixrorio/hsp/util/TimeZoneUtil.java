package com.ixrorio.hsp.util;

import java.util.TimeZone;

/**
 * The device's time zone as an offset from UTC, e.g. "UTC+09:00".
 */
public final class TimeZoneUtil {

    private TimeZoneUtil() {
    }

    public static String getUTCTimeZoneString() {
        int offsetMinutes = TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 60000;
        char sign = offsetMinutes < 0 ? '-' : '+';
        offsetMinutes = Math.abs(offsetMinutes);
        return String.format("UTC%c%02d:%02d", sign, offsetMinutes / 60, offsetMinutes % 60);
    }
}
