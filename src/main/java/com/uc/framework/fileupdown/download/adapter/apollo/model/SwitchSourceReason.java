package com.uc.framework.fileupdown.download.adapter.apollo.model;

/** Why a download changes its source: the speed fell too low, or the task failed. */
public enum SwitchSourceReason {
    SPEED_SLOW(1), TASK_ERROR(2);

    private final long reason;

    SwitchSourceReason(long reason) {
        this.reason = reason;
    }

    public long getReason() {
        return reason;
    }
}
