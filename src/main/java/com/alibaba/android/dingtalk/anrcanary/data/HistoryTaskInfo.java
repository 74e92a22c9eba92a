/*
 * Adds the end of a finished task to the shared task record: its end uptime, end thread time, end
 * tick and tick count. The two durations subtract the inherited start values from these end
 * values, so wall and thread-time spans come from the same pair of records.
 */
package com.alibaba.android.dingtalk.anrcanary.data;

import java.util.List;

/**
 * A finished stretch of main-thread work.
 */
public class HistoryTaskInfo extends TaskInfo {

    private final long endTime;
    private final long endThreadTime;
    private final int endIndex;
    private final int count;

    public HistoryTaskInfo(TaskType type, String messageStr, String componentName, int startIndex, int endIndex,
                           int count, long startTime, long endTime, long startThreadTime, long endThreadTime,
                           boolean background, List<StackTraceInfo> threadStackList) {
        super(type, messageStr, componentName, startIndex, startTime, startThreadTime, background, threadStackList);
        this.endTime = endTime;
        this.endThreadTime = endThreadTime;
        this.endIndex = endIndex;
        this.count = count;
    }

    public long getEndTime() {
        return endTime;
    }

    public long getEndThreadTime() {
        return endThreadTime;
    }

    public int getEndIndex() {
        return endIndex;
    }

    /**
     * Number of watch ticks the task spans.
     */
    public int getCount() {
        return count;
    }

    public long getWallDuration() {
        // For example, a start of 1000 and an end of 1350 give 350; nothing checks the order, so
        // an end before the start yields a negative value.
        return endTime - getStartTime();
    }

    public long getCpuDuration() {
        return endThreadTime - getStartThreadTime();
    }
}
