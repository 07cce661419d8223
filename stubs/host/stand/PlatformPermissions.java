package stand;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.PermissionInfo;

/**
 * Host (Robolectric) set-up: the device stand-in's package manager knows no platform permissions, so the
 * SDK's manifest check (HSPInitializer) would find INTERNET etc. "invalid". This declares the platform
 * permissions the manifest requests, as a real device's framework does; whether they are granted still
 * comes from the manifest. It also gives the package a signing certificate, as every installed package has
 * on a device (the Facebook login logs its key hash).
 */
public final class PlatformPermissions {

    private PlatformPermissions() {
    }

    public static void declare(Context context) throws Exception {
        String[] requested = context.getPackageManager()
                .getPackageInfo(context.getPackageName(), android.content.pm.PackageManager.GET_PERMISSIONS).requestedPermissions;
        for (String name : requested) {
            PermissionInfo info = new PermissionInfo();
            info.name = name;
            info.packageName = "android";
            info.protectionLevel = PermissionInfo.PROTECTION_NORMAL;
            shadowOf(context.getPackageManager()).addPermissionInfo(info);
        }
        shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName()).signatures =
                new android.content.pm.Signature[] {new android.content.pm.Signature("3082".getBytes())};
    }
}
