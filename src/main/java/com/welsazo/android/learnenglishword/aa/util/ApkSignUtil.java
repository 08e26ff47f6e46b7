/*
 * Computes an MD5 string of the app's own first signing signature. It looks up the package's
 * signatures through PackageManager and hashes the bytes of the first one with MD5Util.
 */
package com.welsazo.android.learnenglishword.aa.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

public class ApkSignUtil {
    public static String getSign(Context context) {
        String packageName = context.getPackageName();
        Signature[] signatures = getRawSignature(context, packageName);
        // Returns null when no signature could be read, whether the lookup failed or the array
        // came back empty.
        if (signatures == null || signatures.length == 0) {
            return null;
        }
        Signature signature = signatures[0];

        return MD5Util.md5(signature.toByteArray());
    }

    /**
     * Returns null for a null or empty package name or an unknown package, instead of throwing.
     */
    public static Signature[] getRawSignature(Context context, String packageName) {
        if (packageName == null || packageName.length() == 0) {
            return null;
        }
        PackageManager pkgMgr = context.getPackageManager();
        PackageInfo info;
        try {
            info = pkgMgr.getPackageInfo(packageName,
                    PackageManager.GET_SIGNATURES);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
        if (info == null) {
            return null;
        }
        return info.signatures;
    }
}
