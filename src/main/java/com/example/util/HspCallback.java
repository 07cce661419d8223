package com.example.util;

import com.ixrorio.hsp.HSPResult;

/**
 * Hands one result back to the engine under the callback id the engine gave.
 */
public class HspCallback {
    final long callbackId;

    public HspCallback(long callbackId) {
        this.callbackId = callbackId;
    }

    /**
     * flag: "cancelled" for logins, "Play Games app missing" for the Play Games connect.
     */
    public void notifyResult(boolean success, boolean flag) {
        nativeNotifyResult(this.callbackId, success, flag);
    }

    public void onLoginGuest(HSPResult result, boolean isCancel) {
        notifyResult(result.isSuccess(), isCancel);
    }

    public void onLoginGameIdp(HSPResult result, boolean isCancel) {
        notifyResult(result.isSuccess(), isCancel);
    }

    public void onLoginByLastSno(HSPResult result, boolean isCancel) {
        notifyResult(result.isSuccess(), isCancel);
    }

    private static native void nativeNotifyResult(long callbackId, boolean success, boolean flag);
}
