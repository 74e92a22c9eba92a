/*
 * Holds the bundle storage roots as static paths under the app's files directory.
 */
package com.uc.ubox;

import android.content.Context;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.File;

public class UBoxPathConfig {
    public static String BUNDLE_NORMAL;
    public static String BUNDLE_HOT_REFRESH;

    static {
        ReportUtil.addClassCallTime(1327936653);
    }

    /**
     * Must run before either path is read, since both are null until then. Example: files dir F
     * gives F/ubox for normal bundles and F/ubox/hotrefresh for hot refresh.
     */
    public static void setRootDir(Context context) {
        String rootDir = context.getFilesDir() + File.separator + "ubox";
        BUNDLE_HOT_REFRESH = rootDir + File.separator + "hotrefresh";
        BUNDLE_NORMAL = rootDir;
    }
}
