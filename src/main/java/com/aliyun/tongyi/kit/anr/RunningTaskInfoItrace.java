/*
 * Renders one running-task record as plain text. toString writes the task's own fields, then the
 * current thread stack, then each entry of the thread stack list. Every snapshot goes through
 * appendStack, so all of them share one layout. toFormatString returns the same text.
 */
package com.aliyun.tongyi.kit.anr;

import androidx.annotation.NonNull;

import com.alibaba.android.dingtalk.anrcanary.data.RunningTaskInfo;
import com.alibaba.android.dingtalk.anrcanary.data.StackTraceInfo;

public class RunningTaskInfoItrace implements TaskInfoITrace {

    private final RunningTaskInfo runningTaskInfo;

    public RunningTaskInfoItrace(RunningTaskInfo runningTaskInfo) {
        this.runningTaskInfo = runningTaskInfo;
    }

    @Override
    public String toFormatString() {
        return toString();
    }

    @NonNull
    @Override
    public String toString() {
        // A null record yields a fixed message instead of an exception. The getters used below are
        // not checked for null.
        if (runningTaskInfo == null){
            return "runningTaskInfo is null";
        }
        StringBuilder sb = new StringBuilder();
        sb.append("type=").append(runningTaskInfo.getType());
        sb.append("\n").append(" background=").append(runningTaskInfo.isBackground());
        sb.append("\n").append(" componentName=").append(runningTaskInfo.getComponentName());
        sb.append("\n").append(" curTime=").append(runningTaskInfo.getCurTime());
        sb.append("\n").append(" debugging=").append(runningTaskInfo.isDebugging());
        sb.append("\n").append(" messageIndex=").append(runningTaskInfo.getMessageIndex());
        sb.append("\n").append(" messageStr=").append(runningTaskInfo.getMessageStr());
        sb.append("\n").append(" startIndex=").append(runningTaskInfo.getStartIndex());
        sb.append("\n").append(" startThreadTime=").append(runningTaskInfo.getStartThreadTime());
        sb.append("\n").append(" startTime=").append(runningTaskInfo.getStartTime());
        sb.append("\n").append(" wallDuration=").append(runningTaskInfo.getWallDuration());
        {
            sb.append("\n").append(" curThreadStack:").append("\n");
            StackTraceInfo stackInfo = runningTaskInfo.getCurThreadStack();
            appendStack(sb, stackInfo);
        }
        sb.append(" threadStackList:").append("\n");
        for (StackTraceInfo stackInfo : runningTaskInfo.getThreadStackList()) {
            appendStack(sb, stackInfo);
        }
        return sb.toString();
    }

    /**
     * Prints one snapshot with a three-space indent and its frames at five spaces. An empty frame
     * list writes an explanatory note in place of the start and end markers. Both branches end
     * with a blank line.
     */
    private void appendStack(StringBuilder sb, StackTraceInfo stackInfo) {
        sb.append("   appState isBackground=").append(stackInfo.getAppState().isBackground()).append("\n");
        sb.append("   appState curPage=").append(stackInfo.getAppState().getCurPage()).append("\n");
        sb.append("   interval=").append(stackInfo.getInterval()).append("\n");
        sb.append("   suspendTime=").append(stackInfo.getSuspendTime()).append("\n");
        sb.append("   threadStateAfter=").append(stackInfo.getThreadStateAfter()).append("\n");
        sb.append("   threadStateBefore=").append(stackInfo.getThreadStateBefore()).append("\n");
        sb.append("   time=").append(stackInfo.getTime()).append("\n");
        sb.append("   wallTime=").append(stackInfo.getWallTime()).append("\n");
        if (stackInfo.getStackTrace().isEmpty()){
            sb.append("\n");
            sb.append("threadStack is null, It could be the current type does not have a stack, or it could be: see com.uc.browser.anr.ANRCanaryHelper#reportANRCanaryBizError note").append("\n").append("\n");
        }else {
            sb.append("   Back traces starts.").append("\n");
            for (String line : stackInfo.getStackTrace()) {
                sb.append("     ").append(line).append("\n");
            }
            sb.append("   Back traces ends.").append("\n");
            sb.append("\n");
        }

    }
}
