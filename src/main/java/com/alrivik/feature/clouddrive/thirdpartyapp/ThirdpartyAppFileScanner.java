package com.alrivik.feature.clouddrive.thirdpartyapp;

import android.os.Environment;

import com.alrivik.feature.filepicker.filemanager.FileTypeAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Finds the files that other apps (WeChat, QQ) keep on the shared storage: each app's folders, each
 * of a kind (files received, pictures saved, others), scanned for the files of one category
 * (IMAGE, VIDEO, AUDIO, DOCUMENT, PACKAGE, ARCHIVE; any other takes every file).
 */
public class ThirdpartyAppFileScanner {
    public static final String APP_WEIXIN = "WEIXIN";
    public static final String APP_QQ = "QQ";

    /** An app's folder: its alias, its kind and its path under the shared storage. */
    private static final String[][] FOLDERS = {
            {APP_WEIXIN, "RECEIVE", "Android/data/com.tencent.mm/MicroMsg/Download"},
            {APP_WEIXIN, "SAVE", "Pictures/WeiXin"},
            {APP_WEIXIN, "OTHER", "tencent/MicroMsg/WeiXin"},
            {APP_QQ, "RECEIVE", "Android/data/com.tencent.mobileqq/Tencent/QQfile_recv"},
            {APP_QQ, "SAVE", "Pictures/QQ"},
            {APP_QQ, "OTHER", "tencent/QQfile_recv"},
    };

    /** A file found in an app's folder. */
    public static class ThirdpartyAppFile {
        private final String appName;
        private final String categoryName;
        private final String folderAlias;
        private final File file;

        public ThirdpartyAppFile(String appName, String categoryName, String folderAlias, File file) {
            this.appName = appName;
            this.categoryName = categoryName;
            this.folderAlias = folderAlias;
            this.file = file;
        }

        public String getAppName() {
            return appName;
        }

        public String getCategoryName() {
            return categoryName;
        }

        public String getFolderAlias() {
            return folderAlias;
        }

        public String getPath() {
            return file.getAbsolutePath();
        }
    }

    /** The app's files of the category, in the folders whose kind is not in ignoreFolders; newest first. */
    protected List<ThirdpartyAppFile> scanFiles(String appName, String categoryName, List<String> ignoreFolders) {
        List<ThirdpartyAppFile> files = new ArrayList<>();
        File root = Environment.getExternalStorageDirectory();
        for (String[] folder : FOLDERS) {
            if (!folder[0].equals(appName) || (ignoreFolders != null && ignoreFolders.contains(folder[1]))) {
                continue;
            }
            collect(new File(root, folder[2]), appName, categoryName, folder[1], files);
        }
        files.sort((a, b) -> Long.compare(a.file.lastModified(), b.file.lastModified()) * -1);
        return files;
    }

    private static void collect(File dir, String appName, String categoryName, String folderAlias, List<ThirdpartyAppFile> out) {
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                collect(child, appName, categoryName, folderAlias, out);
            } else if (!child.isHidden() && matches(child.getName(), categoryName)) {
                out.add(new ThirdpartyAppFile(appName, categoryName, folderAlias, child));
            }
        }
    }

    /** Whether a file of the name is of the category, by its extension. */
    static boolean matches(String name, String categoryName) {
        byte type = FileTypeAdapter.getTypeByFileName(name);
        switch (categoryName) {
            case "IMAGE":
                return type == FileTypeAdapter.FileType.TYPE_IMAGE;
            case "VIDEO":
                return type == FileTypeAdapter.FileType.TYPE_VIDEO;
            case "AUDIO":
                return type == FileTypeAdapter.FileType.TYPE_AUDIO;
            case "DOCUMENT":
                return type == FileTypeAdapter.FileType.TYPE_DOCUMENT;
            case "PACKAGE":
                return type == FileTypeAdapter.FileType.TYPE_APK;
            case "ARCHIVE":
                return type == FileTypeAdapter.FileType.TYPE_COMPRESSFILE;
            default:
                return true;
        }
    }
}
