/*
 * Holds one process-wide thread pool behind a lazily created singleton, and callers hand it
 * Runnables through execute.
 */
package com.uc.ubox.util;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class UBoxExecutorService {

    private static volatile UBoxExecutorService sInstance;

    private ExecutorService mExecutorService;

    static {
        ReportUtil.addClassCallTime(1855009492);
    }

    private UBoxExecutorService() {
        // With an unbounded LinkedBlockingQueue, tasks beyond the three core threads wait in the
        // queue rather than starting extra threads.
        mExecutorService = new ThreadPoolExecutor(3, 8, 60L, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
    }

    public static UBoxExecutorService getInstance() {
        if (sInstance != null) {
            return sInstance;
        }

        // The volatile field lets later calls skip the lock, and the locked re-check keeps two
        // racing first callers from building two pools.
        synchronized (UBoxExecutorService.class) {
            if (sInstance == null) {
                sInstance = new UBoxExecutorService();
            }
            return sInstance;
        }
    }

    public void execute(Runnable runnable) {
        mExecutorService.execute(runnable);
    }

}
