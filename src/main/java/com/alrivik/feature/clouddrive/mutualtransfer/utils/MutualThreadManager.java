/*
 * Routes Runnables to the main looper, to one of three lazily started HandlerThreads, to a shared
 * thread pool, or to main-thread idle time. postToThreadInternal is the single path for posted
 * work: it picks a handler by thread id and wraps the task so that an optional prepare step runs
 * first on the caller's looper or the main looper, then the task on the target, then an optional
 * post step back on the caller's looper or the main looper. Each posted wrapper is recorded in a
 * static map keyed by the caller's Runnable, so cancel can find it and remove it from the right
 * handler. The static thread, handler and map state is guarded by the class lock.
 */
package com.alrivik.feature.clouddrive.mutualtransfer.utils;

import android.os.Debug;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.MessageQueue;

import com.uc.util.base.thread.ThreadPoolManager;
import com.ucweb.common.util.HandlerEx;
import com.ucweb.common.util.Should;
import com.bririlin.warmer.util.ReflectionHelper;

import java.util.HashMap;

/**
 * 互传相关的线程
 */
public class MutualThreadManager {

    /**
     * Thread ids accepted by the post methods; any other value falls back to the main handler in
     * postToThreadInternal, but cancel only looks for tasks under these four ids.
     */
    public static final int THREAD_UI = 0;
    public static final int THREAD_BACKGROUND = 1;
    public static final int THREAD_READ_DATABASE = 2;
    public static final int THREAD_WRITE_DATABASE = 3;

    /**
     * Each HandlerThread and its handler are created together by the matching ensure method and
     * stay null until first use.
     */
    static HandlerThread backgroundThread;
    static HandlerEx backgroundHandler;
    static HandlerEx mainHandler;
    /**
     * When this is non-null, every task run through postToThreadInternal arms a 30-second watchdog
     * on it.
     */
    static HandlerEx timeoutHandler; /* 判断任务超时进行告警的handler */
    static HandlerThread readThread;
    static HandlerEx readHandler;
    static HandlerThread writeThread;
    static HandlerEx writeHandler;

    /**
     * Keyed by the caller's own Runnable, so posting the same task twice before it runs keeps only
     * the latest wrapper in the map, and cancel then removes only that one.
     */
    static HashMap<Object, RunnableMap> pendingRunnables = new HashMap<>();
    /**
     * Pairs the wrapper actually posted to a handler with its thread id, so cancel knows which
     * handler's queue to search.
     */
    public static class RunnableMap {
        private Runnable runnable;
        private Integer threadType;
        public RunnableMap(Runnable runnable, Integer threadType) {
            this.runnable = runnable;
            this.threadType = threadType;
        }

        public Runnable getRunnable() {
            return runnable;
        }

        public int getThreadType() {
            return threadType;
        }
    }

    private MutualThreadManager() {
    }

    /**
     * Synchronized on the class so that concurrent first callers start only one thread;
     * HandlerThread.getLooper blocks until the started thread has prepared its looper, so the
     * handler is never built on a null looper.
     */
    private static synchronized void ensureBackgroundThread() {
        if (backgroundThread == null) {
            backgroundThread = new HandlerThread("MutualBackgroundHandler", Thread.NORM_PRIORITY);
            backgroundThread.start();
            backgroundHandler = new HandlerEx("MutualBackgroundHandler", backgroundThread.getLooper());
        }
    }

    private static synchronized void ensureMainHandler() {
        if (mainHandler == null) {
            mainHandler = new HandlerEx("BackgroundHandler.MainThreadHandler + 38", Looper.getMainLooper());
        }
    }

    private static synchronized void ensureReadThread() {
        if (readThread == null) {
            readThread = new HandlerThread("MutualReadDatabaseHandler", Thread.NORM_PRIORITY);
            readThread.start();
            readHandler = new HandlerEx("MutualReadDatabaseHandler", readThread.getLooper());
        }
    }

