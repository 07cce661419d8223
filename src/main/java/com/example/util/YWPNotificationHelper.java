/*
 * Schedules and cancels local notifications. showLocalNotification sets an RTC_WAKEUP alarm that,
 * after the given delay, broadcasts to YWPNotificationReceiver with the id and message as extras.
 * cancelLocalNotification cancels both that alarm and any posted notification with the same id.
 * Both build their PendingIntent through buildPendingIntent, so the same id yields a matching
 * intent.
 */
package com.example.util;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.example.sgf.MainActivity;

import java.util.Calendar;

public class YWPNotificationHelper {
	/**
	 * Resolved once when the class loads, so MainActivity's instance must exist before this class
	 * is first used.
	 */
	private static Activity activity = MainActivity.getInstance();
	private static final String TAG = YWPNotificationHelper.class.getSimpleName();

	/**
	 * notificationId is the request code, so each id gets its own PendingIntent;
	 * FLAG_UPDATE_CURRENT replaces the extras of an existing one with the same id.
	 */
	private static PendingIntent buildPendingIntent(String message,
			int notificationId) {
		Intent intent = new Intent(activity.getApplicationContext(),
				YWPNotificationReceiver.class);

		intent.putExtra("notification_id", notificationId);
		intent.putExtra("message", message);
		PendingIntent pendingIntent = PendingIntent.getBroadcast(activity,
				notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		return pendingIntent;
	}

	/**
	 * A null message still matches the scheduled alarm, because PendingIntent matching ignores
	 * extras and compares the request code and the intent.
	 */
	public static void cancelLocalNotification(int notificationId) {
		PendingIntent pendingIntent = buildPendingIntent(null,
				notificationId);
		AlarmManager alarmManager = (AlarmManager) activity
				.getSystemService(Context.ALARM_SERVICE);
		NotificationManager notificationManager = (NotificationManager) activity
				.getSystemService(Context.NOTIFICATION_SERVICE);
		alarmManager.cancel(pendingIntent);
		notificationManager.cancel(notificationId);
	}

	public static void showLocalNotification(String strMessage,
			int countDownSeconds, int notificationId) {

		PendingIntent pendingIntent = buildPendingIntent(strMessage,
				notificationId);

		Calendar calendar = Calendar.getInstance();

		long currentTimeMillis = System.currentTimeMillis();

		calendar.setTimeInMillis(currentTimeMillis);
		// The delay counts from now: a countDownSeconds of 90 fires 90 seconds after the call, and
		// zero or a negative value sets a time at or before now.
		calendar.add(Calendar.SECOND, countDownSeconds);

		((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE))
				.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(),
						pendingIntent);

	}
}
