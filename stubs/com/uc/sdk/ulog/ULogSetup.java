// Stand-in for the logging SDK's set-up (com.uc.sdk.ulog.ULogSetup): ULog writes straight to
// Android's log, so there is no buffer to flush to disk.
package com.uc.sdk.ulog;

public final class ULogSetup {
    private static final ULogSetup INSTANCE = new ULogSetup();

    private ULogSetup() {
    }

    public static ULogSetup with() {
        return INSTANCE;
    }

    public void flushToDiskAndWait() {
    }
}