    private static synchronized void ensureWriteThread() {
        if (writeThread == null) {
            writeThread = new HandlerThread("MutualWriteDatabaseHandler", Thread.NORM_PRIORITY);
            writeThread.start();
            writeHandler = new HandlerEx("MutualWriteDatabaseHandler", writeThread.getLooper());
        }
    }


    /**
     * 退出线程
     */
    public synchronized static void quitThreads() {

        // quit stops the looper and drops its pending messages; setting the field to null makes
        // the next post or getter start a fresh thread. Any Throwable from interrupt is swallowed
        // so the remaining threads are still shut down.
        if (backgroundThread != null) {
            backgroundThread.quit();
            try {
                backgroundThread.interrupt();
            } catch (Throwable e) {
                /* ignore */
            }
            backgroundThread = null;
        }
        if (readThread != null) {
            readThread.quit();
            try {
                readThread.interrupt();
            } catch (Throwable e) {
                /* ignore */
            }
            readThread = null;
        }

        if (writeThread != null) {
            writeThread.quit();
            try {
                writeThread.interrupt();
            } catch (Throwable e) {
                /* ignore */
            }
            writeThread = null;
        }
    }

    /**
     * Unlike the post methods, this and executeWithCallback hand the task to ThreadPoolManager and
     * never record it in pendingRunnables, so cancel cannot reach it.
     */
    public static void execute(Runnable task) {
        executeOnPool(task, null, 10);
    }

    public static void executeWithCallback(Runnable task, Runnable callback) {
        executeOnPool(task, callback, 10);
    }

    public static void executeOnPool(final Runnable task, final Runnable callback, int queueType) {
        ThreadPoolManager.execute(task, callback, queueType);
    }

    /**
     * Starts the thread on first call, so callers can build their own handlers on the same looper
     * the post methods use.
     */
    public synchronized static Looper getBackgroundLooper() {
        ensureBackgroundThread();
        return backgroundThread.getLooper();
    }

    public synchronized static Looper getReadLooper() {
        ensureReadThread();
        return readThread.getLooper();
    }

    public synchronized static Looper getWriteLooper() {
        ensureWriteThread();
        return writeThread.getLooper();
    }

    /**
     * A thread without a looper gets null from myLooper, which never equals the main looper, so it
     * reports false.
     */
    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    public static void postToThread(final int threadId, final Runnable task) {
        postToThreadInternal(threadId, null, task, null, false, 0);
    }

    public static void postToThreadThen(final int threadId, final Runnable task, final Runnable postTask) {
        postToThreadInternal(threadId, null, task, postTask, false, 0);
    }

    public static void postToThreadWithCallbacks(final int threadId, final Runnable prepareTask, final Runnable task, final Runnable postTask) {
        postToThreadInternal(threadId, prepareTask, task, postTask, false, 0);
    }

    /**
     * When the flag is true, both prepareTask and postTask are sent to the main handler rather
     * than to the calling thread's looper.
     */
    public static void postToThreadWithFlags(final int threadId, final Runnable prepareTask, final Runnable task, final Runnable postTask, final boolean isPostTaskOnCallingThread) {
        postToThreadInternal(threadId, prepareTask, task, postTask, isPostTaskOnCallingThread, 0);
    }

