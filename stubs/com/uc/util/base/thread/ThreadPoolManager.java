// Stand-in for the utility SDK's thread pool (com.uc.util.base.thread): a task runs on the app's
// own worker thread (com.ucweb.common.util.thread.ThreadManager), then its callback on the main
// thread; the SDK's queue kinds all share that worker.
package com.uc.util.base.thread;

public class ThreadPoolManager {
    public static void execute(Runnable task, Runnable callback, int queueType) {
        com.ucweb.common.util.thread.ThreadManager.post(com.ucweb.common.util.thread.ThreadManager.THREAD_WORK, task, callback);
    }
}
