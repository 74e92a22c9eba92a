package com.uc.framework.fileupdown.download.adapter.apollo;

/** What a download that stalls tells of itself: its retries, the last retry's code, when it last moved and its tasks' details ("|"-separated). */
public class ZeroSpeedDetailInfo {
    public long retryCnt;
    public long retryCode;
    public long updateTime;
    public String taskDetailInfo;

    public ZeroSpeedDetailInfo(long retryCnt, long retryCode, long updateTime, String taskDetailInfo) {
        this.retryCnt = retryCnt;
        this.retryCode = retryCode;
        this.updateTime = updateTime;
        this.taskDetailInfo = taskDetailInfo;
    }
}
