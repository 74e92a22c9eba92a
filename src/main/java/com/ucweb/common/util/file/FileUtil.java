package com.ucweb.common.util.file;

import java.io.File;

/** The file helpers of {@link FileUtils} under the names that some callers use. */
public class FileUtil extends FileUtils {
    public static boolean copyFile(String source, String target) {
        return source != null && target != null && copyFile(new File(source), new File(target));
    }

    /** Deletes what the folder holds except the entries named in keepNames; the folder stays. */
    public static void deleteExcept(File dir, java.util.List<String> keepNames) {
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (keepNames == null || !keepNames.contains(child.getName())) {
                delete(child);
            }
        }
    }

    public static boolean copy(File source, File target) {
        return copyFile(source, target);
    }

    public static boolean mkdirs(String path) {
        return makeDirs(path);
    }

    public static boolean ensureFile(String path) {
        return path != null && createFile(new File(path));
    }

    public static long getFileLength(String path) {
        return getFileSize(path);
    }
}
