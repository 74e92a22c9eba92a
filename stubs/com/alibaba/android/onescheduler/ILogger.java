// Stand-in for the task scheduler SDK's ILogger (com.alibaba.android.onescheduler), absent from the
// first commit: the log the scheduler writes through (DefaultLogger hands each level to android.util.Log).
package com.alibaba.android.onescheduler;

public interface ILogger {
    int d(String tag, String msg);

    int e(String tag, String msg);

    int i(String tag, String msg);

    int v(String tag, String msg);

    int w(String tag, String msg);

    int wtf(String tag, String msg);

    int d(String tag, String msg, Throwable tr);

    int e(String tag, String msg, Throwable tr);

    int i(String tag, String msg, Throwable tr);

    int v(String tag, String msg, Throwable tr);

    int w(String tag, String msg, Throwable tr);

    int wtf(String tag, Throwable tr);

    int w(String tag, Throwable tr);

    int wtf(String tag, String msg, Throwable tr);
}
