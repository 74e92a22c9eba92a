/*
 * Immutable snapshot of one queued message: its index, its target and callback strings, a copy of
 * the message text, two time values and three flags. Every value is set once in the constructor
 * and read back unchanged; nothing is derived here.
 */
package com.alibaba.android.dingtalk.anrcanary.data;

/**
 * A message still waiting in the main queue at a dump.
 */
public class PendingTaskInfo {

    private final int index;
    private final String target;
    private final String callback;
    private final String copyMessage;
    /**
     * Both time values are stored as given; no relation between them is checked, so their units
     * and meaning come from the code that builds the record.
     */
    private final long curTime;
    private final long blockTime;
    private final boolean asyncMessage;
    /**
     * The three flags are independent, and the constructor accepts any combination of them.
     */
    private final boolean barrier;
    private final boolean keyMessage;

    public PendingTaskInfo(int index, String target, String callback, String copyMessage, long curTime,
                           long blockTime, boolean asyncMessage, boolean barrier, boolean keyMessage) {
        this.index = index;
        this.target = target;
        this.callback = callback;
        this.copyMessage = copyMessage;
        this.curTime = curTime;
        this.blockTime = blockTime;
        this.asyncMessage = asyncMessage;
        this.barrier = barrier;
        this.keyMessage = keyMessage;
    }

    public int getIndex() {
        return index;
    }

    public String getTarget() {
        return target;
    }

    public String getCallback() {
        return callback;
    }

    public String getCopyMessage() {
        return copyMessage;
    }

    public long getCurTime() {
        return curTime;
    }

    public long getBlockTime() {
        return blockTime;
    }

    public boolean isAsyncMessage() {
        return asyncMessage;
    }

    public boolean isBarrier() {
        return barrier;
    }

    public boolean isKeyMessage() {
        return keyMessage;
    }
}
