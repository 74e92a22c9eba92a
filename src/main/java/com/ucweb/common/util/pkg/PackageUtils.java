package com.ucweb.common.util.pkg;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.ucweb.common.util.ContextManager;

import java.util.HashMap;
import java.util.Map;

/** Installed packages, as the package manager tells them. */
public class PackageUtils {
    private static Map<String, PackageInfo> sInstalled;
    private static int sSequence;

    /** The package's info with the given flags, null when it is not installed. */
    public static PackageInfo getPackageInfo(String packageName, int flags) {
        try {
            return ContextManager.getApplicationContext().getPackageManager().getPackageInfo(packageName, flags);
        } catch (PackageManager.NameNotFoundException | RuntimeException e) {
            return null;
        }
    }

    /** The installed packages by name, as last read (read now the first time). */
    public static synchronized Map<String, PackageInfo> getInstalledPackages() {
        if (sInstalled == null) {
            refreshInstalledPackages();
        }
        return sInstalled;
    }

    /** Reads the installed packages afresh. */
    public static synchronized void refreshInstalledPackages() {
        PackageManager pm = ContextManager.getApplicationContext().getPackageManager();
        Map<String, PackageInfo> installed = new HashMap<>();
        for (PackageInfo info : pm.getInstalledPackages(0)) {
            installed.put(info.packageName, info);
        }
        android.content.pm.ChangedPackages changed = pm.getChangedPackages(sSequence);
        if (changed != null) {
            sSequence = changed.getSequenceNumber();
        }
        sInstalled = installed;
    }

    /** Whether packages were installed, updated or removed since they were last read (true before the first read). */
    public static synchronized boolean isInstalledPackagesChanged() {
        if (sInstalled == null) {
            return true;
        }
        android.content.pm.ChangedPackages changed =
                ContextManager.getApplicationContext().getPackageManager().getChangedPackages(sSequence);
        return changed != null && !changed.getPackageNames().isEmpty();
    }
}
