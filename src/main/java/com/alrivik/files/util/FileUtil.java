package com.alrivik.files.util;

import android.text.TextUtils;

import java.io.File;

/** File helpers of the file features. */
public class FileUtil {

    public static boolean isFileExists(String path) {
        return !TextUtils.isEmpty(path) && new File(path).exists();
    }

    /** Closes it when there is one; a failure to close is dropped. */
    public static void close(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (java.io.IOException ignored) {
            }
        }
    }

    /** The file's extension after its name's last dot, lower case ("" for none). */
    public static String getExtension(File file) {
        String name = getFileName(file);
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1).toLowerCase(java.util.Locale.ROOT);
    }

    /** The file's name ("" for none). */
    public static String getFileName(File file) {
        return file == null ? "" : file.getName();
    }
}
