/*
 * Keeps one process-wide manager between app code and the push backend. Subscription and
 * unsubscription requests pass straight to the PushBroker singleton, and incoming payloads fan out
 * to the listeners registered here. Listeners live in one insertion-ordered set that is locked on
 * itself, so adding, removing and notifying never overlap. Package-level helpers build the intents
 * used when a push arrives or is opened. The launch intent prefers an action stored through
 * registerLauncher over the package's own launch intent. Other helpers report whether the app's
 * process is in the foreground and whether the screen is on.
 */
package com.ixrorio.hsp.push;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.PowerManager;

import com.ixrorio.hsp.HSPMessage.HSPReceivePushNotificationListener;
import com.ixrorio.hsp.core.HSPThreadPoolManager;
import com.ixrorio.hsp.util.Log;

import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * <p>
 * 푸시 알림 수신 및 등록/해제와 관련된 기능을 담당함
 * </p>
 */
public final class HSPPushManager {
    private static final String TAG = HSPPushManager.class.getSimpleName();

    static final String KEY_TCP_TIMEOUT = "20";

    static final String KEY_PUSH_ID = "id";
    static final String KEY_PUSH_CONTENT = "content";
    static final String KEY_LIGHTHOUSE_URL = "lightHouseUrl";

    static final String KEY_PUSH_SOUND = "sound";
    static final String KEY_PUSH_BADGE = "badge";
    static final String KEY_PUSH_BODY = "body";

    static final String KEY_NOTIFICATION_ID = "notificationId";
    static final String KEY_FOREGROUND = "foreground";

    static final String KEY_TITLE = "title";
    static final String KEY_MESSAGE = "message";
    static final String KEY_SERVICE_ID = "ServiceId";
    static final String KEY_APP_NAME = "AppName";
    static final String KEY_DEVICE_ID = "DeviceId";

    /**
     * KEY_ORG_TOKEN is the only public key and so the only one reachable outside this package; the
     * rest are package-private.
     */
    public static final String KEY_ORG_TOKEN = "OrgToken";
    static final String KEY_NEW_TOKEN = "NewToken";
    static final String KEY_LAUNCHER_ACTION = "LauncherAction";

    /**
     * Name of the private SharedPreferences file that registerLauncher writes the launcher action
     * into.
     */
    static final String SHARED_PREFERENCES_NAME = "PushService";

    /**
     * Set by registerLauncher; when non-null, getLaunchIntentForPush builds an explicit action
     * intent from it instead of using the package's launch activity. It is read and written
     * without any lock.
     */
    String mLauncherAction;

    /**
     * A raw LinkedHashSet keeps registration order for notification and holds a listener only once
     * however often it is added; every access synchronizes on the set itself.
     */
    private final Set mReceivePushNotificationListenerSet = new LinkedHashSet();

    private static HSPPushManager sInstance;

    public enum PushType {
        TCPush_GCM,
        TCPush_TENCENT
    }

    private HSPPushManager() {
    }

    /**
     * Synchronized on the class so that two threads making the first call still create exactly one
     * instance; with the constructor private, this is the only way to obtain one.
     */
    public static synchronized HSPPushManager getInstance() {
        if (sInstance == null) {
            sInstance = new HSPPushManager();
        }

        return sInstance;
    }

    /**
     * <p>
     * 푸시 알림을 수신하는 수신자를 등록<br/>
     * 수신자는 HSPReceivePushNotificationListener 인터페이스를 구현해야 함
     * </p>
     *
     * @param listener 푸시 알림 수신자
     */
    public void addPushNotificationReceiveListener(
            HSPReceivePushNotificationListener listener) {
        Log.i(TAG, "addPushNotificationReceiveListener");

        synchronized (mReceivePushNotificationListenerSet) {
            // Adding a listener that is already registered leaves the set unchanged, so it is
            // still called once per payload.
            mReceivePushNotificationListenerSet.add(listener);
        }
    }

    /**
     * Scans every running process for one whose name equals this app's process name; any such
     * entry at IMPORTANCE_FOREGROUND sets the flag and nothing resets it, so a matching process
     * that is only visible or cached yields false.
     */
    static boolean isForeground(Context context) {
        boolean bForeground = false;
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        ApplicationInfo applicationInfo = context.getApplicationInfo();

        for (RunningAppProcessInfo process : processes) {
            //high importance
            if (process.processName.equals(applicationInfo.processName)) {
                if (process.importance == RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    bForeground = true;
                    Log.i(TAG, "bForeground = true");
                }
            }
        }
        return bForeground;
    }

    static boolean isScreenOn(Context context) {
        return ((PowerManager) context.getSystemService(Context.POWER_SERVICE)).isScreenOn();
    }

