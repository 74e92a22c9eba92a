package com.uc.framework.fileupdown.download.provider;

import com.uc.framework.fileupdown.download.FileDownloadRecord;

/** A business's hooks along a download: its creation, start, states, end and failures. */
public interface IDownloadProcessProvider {
    void onCreate(FileDownloadRecord record);
    void startTask(FileDownloadRecord record);
    void onStateUpdate(FileDownloadRecord.State state, FileDownloadRecord record);
    void onPause(FileDownloadRecord record);
    void onSuccess(FileDownloadRecord record);
    void onFailure(FileDownloadRecord record, int errCode, String errMsg, String errUrl);
    boolean shouldRetry(FileDownloadRecord record, int errCode, String errMsg);
    void onDelete(FileDownloadRecord record);
    void onSessionChange(int state);
}
