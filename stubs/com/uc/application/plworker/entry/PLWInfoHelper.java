// Stand-in for the JS worker SDK's info helper (com.uc.application.plworker.entry): in a debug build
// it points the worker loader at a local server. No worker engine runs here, so nothing is loaded.
package com.uc.application.plworker.entry;

public class PLWInfoHelper {
    public static void initLocalLoaderMode() {
    }

    /** A business's listener of its worker data; no worker data is delivered here, so it is only kept. */
    private static final java.util.Map<String, IPLWorkerDataChange> LISTENERS = new java.util.concurrent.ConcurrentHashMap<>();

    public static void registerDataChangeListener(String bizId, IPLWorkerDataChange listener) {
        LISTENERS.put(bizId, listener);
    }
}
