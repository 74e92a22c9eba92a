/*
 * Abstract base for the finished and running task records: it holds the task's type, message text,
 * component name, start tick, start uptime, start thread time, background flag and sampled stacks.
 * Subclasses pass these through the protected constructor, add their own end or current values,
 * and compute durations against the start getters here.
 */
package com.alibaba.android.dingtalk.anrcanary.data;

import java.util.List;

/**
 * A stretch of main-thread work, with the stacks sampled while it ran.
 */
public abstract class TaskInfo {

    private final TaskType type;
    private final String messageStr;
    /**
     * When naming a task, ReasonSignatureUtils prefers a non-empty component name over the message
     * text.
     */
    private final String componentName;
    private final int startIndex;
    private final long startTime;
    private final long startThreadTime;
    private final boolean background;
    /**
     * Stored as passed, with no copy and no null check, so later changes to the caller's list show
     * through the getter.
     */
    private final List<StackTraceInfo> threadStackList;

    protected TaskInfo(TaskType type, String messageStr, String componentName, int startIndex, long startTime,
                       long startThreadTime, boolean background, List<StackTraceInfo> threadStackList) {
        this.type = type;
        this.messageStr = messageStr;
        this.componentName = componentName;
        this.startIndex = startIndex;
        this.startTime = startTime;
        this.startThreadTime = startThreadTime;
        this.background = background;
        this.threadStackList = threadStackList;
    }

    public TaskType getType() {
        return type;
    }

    public String getMessageStr() {
        return messageStr;
    }

    public String getComponentName() {
        return componentName;
    }

    /**
     * Number of the watch tick at which the task was first seen.
     */
    public int getStartIndex() {
        return startIndex;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getStartThreadTime() {
        return startThreadTime;
    }

    public boolean isBackground() {
        return background;
    }

    public List<StackTraceInfo> getThreadStackList() {
        return threadStackList;
    }
}
