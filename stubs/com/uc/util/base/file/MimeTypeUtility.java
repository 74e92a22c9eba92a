// Stand-in for the utility SDK's MIME type table (com.uc.util.base.file), handing on to the app's own
// file manager MimeTypeUtility (over Android's MimeTypeMap).
package com.uc.util.base.file;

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
        return com.alrivik.feature.filepicker.filemanager.MimeTypeUtility.getFileExtensionFromFileName(fileName);
    }

    /** The MIME type of a file name by its extension; null when unknown. */
    public String getMimeTypeFromString(String fileName) {
        return com.alrivik.feature.filepicker.filemanager.MimeTypeUtility.getInstance().getMimeType(fileName);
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
