/*
 * Logout callback that only logs whether the logout succeeded; nothing else reacts to the result.
 */
package com.example.util;

import android.util.Log;

import com.ixrorio.hsp.HSPCore.HSPLogoutCB;
import com.ixrorio.hsp.HSPResult;

final  class LogoutCallback implements HSPLogoutCB {
    @Override
    public void onLogout(HSPResult result) {
        Log.i(HspJniUtil.TAG, "logout:onLogin::" + result.isSuccess());
    }
}
