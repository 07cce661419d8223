/*
 * Stand-in for the support library's android.support.v4.app.NotificationCompat (served only from
 * Google's repository): the members of its Builder and BigPictureStyle that the push code calls,
 * over the framework's android.app.Notification.Builder and Notification.BigPictureStyle.
 */
package android.support.v4.app;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

public class NotificationCompat {

    public static class Builder {
        final Notification.Builder builder;

        public Builder(Context context) {
            builder = new Notification.Builder(context);
        }

        public Builder setDefaults(int defaults) {
            builder.setDefaults(defaults);
            return this;
        }

        public Builder setPriority(int priority) {
            // The framework's Notification.Builder.setPriority exists only from API 16, while the
            // library's Builder also accepts it on older releases.
            builder.setPriority(priority);
            return this;
        }

        public Builder setSmallIcon(int icon) {
            builder.setSmallIcon(icon);
            return this;
        }

        public Builder setContentTitle(CharSequence title) {
            builder.setContentTitle(title);
            return this;
        }

        public Builder setContentText(CharSequence text) {
            builder.setContentText(text);
            return this;
        }

        public Builder setWhen(long when) {
            builder.setWhen(when);
            return this;
        }

        public Builder setContentIntent(PendingIntent intent) {
            builder.setContentIntent(intent);
            return this;
        }

        public Builder setVibrate(long[] pattern) {
            builder.setVibrate(pattern);
            return this;
        }

        public Builder setLights(int argb, int onMs, int offMs) {
            builder.setLights(argb, onMs, offMs);
            return this;
        }

        public Builder setAutoCancel(boolean autoCancel) {
            builder.setAutoCancel(autoCancel);
            return this;
        }

        public Builder setSound(Uri sound) {
            builder.setSound(sound);
            return this;
        }

        public Notification build() {
            return builder.build();
        }
    }

    public static class BigPictureStyle {
        private final Builder builder;
        private final Notification.BigPictureStyle style = new Notification.BigPictureStyle();

        /**
         * In the library this constructor already attaches the style to the builder, so the
         * builder's own build() carries it; in this stub only BigPictureStyle.build() attaches it.
         */
        public BigPictureStyle(Builder builder) {
            this.builder = builder;
        }

        public BigPictureStyle setBigContentTitle(CharSequence title) {
            style.setBigContentTitle(title);
            return this;
        }

        public BigPictureStyle bigPicture(Bitmap picture) {
            style.bigPicture(picture);
            return this;
        }

        public BigPictureStyle bigLargeIcon(Bitmap icon) {
            style.bigLargeIcon(icon);
            return this;
        }

        public BigPictureStyle setSummaryText(CharSequence summary) {
            style.setSummaryText(summary);
            return this;
        }

        /** In the library this is Style.build(): the builder's notification with this style. */
        public Notification build() {
            builder.builder.setStyle(style);
            return builder.build();
        }
    }
}
