package com.ixrorio.hsp.util;

import android.content.Context;
import android.provider.Settings;

/**
 * Source of the device id. DeviceInfoUtil loads the subclass DeviceIdUtil when a build carries one, and
 * otherwise uses this default (the ANDROID_ID setting).
 */
public abstract class DeviceIdAbstract {

    public String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
