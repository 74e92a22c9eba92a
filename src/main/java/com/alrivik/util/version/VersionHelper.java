package com.alrivik.util.version;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.alrivik.config.ReleaseConfig;
import com.alrivik.config.SoftInfo;
import com.ucweb.common.util.ContextManager;

/**
 * The install state of this run, told by the version that the previous run recorded: none (a new
 * install's first run), another (the first run after an upgrade) or this one. The first use in a
 * run records this run's version for the next.
 */
public class VersionHelper {
    static final String FILE = "version_helper";
    static final String KEY_LAST_VERSION = "last_version";
    static final String KEY_ORIGIN_VERSION = "origin_version";

    private static String sCurrent;
    private static String sPrevious;
    private static String sOrigin;

    /** Records this run's version (and reads the previous run's) now, rather than on first use. */
    public static void init() {
        load();
    }

    private static synchronized void load() {
        if (sCurrent != null) {
            return;
        }
        sCurrent = SoftInfo.getVersionName();
        SharedPreferences prefs = ContextManager.getApplicationContext().getSharedPreferences(FILE, Context.MODE_PRIVATE);
        sPrevious = prefs.getString(KEY_LAST_VERSION, null);
        sOrigin = prefs.getString(KEY_ORIGIN_VERSION, sCurrent);
        prefs.edit().putString(KEY_LAST_VERSION, sCurrent).putString(KEY_ORIGIN_VERSION, sOrigin).apply();
    }

    /** No version was recorded before this run: the first run of a new install. */
    public static boolean isNewInstall() {
        load();
        return sPrevious == null;
    }

    /** Another version ran before this one: the first run after an upgrade (or a downgrade). */
    public static boolean isUpgradeInstall() {
        load();
        return sPrevious != null && !sPrevious.equals(sCurrent);
    }

    public static boolean isFirstInstall() {
        return isNewInstall();
    }

    public static boolean isFirstStart() {
        return isNewInstall();
    }

    public static boolean isInitStart() {
        return isNewInstall();
    }

    public static boolean isNewInstallFirstRun() {
        return isNewInstall();
    }

    public static boolean isNewVersion() {
        return isUpgradeInstall();
    }

    public static boolean isUpgradeLaunch() {
        return isUpgradeInstall();
    }

    public static boolean isCoverInstallFirstRun() {
        return isUpgradeInstall();
    }

    /** The first run of this version, a new install's or an upgrade's. */
    public static boolean isNewVersionFirstStart() {
        return isNewInstall() || isUpgradeInstall();
    }

    public static boolean isFirstStartOfVersion() {
        return isNewVersionFirstStart();
    }

    /** The version that ran before this run; this run's own when none did. */
    public static String getLastVersionName() {
        load();
        return sPrevious != null ? sPrevious : sCurrent;
    }

    /** The version first installed. */
    public static String getOriginVersionName() {
        load();
        return sOrigin;
    }

    public static String getBuildTimestamp() {
        return SoftInfo.getBuildSeq();
    }

    public static boolean isDevVersion() {
        return ReleaseConfig.isDevRelease();
    }

    public static String getReleaseType() {
        return ReleaseConfig.getReleaseType();
    }

    public static boolean isAlphaBuild() {
        return ReleaseConfig.isDevRelease();
    }

    public static boolean isBetaBuild() {
        return ReleaseConfig.isTestRelease();
    }

    /** This is the full browser, not its lite build. */
    public static boolean isLiteVersion() {
        return false;
    }

    /** A system that asks for each permission itself (Android 6 and later). */
    public static boolean isHighVersion() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    // the sign-in window offers WeChat only where WeChat is installed
    public static boolean isWeixinLoginSupported() {
        try {
            com.ucweb.common.util.ContextManager.getApplicationContext().getPackageManager()
                    .getPackageInfo("com.tencent.mm", 0);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
