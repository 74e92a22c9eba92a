// Stand-in for the process-interaction SDK's executor kinds (utils.executor.ExecutorType), absent from
// the first commit: the main thread, the worker thread and the shared pool that ExecutorImpl hands out.
package com.taobao.process.interaction.utils.executor;

public enum ExecutorType {
    UI, WORKER, NORMAL
}
