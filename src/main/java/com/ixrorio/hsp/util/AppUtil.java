package com.ixrorio.hsp.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.ixrorio.hsp.HSPCore;
import com.ixrorio.hsp.auth.lnc.LncInfoManager;
import com.ixrorio.hsp.server.HSPGameRedirectionService;
import com.ixrorio.hsp.ui.HSPUiLauncher;
import com.ixrorio.hsp.ui.ResourceUtil;

import java.util.List;

/**
 *
 * <pre>
 *  com.ixrorio.hsp.util
 *  AppUtil.java
 *
 * </pre>
 *
 */
public final class AppUtil {

    /**
     * the TAG
     */
    private static final String TAG = "AppUtil";

    /**
     * HSP default name
     */
    private static final String DEFAULT_HSP_NAME = "HSP";

    /**
     * Do nothing
     */
    private AppUtil() {
        // do-nothing
    }

    /**
     * Get the simple application name
     *
     * @param context
     *            Context
     * @return String
     */
    public static String getDefaultAppName(Context context) {
        String defaultAppName = null;
        try {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo ai = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            CharSequence c = pm.getApplicationLabel(ai);
            defaultAppName = c.toString();
        } catch (Exception e) {
            Log.e(TAG, e.toString(), e);
        }
        return defaultAppName;
    }

    /**
     * Check the app exist by the given URI.
     *
     * @param uri
     *            the URI
     * @return True if app exist
     */
    private static boolean isExistApp(Uri uri) {
        Log.v(TAG, "isExistApp(Uri): " + uri);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        PackageManager pm = ResourceUtil.getContext().getPackageManager();
        List<ResolveInfo> list = pm.queryIntentActivities(intent,
                android.content.pm.PackageManager.MATCH_DEFAULT_ONLY);
        return list != null && list.size() > 0;
    }

    /**
     * Check the app exist by the given packageName showed on the market.
     *
     * @param packageName
     *            the packageName showed on the market
     * @return True, if app exist
     */

