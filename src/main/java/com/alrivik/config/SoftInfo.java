package com.alrivik.config;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.ucweb.common.util.ContextManager;

/**
 * What the browser tells about itself in requests: its version (the installed package's), build
 * and channel.
 */
public class SoftInfo {
    /** The channel that this build is given out through. */
    static final String CHANNEL = "official";

    public static String getVersionName() {
        Context context = ContextManager.getApplicationContext();
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName != null ? info.versionName : "";
        } catch (PackageManager.NameNotFoundException | RuntimeException e) {
            return "";
        }
    }

    /** The kind of release, as {@link ReleaseConfig} gives it. */
    public static String getSubVersion() {
        return ReleaseConfig.getReleaseType();
    }

    public static String getBuildSeq() {
        Context context = ContextManager.getApplicationContext();
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return String.valueOf(info.getLongVersionCode());
        } catch (PackageManager.NameNotFoundException | RuntimeException e) {
            return "";
        }
    }

    public static String getCh() {
        return CHANNEL;
    }

    public static String getChGroup() {
        return CHANNEL;
    }

    public static String getBid() {
        return CHANNEL;
    }
}
