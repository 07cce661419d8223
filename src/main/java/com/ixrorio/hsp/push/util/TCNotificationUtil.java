/*
 * Builds Android notifications from a set of mutable public fields: callers set title, message,
 * colours, resource names and sound, then call build or buildResult. Each build runs
 * applyTemplate, which creates a new NotificationCompat.Builder in the static mBuilder and fills a
 * custom RemoteViews layout. It then runs setSoundFile, attaches the pending intent and, if asked,
 * applies a big-picture style whose image comes over HTTP or from a drawable. Resource names
 * resolve through ResourceUtil, and a result of 0 counts as absent, falling back to the package
 * icon or the default sound. Since mBuilder is static, each build replaces whatever builder an
 * earlier build left.
 */
package com.ixrorio.hsp.push.util;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.SystemClock;
import android.provider.MediaStore.Audio;
import android.support.v4.app.NotificationCompat;
import android.view.View;
import android.widget.RemoteViews;

import com.ixrorio.hsp.HSPConfiguration;
import com.ixrorio.hsp.ui.ResourceUtil;
import com.ixrorio.hsp.util.AppUtil;
import com.ixrorio.hsp.util.HttpUtil;
import com.ixrorio.hsp.util.HttpUtil.ResponseType;
import com.ixrorio.hsp.util.Log;
import com.ixrorio.hsp.util.StringUtil;

import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;

public final class TCNotificationUtil {
    private static final String TAG = TCNotificationUtil.class.getSimpleName();

    public Context mContext;
    /**
     * Replaced on every applyTemplate; setDefaultVibrateAndLed and setSoundFile write into
     * whichever builder is current, so they only work after applyTemplate has created one.
     */
    public static NotificationCompat.Builder mBuilder;

    /**
     * Created on the first getInstance call; later calls return that instance and ignore their
     * context argument.
     */
    private static TCNotificationUtil mInstance = null;
    public RemoteViews mContentView;

    public int mSmallIcon;
    public String mTitle;
    public String mMessage;
    public boolean mShowWhen = true;
    public String mSoundFilename;
    /**
     * Overwritten with the current time on every applyTemplate, so a value set beforehand does not
     * reach the layout.
     */
    public long mWhen;
    public int customLayout = 0;

    public String mTitleColor = null;
    public String mMessageColor = null;
    /**
     * Treated as a drawable resource name, looked up through ResourceUtil, and cleared when no
     * such drawable exists.
     */
    public String mLargeIcon_url = null;
    /**
     * Holds the drawable chosen for the layout icon, or the package icon; applyTemplate also uses
     * it as the small-icon fallback, and buildResult decodes it as the expanded large icon.
     */
    private int mLargeIconId = 0;
    public String mSmall_icon_label = null;
    /**
     * A drawable resource name; the big-picture style is applied only when both this and
     * mBig_picture_url are set.
     */
    public String mSmall_icon_url = null;
    /**
     * Downloaded when it contains an http or https scheme, otherwise looked up as a drawable name.
     */
    public String mBig_picture_url = null;
    public String mBackgoundColor = null;
    public String mSubText;
    public int mPackageIcon;
    /**
     * Assigned only through setNotificationIntent, which keeps it paired with mNotificationIntent.
     */
    public PendingIntent mPendingIntent;
    public boolean mUseChronometer = false;
    private Intent mNotificationIntent;

    /**
     * Wraps the given builder in a BigPictureStyle and builds from it; largeIcon is the icon shown
     * in place of the regular large icon while the notification is expanded.
     */
    public static Notification build(String title, String summaryText, Bitmap bigPicture, Bitmap largeIcon, NotificationCompat.Builder builder) {
        return new NotificationCompat.BigPictureStyle(builder).setBigContentTitle(title).bigPicture(bigPicture).bigLargeIcon(largeIcon).setSummaryText(summaryText).build();
    }

