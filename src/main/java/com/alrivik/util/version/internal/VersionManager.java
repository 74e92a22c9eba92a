package com.alrivik.util.version.internal;

import com.alrivik.util.version.VersionHelper;

/**
 * Records, once a process at start, which version this run is and which the previous run was
 * ({@link VersionHelper} answers from that record).
 */
public class VersionManager {
    private static final VersionManager INSTANCE = new VersionManager();
    private volatile boolean mInited;

    public static VersionManager getInstance() {
        return INSTANCE;
    }

    public synchronized void init() {
        if (!mInited) {
            mInited = true;
            VersionHelper.init();
        }
    }
}
