package com.ixrorio.hsp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import java.util.Date;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stand.Loop;
import stand.PlatformPermissions;
import stand.ServerStandIn;

/** The SDK core's jobs through HSPCore, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CoreJobsTest {
    static final int GAME_NO = 10001;

    Activity activity;

    @Before
    public void initAndLogin() throws Exception {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        ServerStandIn.start();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        PlatformPermissions.declare(activity);
        HSPCore.sInstance = null;
        assertTrue(HSPCore.createInstance(activity, GAME_NO, "SK" + GAME_NO, "1.0.0"));
        assertEquals(HSPState.HSP_STATE_INIT, HSPCore.getInstance().getState());
        final AtomicReference<HSPResult> login = new AtomicReference<HSPResult>();
        HSPCore.getInstance().login(activity, HSPOAuthProvider.GUEST, new HSPCore.HSPLoginCB() {
            public void onLogin(HSPResult result, boolean isLncActivated) {
                login.set(result);
            }
        });
        assertTrue(Loop.until(() -> login.get() != null, 20000));
        assertTrue(login.get().toString(), login.get().isSuccess());
    }

    @Test
    public void serverUtc() {
        final AtomicReference<Date> date = new AtomicReference<Date>();
        final AtomicReference<HSPResult> res = new AtomicReference<HSPResult>();
        HSPCore.getInstance().requestServerUTC(new HSPCore.HSPRequestServerUTCCB() {
            public void onServerUTCReceive(Date d, HSPResult result) {
                date.set(d);
                res.set(result);
            }
        });
        assertTrue(Loop.until(() -> res.get() != null, 10000));
        assertTrue(res.get().isSuccess());
        assertNotNull(date.get());
        assertTrue(Math.abs(date.get().getTime() - System.currentTimeMillis()) < 60000);
    }
}
