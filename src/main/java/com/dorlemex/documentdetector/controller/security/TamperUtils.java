/*
 * Static checks for debugging and for whether the installed package's signing certificates give an
 * expected value. That value is the product of the hashCodes of all signer certificates, which
 * isTampered compares with a number supplied by the caller.
 */
package com.dorlemex.documentdetector.controller.security;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;
import android.os.Debug;

public class TamperUtils {

    private TamperUtils() {

    }

    public static boolean isTampered(Context context, int appSignatureValueAtCompileTime) {
        return getAppSignatureValueAtRuntime(context) != appSignatureValueAtCompileTime;
    }

    @SuppressLint("PackageManagerGetSignatures")
    public static int getAppSignatureValueAtRuntime(Context context) {
        try {

            Signature[] signatures = null;
            // On API 28 and later the signing-certificate API is tried first; any error there, and
            // every older release, falls back to the GET_SIGNATURES field.
            if (Build.VERSION.SDK_INT >= 28) {
                try {
                    PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNING_CERTIFICATES);
                    signatures = info.signingInfo.getApkContentsSigners();
                } catch (Throwable t) {
                    signatures = null;
                }
            }

            if (signatures == null)
                signatures = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures;

            // Starting at 1 and multiplying lets int overflow wrap silently; one signer gives that
            // signer's hashCode, and an empty array leaves 1.
            int sum = 1;
            for (Signature signature : signatures) {
                sum *= signature.hashCode();
            }

            return sum;

        } catch (Exception e) {
            e.printStackTrace();
        }

        // A failed package lookup yields 0, which isTampered compares like any other value.
        return 0;
    }

    public static boolean isDebuggable(Context context) {
        // Either an attached debugger or the debuggable build flag alone is enough to return true.
        return Debug.isDebuggerConnected() || (0 != (context.getApplicationContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE));
    }
}