    private static boolean isExistApp(String packageName) {
        try {
            Log.v(TAG, "isExistApp(bundleId): " + packageName);
            PackageManager pm = ResourceUtil.getContext().getPackageManager();
            ApplicationInfo info = pm.getApplicationInfo(packageName,
                    PackageManager.GET_META_DATA);
            return info != null;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Check the app exist by the given scheme or packageName.
     *
     * @param scheme
     *            the scheme to launch
     * @param packageName
     *            the packageName showed on the market
     * @return True, if app exist
     */
    public static boolean isExistApp(String scheme, String packageName) {
        boolean installed = false;

        try {
            if (!StringUtil.isEmpty(scheme)) {
                if (!scheme.contains("://")) {
                    scheme = scheme + "://";
                }

                installed = isExistApp(Uri.parse(scheme));
            }

            if (!installed && !StringUtil.isEmpty(packageName)) {
                installed = isExistApp(packageName);
            }
        } catch (Exception e) {
            Log.e(TAG, e.toString(), e);
        }

        Log.d(TAG, "isExistApp: " + scheme + " : " + packageName + " ret : "
                + installed);
        return installed;
    }

    /**
     * Checks is new install. if first time, it will return true in else it will
     * return false
     *
     * @return the boolean
     */
    public static boolean isNewInstall() {
        SharedPreferences pref = PreferenceUtil.getPreferences();
        boolean newInstall = pref.getBoolean("newInstall",
                true);
        if (newInstall) {
            SharedPreferences.Editor editor = pref.edit();
            editor.putBoolean("newInstall", false);
            editor.commit();
        }
        Log.i(TAG, "use push :" + newInstall);
        return newInstall;
    }

    /**
     * Check the package installed by the given packageName.
     *
     * @param packageName
     *            the packageName
     * @return True if package installed
     */
    public static boolean isPackageInstalled(String packageName) {
        try {
            Log.v(TAG, "isPackageInstalled: " + packageName);

            PackageManager pm = ResourceUtil.getContext().getPackageManager();
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
        return true;
    }

    /**
     * Is support sms sending.
     *
     * @return True, is the device support sms sending
     */
    public static boolean isSmsSupport() {
        Log.d(TAG, "isSmsSupport()");
        return isExistApp(Uri.parse("sms:"));
    }

    /**
     * Launch specified app and request the game redirection info.
     *
     * @param gameNo
     *            game no for redirection
     * @param scheme
     *            the scheme
     * @param packageName
     *            the packageName
     * @param requesterUri
     *            requesterUri
     * @return True if launching succeed
     */
    public static boolean launchApp(int gameNo, String scheme,
                                    String packageName, String requesterUri) {
        Log.d(TAG, "launchApp: " + gameNo + " : " + scheme + " : "
                + packageName + " : " + " : " + requesterUri);

        boolean usePackageUri = false;
        try {
            usePackageUri = launchApp(scheme, packageName);
            if (usePackageUri) {
                HSPGameRedirectionService.requestGameRedirectionInfo(gameNo,
                        requesterUri, null);
                HSPUiLauncher.getInstance().closeAllView();
            }
        } catch (Exception e) {
            Log.e(TAG, e.toString(), e);
        }

        return usePackageUri;
    }

    /**
     * Launch application
     *
     * @param intent
     *            the intent
     * @return True if launching succeed
     */
    public static boolean launchApp(Intent intent) {
        Log.d(TAG, "launchApp: " + intent);

        try {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ResourceUtil.getContext().startActivity(intent);
        } catch (Exception e) {
            Log.e(TAG, e.toString(), e);
            return false;
        }
        return true;
    }

    /**
     * Launch specified app.
     *
     * @param scheme
     *            the scheme
     * @param packageName
     *            the packageName
     * @return True if launching succeed
     */
    public static boolean launchApp(String scheme, String packageName) {
        Log.d(TAG, "launchApp: " + scheme + " : " + packageName);
        try {
            Intent intent = null;
            boolean launched = false;

            Intent schemeIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(scheme));
            if (!StringUtil.isEmpty(packageName)) {
                schemeIntent.setPackage(packageName);
            }

            if (resolvesActivity(schemeIntent)) {

                intent = schemeIntent;
                launched = true;

            } else if (isExistApp(packageName)) {

                PackageManager pm = ResourceUtil.getContext()
                        .getPackageManager();
                intent = new Intent(pm.getLaunchIntentForPackage(packageName));
                launched = true;

            }

            if (launched) {
                if (intent.getPackage() != null || intent.getComponent() != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("ticket", HSPCore.getInstance().getTicket());
                    intent.putExtras(bundle);
                }

                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                ResourceUtil.getContext().startActivity(intent);
            }

            return launched;
        } catch (Exception e) {
            Log.e(TAG, e.toString(), e);
        }
        return false;
    }

    private static boolean resolvesActivity(Intent intent) {
        PackageManager pm = ResourceUtil.getContext().getPackageManager();
        List<ResolveInfo> list = pm.queryIntentActivities(intent,
                PackageManager.MATCH_DEFAULT_ONLY);
        return list != null && list.size() > 0;
    }

    /**
     * Launch specified app with launchStore fallback.<br>
     * <br>
     * If there is no app installed in the device by the given scheme or
     * packageName, it will show a dialog that launches the proper app store.
     *
     * @param act
     *            the activity
     *
     * @param gameNo
     *            game no for redirection
     * @param scheme
     *            the scheme
     * @param packageName
     *            the packageName
     * @param marketUrl
     *            app store url
     * @param redirectionUrl
     *            url to launch if any market is not supported.
     * @param requesterUri
     *            requesterUri
     *
     * @return True if the app has been launched
     */
    public static boolean launchAppOrStore(Activity act, final int gameNo, String scheme,
                                           String packageName, final String marketUrl, final String redirectionUrl, final String requesterUri) {
        Log.d(TAG, "launchAppOrStore: " + gameNo + " : " + scheme + " : "
                + packageName + " : " + marketUrl + " : " + redirectionUrl
                + " : " + requesterUri);

        boolean usePackageUri = false;
        try {
            usePackageUri = launchApp(scheme, packageName);
            if (usePackageUri) {
                HSPGameRedirectionService.requestGameRedirectionInfo(gameNo,
                        requesterUri, null);
                HSPUiLauncher.getInstance().closeAllView();
            } else {
                String body = ResourceUtil.getString("hsp.common.gamenotinstalled");
                final AlertDialog.Builder mNotInstalltedDialog = new AlertDialog.Builder(act);
                mNotInstalltedDialog.setMessage(body);
                mNotInstalltedDialog.setPositiveButton(ResourceUtil.getString("hsp.common.alert.positive.button"),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                launchStore(gameNo, marketUrl, redirectionUrl, requesterUri);
                                HSPUiLauncher.getInstance().closeAllView();
                            }
                        });

                mNotInstalltedDialog.setCancelable(false);


                act.runOnUiThread(new Runnable() {
                    public void run() {
                        mNotInstalltedDialog.show();
                    }
                });
            }
        } catch (Exception e) {
            Log.e(TAG, e.toString(), e);
        }

        return usePackageUri;
    }

