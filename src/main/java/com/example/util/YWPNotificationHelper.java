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
	 * Read once when the class loads, so MainActivity's instance must exist before first use.
	 */
	private static Activity activity = MainActivity.getInstance();
	private static final String TAG = YWPNotificationHelper.class.getSimpleName();

	private static PendingIntent buildPendingIntent(String paramString,
			int paramInt) {
		Intent localIntent = new Intent(activity.getApplicationContext(),
				YWPNotificationReceiver.class);

		localIntent.putExtra("notification_id", paramInt);
		localIntent.putExtra("message", paramString);
		PendingIntent localPendingIntent = PendingIntent.getBroadcast(activity,
				paramInt, localIntent, 134217728);
		return localPendingIntent;
	}

	public static void cancelLocalNotification(int NOTIFICATION_ID) {
		// Matching ignores extras, so a null message still finds the scheduled alarm.
		PendingIntent localPendingIntent = buildPendingIntent(null,
				NOTIFICATION_ID);
		AlarmManager localAlarmManager = (AlarmManager) activity
				.getSystemService(Context.ALARM_SERVICE);
		NotificationManager localNotificationManager = (NotificationManager) activity
				.getSystemService(Context.NOTIFICATION_SERVICE);
		localAlarmManager.cancel(localPendingIntent);
		localNotificationManager.cancel(NOTIFICATION_ID);
	}

	public static void showLocalNotification(String strMessage,
			int countDownSeconds, int NOTIFICATION_ID) {

		PendingIntent localPendingIntent = buildPendingIntent(strMessage,
				NOTIFICATION_ID);

		Calendar localCalendar = Calendar.getInstance();

		long currentTimeMillis = System.currentTimeMillis();

		localCalendar.setTimeInMillis(currentTimeMillis);
		// Zero or negative seconds give a time already past, and the alarm fires at once.
		localCalendar.add(Calendar.SECOND, countDownSeconds);

		((AlarmManager) (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE))
				.set(0, localCalendar.getTimeInMillis(),
						localPendingIntent);

	}
}
