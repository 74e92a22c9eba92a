// Stand-in for the sign-in SDK's Coordinator (com.ali.user.mobile.coordinator): runs a task off the
// main thread.
package com.ali.user.mobile.coordinator;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class Coordinator {
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    private Coordinator() {
    }

    public static void execute(Runnable task) {
        EXECUTOR.execute(task);
    }
}
