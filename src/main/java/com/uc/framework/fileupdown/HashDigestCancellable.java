package com.uc.framework.fileupdown;

/** Lets a long hash of a file stop early: the digest checks it between blocks. */
public class HashDigestCancellable {
    private volatile boolean cancelled;

    public void cancel() {
        cancelled = true;
    }

    public boolean isCancelled() {
        return cancelled;
    }
}
