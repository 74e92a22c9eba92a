/*
 * Timing and count record for a task run, with the elapsed time derived from start and end for
 * display. It is built only through the create factories.
 */
package com.taobao.android.job.core.task;

import androidx.annotation.NonNull;

import com.taobao.android.job.core.helper.TimeHelpers;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class ExecutionSummary {
    public final long startTime;
    public final long endTime;

    public final int total;

    public final int executed;

    /**
     * The only mutable field, set after creation by whoever knows which thread ran the task.
     */
    public boolean isMainThread = false;

    static {
        ReportUtil.addClassCallTime(1864922049);
    }

    private ExecutionSummary(int total, int executed, long startTime, long endTime) {
        this.total = total;
        this.executed = executed;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    public static ExecutionSummary create(int total, int executed, long startTime, long endTime) {
        return new ExecutionSummary(total, executed, startTime, endTime);
    }

    /**
     * Single-task summary with a total of 1 and 1 executed; for example, start 1000 and end 1250
     * print a duration of 250.
     */
    public static ExecutionSummary create(long startTime, long endTime) {
        return new ExecutionSummary(1, 1, startTime, endTime);
    }

    @NonNull
    @Override
    public String toString() {
        // For failed results both times are -1, so the printed duration is 0.
        return "ExecutionSummary{" + "startTime=" + startTime + ", endTime=" + endTime + ", duration=" + TimeHelpers
                .between(startTime, endTime) + ", total=" + total + ", executed=" + executed + ", isMainThread="
                + (isMainThread ? 1 : 0) + '}';
    }
}
