package com.alrivik.feature.clouddrive.download.session;

import com.alrivik.feature.clouddrive.download.CloudDriveDownloadClient;
import com.alrivik.feature.clouddrive.download.CloudDriveDownloader;
import com.uc.framework.fileupdown.download.FileDownloadRecord;

import org.json.JSONObject;

import java.util.List;

/**
 * Hands records to one download session of the transfer service (the drive's, registered by
 * CloudDriveDownloader) and deletes or resumes its tasks by record id; it can be moved to the
 * session that is current later.
 */
public class CDCommonDownloader {
    private volatile String sessionId;

    public CDCommonDownloader(String sessionId) {
        this.sessionId = sessionId;
    }

    public void switchSession(String sessionId) {
        this.sessionId = sessionId;
    }

    public void addTasks(List<FileDownloadRecord> records) {
        CloudDriveDownloader.getInstance().initSession();
        String session = sessionId;
        CloudDriveDownloadClient.getInstance().withManager(manager -> manager.createTask(session, records));
    }

    /** Deletes the tasks (each names its record_id); an unfinished task's partial file goes with it. */
    public void deleteTasks(List<JSONObject> tasks, boolean hasCompleted) {
        String session = sessionId;
        CloudDriveDownloadClient.getInstance().withManager(manager -> {
            for (JSONObject task : tasks) {
                manager.deleteTask(session, task.optString("record_id"), !hasCompleted);
            }
        });
    }

    /** Resumes a paused or failed task (a folder's child task alike: it has its own record). */
    public void resumeTask(String recordId, boolean isChild) {
        String session = sessionId;
        CloudDriveDownloadClient.getInstance().withManager(manager -> manager.resumeTask(session, recordId));
    }
}
