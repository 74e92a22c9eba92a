package com.alrivik.feature.clouddrive.download;

import com.uc.framework.fileupdown.download.FileDownloadRecord;

import org.json.JSONObject;

/** Hears the cloud drive's downloads: each event with its record and the record as the lists read it. */
public interface ICloudDriveDownloadListener {
    void onStateUpdate(FileDownloadRecord record, JSONObject rsp);

    void onProgress(FileDownloadRecord record, JSONObject rsp);

    void onSuccess(FileDownloadRecord record, JSONObject rsp);

    void onFailure(FileDownloadRecord record, int statusCode, String statusMsg, JSONObject rsp);

    void onDelete(String fileName);

    void onSessionStateChanged(int sessionState);
}
