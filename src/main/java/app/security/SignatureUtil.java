/*
 * Returns the first signing certificate of an installed package as the hex string from
 * Signature.toCharsString, or an empty string when there is no package info or no signature. A
 * package that is not installed surfaces as NameNotFoundException from the package manager.
 */
package app.security;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

public class SignatureUtil {
    public static String getAppSignature(Context context, String pkgName) throws PackageManager.NameNotFoundException {
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packageInfo = packageManager.getPackageInfo(pkgName, PackageManager.GET_SIGNATURES);
        if (packageInfo != null) {
            Signature[] signatures = packageInfo.signatures;
            if (signatures.length > 0) {
                return signatures[0].toCharsString();
            }
        }
        return "";
    }
}
