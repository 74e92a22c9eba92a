/*
 * onComplete is the only hook here that reaches the server; the rest answer fixed values or do
 * nothing. It sends back the "task_id" and object key the initialize provider stored, through its
 * shared post.
 */
package com.alrivik.feature.clouddrive.upload.provider;

import android.text.TextUtils;

import com.uc.framework.fileupdown.upload.FileUploadRecord;
import com.uc.framework.fileupdown.upload.provider.IUploadProcessProvider;

import org.json.JSONObject;

import java.util.List;

/**
 * The cloud drive's hooks along an upload: once the object is stored, it tells the server the task
 * is finished, which puts the file in the drive (its fid and thumbnail go into the record).
 */
public class CloudDriveUploadProcessProvider implements IUploadProcessProvider {
    @Override
    public void onComplete(FileUploadRecord record) throws Exception {
        // A record the pre-upload finished at once has no upload id and its fid already, so no
        // finish call is made.
        if (TextUtils.isEmpty(record.getUploadId())) {
            return;
        }
        JSONObject json = new JSONObject();
        json.put("task_id", record.getMetaInfo().optString("task_id"));
        json.put("obj_key", record.getObjectKey());
        // A failed answer throws out of onComplete through post, and the meta info is left
        // unchanged.
        JSONObject data = BaseCloudUploadInitializeProvider.post("/1/clouddrive/file/upload/finish", json).getJSONObject("data");
        record.getMetaInfo().put("fid", data.optString("fid"));
        record.getMetaInfo().put("thumbnail", data.optString("thumbnail"));
    }

    @Override
    public void onAbort(List<FileUploadRecord> records, AbortCallback callback) {
        // Success, code 0 and no message are reported without any server call; a null callback is
        // skipped.
        if (callback != null) {
            callback.onResult(true, 0, null);
        }
    }

    @Override
    public boolean shouldRetry(FileUploadRecord record, int errCode, String errMsg) {
        // Every error is answered with no retry.
        return false;
    }

    @Override
    public boolean shouldAbortOSS() {
        // Always true.
        return true;
    }

    @Override
    public void onCancel(FileUploadRecord record) {
    }

    @Override
    public void onFailure(FileUploadRecord record, int errCode, String errMsg) {
    }

    @Override
    public void onProgress(FileUploadRecord record, long currentSize, long totalSize) {
    }

    @Override
    public void onSessionStateChanged(String requestType, int state, int count) {
    }

    @Override
    public void onStateChanged(FileUploadRecord record, FileUploadRecord.State prevState) {
    }

    @Override
    public void onSuccess(FileUploadRecord record) {
    }

    @Override
    public void onOSSCompleted(FileUploadRecord record, long time, int code, String message) {
    }

    @Override
    public void onStart(FileUploadRecord record) {
    }

    @Override
    public void onStartUpload(FileUploadRecord record) {
    }
}
