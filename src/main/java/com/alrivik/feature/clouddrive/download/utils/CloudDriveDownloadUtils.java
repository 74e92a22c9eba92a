package com.alrivik.feature.clouddrive.download.utils;

import com.uc.framework.fileupdown.download.FileDownloadRecord;

import org.json.JSONException;
import org.json.JSONObject;

/** A download record as the transfer lists read it. */
public final class CloudDriveDownloadUtils {
    public static final CloudDriveDownloadUtils INSTANCE = new CloudDriveDownloadUtils();

    private CloudDriveDownloadUtils() {
    }

    public JSONObject toJSON(FileDownloadRecord record) {
        JSONObject json = new JSONObject();
        try {
            json.put("record_id", record.getRecordId());
            json.put("session_id", record.getSessionId());
            json.put("fid", record.getFid());
            json.put("file_name", record.getFileName());
            json.put("file_path", record.getFilePath());
            json.put("state", record.getState().code());
            json.put("downloaded_size", record.getDownloadedSize());
            json.put("total_size", record.getTotalSize());
            json.put("fail_code", record.getFailCode());
            json.put("meta_info", record.getMetaInfo());
        } catch (JSONException ignored) {
        }
        return json;
    }
}
