package com.alibaba.android.dingtalk.anrcanary.data;

import java.util.List;

/**
 * The main-thread work running when a dump was taken.
 */
public class RunningTaskInfo extends TaskInfo {

    private final long curTime;
    private final int messageIndex;
    private final boolean debugging;
    private final StackTraceInfo curThreadStack;

    public RunningTaskInfo(TaskType type, String messageStr, String componentName, int startIndex, int messageIndex,
                           long startTime, long curTime, long startThreadTime, boolean background, boolean debugging,
                           StackTraceInfo curThreadStack, List<StackTraceInfo> threadStackList) {
        super(type, messageStr, componentName, startIndex, startTime, startThreadTime, background, threadStackList);
        this.curTime = curTime;
        this.messageIndex = messageIndex;
        this.debugging = debugging;
        this.curThreadStack = curThreadStack;
    }

    public long getCurTime() {
        return curTime;
    }

    /**
     * Number of the watch tick at the dump.
     */
    public int getMessageIndex() {
        return messageIndex;
    }

    /**
     * True when a debugger was attached, which stalls the main thread without any fault.
     */
    public boolean isDebugging() {
        return debugging;
    }

    /**
     * The main thread's stack at the dump itself.
     */
    public StackTraceInfo getCurThreadStack() {
        return curThreadStack;
    }

    public long getWallDuration() {
        return curTime - getStartTime();
    }
}
