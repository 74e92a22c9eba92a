package com.alibaba.android.dingtalk.anrcanary.data;

import java.util.List;
import java.util.Map;

/**
 * A dump of the main thread's recent work at an ANR signal.
 */
public class ANRInfo {

    private final long anrTime;
    private final boolean silent;
    private final Map<String, Object> headerInfo;
    private final ReasonInfo anrReasonInfo;
    private final List<HistoryTaskInfo> historyTaskInfoList;
    private final RunningTaskInfo currentTaskInfo;
    private final List<PendingTaskInfo> pendingTaskInfoList;
    private final int pendingTaskCount;

    public ANRInfo(long anrTime, boolean silent, Map<String, Object> headerInfo, ReasonInfo anrReasonInfo,
                   List<HistoryTaskInfo> historyTaskInfoList, RunningTaskInfo currentTaskInfo,
                   List<PendingTaskInfo> pendingTaskInfoList, int pendingTaskCount) {
        this.anrTime = anrTime;
        this.silent = silent;
        this.headerInfo = headerInfo;
        this.anrReasonInfo = anrReasonInfo;
        this.historyTaskInfoList = historyTaskInfoList;
        this.currentTaskInfo = currentTaskInfo;
        this.pendingTaskInfoList = pendingTaskInfoList;
        this.pendingTaskCount = pendingTaskCount;
    }

    /**
     * Wall-clock time of the dump, ms since the epoch.
     */
    public long getAnrTime() {
        return anrTime;
    }

    /**
     * True when the app was in the background, where Android ends an ANR without a dialog.
     */
    public boolean isSilent() {
        return silent;
    }

    /**
     * Process facts at the dump; "shortMsg" and "longMsg" are the system's own ANR text when it
     * had one for this process.
     */
    public Map<String, Object> getHeaderInfo() {
        return headerInfo;
    }

    public ReasonInfo getAnrReasonInfo() {
        return anrReasonInfo;
    }

    public List<HistoryTaskInfo> getHistoryTaskInfoList() {
        return historyTaskInfoList;
    }

    public RunningTaskInfo getCurrentTaskInfo() {
        return currentTaskInfo;
    }

    public List<PendingTaskInfo> getPendingTaskInfoList() {
        return pendingTaskInfoList;
    }

    public int getPendingTaskCount() {
        return pendingTaskCount;
    }
}