    public static TCNotificationUtil getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new TCNotificationUtil(context);
        }
        return mInstance;
    }

    /**
     * Defaults: the app name as title, an empty message, the default sound, and the app icon as
     * package icon. The tap intent is a copy of the package's launch intent, or a bare package
     * intent when there is none.
     */
    public TCNotificationUtil(Context context) {
        mContext = context;
        mSmallIcon = 0;
        mTitle = AppUtil.getDefaultAppName(mContext);
        mMessage = "";

        Intent launchIntent = mContext.getPackageManager().getLaunchIntentForPackage(mContext.getPackageName());
        this.setNotificationIntent(launchIntent != null ? new Intent(launchIntent)
                : new Intent().setPackage(mContext.getPackageName()));
        mSoundFilename = "default";
        mPackageIcon = mContext.getApplicationInfo().icon;
    }

    /**
     * Creates the builder and the custom layout, then fills the layout section by section:
     * background, layout icon, small icon, title, message, label, sub text and time. Colour
     * strings get a leading "#" written back into the field, so a second build sees them already
     * prefixed. A name that resolves to no drawable is cleared, and the package icon stands in.
     */
    @SuppressWarnings("deprecation")
    public void applyTemplate() {

        TCNotificationUtil.mBuilder = new NotificationCompat.Builder(mContext);
        boolean existMessage = false;

        // setDefaults replaces rather than adds to the flags, so when setSoundFile falls back to
        // the default sound its DEFAULT_SOUND call supersedes this value.
        TCNotificationUtil.mBuilder.setDefaults(Notification.DEFAULT_LIGHTS);
        TCNotificationUtil.mBuilder.setPriority(HSPConfiguration.getInstance(ResourceUtil.getContext())
                .getPushNotificationPriority());

        setDefaultVibrateAndLed();

        mContentView = new RemoteViews(mContext.getPackageName(), ResourceUtil.getResourceId("notification_layout",
                "layout"));

        // 배경색
        if (mBackgoundColor != null) {

            // "FF0000" becomes "#FF0000" before parsing; a value Color.parseColor rejects throws
            // IllegalArgumentException, which is swallowed here, leaving the layout's own
            // background colours.
            try {
                if (!mBackgoundColor.startsWith("#")) {
                    mBackgoundColor = "#" + mBackgoundColor;
                }

                int num = Color.parseColor(mBackgoundColor);
                mContentView.setInt(ResourceUtil.getResourceId("notification.icon", "id"),
                        "setBackgroundColor", num);

                mContentView.setInt(ResourceUtil.getResourceId("notification.background", "id"),
                        "setBackgroundColor", num);
            } catch (Exception e) {
            }

        } else {
            // From API 21 on, the background is set to the platform's light colour when none is
            // given, matching the black text set for title and message below.
            if (Build.VERSION.SDK_INT >= 21) {
                mContentView.setInt(ResourceUtil.getResourceId("notification.background", "id"),
                        "setBackgroundColor", mContext.getResources().getColor(android.R.color.background_light));
            }
        }

        // 대이미지
        if (mLargeIcon_url != null) {
            // For example, "promo_icon" resolving to 0 clears the field and shows the package
            // icon, and that icon becomes mLargeIconId.
            int fileNum = ResourceUtil.getResourceId(mLargeIcon_url, "drawable");
            if (fileNum != 0) {
                mContentView
                        .setImageViewResource(ResourceUtil.getResourceId("notification.icon", "id"), fileNum);
                mLargeIconId = fileNum;
            } else {
                mContentView.setImageViewResource(ResourceUtil.getResourceId("notification.icon", "id"),
                        mPackageIcon);
                mLargeIcon_url = null;
                mLargeIconId = mPackageIcon;
            }
        } else {
            mLargeIconId = mPackageIcon;
            mContentView.setImageViewResource(ResourceUtil.getResourceId("notification.icon", "id"), mPackageIcon);
        }

        // 소이미지
        int right_icon = ResourceUtil.getResourceId("notification.right_icon", "id");

        if (mSmall_icon_url != null) {
            int fileNum = ResourceUtil.getResourceId(mSmall_icon_url, "drawable");
            if (fileNum != 0) {
                mContentView.setImageViewResource(right_icon, fileNum);
                mContentView.setViewVisibility(right_icon, View.VISIBLE);

                // The status bar icon and the right icon in the layout use the same drawable; when
                // the name does not resolve, the status bar falls back to mLargeIconId and the
                // right icon is hidden.
                TCNotificationUtil.mBuilder.setSmallIcon(fileNum);
            } else {
                TCNotificationUtil.mBuilder.setSmallIcon(mLargeIconId);
                mContentView.setViewVisibility(right_icon, View.GONE);
                mSmall_icon_url = null;
            }

        } else {
            TCNotificationUtil.mBuilder.setSmallIcon(mLargeIconId);
            mContentView.setViewVisibility(right_icon, View.GONE);
        }

        // 제목
        if (mTitle != null) {
            TCNotificationUtil.mBuilder.setContentTitle(mTitle);
            mContentView.setTextViewText(ResourceUtil.getResourceId("notification.title", "id"), mTitle);
        }
        // Unlike the background colour, the title and message colours are parsed outside any try,
        // so an unparsable value throws out of applyTemplate and out of build.
        if (mTitleColor != null) {
            if (!mTitleColor.startsWith("#")) {
                mTitleColor = "#" + mTitleColor;
            }
            mContentView.setTextColor(ResourceUtil.getResourceId("notification.title", "id"),
                    Color.parseColor(mTitleColor));
        } else {
            if (Build.VERSION.SDK_INT >= 21) {
                mContentView.setTextColor(ResourceUtil.getResourceId("notification.title", "id"), Color.BLACK);
            }
        }

        // 메세지
        if (mMessage != null) {
            TCNotificationUtil.mBuilder.setContentText(mMessage);
            mContentView.setTextViewText(ResourceUtil.getResourceId("notification.text", "id"), mMessage);

            // The byte length is only logged; the message is never shortened.
            if (StringUtil.getTextByteLength(mMessage) >= 48) {
                Log.d(TAG, "mMessage length :: " + StringUtil.getTextByteLength(mMessage));
            }
            // mMessage starts as an empty string, not null, so by default this branch runs and
            // line3 stays visible.
            existMessage = true;
        }
        if (mMessageColor != null) {
            if (!mMessageColor.startsWith("#")) {
                mMessageColor = "#" + mMessageColor;
            }
            mContentView.setTextColor(ResourceUtil.getResourceId("notification.text", "id"),
                    Color.parseColor(mMessageColor));
        } else {
            if (Build.VERSION.SDK_INT >= 21) {
                mContentView.setTextColor(ResourceUtil.getResourceId("notification.text", "id"), Color.BLACK);
            }

        }
        if (mSmall_icon_label != null) {
            mContentView.setTextViewText(ResourceUtil.getResourceId("notification.info", "id"), mSmall_icon_label);
            mContentView.setViewVisibility(ResourceUtil.getResourceId("notification.info", "id"), View.VISIBLE);
            existMessage = true;
        } else {
            mContentView.setViewVisibility(ResourceUtil.getResourceId("notification.info", "id"), View.GONE);
        }

        // When mSubText is set it takes over the text view and the message moves to text2; text2
        // reuses the message colour, which already carries its "#" from the branch above.
        if (mSubText != null) {
            mContentView.setTextViewText(ResourceUtil.getResourceId("notification.text", "id"), mSubText);
            if (mMessage != null) {
                mContentView.setTextViewText(ResourceUtil.getResourceId("notification.text2", "id"),
                        mMessage);
                mContentView.setViewVisibility(ResourceUtil.getResourceId("notification.text2", "id"),
                        View.VISIBLE);

                if (mMessageColor != null) {
                    mContentView.setTextColor(ResourceUtil.getResourceId("notification.text2", "id"),
                            Color.parseColor(mMessageColor));
                }

            } else {
                mContentView.setViewVisibility(ResourceUtil.getResourceId("notification.text2", "id"),
                        View.GONE);

            }
        } else {
            mContentView.setViewVisibility(ResourceUtil.getResourceId("notification.text2", "id"), View.GONE);
        }

        mWhen = System.currentTimeMillis();
        // mWhen was just set to the current time, so it is never 0 here, and mShowWhen alone
        // decides whether a time is shown.
        if (mWhen != 0 && mShowWhen) {
            if (mUseChronometer) {
                mContentView.setViewVisibility(ResourceUtil.getResourceId("notification.chronometer", "id"),
                        View.VISIBLE);
                // Converts wall-clock time to the elapsedRealtime base the chronometer counts
                // from: with now at 1,000,000 and elapsed at 5,000, the base is 5,000, so the
                // chronometer starts at zero.
                mContentView.setLong(ResourceUtil.getResourceId("notification.chronometer", "id"), "setBase",
                        mWhen + (SystemClock.elapsedRealtime() - System.currentTimeMillis()));
                mContentView.setBoolean(ResourceUtil.getResourceId("notification.chronometer", "id"),
                        "setStarted", true);
            } else {
                mContentView.setViewVisibility(ResourceUtil.getResourceId("notification.time", "id"),
                        View.VISIBLE);
                mContentView.setLong(ResourceUtil.getResourceId("notification.time", "id"), "setTime", mWhen);
            }

        } else {
            mContentView.setViewVisibility(ResourceUtil.getResourceId("notification.time", "id"), View.GONE);
        }
        // line3 is shown when there was a message or a label to place.
        mContentView.setViewVisibility(ResourceUtil.getResourceId("notification.line3", "id"),
                existMessage ? View.VISIBLE : View.GONE);
    }

    /**
     * Assigns the custom layout as contentView after building, so the collapsed view is always the
     * template from applyTemplate, even when a big-picture style was applied.
     */
    public Notification build() {

        Notification notification = buildResult();
        notification.contentView = mContentView;

        return notification;
    }

    /**
     * applyTemplate must run first because it creates the builder that setSoundFile and the
     * setters below write into.
     */
    public Notification buildResult() {

        applyTemplate();
        setSoundFile();

        TCNotificationUtil.mBuilder.setWhen(System.currentTimeMillis());
        TCNotificationUtil.mBuilder.setContentIntent(mPendingIntent);

        Notification notification = null;

        if (mBig_picture_url != null && mSmall_icon_url != null) {

            // downloadImgBitmap returns only after the HTTP request completes, so this branch
            // blocks the calling thread; a failed download falls back to the plain builder.
            if (mBig_picture_url.contains("http://") || mBig_picture_url.contains("https://")) {
                Bitmap bigPicture = (Bitmap) downloadImgBitmap(mBig_picture_url);

                if (bigPicture != null) {
                    notification = build(mTitle, mMessage, bigPicture,
                            BitmapFactory.decodeResource(mContext.getResources(), mLargeIconId), mBuilder);
                } else {
                    notification = TCNotificationUtil.mBuilder.build();

                }
            } else {

                // A name that does not resolve to a drawable clears the field and yields the plain
                // notification.
                int fileNum = ResourceUtil.getResourceId(mBig_picture_url, "drawable");
                if (fileNum != 0) {
                    notification = build(mTitle, mMessage,
                            BitmapFactory.decodeResource(mContext.getResources(), fileNum),
                            BitmapFactory.decodeResource(mContext.getResources(), mLargeIconId), mBuilder);
                } else {
                    mBig_picture_url = null;
                    notification = TCNotificationUtil.mBuilder.build();
                }
            }
        } else {
            notification = TCNotificationUtil.mBuilder.build();
        }

        return notification;
    }

    /**
     * Resets only the styling inputs; title, message, sub text, sound and the tap intent carry
     * over to the next build.
     */
    public void clearInputContent() {
        mTitleColor = null;
        mMessageColor = null;
        mLargeIcon_url = null;
        mSmall_icon_label = null;
        mSmall_icon_url = null;
        mBig_picture_url = null;
        mBackgoundColor = null;
    }

    /**
     * Returns the response content only for HTTP 200; any other status, or no result at all, gives
     * null. statusCode stays -1 in the log when no result came back.
     */
    public Object downloadImgBitmap(String bm_url) {
        Object contentObject = null;
        int statusCode = -1;
        HttpUtil.HttpResult httpResult = HttpUtil.queryRESTurl(new HttpGet(bm_url), ResponseType.BITMAP);
        if (httpResult != null) {
            statusCode = httpResult.getStatusCode();
            if (statusCode == HttpStatus.SC_OK) {
                contentObject = httpResult.getContent();
                Log.d(TAG, "downloadImgBitmap is success. statusCode=" + statusCode);
            } else {
                Log.d(TAG, "downloadImgBitmap is failed. statusCode=" + statusCode);
            }
        } else {
            Log.d(TAG, "downloadImgBitmap is failed. httpResult is null.");
        }
        Log.d(TAG, "request: statusCode=" + statusCode);
        return contentObject;
    }

    public Intent getNotificationIntent() {
        return mNotificationIntent;
    }

    public void setDefaultVibrateAndLed() {
        // Android reads the pattern as wait, on, off, on: no delay, 100 ms vibration, a 200 ms
        // pause, then 200 ms more.
        long[] pattern = {0, 100, 200, 200};

        TCNotificationUtil.mBuilder.setVibrate(pattern);

        int color = Color.GREEN;
        int ledOn = 300;
        int ledOff = 1000;

        // The green LED stays on for 300 ms and off for 1000 ms; auto-cancel removes the
        // notification once it is tapped.
        TCNotificationUtil.mBuilder.setLights(color, ledOn, ledOff);

        TCNotificationUtil.mBuilder.setAutoCancel(true);
    }

    public void setNotificationIntent(Intent intent) {
        // Request code 0 with FLAG_UPDATE_CURRENT means a new intent that matches an existing one
        // replaces its extras, so earlier notifications open with the latest extras.
        mPendingIntent = PendingIntent.getActivity(mContext, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        mNotificationIntent = intent;
    }

    /**
     * "default" matches in any letter case and uses the system sound; any other name is looked up
     * as a raw resource and played through an android.resource URI built from its numeric id, with
     * the system sound as the fallback when no such resource exists.
     */
    public void setSoundFile() {

        if ("default".equalsIgnoreCase(mSoundFilename)) {
            TCNotificationUtil.mBuilder.setDefaults(Notification.DEFAULT_SOUND);
            Uri systemUri = Uri.withAppendedPath(Audio.Media.INTERNAL_CONTENT_URI, "0");
            TCNotificationUtil.mBuilder.setSound(systemUri);
        } else {
            int fileNum = ResourceUtil.getResourceId(mSoundFilename, "raw");
            if (fileNum == 0) {
                Log.d(TAG, "no Sound File : " + mSoundFilename + ", fileNum : " + fileNum);
                TCNotificationUtil.mBuilder.setDefaults(Notification.DEFAULT_SOUND);
                Uri systemUri = Uri.withAppendedPath(Audio.Media.INTERNAL_CONTENT_URI, "0");
                TCNotificationUtil.mBuilder.setSound(systemUri);
            } else {
                Uri uri = Uri.parse("android.resource://" + mContext.getPackageName() + "/" + fileNum);
                TCNotificationUtil.mBuilder.setSound(uri);
            }
            // Resetting the name after the custom path means a custom sound applies to one build
            // only; the next build uses the default unless a caller sets the name again.
            mSoundFilename = "default";
        }
    }
}
