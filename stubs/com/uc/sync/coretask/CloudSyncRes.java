// Stand-in for the cloud sync SDK's result (com.uc.sync.coretask.CloudSyncRes), absent from the first
// commit: one sync round's outcome for a business, with the task's trigger, start time and anchor.
package com.uc.sync.coretask;

public class CloudSyncRes {
    private final int mBussinessId;
    private int mRetCode;
    private int mTriggerType;
    private long mStartTime;
    private int mLastAnchor;

    public CloudSyncRes(int bussinessId) {
        mBussinessId = bussinessId;
    }

    public int getBussinessId() {
        return mBussinessId;
    }

    public void setRetCode(int retCode) {
        mRetCode = retCode;
    }

    public void setTriggerType(int triggerType) {
        mTriggerType = triggerType;
    }

    public void setStartTime(long startTime) {
        mStartTime = startTime;
    }

    public void setLastAnchor(int lastAnchor) {
        mLastAnchor = lastAnchor;
    }
}
