/*
 * Task-level events keyed by task id; DecompressTask calls the progress, complete, exception and
 * secure-exception methods, each posted through ThreadManager.
 */
package com.alrivik.feature.compress.external;

import java.util.List;

public interface IDecompressTaskListener {
    void onTaskWait(int taskId);

    void onTaskStart(int taskId);

    void onTaskProgressUpdate(int taskId, int current);

    void onTaskComplete(int taskId, List<String> dir, int pwdError);

    void onTaskException(int taskId, int exceptionCode);

    void onTaskSecureException(int taskId,String fileName, String callFunc, String className, String symbol);
}
