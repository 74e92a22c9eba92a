/*
 * Points the Apollo player library at the app's native library directory and initializes it, and
 * reports the version of the loaded Apollo .so through Settings.
 */
package com.uc.ump_video_plugin;

import android.content.Context;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.apollo.Initializer;
import com.uc.apollo.Settings;

public class ApolloConfig {
    static {
        ReportUtil.addClassCallTime(703927386);
    }

    /**
     * 获取宿主Apollo版本
     */
    public static String getVersion() {
        Settings.getApolloSoPath();
        if (Settings.getApolloSoVersion() != null) {
            Settings.getApolloSoVersion();
        }
        // The literal text "null" is returned instead of a null reference, so callers always get a
        // printable string.
        return Settings.getApolloSoVersion() != null ? Settings.getApolloSoVersion() : "null";
    }

    public static void init(Context context) {
        // nativeLibraryDir is where the installed app's .so files live; the path is set before
        // Initializer.init runs.
        String apolloPath = context.getApplicationInfo().nativeLibraryDir;
        Settings.setApolloSoPath(apolloPath);
        Initializer.init(context, false);
        new StringBuilder().append("ApolloConfig init: ").append(apolloPath);
    }
}
