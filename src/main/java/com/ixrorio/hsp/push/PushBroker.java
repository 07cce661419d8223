/*
 * Routes push subscription and ad-push agreement calls to one of two register classes chosen on
 * first use, calling their static methods through reflection so neither is referenced directly.
 * The constructor probes for the Tencent register class by name and picks the Tencent backend if
 * it loads, otherwise GCM, and then loads the chosen class. If that load fails, construction
 * throws and getInstance passes the RuntimeException up. Each method looks up the static method of
 * the same name on the loaded class and invokes it with a null receiver. HSPPushManager forwards
 * its subscription requests here.
 */
package com.ixrorio.hsp.push;

import android.content.Context;

import com.ixrorio.hsp.HSPMessage.HSPAlertAdPushAgreementCB;
import com.ixrorio.hsp.util.Log;

import java.lang.reflect.Method;

/* Push 브로커 클래스. Push 서비스 제공 업장에 따라 특정 구현을 추가*/
public final class PushBroker {
    private static final String TAG = PushBroker.class.getSimpleName();
    private static PushBroker instance;

    /**
     * Only the field that matches pushType is assigned; the other stays null, which is why every
     * method branches on pushType before touching either.
     */
    private Class mTCPushGCMClass;
    private Class mTCPushTencentClass;

    /**
     * Fixed once in the constructor; no method changes it afterwards.
     */
    private HSPPushManager.PushType pushType;

    /**
     * If the constructor throws, instance stays null and the exception reaches the caller, so the
     * next call tries construction again.
     */
    public static synchronized PushBroker getInstance() {
        if (instance == null) {
            instance = new PushBroker();
        }
        return instance;
    }

    private PushBroker() {
        boolean hasTencent = false;
        try {
            // Loaded by name so the broker still works when the Tencent class is absent; a failed
            // lookup is swallowed and only leaves hasTencent false, and Tencent wins whenever its
            // class is present, even if the GCM class is too.
            Class.forName("com.ixrorio.hsp.push.TCPushTencentRegister");
            hasTencent = true;
        } catch (Exception ex) {
            //ignored
        }

        if (hasTencent) {
            pushType = HSPPushManager.PushType.TCPush_TENCENT;
        } else {
            pushType = HSPPushManager.PushType.TCPush_GCM;
        }

        boolean bInited = initTCPush(pushType);
        if (!bInited) {
            throw new RuntimeException("Push library init failed");
        }
    }

    /**
     * Returns true once the class for the given type loads, and a type matching neither branch
     * loads nothing but still returns true; a class that cannot be found is logged and gives
     * false.
     */
    private boolean initTCPush(HSPPushManager.PushType pushType) {
        try {
            if (pushType == HSPPushManager.PushType.TCPush_GCM) {
                mTCPushGCMClass = Class.forName("com.ixrorio.hsp.push.TCPushGCMRegister");
            } else if (pushType == HSPPushManager.PushType.TCPush_TENCENT) {
                mTCPushTencentClass = Class.forName("com.ixrorio.hsp.push.TCPushTencentRegister");
            }
            return true;
        } catch (Exception e) {
            Log.i(TAG, "this is no TCPushGCM class" + e.getMessage());
        }
        return false;
    }

    /**
     * The method lookup is repeated on every call. The else branch's exception is caught by the
     * surrounding catch and replaced by one with the same message, so every failure reaches the
     * caller as a RuntimeException carrying only that message.
     */
    public void getAdPushAgreement(HSPAlertAdPushAgreementCB callback) {

        try {
            if (pushType == HSPPushManager.PushType.TCPush_GCM) {
                Method method = mTCPushGCMClass.getDeclaredMethod("getAdPushAgreement", new Class[]{HSPAlertAdPushAgreementCB.class});
                method.invoke(null, new Object[]{callback});
            } else if (pushType == HSPPushManager.PushType.TCPush_TENCENT) {
                Method method = mTCPushTencentClass.getDeclaredMethod("getAdPushAgreement", new Class[]{HSPAlertAdPushAgreementCB.class});
                method.invoke(null, new Object[]{callback});

            } else {
                Log.w(TAG, "getAdPushAgreement::Push library init failed.");
                throw new RuntimeException("getAdPushAgreement::Push library init failed");
            }

        } catch (Exception e) {
            throw new RuntimeException("getAdPushAgreement::Push library init failed");
        }
    }

    /**
     * The static method must take no arguments and return a Boolean, which is unboxed here; a null
     * return fails the unboxing and, like any reflective error, is logged and rethrown as a
     * RuntimeException. If pushType matches neither branch, false is returned.
     */
    boolean requestSubscription(Context context) {
        Log.d(TAG, "requestSubscription");
        boolean bReturn = false;

        try {
            if (pushType == HSPPushManager.PushType.TCPush_GCM) {
                Method method = mTCPushGCMClass.getDeclaredMethod("requestSubscription", new Class[]{});
                bReturn = (Boolean) method.invoke(null, new Object[]{});
            } else if (pushType == HSPPushManager.PushType.TCPush_TENCENT) {
                Method method = mTCPushTencentClass.getDeclaredMethod("requestSubscription", new Class[]{});
                bReturn = (Boolean) method.invoke(null, new Object[]{});
            }
        } catch (Exception e) {
            Log.e(TAG, "requestSubscription is occured exception." + e.getMessage());
            throw new RuntimeException("Push library requestSubscription failed");
        }
        return bReturn;
    }

    /**
     * Same lookup and unboxing as requestSubscription, but a failure is rethrown without being
     * logged first.
     */
    boolean requestUnsubscription(Context context) {
        Log.d(TAG, "requestUnsubscription");
        boolean bReturn = false;

        try {
            if (pushType == HSPPushManager.PushType.TCPush_GCM) {
                Method method = mTCPushGCMClass.getDeclaredMethod("requestUnsubscription", new Class[]{});
                bReturn = (Boolean) method.invoke(null, new Object[]{});
            } else if (pushType == HSPPushManager.PushType.TCPush_TENCENT) {
                Method method = mTCPushTencentClass.getDeclaredMethod("requestUnsubscription", new Class[]{});
                bReturn = (Boolean) method.invoke(null, new Object[]{});
            }
        } catch (Exception e) {
            throw new RuntimeException("Push library requestUnsubscription failed");
        }
        return bReturn;
    }

    public void setAdPushAgreement(boolean bAgreed, boolean nightly, boolean email, HSPAlertAdPushAgreementCB callback) {

        try {
            if (pushType == HSPPushManager.PushType.TCPush_GCM) {
                Method method = mTCPushGCMClass.getDeclaredMethod("setAdPushAgreement",
                        new Class[]{boolean.class, boolean.class, boolean.class, HSPAlertAdPushAgreementCB.class});

                // The primitive booleans are boxed into the argument array, and Method.invoke
                // unboxes them to match the boolean.class parameter types used in the lookup.
                method.invoke(null, new Object[]{bAgreed, nightly, email, callback});
            } else if (pushType == HSPPushManager.PushType.TCPush_TENCENT) {
                Method method = mTCPushTencentClass.getDeclaredMethod("setAdPushAgreement",
                        new Class[]{boolean.class, boolean.class, boolean.class, HSPAlertAdPushAgreementCB.class});
                method.invoke(null, new Object[]{bAgreed, nightly, email, callback});

            } else {
                Log.w(TAG, "setAdPushAgreement::Push library init failed");
                throw new RuntimeException("setAdPushAgreement::Push library init failed");
            }
        } catch (Exception e) {
            throw new RuntimeException("setAdPushAgreement::Push library init failed");
        }
    }

}
