// Stand-in for the utility SDK's MIME type table (com.uc.util.base.file), over Android's MimeTypeMap.
package com.uc.util.base.file;

import android.webkit.MimeTypeMap;

import java.util.Locale;

public final class MimeTypeUtility {
    private static final MimeTypeUtility INSTANCE = new MimeTypeUtility();

    private MimeTypeUtility() {
    }

    public static MimeTypeUtility getInstance() {
        return INSTANCE;
    }

    /** The extension of a file name, lower case, without the dot; "" when it has none. */
    public static String getFileExtensionFromFileName(String fileName) {
        if (fileName == null) {
            return "";
        }
        int slash = fileName.lastIndexOf('/');
        int dot = fileName.lastIndexOf('.');
        return dot <= slash || dot == fileName.length() - 1 ? "" : fileName.substring(dot + 1).toLowerCase(Locale.US);
    }

    /** The MIME type of a file name by its extension; null when unknown. */
    public String getMimeTypeFromString(String fileName) {
        String extension = getFileExtensionFromFileName(fileName);
        return extension.isEmpty() ? null : MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
    }

    /** Whether a file is a picture that the app's own viewer opens (by MIME type or extension). */
    public static boolean isImageAndCanOpenedByUC(String extension, String mimeType) {
        if (mimeType != null && mimeType.startsWith("image/")) {
            return true;
        }
        if (extension == null) {
            return false;
        }
        switch (extension.toLowerCase(Locale.US)) {
            case "jpg":
            case "jpeg":
            case "png":
            case "gif":
            case "bmp":
            case "webp":
            case "heic":
                return true;
            default:
                return false;
        }
    }
}
