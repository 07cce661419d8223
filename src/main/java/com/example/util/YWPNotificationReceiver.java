/*
 * Handles the alarm broadcast from YWPNotificationHelper by posting a notification built from its
 * message and id extras. Tapping the notification brings MainActivity to the front. The title is
 * the app label, and the icons come from ResourceIds, which is loaded for this package before use.
 */
package com.example.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.example.sgf.MainActivity;

public class YWPNotificationReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		// A missing id defaults to 0. Posting with the same id replaces an earlier notification
		// that has that id.
		int notifyId = intent.getIntExtra("notification_id", 0);
		String message = intent.getStringExtra("message");

		Intent i = new Intent(context, MainActivity.class);
		i.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		// Uses request code 0 with FLAG_UPDATE_CURRENT, so every notification shares one content
		// PendingIntent.
		PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, i,
				PendingIntent.FLAG_UPDATE_CURRENT);

		// Must run before iconId and notifyIconId are read below.
		ResourceIds.loadResourceIds(context.getPackageName());

		Bitmap largeIcon = BitmapFactory.decodeResource(
				context.getResources(), ResourceIds.iconId);
		Notification.Builder builder = new Notification.Builder(context);

		// Stays empty if the package lookup fails, which gives an empty title.
		String app_name = "";

		try {
			app_name = context
					.getPackageManager()
					.getPackageInfo(context.getPackageName(),
							PackageManager.GET_META_DATA).applicationInfo
					.loadLabel(context.getPackageManager()).toString();

		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		Log.i(YWPNotificationReceiver.class.getSimpleName(), "app_name="
				+ app_name);
		builder.setContentTitle(app_name);
		builder.setContentText(message);
		builder.setSmallIcon(ResourceIds.notifyIconId);
		builder.setLargeIcon(largeIcon);
		builder.setTicker(message);
		builder.setAutoCancel(true);
		builder.setDefaults(Notification.DEFAULT_LIGHTS
				| Notification.DEFAULT_SOUND);
		builder.setContentIntent(pendingIntent);
		NotificationManager nm = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// getNotification is the older Builder method that produces the Notification.
		nm.notify(notifyId, builder.getNotification());
	}
}
