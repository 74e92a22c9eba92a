/*
 * Turns a list of pending message-queue task records into plain text: one block of "key:value"
 * lines per record, in list order, with a blank line after each block. toFormatString returns the
 * same text as toString.
 */
package com.aliyun.tongyi.kit.anr;

import androidx.annotation.NonNull;

import com.alibaba.android.dingtalk.anrcanary.data.PendingTaskInfo;

import java.util.List;

public class PendingTaskInfoItrace implements TaskInfoITrace {
    /**
     * Stored as passed. A null list makes toString throw, and an empty one gives an empty string.
     */
    private final List<PendingTaskInfo> pendingTaskInfos;

    public PendingTaskInfoItrace(List<PendingTaskInfo> pendingTaskInfo) {
        this.pendingTaskInfos = pendingTaskInfo;
    }

    @NonNull
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        for (PendingTaskInfo pendingTaskInfo : pendingTaskInfos) {
            sb.append("asyncMessage:").append(pendingTaskInfo.isAsyncMessage()).append("\n");
            sb.append("barrier:").append(pendingTaskInfo.isBarrier()).append("\n");
            sb.append("blockTime:").append(pendingTaskInfo.getBlockTime()).append("\n");
            sb.append("callback:").append(pendingTaskInfo.getCallback()).append("\n");
            sb.append("copyMessage:").append(pendingTaskInfo.getCopyMessage()).append("\n");
            sb.append("curTime:").append(pendingTaskInfo.getCurTime()).append("\n");
            sb.append("index:").append(pendingTaskInfo.getIndex()).append("\n");
            sb.append("keyMessage:").append(pendingTaskInfo.isKeyMessage()).append("\n");
            sb.append("target:").append(pendingTaskInfo.getTarget()).append("\n");
            sb.append("\n");
        }
        return sb.toString();
    }


    @Override
    public String toFormatString() {
        return toString();
    }
}
