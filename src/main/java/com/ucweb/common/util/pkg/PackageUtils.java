package com.ucweb.common.util.pkg;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.ucweb.common.util.ContextManager;

/** Installed packages, as the package manager tells them. */
public class PackageUtils {
    /** The package's info with the given flags, null when it is not installed. */
    public static PackageInfo getPackageInfo(String packageName, int flags) {
        try {
            return ContextManager.getApplicationContext().getPackageManager().getPackageInfo(packageName, flags);
        } catch (PackageManager.NameNotFoundException | RuntimeException e) {
            return null;
        }
    }
}
