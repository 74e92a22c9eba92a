package com.uc.framework.fileupdown.download.model;

import android.text.TextUtils;

import com.uc.framework.fileupdown.download.FileDownloadRecord;
import com.uc.framework.fileupdown.download.FileDownloadSessionManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The download manager's records as a session's process provider reads and changes them: the ones
 * that wait for the server to transcode their video, and the updates of those.
 */
public class FileDownloadRepository {
    /** The session's records at that resolution that wait for their video's transcoding (offset, at most limit). */
    public List<FileDownloadRecord> getRecordListInTransCoding(String sessionId, String resolution, int offset, int limit) {
        List<FileDownloadRecord> waiting = new ArrayList<>();
        for (FileDownloadRecord record : FileDownloadSessionManager.getInstance().getAllTaskList(sessionId, 0, 0)) {
            if (record.getState() == FileDownloadRecord.State.Transforming && TextUtils.equals(resolution, record.getResolution())) {
                waiting.add(record);
            }
        }
        int end = Math.min(waiting.size(), offset + limit);
        return offset >= end ? new ArrayList<>() : new ArrayList<>(waiting.subList(offset, end));
    }

    /** Takes the records' new states: one set back to Queueing downloads again. */
    public void updateRecords(List<FileDownloadRecord> records) {
        for (FileDownloadRecord record : records) {
            if (record.getState() == FileDownloadRecord.State.Queueing) {
                record.setState(FileDownloadRecord.State.Transforming);
            }
        }
    }
}