    public static boolean launchDefaultViewer(Uri uri) {
        Log.d(TAG, "launchDefaultViewer: " + uri);
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            ResourceUtil.getContext().startActivity(intent);
        } catch (RuntimeException e) {
            Log.e(TAG, e.toString(), e);
            return false;
        }
        return true;
    }

    /**
     * Launch sms activity.
     *
     * @param body
     *            the body
     * @return True, if has been launched
     */
    public static boolean launchSmsActivity(String body) {
        Log.d(TAG, "launchSmsActivity: " + body);
        try {
            Uri uri = Uri.parse("sms:");
            Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("sms_body", body);

            ResourceUtil.getContext().startActivity(intent);
        } catch (RuntimeException e) {
            Log.e(TAG, e.toString(), e);
            return false;
        }
        return true;
    }

    /**
     * Launch specified app store.<br>
     * <br>
     * If the app store can't be launched, it will launch browser
     * with the give redirection url.
     *
     * @param gameNo
     *            game no for redirection
     * @param marketUrl
     *            app store url
     * @param redirectionUrl
     *            url to launch if any market is not supported.
     * @param requesterUri
     *            requesterUri
     *
     * @return True if the app store or the redirection url has been launched
     */
    public static boolean launchStore(int gameNo, String marketUrl,
                                      String redirectionUrl, String requesterUri) {
        Log.d(TAG, "launchStore: " + gameNo + " : " + marketUrl + " : "
                + redirectionUrl + " : " + requesterUri);

        boolean usePackageUri = false;
        try {
            String marketCode = HSPCore.getInstance().getConfiguration()
                    .getMarketCode();
            Log.d(TAG, "launchStore market : " + marketCode + " marketUrl : "
                    + marketUrl);
            if (marketCode != null && marketUrl != null) {
                if (marketUrl.contains("market://")) {
                    usePackageUri = launchDefaultViewer(Uri.parse(marketUrl));
                } else if ("KS".equalsIgnoreCase(marketCode)
                        && marketUrl.contains("m.tstore.co.kr")) {
                    usePackageUri = launchTStore(marketUrl);
                } else {
                    Log.e(TAG, "Invalid launchStore market : " + marketCode
                            + " marketUrl : " + marketUrl);
                    usePackageUri = false;
                }
            }

            if (usePackageUri) {
                HSPGameRedirectionService.requestGameRedirectionInfo(gameNo,
                        requesterUri, null);
                HSPUiLauncher.getInstance().closeAllView();
            } else {
                String defaultUrl = (StringUtil.isEmpty(redirectionUrl)) ? LncInfoManager
                        .getGameRedirectionUrl() : redirectionUrl;
                String requestUrl = StringUtil.makeRequestURLString(
                        defaultUrl,
                        HSPGameRedirectionService
                                .getGameRedirectionInfoMap(gameNo, requesterUri));

                usePackageUri = launchDefaultViewer(Uri.parse(requestUrl));
                if (usePackageUri) {
                    HSPGameRedirectionService.requestGameRedirectionInfo(
                            gameNo, requesterUri, null);
                    HSPUiLauncher.getInstance().closeAllView();
                }
            }
        } catch (Exception e) {
            Log.e(TAG, e.toString(), e);
        }

        return usePackageUri;
    }

    /**
     * T store 런치
     *
     * @param marketUrl
     *            T store product url
     * @return True if T store has been launched
     * @throws PackageManager.NameNotFoundException
     *            if T store is not installed
     */
    private static boolean launchTStore(String marketUrl)
            throws PackageManager.NameNotFoundException {
        boolean ret = false;

        PackageManager pm = ResourceUtil.getContext()
                .getPackageManager();
        PackageInfo tStoreInstalled = pm.getPackageInfo(
                "com.skt.skaf.A000Z00040", 0);

        if (tStoreInstalled != null) {
            Uri data = Uri.parse(marketUrl);
            // 요것으로 productId를 추출할 수 있다.
            String productId = data.getQueryParameter("pid");

            Intent i = new Intent();
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);

            i.setClassName("com.skt.skaf.A000Z00040",
                    "com.skt.skaf.A000Z00040.A000Z00040");
            i.setAction("COLLAB_ACTION");

            i.putExtra("com.skt.skaf.COL.URI",
                    ("PRODUCT_VIEW/" + productId + "/0").getBytes());
            i.putExtra("com.skt.skaf.COL.REQUESTER", "A000Z00040");

            ResourceUtil.getContext().startActivity(i);

            ret = true;
        }

        return ret;
    }

    /**
     * 앱 프로세스 종료
     */
    public static void terminateApp() {
        Log.d(TAG, "terminateApp()");
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
