// Stand-in for the hybrid page SDK's background thread manager (com.taobao.pha.core.concurrent, an
// outside SDK that no registry serves): a task posted here runs on a shared pool of background threads.
package com.taobao.pha.core.concurrent;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public final class ThreadManager {
    private static final ExecutorService POOL = Executors.newCachedThreadPool(r -> {
        Thread thread = new Thread(r, "pha-worker");
        thread.setDaemon(true);
        return thread;
    });

    private ThreadManager() {
    }

    public static <T> Future<T> post(Callable<T> task) {
        return POOL.submit(task);
    }
}
