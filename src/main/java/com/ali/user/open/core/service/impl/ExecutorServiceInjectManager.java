/*
 * Holds a thread pool supplied from outside through a static setter. The getter returns null until
 * the setter has been called.
 */
package com.ali.user.open.core.service.impl;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.concurrent.ThreadPoolExecutor;

public class ExecutorServiceInjectManager {
    private static ThreadPoolExecutor mThreadPoolExecutor;

    static {
        ReportUtil.addClassCallTime(699806281);
        // Explicitly null, so no pool exists until one is injected.
        mThreadPoolExecutor = null;
    }

    public static ThreadPoolExecutor getInjectThreadPoolExecutor() {
        return mThreadPoolExecutor;
    }

    public static void setInjectThreadPoolExecutor(ThreadPoolExecutor threadPoolExecutor) {
        mThreadPoolExecutor = threadPoolExecutor;
    }
}
