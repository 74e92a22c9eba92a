package com.alrivik.feature.clouddrive.upload;

import android.webkit.MimeTypeMap;

import com.uc.framework.fileupdown.upload.FileUploadRecord;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;

/** An upload record as the transfer lists read it, and the file facts a new record takes from its file. */
public class UploadRecordUtil {
    public static JSONObject toJSON(FileUploadRecord record) {
        JSONObject json = new JSONObject();
        try {
            json.put("record_id", record.getRecordId());
            json.put("session_id", record.getSessionId());
            json.put("file_path", record.getFilePath());
            json.put("file_name", record.getFileName());
            json.put("state", record.getUploadStateCode());
            json.put("uploaded_size", record.getUploadedSize());
            json.put("total_size", record.getTotalSize());
            json.put("fid", record.getFid());
            json.put("meta_info", record.getMetaInfo());
        } catch (JSONException ignored) {
        }
        return json;
    }

    /** The file's size, name and content type (from its extension) into the record. */
    public static void fillFileInfo(FileUploadRecord record) throws JSONException {
        File file = new File(record.getFilePath());
        record.setTotalSize(file.length());
        if (record.getMetaInfo().optString("file_name").isEmpty()) {
            record.getMetaInfo().put("file_name", file.getName());
        }
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        String type = dot < 0 ? null : MimeTypeMap.getSingleton().getMimeTypeFromExtension(name.substring(dot + 1).toLowerCase());
        record.setContentType(type != null ? type : "application/octet-stream");
    }
}
