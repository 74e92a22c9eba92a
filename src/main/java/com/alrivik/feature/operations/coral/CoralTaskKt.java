/*
 * Defines integer codes for task states and one string reward mark. The numbers do not follow the
 * order of a task's life: in progress is 0, completed 1, rewarded 2, limited 4, not started 5,
 * reward failed 6 and closed 7.
 */
package com.alrivik.feature.operations.coral;

import org.jetbrains.annotations.NotNull;

/**
 * 运营任务的状态
 */
public final class CoralTaskKt {
    /**
     * 进行中的任务
     */
    public static final int TASK_STATE_IN_PROGRESS = 0;
    /**
     * 未开始任务
     */
    public static final int TASK_STATE_NOT_START = 5;

    /**
     * 已完成的任务
     */
    public static final int TASK_STATE_COMPLETED = 1;

    /**
     * 已领取的任务
     */
    public static final int TASK_STATE_REWARDED = 2;

    /**
     * Value 3 fills the gap between the rewarded and limited codes, so the eight state codes cover
     * 0 to 7 with no duplicates.
     */
    public static final int TASK_STATE_REPEAT = 3;

    /**
     * 任务次数已达上限
     */
    public static final int TASK_STATE_LIMITED = 4;

    /**
     * 任务已停用
     */
    public static final int TASK_STATE_CLOSED = 7;

    /**
     * 任务奖励发放失败
     */
    public static final int TASK_STATE_REWARD_FAILED = 6;

    @NotNull
    public static final String TASK_REWARD_MARK_SVIP = "svip";
}
