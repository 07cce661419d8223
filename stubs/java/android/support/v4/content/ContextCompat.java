/*
 * Stand-in for the support library's android.support.v4.content.ContextCompat (served only from
 * Google's repository): the member MainActivity calls, delegating to the framework.
 */
package android.support.v4.content;

import android.content.Context;

public class ContextCompat {

    public static int checkSelfPermission(Context context, String permission) {
        return context.checkSelfPermission(permission);
    }
}
