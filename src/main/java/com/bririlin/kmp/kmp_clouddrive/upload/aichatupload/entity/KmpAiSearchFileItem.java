package com.bririlin.kmp.kmp_clouddrive.upload.aichatupload.entity;

import com.alrivik.aiuploader.fileupload.entity.FileFormat;

/**
 * A file picked for the AI search's upload (the editor's file bar and its listeners pass it on):
 * where it is and what kind of file it is, and its upload's state as the file bar shows it.
 */
public class KmpAiSearchFileItem {
    /** Upload states: uploading, deleting, delete failed, upload failed, uploaded. */
    public static final int STATE_UPLOADING = 0;
    public static final int STATE_DELETING = -1;
    public static final int STATE_DELETE_FAILED = -2;
    public static final int STATE_FAILED = 3;
    public static final int STATE_SUCCEED = 8;

    private String filePath = "";
    private int uploadState = STATE_UPLOADING;
    private int progress;

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public FileFormat getFileFormat() {
        return FileFormat.UNKNOWN;
    }

    /** On this device (filePath is a local path), not only at a remote address. */
    public boolean isLocalFile() {
        return false;
    }

    /** The file's name without its extension, from its path. */
    public String getName() {
        String name = filePath.substring(filePath.lastIndexOf('/') + 1);
        int dot = name.lastIndexOf('.');
        return dot < 0 ? name : name.substring(0, dot);
    }

    public String getExtension() {
        String name = filePath.substring(filePath.lastIndexOf('/') + 1);
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1);
    }

    public String getFileName() {
        return getExtension().isEmpty() ? getName() : getName() + "." + getExtension();
    }

    /** The cloud drive's id of the uploaded file, "" before it is uploaded. */
    public String getFileId() {
        return "";
    }

    /** The file's remote address: its path when it is not on this device. */
    public String getRemoteUrl() {
        return isLocalFile() ? "" : filePath;
    }

    /** The check's result: 0 when the file may be sent, 1 too large, 2 format not taken, 3 unreadable. */
    public int getErrorCode() {
        return 0;
    }

    public int getUploadState() {
        return uploadState;
    }

    public void setUploadState(int uploadState) {
        this.uploadState = uploadState;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    /** Shown as a picture tile even when its format is not an image's. */
    public boolean isShownAsPhoto() {
        return false;
    }

    /** Its delete button takes no tap (the file is in use). */
    public boolean isDeleteDisabled() {
        return false;
    }

    /** A valid file of this device that is not uploaded yet. */
    public boolean isNeedUpload() {
        return isLocalFile() && getErrorCode() == 0 && getUploadState() != STATE_SUCCEED;
    }
}
