// Stand-in for com.snail.permissioncompat.PermissionCompatUtil (runtime-permission helper, not served by any registry).
package com.snail.permissioncompat;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.content.ContextCompat;

/**
 * Runtime permission checks: before Android 6.0 a permission in the manifest is granted at install,
 * so the checks answer true there; from 6.0 on each permission must have been granted.
 */
public class PermissionCompatUtil {

    public static boolean checkPermissionMarshmallow(Context context, String permission) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /** True only when every one of the permissions is granted. */
    public static boolean checkPermissionsMarshmallow(Context context, String... permissions) {
        for (String permission : permissions) {
            if (!checkPermissionMarshmallow(context, permission)) {
                return false;
            }
        }
        return true;
    }
}
