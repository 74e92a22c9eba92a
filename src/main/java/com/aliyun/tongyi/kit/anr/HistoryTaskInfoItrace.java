/*
 * Renders a list of history task records as plain text for ANR diagnostics. toString walks the
 * list in order, and appendStack writes each record's timing, index and state fields. After those
 * fields it writes either the record's captured thread stacks or a short closing block.
 * toFormatString returns the same text as toString.
 */
package com.aliyun.tongyi.kit.anr;

import androidx.annotation.NonNull;

import com.alibaba.android.dingtalk.anrcanary.data.HistoryTaskInfo;
import com.alibaba.android.dingtalk.anrcanary.data.StackTraceInfo;
import com.alibaba.android.dingtalk.anrcanary.data.TaskType;

import java.util.List;

public class HistoryTaskInfoItrace implements TaskInfoITrace {
    /**
     * Stored as passed, with no copy. Iterating it in toString throws if the list is null, and an
     * empty list gives an empty string.
     */
    private final List<HistoryTaskInfo> historyTaskInfos;

    public HistoryTaskInfoItrace(List<HistoryTaskInfo> historyTaskInfos) {
        this.historyTaskInfos = historyTaskInfos;
    }

    @NonNull
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        for (HistoryTaskInfo historyTaskInfo : historyTaskInfos) {
            appendStack(sb, historyTaskInfo);
        }
        return sb.toString();
    }

    /**
     * Each field goes on its own line with a leading space, except the first "type=" line, which
     * has none.
     */
    private void appendStack(StringBuilder sb, HistoryTaskInfo stackInfo) {
        sb.append("type=").append(stackInfo.getType());
        sb.append("\n").append(" messageStr=").append(stackInfo.getMessageStr());
        sb.append("\n").append(" componentName=").append(stackInfo.getComponentName());
        sb.append("\n").append(" startTime=").append(stackInfo.getStartTime());
        sb.append("\n").append(" endTime=").append(stackInfo.getEndTime());
        sb.append("\n").append(" startThreadTime=").append(stackInfo.getStartThreadTime());
        sb.append("\n").append(" endThreadTime=").append(stackInfo.getEndThreadTime());
        sb.append("\n").append(" startIndex=").append(stackInfo.getStartIndex());
        sb.append("\n").append(" endIndex=").append(stackInfo.getEndIndex());
        sb.append("\n").append(" count=").append(stackInfo.getCount());
        sb.append("\n").append(" wallDuration=").append(stackInfo.getWallDuration());
        sb.append("\n").append(" cpuDuration=").append(stackInfo.getCpuDuration());
        sb.append("\n").append(" background=").append(stackInfo.isBackground());
        // An empty stack list ends the record without a stack block. Aggregate records get only a
        // blank line, while other types get an explanatory note, so a reader can tell that a
        // missing stack is expected for aggregates.
        if (stackInfo.getThreadStackList().isEmpty()){
            if (stackInfo.getType() == TaskType.AGGREGATE){
                sb.append("\n").append("\n");
            }else {
                sb.append("\n");
                sb.append("threadStack is null, It could be the current type does not have a stack, or it could be: see com.uc.browser.anr.ANRCanaryHelper#reportANRCanaryBizError note").append("\n").append("\n");
            }
        }else {
            sb.append("\n").append(" threadStackList=").append("\n");
            List<StackTraceInfo> stackTraceInfoList = stackInfo.getThreadStackList();
            // Each snapshot prints its app state, timing and thread states indented two spaces.
            // Its frames follow, indented four spaces between start and end markers, and a blank
            // line separates it from the next snapshot.
            for (StackTraceInfo info : stackTraceInfoList) {
                sb.append("  appState isBackground=").append(info.getAppState().isBackground()).append("\n");
                sb.append("  appState curPage=").append(info.getAppState().getCurPage()).append("\n");
                sb.append("  interval=").append(info.getInterval()).append("\n");
                sb.append("  suspendTime=").append(info.getSuspendTime()).append("\n");
                sb.append("  threadStateAfter=").append(info.getThreadStateAfter()).append("\n");
                sb.append("  threadStateBefore=").append(info.getThreadStateBefore()).append("\n");
                sb.append("  time=").append(info.getTime()).append("\n");
                sb.append("  wallTime=").append(info.getWallTime()).append("\n");
                sb.append("  Back traces starts.").append("\n");
                for (String line : info.getStackTrace()) {
                    sb.append("    ").append(line).append("\n");
                }
                sb.append("  Back traces ends.").append("\n");
                sb.append("\n");
            }
        }
    }

    /**
     * Delegates to toString, so any formatting change belongs there.
     */
    @Override
    public String toFormatString() {
        return toString();
    }
}
