package com.alrivik.feature.clouddrive.localfile;

import com.alrivik.files.util.FileTypeUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The local files under a directory (its sub-directories too, hidden ones left out), each with its
 * category: the kind of file it is (FileTypeUtil's name: image, video, audio, doc, arc, app, other).
 */
public class LocalFileScanner {
    /** A scanned file and its category. */
    public static class LocalFile {
        private final String categoryName;
        private final File file;

        public LocalFile(String categoryName, File file) {
            this.categoryName = categoryName;
            this.file = file;
        }

        public String getCategoryName() {
            return categoryName;
        }

        public String getPath() {
            return file.getPath();
        }
    }

    /** The files under the directory; empty when it is none. */
    public static List<LocalFile> scanDirectory(String path) {
        List<LocalFile> files = new ArrayList<>();
        if (path != null) {
            scan(new File(path), files);
        }
        return files;
    }

    private static void scan(File dir, List<LocalFile> out) {
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.getName().startsWith(".")) {
                continue;
            }
            if (child.isDirectory()) {
                scan(child, out);
            } else {
                out.add(new LocalFile(FileTypeUtil.getFileType(child).name(), child));
            }
        }
    }
}
