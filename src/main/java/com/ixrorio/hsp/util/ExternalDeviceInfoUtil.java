/*
 * True only when external storage is mounted read-write; a read-only mount counts as not usable.
 */
package com.ixrorio.hsp.util;

import android.os.Environment;

public final class ExternalDeviceInfoUtil {

    private ExternalDeviceInfoUtil() {
    }

    public static boolean isSdcardUsable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