    /**
     * Returns silently for a null task. The delay applies to the outer wrapper only, so with a
     * prepareTask the task itself runs after two more queue hops.
     */
    public synchronized static void postToThreadInternal(final int threadId, final Runnable prepareTask, final Runnable task,
                                                         final Runnable postTask, final boolean isPostTaskOnCallingThread, long delay) {
        if (task == null) {
            return;
        }

        if (mainHandler == null) {
            ensureMainHandler();
        }

        Handler targetThread;
        switch (threadId) {
            case MutualThreadManager.THREAD_UI:
                targetThread = mainHandler;
                break;
            case MutualThreadManager.THREAD_BACKGROUND:
                if (backgroundThread == null) {
                    ensureBackgroundThread();
                }
                targetThread = backgroundHandler;
                break;
            case MutualThreadManager.THREAD_READ_DATABASE:
                if (readThread == null) {
                    ensureReadThread();
                }
                targetThread = readHandler;
                break;
            case MutualThreadManager.THREAD_WRITE_DATABASE:
                if (writeThread == null) {
                    ensureWriteThread();
                }
                targetThread = writeHandler;
                break;
            default:
                targetThread = mainHandler;
                break;
        }

        // Guards against a handler that is still null after the ensure calls.
        if (targetThread == null) {
            return;
        }
        final Handler handler = targetThread;

        Looper postLooper = null;

        // The caller's looper must be captured here, while still on the calling thread; a thread
        // without a looper falls back to the main looper. With the flag set, callbackLooper stays
        // null and the checks below route to mainHandler.
        if (!isPostTaskOnCallingThread) {
            postLooper = Looper.myLooper();
            if (postLooper == null) {
                postLooper = mainHandler.getLooper();
            }
        }
        final Looper callbackLooper = postLooper;

        final Runnable innerTask = new Runnable() {
            @Override
            public void run() {
                Runnable runnable = null;
                // The watchdog posts to the main thread and throws there unless a debugger is
                // attached; it is removed once the task returns.
                if (timeoutHandler != null) {
                    runnable = new Runnable() {
                        @Override
                        public void run() {
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (!Debug.isDebuggerConnected()) {
                                        throw new RuntimeException("这里使用了ThreadManager.post函数运行了一个超过30s的任务，请查看这个任务是否是非常耗时的任务，或者存在死循环，或者存在死锁，或者存在一直卡住线程的情况，如果存在上述情况请解决或者使用ThreadManager.execute函数放入线程池执行该任务。", new Throwable(task.toString()));
                                    }
                                }
                            });
                        }
                    };
                }
                if (timeoutHandler != null) {
                    timeoutHandler.postDelayed(runnable, 30 * 1000);
                }

                // The entry is dropped before the task runs, so a cancel issued from inside the
                // task, or after it has started, finds nothing and returns.
                synchronized (MutualThreadManager.class) {
                    pendingRunnables.remove(task);
                }

                // Exceptions from the task are caught and passed to Should.fail; if that call
                // returns, the watchdog is still removed and postTask is still scheduled.
                try {
                    task.run();
                } catch (Exception e) {
                    Should.fail("", e);
                }

                if (timeoutHandler != null) {
                    timeoutHandler.removeCallbacks(runnable);
                }

