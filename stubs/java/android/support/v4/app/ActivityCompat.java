/*
 * Stand-in for the support library's android.support.v4.app.ActivityCompat (served only from
 * Google's repository): the members MainActivity calls, delegating to the framework's runtime
 * permission calls (API 23 and up).
 */
package android.support.v4.app;

import android.app.Activity;

public class ActivityCompat {

    public static boolean shouldShowRequestPermissionRationale(Activity activity, String permission) {
        return activity.shouldShowRequestPermissionRationale(permission);
    }

    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }
}
