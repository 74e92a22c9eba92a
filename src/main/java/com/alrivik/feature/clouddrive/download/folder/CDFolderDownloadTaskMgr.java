package com.alrivik.feature.clouddrive.download.folder;

import com.uc.framework.fileupdown.download.FileDownloadRecord;

import java.util.concurrent.ConcurrentHashMap;

/** The folder downloads under way, one task a folder record. */
public class CDFolderDownloadTaskMgr {
    private static final CDFolderDownloadTaskMgr INSTANCE = new CDFolderDownloadTaskMgr();

    private final ConcurrentHashMap<String, CDFolderDownloadTask> tasks = new ConcurrentHashMap<>();

    public static CDFolderDownloadTaskMgr getInstance() {
        return INSTANCE;
    }

    /** The folder record's task (made once) that fills the scan path with the folder's files. */
    public CDFolderDownloadTask createTask(String scanPath, String recordId, FileDownloadRecord folderRecord) {
        return tasks.computeIfAbsent(recordId, id -> new CDFolderDownloadTask(scanPath, folderRecord, () -> tasks.remove(id)));
    }
}
