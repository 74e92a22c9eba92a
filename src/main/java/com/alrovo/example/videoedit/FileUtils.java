package com.alrovo.example.videoedit;

import java.io.File;

/** Files of the video cut screen. */
class FileUtils {
    /** Deletes the file, or the folder with all it holds (the app's own FileUtils.delete). */
    static boolean deleteFile(File file) {
        return com.ucweb.common.util.file.FileUtils.delete(file);
    }
}
