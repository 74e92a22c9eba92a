package com.alrivik.base.system;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;

import com.ucweb.common.util.pkg.PackageUtils;

import java.util.Map;

/** The installed apps: their list (kept until an app is installed, updated or removed) and an app's install state. */
public class ApkHelper {
    /** How an app of a version stands against what is installed. */
    public enum InstallStatus {
        notInstalled, lower, equally, higher
    }

    /** Whether apps were installed, updated or removed since the list was last read. */
    public static boolean isPackageListChanged() {
        return PackageUtils.isInstalledPackagesChanged();
    }

    /** The installed apps by package name. */
    public static Map<String, PackageInfo> getInstalledPackages(Context context) {
        return PackageUtils.getInstalledPackages();
    }

    /** How the app of the package at versionCode stands against the installed one (lower: the installed one is older). */
    public static InstallStatus getInstallStatus(Context context, String packageName, int versionCode) {
        PackageInfo info = PackageUtils.getPackageInfo(packageName, 0);
        if (info == null) {
            return InstallStatus.notInstalled;
        }
        long installed = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? info.getLongVersionCode() : info.versionCode;
        return installed == versionCode ? InstallStatus.equally : installed < versionCode ? InstallStatus.lower : InstallStatus.higher;
    }
}
