package android.support.v4.app;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.net.Uri;

/**
 * STAND-IN for the support library's notification builder under the short name the SDK calls
 * (NotificationCompat.Builder), over android.app.Notification.Builder. Only the members called.
 */
public class bq {
    final Notification.Builder builder;

    public bq(Context context) {
        builder = new Notification.Builder(context);
    }

    /** defaults */
    public bq b(int defaults) {
        builder.setDefaults(defaults);
        return this;
    }

    /** priority */
    public bq c(int priority) {
        builder.setPriority(priority);
        return this;
    }

    /** small icon */
    public bq a(int icon) {
        builder.setSmallIcon(icon);
        return this;
    }

    /** title */
    public bq a(CharSequence title) {
        builder.setContentTitle(title);
        return this;
    }

    /** text */
    public bq b(CharSequence text) {
        builder.setContentText(text);
        return this;
    }

    /** when */
    public bq a(long when) {
        builder.setWhen(when);
        return this;
    }

    /** content intent */
    public bq a(PendingIntent intent) {
        builder.setContentIntent(intent);
        return this;
    }

    /** vibration pattern */
    public bq a(long[] pattern) {
        builder.setVibrate(pattern);
        return this;
    }

    /** lights */
    public bq a(int argb, int onMs, int offMs) {
        builder.setLights(argb, onMs, offMs);
        return this;
    }

    /** auto cancel */
    public bq a(boolean autoCancel) {
        builder.setAutoCancel(autoCancel);
        return this;
    }

    /** sound */
    public bq a(Uri sound) {
        builder.setSound(sound);
        return this;
    }

    /** build */
    public Notification a() {
        return builder.build();
    }
}
