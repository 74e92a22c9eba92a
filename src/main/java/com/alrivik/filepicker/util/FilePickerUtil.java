package com.alrivik.filepicker.util;

/**
 * Remembers where in the picker the user last picked (ImagePickerData's UPLOAD_LOC_ values), so the
 * upload that follows can report it.
 */
public class FilePickerUtil {
    private static volatile String sUploadLoc = "";

    public static void setUploadLoc(String loc) {
        sUploadLoc = loc == null ? "" : loc;
    }

    public static String getUploadLoc() {
        return sUploadLoc;
    }
}
