package com.uc.framework.fileupdown.upload.provider;

import com.uc.framework.fileupdown.upload.FileUploadRecord;

import java.util.List;

/** A business's hooks along an upload: its start, progress, completion (told to its server) and end. */
public interface IUploadProcessProvider {
    interface AbortCallback {
        void onResult(boolean success, int code, String message);
    }

    void onAbort(List<FileUploadRecord> records, AbortCallback callback);
    void onCancel(FileUploadRecord record);
    void onComplete(FileUploadRecord record) throws Exception;
    void onFailure(FileUploadRecord record, int errCode, String errMsg);
    void onProgress(FileUploadRecord record, long currentSize, long totalSize);
    void onSessionStateChanged(String requestType, int state, int count);
    void onStateChanged(FileUploadRecord record, FileUploadRecord.State prevState);
    void onSuccess(FileUploadRecord record);
    void onOSSCompleted(FileUploadRecord record, long time, int code, String message);
    void onStart(FileUploadRecord record);
    void onStartUpload(FileUploadRecord record);
    /** A part of the record's data is in the storage (its result, part number and size). */
    default void onUploadDataFinish(FileUploadRecord record, com.bririlin.sdk.android.oss.model.OSSResult result,
            int partNumber, long size) {
    }
    boolean shouldAbortOSS();
    boolean shouldRetry(FileUploadRecord record, int errCode, String errMsg);
}
