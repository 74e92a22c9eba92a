/*
 * Orders PriorityFutureTask runnables, for example in a thread pool's priority queue. Group
 * priority is compared first, then task priority, then the priority sequence, where the smaller
 * sequence goes first. At the group or the task level, a task whose priority is null sorts ahead
 * of one that has a priority. Both levels negate compareTo, so the Priority that compares greater
 * sorts first. Any Runnable that is not a PriorityFutureTask makes compare throw.
 */
package com.alibaba.android.onescheduler.threadpool;

import androidx.annotation.NonNull;

import com.alibaba.android.onescheduler.Priority;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.Comparator;

/**
 * 优先级比较器
 */
public class PriorityComparator implements Comparator<Runnable> {
    static {
        ReportUtil.addClassCallTime(1194011193);
    }

    /**
     * 比较两个任务的优先级，优先级相同时按序号比较
     *
     * @param taskA     参与比较的taskA
     * @param taskB     参与比较的taskB
     * @return          返回比较结果，负数表示taskA排在前面，正数表示taskB排在前面
     */
    private int compareTaskPriority(@NonNull PriorityFutureTask taskA,
                                    @NonNull PriorityFutureTask taskB) {
        Priority aPriority = taskA.getPriority();
        Priority bPriority = taskB.getPriority();

        long aPrioritySequence = taskA.getPrioritySequence();
        long bPrioritySequence = taskB.getPrioritySequence();

        // 有一种情况是两者都没有设置优先级
        if (aPriority != null || bPriority != null) {
            if (aPriority == null) {
                return -1;
            }
            if (bPriority == null) {
                return 1;
            }
        } else {
            // For example, sequences 5 and 7 give -2, so taskA goes first. The long difference is
            // narrowed to int before returning.
            return (int) (aPrioritySequence - bPrioritySequence);
        }

        // The sign is flipped so the greater priority wins: compareTo returning 1 becomes -1,
        // which puts taskA first.
        int priorityCompare = aPriority.compareTo(bPriority) * -1;
        if (priorityCompare == 0) {
            return (int) (aPrioritySequence - bPrioritySequence);
        }

        return priorityCompare;
    }

    @Override
    public int compare(Runnable a, Runnable b) {
        // The comparator cannot rank other Runnable types, so a plain Runnable in the same queue
        // fails at comparison time.
        if (!(a instanceof PriorityFutureTask) ||
                !(b instanceof PriorityFutureTask)) {
            throw new RuntimeException("Runnable is not CustomFutureTask");
        }
        PriorityFutureTask newA = (PriorityFutureTask) a;
        Priority aGroupPriority = newA.getGoupPriority();
        PriorityFutureTask newB = (PriorityFutureTask) b;
        Priority bGroupPriority = newB.getGoupPriority();

        // Equal group levels, both null here or equal at the group compare further down, fall
        // through to task-level ordering.
        if (aGroupPriority == null && bGroupPriority == null) {
            return compareTaskPriority(newA, newB);
        }

        if (aGroupPriority == null) {
            return -1;
        }

        if (bGroupPriority == null) {
            return 1;
        }

        int priorityCompare = aGroupPriority.compareTo(bGroupPriority) * -1;
        if (0 == priorityCompare) {
            return compareTaskPriority(newA, newB);
        }

        return priorityCompare;
    }
}
