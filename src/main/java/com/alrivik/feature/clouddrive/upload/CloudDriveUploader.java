package com.alrivik.feature.clouddrive.upload;

import com.uc.framework.fileupdown.upload.FileUploadRecord;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Hands a batch of local files to the cloud drive's upload list, in one upload mode
 * (CloudDriveUploadModeConst), each with its own upload information (the folder it goes to, the
 * file it is made from ...) as the task's meta information.
 */
public class CloudDriveUploader {
    private static final CloudDriveUploader INSTANCE = new CloudDriveUploader();

    public static CloudDriveUploader getInstance() {
        return INSTANCE;
    }

    private CloudDriveUploader() {
    }

    /** files and extInfos go by index: the i-th information is the i-th file's. */
    public void upload(List<File> files, List<JSONObject> extInfos, int uploadMode) {
        List<FileUploadRecord> records = new ArrayList<>(files.size());
        for (int i = 0; i < files.size(); i++) {
            FileUploadRecord record = new FileUploadRecord();
            record.setMetaInfo(i < extInfos.size() ? extInfos.get(i) : new JSONObject());
            record.setUploadMode(uploadMode);
            record.setFilePath(files.get(i).getAbsolutePath());
            try {
                UploadRecordUtil.fillFileInfo(record);
            } catch (JSONException e) {
                continue;
            }
            records.add(record);
        }
        CDUploadSessionCenter.getInstance().getCommonUploader().addRecords(records);
    }
}
