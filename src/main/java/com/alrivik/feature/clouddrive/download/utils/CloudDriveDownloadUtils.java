package com.alrivik.feature.clouddrive.download.utils;

import com.uc.framework.fileupdown.download.FileDownloadRecord;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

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

    /**
     * The download records of the files a group chat page hands over (each its record_id, fid and
     * file_name, with the rest of its fields kept in the record's meta info), into the folder, from
     * the download source (the entry, "im"), with the share token and the conversation type.
     */
    public static List<FileDownloadRecord> createGroupDownloadRecords(JSONArray files, String dir, boolean showToast,
            String token, String entry, String conversationType) throws JSONException {
        List<FileDownloadRecord> records = new ArrayList<>();
        for (int i = 0; i < files.length(); i++) {
            JSONObject metaInfo = new JSONObject(files.getJSONObject(i).toString());
            metaInfo.put("file_path", dir);
            metaInfo.put("show_toast", showToast);
            FileDownloadRecord record = new FileDownloadRecord();
            record.setRecordId(metaInfo.optString("record_id"));
            record.setMetaInfo(metaInfo);
            record.setDownloadSource(entry);
            record.setToken(token);
            record.setConversationType(conversationType);
            records.add(record);
        }
        return records;
    }

    // the kinds of address request a record makes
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
