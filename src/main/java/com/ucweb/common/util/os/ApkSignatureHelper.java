/*
 * Reads the first signing certificate as a hex character string, either from an APK file on disk
 * or from an installed package looked up by name.
 */
package com.ucweb.common.util.os;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.ucweb.common.util.pkg.PackageUtils;

public class ApkSignatureHelper {

    public static String getApkSignature(String apkPath) {
        if (apkPath == null) {
            return null;
        }
        String signature = null;
        try {
            PackageManager packageManager = ApplicationContext.getContext().getPackageManager();
            // getPackageArchiveInfo parses the archive without installing it; a null path, no
            // signatures or any exception leaves the result null.
            PackageInfo packageInfo = packageManager.getPackageArchiveInfo(apkPath, PackageManager.GET_SIGNATURES);
            if(packageInfo != null && packageInfo.signatures != null && packageInfo.signatures.length>0) {
                signature = packageInfo.signatures[0].toCharsString();
            }
        } catch(Exception e) {
        }
        return signature;
    }

    public static String getPackageSignature(String packageName) {
        if (packageName == null) {
            return null;
        }
        String signatureValue = null;
        // Installed packages are looked up through PackageUtils, and a null PackageInfo yields
        // null.
        PackageInfo packageInfo = PackageUtils.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
        if(packageInfo != null)
            signatureValue = packageInfo.signatures[0].toCharsString();
        return signatureValue;
    }

}
