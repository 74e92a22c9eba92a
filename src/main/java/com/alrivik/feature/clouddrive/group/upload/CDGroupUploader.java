/*
 * Turns JSON descriptions of files into upload records for the upload session of type "group" and
 * hands them to a shared uploader. A holder class creates the single instance lazily. Its
 * constructor looks up the group session id, builds the uploader with the group callback, and
 * registers itself to relay whole-session suspend and resume events to the group up/down manager
 * as codes 3 and 4.
 */
package com.alrivik.feature.clouddrive.group.upload;

import android.os.SystemClock;
import android.text.TextUtils;

import com.elmeza.group.updown.GroupUpDownManager;
import com.uc.framework.fileupdown.upload.FileUploadRecord;
import com.alrivik.feature.clouddrive.CloudDriveStats;
import com.alrivik.feature.clouddrive.upload.CDUploadSessionCenter;
import com.alrivik.feature.clouddrive.upload.UploadRecordUtil;
import com.alrivik.feature.clouddrive.upload.session.CDCommonUploader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CDGroupUploader implements CDCommonUploader.IUploadListener {
    final static String TAG = "CLOUD_DRIVE_GroupUploader";
    private final CDCommonUploader uploader;

    public static CDGroupUploader getInstance() {
        return CDGroupUploader.GroupUploaderHolder.getInstance();
    }

    private CDGroupUploader() {
        String sessionId = CDUploadSessionCenter.getInstance().getSessionId("group");
        uploader = new CDCommonUploader(sessionId, new CDGroupUploadCallback(sessionId));
        uploader.setUploadListener(this);
    }

    private static class GroupUploaderHolder {
        private static final CDGroupUploader INSTANCE = new CDGroupUploader();

        static CDGroupUploader getInstance() {
            return GroupUploaderHolder.INSTANCE;
        }
    }

    /**
     * Each element of array must be an object. Its file_path, file_uri and record_id are moved out
     * of the metadata into record fields, and dir_name and session_type are added in place, so the
     * caller's array is changed. Any exception, such as a non-object element or a non-string
     * record_id, drops the whole batch: nothing is added and no timing is reported.
     */
    public void uploadRecords(JSONArray array, String dirName, int mode) {
        try {
            List<FileUploadRecord> records = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject metaInfo = array.getJSONObject(i);
                String filePath = metaInfo.optString("file_path");
                String fileUri = metaInfo.optString("file_uri");
                metaInfo.remove("file_path");
                metaInfo.remove("file_uri");
                String recordId = (String) metaInfo.remove("record_id");
                metaInfo.put("dir_name", dirName);
                metaInfo.put("session_type", "group");

                boolean isContentUri = TextUtils.isEmpty(fileUri);
                FileUploadRecord record = new FileUploadRecord();
                record.setRecordId(recordId);
                record.setFilePath(filePath);
                record.setFileUri(fileUri);
                record.setMetaInfo(metaInfo);
                record.setUploadMode(mode);
                // File info is filled only when a file_uri was given.
                if (!isContentUri) {
                    UploadRecordUtil.fillFileInfo(record);
                }
                records.add(record);
            }
            // Measures how long addRecords takes, in uptime milliseconds, and reports it with the
            // batch size.
            long begin = SystemClock.uptimeMillis();
            getUploader().addRecords(records);
            long end = SystemClock.uptimeMillis();
            CloudDriveStats.PerformanceStats.statUploadRecordsAdd(records.size(), end - begin);
        } catch (Exception ignore) {
        }
    }

    public void resumeUpload() {
        // Looks the session id up again instead of reusing the one from construction.
        String sessionId = CDUploadSessionCenter.getInstance().getSessionId("group");
        this.uploader.resumeSession(sessionId);
    }

    public CDCommonUploader getUploader() {
        return this.uploader;
    }

    @Override
    public void onAllTaskSuspend(int errorCode) {
        JSONObject taskInfo = new JSONObject();
        try {
            taskInfo.put("pause_code", errorCode);
        } catch (JSONException ignored) {
        }
        GroupUpDownManager.getInstance().onUploadSessionCallback(3, taskInfo.toString());
    }

    @Override
    public void onAllTaskResume(boolean isSyn) {
        GroupUpDownManager.getInstance().onUploadSessionCallback(4, new JSONObject().toString());
    }
}
