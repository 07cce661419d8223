/*
 * Checks against the PackageManager that this app's own manifest declares given activities,
 * receivers and services, and that given permissions exist and are granted to it. It also reads
 * application meta-data values. Every method takes its Context from ResourceUtil.getContext(), so
 * that context must be available before any call. The list checks log each name and stop at the
 * first missing or ungranted entry, returning false; an empty list returns true. The lists are
 * raw, and each element is cast to String, so a non-String element throws ClassCastException.
 */
package com.ixrorio.hsp.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;
import android.content.pm.ResolveInfo;

import com.ixrorio.hsp.ui.ResourceUtil;

import java.util.Iterator;
import java.util.List;

/**
 * <pre>
 *  com.ixrorio.hsp.util
 *  AndroidManifestUtil.java
 * 	AndroidManifest 관련 Util
 * </pre>
 *
 */
public class AndroidManifestUtil {

    private static final String TAG = "AndroidManifestUtil";

    /**
     * Each name is resolved through ComponentName against this context's package, so entries must
     * be the fully qualified class names used in the manifest. A null list throws
     * NullPointerException once the log line has run.
     */
    public static boolean checkActivities(List activities) {
        Log.d(TAG, "Check activities: " + activities);

        Context context = ResourceUtil.getContext();
        Context baseContext = ResourceUtil.getContext();
        PackageManager packageManager = baseContext.getPackageManager();

        Iterator activityIter = activities.iterator();
        while (activityIter.hasNext()) {
            String activity = (String) activityIter.next();
            Log.d(TAG, "Check activity : " + activity);
            PackageManager pm = packageManager;
            try {
                ComponentName cn = new ComponentName(context, activity);
                // Only whether the lookup throws matters; the returned ActivityInfo is discarded.
                pm.getActivityInfo(cn,
                        PackageManager.GET_META_DATA);
            } catch (PackageManager.NameNotFoundException e) {
                Log.e(TAG, "Not found Activity : " + activity);
                return false;
            }
        }
        return true;
    }

    /**
     * Returns true when at least one receiver in any installed package matches the intent, unless
     * the intent itself is limited to a package or component. A null result and an empty result
     * both give false.
     */
    public static boolean checkBroadcastReceiverIntent(Intent receiverIntent) {
        Log.d(TAG, "Check receivers: " + receiverIntent);

        Context context = ResourceUtil.getContext();
        Context baseContext = ResourceUtil.getContext();
        PackageManager packageManager = baseContext.getPackageManager();

        List<ResolveInfo> broadcastReceiverList = context.getPackageManager().queryBroadcastReceivers(receiverIntent, PackageManager.GET_INTENT_FILTERS);

        if(broadcastReceiverList != null && broadcastReceiverList.size() != 0)
            return true;
        else
            return false;
    }

    public static boolean checkBroadcastReceivers(List receivers) {
        Log.d(TAG, "Check receivers: " + receivers);

        Context context = ResourceUtil.getContext();
        Context baseContext = ResourceUtil.getContext();
        PackageManager packageManager = baseContext.getPackageManager();

        Iterator broadcastReceiverIter = receivers.iterator();
        while (broadcastReceiverIter.hasNext()) {
            String broadcastReceiver = (String) broadcastReceiverIter.next();
            Log.d(TAG, "Check Receiver : " + broadcastReceiver);
            PackageManager pm = packageManager;
            try {
                ComponentName cn = new ComponentName(context,
                        broadcastReceiver);
                // Receivers are looked up with getReceiverInfo, which searches only receiver
                // declarations, so a name declared as an activity or service fails here.
                pm.getReceiverInfo(cn,
                        PackageManager.GET_META_DATA);
            } catch (PackageManager.NameNotFoundException e) {
                Log.e(TAG, "Not found Receiver : " + broadcastReceiver);
                return false;
            }
        }
        return true;
    }

    /**
     * A permission fails in two cases. It fails if the system does not know it, because
     * getPermissionInfo throws. It also fails if checkPermission for this app's package name does
     * not return PERMISSION_GRANTED. An unknown name is rejected at lookup, before the grant check
     * runs.
     */
    public static boolean checkPermissions(List permissions) {
        Log.d(TAG, "Check permissions: " + permissions);

        Context baseContext = ResourceUtil.getContext();
        PackageManager packageManager = baseContext.getPackageManager();

        Iterator permissionsIter = permissions.iterator();
        while (permissionsIter.hasNext()) {
            String permission = (String) permissionsIter.next();
            try {
                Log.d(TAG, "Check permission: " + permission);

                PermissionInfo pi = packageManager.getPermissionInfo(
                        permission, PackageManager.GET_META_DATA);
                // The protection level is only logged; the result depends solely on the grant
                // check below.
                Log.d(TAG, "Check permission : " + permission
                        + " protection level : " + pi.protectionLevel);
                if (packageManager.checkPermission(permission,
                        ResourceUtil.getContext().getPackageName()) != PackageManager.PERMISSION_GRANTED) {
                    Log.e(TAG, "Not granted permission : " + permission);
                    return false;
                }
            } catch (PackageManager.NameNotFoundException e) {
                Log.e(TAG, "Not found permission : " + permission);
                return false;
            }
        }
        return true;
    }

    public static boolean checkServices(List services) {
        Log.d(TAG, "Check services: " + services);

        Context context = ResourceUtil.getContext();
        Context baseContext = ResourceUtil.getContext();
        PackageManager packageManager = baseContext.getPackageManager();

        Iterator serviceIter = services.iterator();
        while (serviceIter.hasNext()) {
            String service = (String) serviceIter.next();
            Log.d(TAG, "Check Service : " + service);
            PackageManager pm = packageManager;
            try {
                // As with the other checks, a service name must be fully qualified; the first one
                // not declared ends the loop with false.
                ComponentName cn = new ComponentName(context, service);
                pm.getServiceInfo(cn,
                        PackageManager.GET_META_DATA);
            } catch (PackageManager.NameNotFoundException e) {
                Log.e(TAG, "Not found service : " + service);
                return false;
            }
        }
        return true;
    }

    /**
     * Returns the value's toString(), so a numeric entry such as 5 comes back as "5". It returns
     * null when the key is absent, when the app has no meta-data bundle, or when the package
     * lookup fails.
     */
    public static String getMetaData(String key) {
        String value = null;
        Context context = ResourceUtil.getContext();
        Context baseContext = ResourceUtil.getContext();
        PackageManager packageManager = baseContext.getPackageManager();

        try {
            ApplicationInfo info = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);

            // metaData is null when the manifest declares no application meta-data, so it is
            // checked before get().
            if (info.metaData != null) {
                Object metaValue = info.metaData.get(key);
                if (metaValue != null) {
                    value = metaValue.toString();
                }
            }

        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "Not found MetaData : " + key);
            return null;
        }
        return value;
    }
}
