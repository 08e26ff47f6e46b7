/*
 * Reports whether any of the given permissions is currently denied to the context, checking each
 * through ContextCompat.
 */
package com.welsazo.android.learnenglishword.aa.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

public class PermissionsChecker {

    public static boolean lacksPermissions(Context context, String... permissions) {
        boolean result = false;
        // Stops at the first denied permission. With no permissions passed, the result is false.
        for (String permission : permissions) {
            if (lacksPermission(context, permission)) {
                result = true;
                break;
            }
        }

        return result;
    }

    private static boolean lacksPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) ==
                PackageManager.PERMISSION_DENIED;
    }
}
