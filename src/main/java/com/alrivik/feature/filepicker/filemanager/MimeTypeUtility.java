package com.alrivik.feature.filepicker.filemanager;

import android.webkit.MimeTypeMap;

import java.util.Locale;

/**
 * The file manager's file kinds: a file's MIME type by its extension, and whether it is a PDF,
 * the app's own protected PDF (qpdf), a video or an audio file.
 */
public final class MimeTypeUtility {
    private static final MimeTypeUtility INSTANCE = new MimeTypeUtility();

    private MimeTypeUtility() {
    }

    public static MimeTypeUtility getInstance() {
        return INSTANCE;
    }

    private static String extension(String path) {
        if (path == null) {
            return "";
        }
        int dot = path.lastIndexOf('.');
        return dot < 0 || dot < path.lastIndexOf('/') ? "" : path.substring(dot + 1).toLowerCase(Locale.US);
    }

    /** The MIME type by the file's extension; null when unknown. */
    public String getMimeType(String path) {
        String extension = extension(path);
        return extension.isEmpty() ? null : MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
    }

    public static boolean isPdfFile(String path) {
        return "pdf".equals(extension(path));
    }

    public static boolean isQpdfFile(String path) {
        return "qpdf".equals(extension(path));
    }

    public static boolean isVideo(String mimeType, String path) {
        if (mimeType != null) {
            return mimeType.startsWith("video/");
        }
        String type = getInstance().getMimeType(path);
        return type != null && type.startsWith("video/");
    }

    public static boolean isImage(String mimeType, String path) {
        if (mimeType != null) {
            return mimeType.startsWith("image/");
        }
        String type = getInstance().getMimeType(path);
        return type != null && type.startsWith("image/");
    }

    public static boolean isAudio(String mimeType, String path) {
        if (mimeType != null) {
            return mimeType.startsWith("audio/");
        }
        String type = getInstance().getMimeType(path);
        return type != null && type.startsWith("audio/");
    }

    // the download statistics' file extension
    /** The extension of a file name, lower case ("" without one). */
    public static String getFileExtensionFromFileName(String fileName) {
        return extension(fileName);
    }
}
