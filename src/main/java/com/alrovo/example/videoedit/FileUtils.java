package com.alrovo.example.videoedit;

import java.io.File;

/** Files of the video cut screen. */
class FileUtils {
    /** Deletes the file, or the folder with all it holds. */
    static boolean deleteFile(File file) {
        if (file == null || !file.exists()) {
            return false;
        }
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        return file.delete();
    }
}
