/*
 * Callback for loginByLastSno that logs the success flag and forwards the result and cancel flag
 * to a new HspCallback built from the stored callback id.
 */
package com.example.util;

import android.util.Log;

import com.ixrorio.hsp.HSPCore.HSPLoginCB;
import com.ixrorio.hsp.HSPResult;

final  class LoginByLastSnoCallback implements HSPLoginCB {
    final long callbackId;

    LoginByLastSnoCallback(long callbackId) {
        this.callbackId = callbackId;
    }

    @Override
    public void onLogin(HSPResult result, boolean isCancel) {
        Log.i(HspJniUtil.TAG, "loginByLastSno:onLogin::" + result.isSuccess());
        HspCallback cb = new HspCallback(this.callbackId);
        cb.onLoginByLastSno(result, isCancel);
    }
}
