/*
 * Holds one folder-scan error code constant, FOLDER_DOWNLOAD_EMPTY, with the value 101.
 */
package com.alrivik.feature.clouddrive.download.folder.filescan.model;

public final class FolderScanErrorCodeKt {
    public static final int FOLDER_DOWNLOAD_EMPTY = 100 + 1;
}
