package android.support.v4.app;

import android.app.Notification;
import android.graphics.Bitmap;

/**
 * STAND-IN for the support library's big-picture style under the short name the SDK calls
 * (NotificationCompat.BigPictureStyle), over android.app.Notification.BigPictureStyle. Only the
 * members called.
 */
public class bo {
    private final bq builder;
    private final Notification.BigPictureStyle style = new Notification.BigPictureStyle();

    public bo(bq builder) {
        this.builder = builder;
    }

    /** big content title */
    public bo a(CharSequence title) {
        style.setBigContentTitle(title);
        return this;
    }

    /** big picture */
    public bo a(Bitmap picture) {
        style.bigPicture(picture);
        return this;
    }

    /** big large icon */
    public bo b(Bitmap icon) {
        style.bigLargeIcon(icon);
        return this;
    }

    /** summary text */
    public bo b(CharSequence summary) {
        style.setSummaryText(summary);
        return this;
    }

    /** build */
    public Notification a() {
        builder.builder.setStyle(style);
        return builder.a();
    }
}
