package com.alrivik.feature.clouddrive.upload;

import com.uc.framework.fileupdown.upload.FileUploadRecord;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collections;

/**
 * The cloud drive home page's state as its upload helpers see it: whether the home page is shown
 * and active, and whether the app went to the background while it was shown. The cloud drive's
 * home page sets them; until it shows, they stay false. It also hands a file to the drive's
 * upload list.
 */
public class CloudDriveUploadHelper {
    public static volatile boolean sIsHomePageAppear;
    public static volatile boolean sIsHomePageActive;
    public static volatile boolean sChangeToBackgroundWhenHomePageAppear;

    /**
     * Uploads the file (a path, or a content URI) into the drive's folder pdirFid ("0" the root),
     * as a task of the file lists' upload session, in the given mode (CloudDriveUploadModeConst).
     */
    public static void addUploadTask(String pdirFid, String path, boolean contentUri, int uploadMode) {
        FileUploadRecord record = new FileUploadRecord();
        JSONObject metaInfo = new JSONObject();
        try {
            metaInfo.put("pdir_fid", pdirFid);
            record.setMetaInfo(metaInfo);
            record.setUploadMode(uploadMode);
            if (contentUri) {
                record.setFileUri(path);
            } else {
                record.setFilePath(path);
                UploadRecordUtil.fillFileInfo(record);
            }
        } catch (JSONException e) {
            return;
        }
        CDUploadSessionCenter.getInstance().getCommonUploader().addRecords(Collections.singletonList(record));
    }

    // a video entering the little window leaves the drive's home page
    public static void prepareLittleWindow() {
        sIsHomePageActive = false;
    }
}
