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
}
