package com.uc.framework.fileupdown.download.model;

import com.uc.framework.fileupdown.download.FileDownloadRecord;
import com.uc.framework.fileupdown.download.FileDownloadSessionManager;

import java.util.List;

/**
 * Where a session's download records are kept: main() is the one of the app's process, held by
 * the transfer service's download manager; records added to it join the session's queue.
 */
public class DownloadRepository {
    private static final DownloadRepository MAIN = new DownloadRepository();

    public static DownloadRepository main() {
        return MAIN;
    }

    public void addRecords(String sessionId, List<FileDownloadRecord> records) {
        FileDownloadSessionManager.getInstance().createTask(sessionId, records);
    }

    public List<FileDownloadRecord> getRecords(String sessionId) {
        return FileDownloadSessionManager.getInstance().getAllTaskList(sessionId, 0, 0);
    }
}
