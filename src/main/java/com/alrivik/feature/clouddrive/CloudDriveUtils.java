package com.alrivik.feature.clouddrive;

/** The cloud drive's file helpers. */
public class CloudDriveUtils {
    /**
     * A name the device's file system takes: the characters it refuses (/ \ : * ? " < > | and
     * control characters) become "_", and an empty name becomes "_".
     */
    public static String fixFileName(String fileName) {
        if (fileName == null || fileName.isEmpty()) {
            return "_";
        }
        return fileName.replaceAll("[\\\\/:*?\"<>|\\p{Cntrl}]", "_");
    }

    /** The state code of a failed upload whose file is gone. */
    public static final int UPLOAD_FAIL_FILE_GONE = 2;

    /** Whether the name is an Android package's (.apk). */
    public static boolean isApkFile(String fileName) {
        return fileName != null && fileName.toLowerCase(java.util.Locale.ROOT).endsWith(".apk");
    }

    /** A failed upload's state code: {@link #UPLOAD_FAIL_FILE_GONE} when its file is no longer there, else the upload's own. */
    public static int getUploadFailStateCode(String path, int uploadStateCode) {
        return path == null || !new java.io.File(path).exists() ? UPLOAD_FAIL_FILE_GONE : uploadStateCode;
    }

    /** The bytes free on the phone's shared storage (where downloads go). */
    public static long getSDCardAvailableSize() {
        return com.uc.util.base.system.StorageUtils.getDiskInfo(
                android.os.Environment.getExternalStorageDirectory().getPath()).mAvailableSize;
    }
}
