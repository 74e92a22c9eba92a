/*
 * No call talks to the manager directly; each is handed to CloudDriveUploadClient's withManager
 * and runs when the client gives the manager. The listener is read inside those callbacks, so one
 * set after a call but before the manager arrives still hears it.
 */
package com.alrivik.feature.clouddrive.upload.session;

import com.alrivik.feature.clouddrive.upload.CloudDriveUploadClient;
import com.alrivik.feature.clouddrive.upload.service.UCFileUpDownService;
import com.uc.framework.fileupdown.upload.FileUploadRecord;
import com.uc.framework.fileupdown.upload.ISessionCallback;

import java.util.List;

/**
 * One cloud drive upload session: it registers the session (the cloud drive's providers, its
 * callback) with the transfer service's upload manager and hands it records to upload. Its listener
 * hears when it suspends or resumes the whole session.
 */
public class CDCommonUploader {
    private final String sessionId;
    private IUploadListener uploadListener;

    public interface IUploadListener {
        void onAllTaskSuspend(int errorCode);

        void onAllTaskResume(boolean isSyn);
    }

    /**
     * The callback given here is the one registered with the session under the "CLOUD_DRIVE"
     * business id.
     */
    public CDCommonUploader(String sessionId, ISessionCallback callback) {
        this.sessionId = sessionId;
        CloudDriveUploadClient.getInstance().withManager(manager ->
                manager.registerSession(UCFileUpDownService.BIZ_CLOUD_DRIVE, sessionId, -1, callback));
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setUploadListener(IUploadListener listener) {
        this.uploadListener = listener;
    }

    public void addRecords(List<FileUploadRecord> records) {
        CloudDriveUploadClient.getInstance().withManager(manager -> manager.createTask(sessionId, records));
    }

    /**
     * One deleteTask per id, in list order; an empty list sends nothing.
     */
    public void deleteTasks(List<String> recordIds) {
        CloudDriveUploadClient.getInstance().withManager(manager -> {
            for (String recordId : recordIds) {
                manager.deleteTask(sessionId, recordId);
            }
        });
    }

    public void resumeTask(String recordId) {
        CloudDriveUploadClient.getInstance().withManager(manager -> manager.resumeTask(sessionId, recordId));
    }

    /**
     * The session resumed is the parameter, not this uploader's own session id.
     */
    public void resumeSession(String sessionId) {
        CloudDriveUploadClient.getInstance().withManager(manager -> {
            // The listener hears after the manager call, always with false.
            manager.resumeSession(sessionId, false);
            if (uploadListener != null) {
                uploadListener.onAllTaskResume(false);
            }
        });
    }

    public void suspendSession(int errorCode) {
        CloudDriveUploadClient.getInstance().withManager(manager -> {
            // Every task of this session is suspended, and the listener gets the caller's error
            // code after it.
            manager.suspendAllTask(sessionId);
            if (uploadListener != null) {
                uploadListener.onAllTaskSuspend(errorCode);
            }
        });
    }
}
