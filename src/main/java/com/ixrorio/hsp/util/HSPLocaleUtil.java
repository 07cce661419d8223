/*
 * Each check compares a locale constant with the configured locale read from HSPCore on every
 * call.
 */
package com.ixrorio.hsp.util;

import com.ixrorio.hsp.HSPConfiguration;
import com.ixrorio.hsp.HSPCore;

/**
 * Which locale the SDK is configured for (HSPConfiguration's launching-zone locale).
 */
public final class HSPLocaleUtil {

    private HSPLocaleUtil() {
    }

    private static String getLocale() {
        return HSPCore.getInstance().getConfiguration().getLocale();
    }

    /**
     * equals is called on the constant, so a null configured locale gives false rather than
     * throwing.
     */
    public static boolean isJapan() {
        return HSPConfiguration.HSP_LOCALE_JP.equals(getLocale());
    }

    public static boolean isKorea() {
        return HSPConfiguration.HSP_LOCALE_KR.equals(getLocale());
    }

    public static boolean isGlobal() {
        return HSPConfiguration.HSP_LOCALE_GLOBAL.equals(getLocale());
    }
}
