package com.alrivik.config;

import android.content.Context;

import com.ucweb.common.util.ContextManager;

import java.io.File;

/**
 * Paths that need no storage permission: the app's own folders on the external storage (its
 * internal files where there is none) and the cached files of the about page.
 */
public class FreePathConfig {
    /** A folder of that name in the app's own external folder, made when missing. */
    public static String getExternalAppSubDirPath(String name) {
        Context context = ContextManager.getApplicationContext();
        File root = context.getExternalFilesDir(null);
        if (root == null) {
            root = context.getFilesDir();
        }
        File dir = new File(root, name);
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    /** Where the about page's bottom logo, once fetched, is kept. */
    public static String getAboutPageBottomLogoCacheFilePath() {
        return new File(PathConfig.getDirectoryPathOfMain("about"), "bottom_logo.png").getAbsolutePath();
    }
}
