package com.alrivik.config;

import android.content.Context;
import android.os.Environment;

import com.ucweb.common.util.ContextManager;

import java.io.File;

/**
 * Where the browser keeps its files: its main directory under the app's own files, and the
 * public download and picture folders for what the user saves.
 */
public class PathConfig {
    static final String MAIN_DIRECTORY = "browser";
    static final String PUBLIC_DIRECTORY = "Browser";

    private static Context context() {
        return ContextManager.getApplicationContext();
    }

    public static File getMainDirectoryFile() {
        File dir = new File(context().getFilesDir(), MAIN_DIRECTORY);
        dir.mkdirs();
        return dir;
    }

    public static String getMainDirectoryPath() {
        return getMainDirectoryFile().getAbsolutePath();
    }

    public static String getRootDirPath() {
        return getMainDirectoryPath();
    }

    /** A directory of that name in the main directory, made when missing. */
    public static String getDirectoryPathOfMain(String name) {
        File dir = new File(getMainDirectoryFile(), name);
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    public static String getPublicDownloadPath() {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), PUBLIC_DIRECTORY).getAbsolutePath();
    }

    public static String getDownloadRootPath() {
        return getPublicDownloadPath();
    }

    public static String getPublicPicturesPath() {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), PUBLIC_DIRECTORY).getAbsolutePath();
    }

    public static String getWebSavePicsRootPath() {
        return getPublicPicturesPath();
    }
}