                if (postTask != null) {
                    // Posts through a new Handler on the caller's looper only when that looper is
                    // not the main one; otherwise the existing main handler is reused.
                    if (!isPostTaskOnCallingThread && callbackLooper != mainHandler.getLooper()) {
                        Handler postHandler = new Handler(callbackLooper);
                        postHandler.post(postTask);
                    } else {
                        mainHandler.post(postTask);
                    }
                }
            }
        };

        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // Example: a caller on the background thread posts to THREAD_WRITE_DATABASE with a
                // prepareTask. The write thread runs this wrapper, the background thread runs
                // prepareTask, the write thread then runs innerTask, and postTask returns to the
                // background thread.
                if (prepareTask != null) {
                    if (!isPostTaskOnCallingThread && callbackLooper != mainHandler.getLooper()) {
                        Handler prepareHandler = new Handler(callbackLooper);
                        prepareHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                prepareTask.run();
                                handler.post(innerTask);
                            }
                        });
                    } else {
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                prepareTask.run();
                                handler.post(innerTask);
                            }
                        });
                    }
                } else {
                    innerTask.run();
                }
            }
        };

        // 任务添加到map中
        pendingRunnables.put(task, new RunnableMap(runnable, threadId));
        // Every entry point except postToThreadDelayed passes a delay of 0, which still queues the
        // wrapper behind pending messages instead of running it inline, even when called on the
        // target thread.
        handler.postDelayed(runnable, delay);
    }

    public static void postToThreadDelayed(int threadId, final Runnable task, long delayMillis) {
        postToThreadInternal(threadId, null, task, null, false, delayMillis);
    }

    /**
     * Runs the task once the main queue is next idle, or after the idle timeout, whichever comes
     * first.
     */
    public static void postIdle(Runnable task) {
        new CustomIdelHandler(task).schedule();
    }

    public static void postToUi(Runnable task) {
        postToThread(THREAD_UI, task);
    }

    public static void postToUiThen(Runnable task, Runnable postTask) {
        postToThreadThen(THREAD_UI, task, postTask);
    }

    public static void postToUiDelayed(Runnable task, long delayMillis) {
        postToThreadDelayed(THREAD_UI, task, delayMillis);
    }

    /**
     * Removes only the outer wrapper from its handler's queue. Once that wrapper has run and
     * reposted innerTask after a prepareTask, the task will still run.
     */
    public synchronized static void cancel(Runnable task) {
        if (task == null) {
            return;
        }
        RunnableMap runnableMap = pendingRunnables.get(task);
        if (runnableMap == null) {
            return;
        }
        Runnable innerRunnable = runnableMap.getRunnable();
        if (innerRunnable == null) {
            return;
        }
        // Dispatches on the stored id. A task posted with an unknown id went to the main handler,
        // so no branch matches it and only its map entry is dropped.
        if (runnableMap.getThreadType() == THREAD_UI) {
            if (mainHandler != null) {
                mainHandler.removeCallbacks(innerRunnable);
            }
        } else if (runnableMap.getThreadType() == THREAD_BACKGROUND) {
            if (backgroundHandler != null) {
                backgroundHandler.removeCallbacks(innerRunnable);
            }
        } else if (runnableMap.getThreadType() == THREAD_READ_DATABASE) {
            if (readHandler != null) {
                readHandler.removeCallbacks(innerRunnable);
            }
        } else if (runnableMap.getThreadType() == THREAD_WRITE_DATABASE) {
            if (writeHandler != null) {
                writeHandler.removeCallbacks(innerRunnable);
            }
        }
        pendingRunnables.remove(task);
    }

    /**
     * Override Class RunnableEx to pass the result info of customized execute logic.
     */
    public static abstract class RunnableEx<T> implements Runnable {
        /**
         * Lets a task store a result through setX for any holder of the same instance to read back
         * with getX.
         */
        private T x;

        public T getX() {
            return x;
        }

        public void setX(T x) {
            this.x = x;
        }
    }

    /**
     * Registers on the main queue and arms a timer on the main looper; whichever fires first
     * cancels the other and runs the task, so the task runs once.
     */
    public static class CustomIdelHandler implements MessageQueue.IdleHandler {

        /**
         * 10000 ms, so the task runs at most 10 s after schedule even if the main queue never goes
         * idle.
         */
        private static final long idleTimeoutMs = 10000;

        /**
         * Read by reflection from the main Looper's mQueue field; when this is null, schedule
         * throws an Error and timeoutTask skips removing the idle handler.
         */
        private static final MessageQueue mainQueue = (MessageQueue) ReflectionHelper.getFieldValue(Looper.getMainLooper(), "mQueue");
        private static final Handler idleHandler = new HandlerEx("IdleHandler", Looper.getMainLooper());

        private Runnable task;

        private final Runnable timeoutTask = new Runnable() {
            @Override
            public void run() {
                if (mainQueue != null) {
                    mainQueue.removeIdleHandler(CustomIdelHandler.this);
                }
                task.run();
            }
        };

        public CustomIdelHandler(Runnable task) {
            this.task = task;
        }

        public void schedule() {
            if (mainQueue == null) {
                throw new Error("CustomIdelHandler main thread queue is null!");
            }
            // The timeout is armed before registration, so the idle callback always has a pending
            // timeout to remove.
            idleHandler.postDelayed(timeoutTask, idleTimeoutMs);
            mainQueue.addIdleHandler(this);
        }

        @Override
        public boolean queueIdle() {
            idleHandler.removeCallbacks(timeoutTask);
            task.run();
            // Returning false makes the queue drop this idle handler after a single call.
            return false;
        }
    }
}
