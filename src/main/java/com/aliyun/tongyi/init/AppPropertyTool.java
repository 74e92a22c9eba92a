package com.aliyun.tongyi.init;

import android.content.Context;
import android.content.pm.PackageManager;

/** The installed app's own properties. */
public class AppPropertyTool {

    /** The version name of the installed package, or "" when it cannot be read. */
    public static String getVersionName(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
