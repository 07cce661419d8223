package com.ixrorio.hsp.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ixrorio.hsp.HSPUtil;
import com.ixrorio.hsp.push.util.TCNotificationUtil;
import com.ixrorio.hsp.util.AppUtil;
import com.ixrorio.hsp.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * GCM 푸시 수신 클래스. A message GCM delivers (com.google.android.c2dm.intent.RECEIVE) is shown as
 * a notification whose tap launches the game, and reaches HSPPushManager's listeners as the
 * payload map (the message's data with its notification id and whether the game is in front).
 */
public class TCPushGCMReceiver extends BroadcastReceiver {
    private static final String TAG = TCPushGCMReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d(TAG, "onReceive : " + intent.getAction());
        Bundle extras = intent.getExtras() != null ? intent.getExtras() : new Bundle();
        HSPPushManager manager = HSPPushManager.getInstance();

        Map payload = new HashMap();
        for (String key : extras.keySet()) {
            payload.put(key, String.valueOf(extras.get(key)));
        }
        String id = extras.getString(HSPPushManager.KEY_PUSH_ID);
        int notificationId = id != null ? id.hashCode() : (int) System.currentTimeMillis();
        payload.put(HSPPushManager.KEY_NOTIFICATION_ID, String.valueOf(notificationId));
        payload.put(HSPPushManager.KEY_FOREGROUND, String.valueOf(HSPPushManager.isForeground(context)));

        // 알림: 제목이 없으면 앱 이름, 내용은 content, 누르면 게임이 실행된다 (HSPUtil.isLaunchFromPush).
        TCNotificationUtil util = TCNotificationUtil.getInstance(context);
        util.clearInputContent();
        util.mTitle = extras.getString(HSPPushManager.KEY_TITLE, AppUtil.getDefaultAppName(context));
        util.mMessage = extras.getString(HSPPushManager.KEY_PUSH_CONTENT, "");
        if (extras.getString(HSPPushManager.KEY_PUSH_SOUND) != null) {
            util.mSoundFilename = extras.getString(HSPPushManager.KEY_PUSH_SOUND);
        }
        util.setNotificationIntent(manager.getLaunchIntentForPush(context).putExtras(extras)
                .putExtra(HSPUtil.IS_RUN_FROM_PUSH, true));
        Notification notification = util.build();
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(notificationId, notification);

        manager.notifyPushNotificationEvent(payload);
    }
}
