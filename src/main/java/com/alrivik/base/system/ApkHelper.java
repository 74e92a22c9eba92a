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

    /** How the package file's app stands against the installed one. */
    public static InstallStatus getInstallStatus(Context context, AppInfo app) {
        return getInstallStatus(context, app.packageName, app.versionCode);
    }

    /** What an installation package file tells of its app. */
    public static class AppInfo {
        public String appName;
        public android.graphics.drawable.Drawable icon;
        public String packageName;
        public String versionName;
        public int versionCode;
    }

    /** The app in the package file at path (its name, icon, package and version); null for a file that is no package. */
    public static AppInfo getApkInfo(Context context, String path) {
        android.content.pm.PackageManager manager = context.getPackageManager();
        PackageInfo info = manager.getPackageArchiveInfo(path, 0);
        if (info == null || info.applicationInfo == null) {
            return null;
        }
        info.applicationInfo.sourceDir = path;
        info.applicationInfo.publicSourceDir = path;
        AppInfo app = new AppInfo();
        app.appName = String.valueOf(info.applicationInfo.loadLabel(manager));
        app.icon = info.applicationInfo.loadIcon(manager);
        app.packageName = info.packageName;
        app.versionName = info.versionName;
        app.versionCode = info.versionCode;
        return app;
    }
}