    /**
     * <p>
     * 푸시 알림 서비스 등록을 요청
     * </p>
     *
     * @param context    Android 컨텍스트 객체
     * @param nickname   푸시 서비스와 연관된 닉네임
     * @return boolean 푸시 알림 서비스 등록 요청 결과
     */
    public boolean requestSubscription(Context context, String nickname) {
        Log.d(TAG, "requestSubscribe(" + nickname + ")");

        // The broker rethrows any failure of the backend call as a RuntimeException, so a false
        // return means the backend itself answered false; getInstance can also throw if no backend
        // class could be loaded.
        return (PushBroker.getInstance().requestSubscription(context));
    }

    /**
     * <p>
     * 푸시 알림 서비스 해제를 요청
     * </p>
     *
     * @param context Android 컨텍스트 객체
     * @return boolean 푸시 알림 서비스 해제 요청 결과
     */
    public boolean requestUnsubscription(Context context) {
        Log.d(TAG, "requestUnsubscribe");

        return (PushBroker.getInstance().requestUnsubscription(context));
    }

    /**
     * <p>
     * 푸시 클라이언트 알림 이벤트 처리를 위한 Intent을 반환
     * </p>
     *
     * @param context Android 컨텍스트 객체
     * @return Intent 푸시 알림 클라이언트 알림 이벤트를 처리하기 위한 Intent 반환
     */
    Intent getDefaultAlertIntent(Context context) {
        Log.d(TAG, "getDefaultAlertIntent");

        // The implicit action intent is limited to this package with setPackage, so only a
        // component of the same app can resolve it.
        Intent defaultIntent = new Intent("com.ixrorio.hsp.action.PUSH");
        defaultIntent.setPackage(context.getPackageName());
        return defaultIntent;
    }

    /**
     * Picks the intent in three steps: a registered launcher action wins; otherwise the package's
     * launch activity; otherwise a bare intent carrying only the package name. For example, with
     * no action registered and a launcher activity declared, a copy of that launch intent is
     * returned.
     */
    Intent getLaunchIntentForPush(Context context) {
        Log.d(TAG, "getLaunchIntentForPush mLauncherAction : " + mLauncherAction + " package : " + context.getPackageName());
        Intent launchIntent = null;
        if (mLauncherAction != null) {
            launchIntent = new Intent(mLauncherAction);
            launchIntent.setPackage(context.getPackageName());
        } else {
            PackageManager manager = context.getPackageManager();
            launchIntent = manager.getLaunchIntentForPackage(context.getPackageName());
            if (launchIntent != null) {
                // The copy constructor gives the caller its own intent, so adding extras or flags
                // does not touch the object PackageManager returned.
                launchIntent = new Intent(launchIntent);
            } else {
                launchIntent = new Intent().setPackage(context.getPackageName());
            }
        }

        return launchIntent;
    }

    /**
     * Calls each listener on the caller's thread, in registration order, while holding the set's
     * lock; a slow listener delays the rest and blocks add and remove on other threads, and an
     * exception from one listener ends the loop before later listeners run.
     */
    void notifyPushNotificationEvent(Map payload) {
        synchronized (mReceivePushNotificationListenerSet) {
            Iterator iterator = mReceivePushNotificationListenerSet.iterator();
            while (iterator.hasNext()) {
                HSPReceivePushNotificationListener listener = (HSPReceivePushNotificationListener) iterator.next();
                listener.onPushNotificationReceive(payload);
            }
        }
    }

    /**
     * The field is set at once, so getLaunchIntentForPush sees the new action immediately; only
     * when clear is true is it also persisted, on a pool thread, under KEY_LAUNCHER_ACTION.
     */
    void registerLauncher(Context context, String launcherAction, boolean clear) {
        mLauncherAction = launcherAction;

        if (clear) {
            HSPThreadPoolManager.execute(new Runnable() {
                @Override
                public void run() {
                    SharedPreferences prefs = context.getSharedPreferences(HSPPushManager.SHARED_PREFERENCES_NAME,
                            Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = prefs.edit();

                    if (editor != null) {
                        // The task reads the field when it runs, not the argument, so if another
                        // call changes the field first, the newer value is what gets stored.
                        editor.putString(KEY_LAUNCHER_ACTION, mLauncherAction);
                        // commit writes synchronously, but on the pool thread, so the caller of
                        // registerLauncher never waits for disk I/O.
                        editor.commit();
                    }
                }
            });
        }
    }

    /**
     * 푸시 알림을 수신하는 수신자를 등록 해제<br/>
     *
     * @param listener 푸시 알림 수신자
     */

    public void removePushNotificationReceiveListener(HSPReceivePushNotificationListener listener) {
        Log.i(TAG, "removePushNotificationReceiveListener");

        synchronized (mReceivePushNotificationListenerSet) {
            // Removing a listener that was never added changes nothing.
            mReceivePushNotificationListenerSet.remove(listener);
        }
    }
}
