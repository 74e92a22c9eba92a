package com.ucweb.common.util.mimetype;

import android.net.Uri;
import android.webkit.MimeTypeMap;

/** File types by extension, through Android's MIME type map, and file names from URLs. */
public class MimeUtils {
    /** The extension (with or without its dot)'s MIME type, null when unknown. */
    public static String getMimeTypeFromExtension(String extension) {
        if (extension == null) {
            return null;
        }
        String ext = extension.startsWith(".") ? extension.substring(1) : extension;
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext.toLowerCase());
    }

    public static String getExtensionFromMimeType(String mimeType) {
        return mimeType == null ? null : MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType);
    }

    /** The path's extension without the dot, "" when its name has none. */
    public static String getExtensionFromPath(String path) {
        if (path == null) {
            return "";
        }
        String name = path.substring(path.lastIndexOf('/') + 1);
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1);
    }

    public static String getFileExtension(String path) {
        return getExtensionFromPath(path);
    }

    /** The URL's path's extension's MIME type, else the fallback. */
    public static String getMimeTypeFromUrl(String url, String fallback) {
        String type = url == null ? null : getMimeTypeFromExtension(getExtensionFromPath(Uri.parse(url).getPath()));
        return type != null ? type : fallback;
    }

    /** The last segment of the URL's path, else the fallback. */
    public static String getFileNameFromUrl(String url, String fallback) {
        String name = url == null ? null : Uri.parse(url).getLastPathSegment();
        return name != null && !name.isEmpty() ? name : fallback;
    }

    public static String guessFileName(String url, String fallback) {
        return getFileNameFromUrl(url, fallback);
    }
}
