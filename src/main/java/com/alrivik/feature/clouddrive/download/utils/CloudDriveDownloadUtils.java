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

    // part cloud20 (issue 20): the kinds of address request a record makes
    /** The record asks for a new address because it downloads slowly ("dl_slow"). */
    public static boolean isSlowSpeedDl(FileDownloadRecord record) {
        return "dl_slow".equals(record.getTestType());
    }

    /** The record asks for its address when speed samples are at hand ("dl_pre"). */
    public static boolean isHotStartDl(FileDownloadRecord record) {
        return "dl_pre".equals(record.getTestType());
    }

    /** Whether the request carries the speed figures: a hot start does. */
    public static boolean needSpeedStat(FileDownloadRecord record) {
        return isHotStartDl(record);
    }
}
