// Stand-in for the utility SDK's file helpers (com.uc.util.base.file), over java.io.
package com.uc.util.base.file;

import android.content.Context;

import java.io.File;
import java.util.Locale;

public final class FileUtils {
    private FileUtils() {
    }

    /** The folder part of a path, without its last separator; null when the path has none. */
    public static String getDirectoryPath(String path) {
        if (path == null) {
            return null;
        }
        int slash = path.lastIndexOf('/');
        return slash < 0 ? null : path.substring(0, slash);
    }

    /** Joins a folder and a name with one separator between them. */
    public static String join(String dir, String name) {
        if (dir == null || dir.isEmpty()) {
            return name;
        }
        if (name == null || name.isEmpty()) {
            return dir;
        }
        boolean dirEnds = dir.endsWith(File.separator);
        boolean nameStarts = name.startsWith(File.separator);
        if (dirEnds && nameStarts) {
            return dir + name.substring(1);
        }
        return dirEnds || nameStarts ? dir + name : dir + File.separator + name;
    }

    /** Deletes a file, or a folder with all it holds. */
    public static boolean delete(String path) {
        return path != null && delete(new File(path));
    }

    private static boolean delete(File file) {
        File[] children = file.isDirectory() ? file.listFiles() : null;
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        return file.delete();
    }

    /** Whether the app can make and write the folder (no storage grant asked for). */
    public static boolean isDirAccessableInV4_4(Context context, String dir) {
        if (dir == null) {
            return false;
        }
        File folder = new File(dir);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        return folder.isDirectory() && folder.canWrite();
    }

    /** {folder, name} of a path; null for an empty path. The folder is "" when there is none. */
    public static String[] splitFileName(String path) {
        if (path == null || path.isEmpty()) {
            return null;
        }
        int slash = path.lastIndexOf('/');
        return slash < 0 ? new String[]{"", path} : new String[]{path.substring(0, slash), path.substring(slash + 1)};
    }

    /** A file name without its extension. */
    public static String removeSuffix(String name) {
        if (name == null) {
            return null;
        }
        int dot = name.lastIndexOf('.');
        return dot <= 0 ? name : name.substring(0, dot);
    }

    /** A byte count as people read it (B, KB, MB, GB). */
    public static String getFileSizeString(long size) {
        if (size < 1024) {
            return size + "B";
        }
        String[] units = {"KB", "MB", "GB", "TB"};
        double value = size;
        int unit = -1;
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        return String.format(Locale.US, "%.2f%s", value, units[unit]);
    }
}
