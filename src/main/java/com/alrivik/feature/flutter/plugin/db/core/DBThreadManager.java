/*
 * Runs database plugin work either on the main thread or on three dedicated looper threads
 * (background, read, write), each created on first use, and passes plain tasks to a shared thread
 * pool. Every post variant funnels into postInternal. It picks a handler by thread constant and
 * queues a dispatcher that may first run a before-task on the caller's looper. The task then runs
 * on the target thread, and an after-task is posted back. Queued dispatchers are kept in
 * pendingRunnables, keyed by task, so cancel can pull them from the right queue; that map and the
 * lazily built thread fields share the instance lock. postOnIdle separately runs work when the
 * main queue goes idle, with a 10-second fallback.
 */
package com.alrivik.feature.flutter.plugin.db.core;

import android.os.Debug;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.MessageQueue;
import android.os.Process;

import com.uc.util.base.thread.ThreadPoolManager;
import com.ucweb.common.util.HandlerEx;
import com.ucweb.common.util.Should;
import com.bririlin.warmer.util.ReflectionHelper;

import java.util.HashMap;

/**
 * 数据库使用的线程池
 */
public class DBThreadManager {
    //运行在UI线程
    public static final int THREAD_UI = 0;
    //运行在后台线程
    public static final int THREAD_BACKGROUND = 1;
    //运行在读数据库线程
    public static final int THREAD_READ_DATABASE = 2;
    //写数据库操作
    public static final int THREAD_WRITE_DATABASE = 3;

    /**
     * Each thread is built by its init method and set back to null by quitThreads; the null check
     * on the thread, not the handler, decides whether a later request builds a fresh one.
     */
    HandlerThread backgroundThread;
    HandlerThread readThread;
    HandlerThread writeThread;

    /**
     * Handlers bound to the loopers above; uiHandler uses the main looper. timeoutHandler is only
     * ever read here: when non-null it arms a 30-second watchdog around each posted task.
     */
    HandlerEx backgroundHandler;
    HandlerEx uiHandler;
    HandlerEx timeoutHandler;
    HandlerEx readHandler;
    HandlerEx writeHandler;

    /**
     * Maps a posted task to the dispatcher actually queued and the thread constant it went to.
     * Posting the same task again replaces the earlier entry, so cancel then reaches only the
     * latest dispatcher.
     */
    HashMap<Object, RunnableMap> pendingRunnables = new HashMap<>();

    /**
     * Synchronized so two callers racing on first use start only one thread; getLooper blocks
     * until the new thread has prepared its looper.
     */
    private synchronized void initBackgroundHandler() {
        if (backgroundThread == null) {
            backgroundThread = new HandlerThread("DBPluginBackHandler", 5);
            backgroundThread.start();
            backgroundHandler = new HandlerEx("DBPluginBackHandler", backgroundThread.getLooper());
        }
    }

    private synchronized void initUiHandler() {
        if (uiHandler == null) {
            uiHandler = new HandlerEx("BackgroundHandler.MainThreadHandler + 38", Looper.getMainLooper());
        }
    }

    private synchronized void initReadHandler() {
        if (readThread == null) {
            readThread = new HandlerThread("DBPluginReadHandler", 5);
            readThread.start();
            readHandler = new HandlerEx("DBPluginReadHandler", readThread.getLooper());
        }
    }

    private synchronized void initWriteHandler() {
        if (writeThread == null) {
            writeThread = new HandlerThread("DBPluginWriteHandler", 5);
            writeThread.start();
            writeHandler = new HandlerEx("DBPluginWriteHandler", writeThread.getLooper());
        }
    }

    /**
     * A thread with no looper gets null from myLooper, which never equals the main looper, so it
     * reports false.
     */
    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /**
     * Each call registers its own one-shot idle handler, so two calls run the runnable twice.
     */
    public static void postOnIdle(Runnable runnable) {
        new CustomIdelHandler(runnable).scheduleIdle();
    }

    /**
     * destroy
     */
    public synchronized void quitThreads() {
        // quit discards messages still queued on that looper, so pending dispatchers for it never
        // run.
        if (backgroundThread != null) {
            backgroundThread.quit();
            try {
                backgroundThread.interrupt();
            } catch (Throwable ignored) {
            }
            backgroundThread = null;
        }
        if (readThread != null) {
            readThread.quit();
            try {
                readThread.interrupt();
            } catch (Throwable ignored) {
            }
            readThread = null;
        }
        if (writeThread != null) {
            writeThread.quit();
            try {
                writeThread.interrupt();
            } catch (Throwable ignored) {
            }
            writeThread = null;
        }
    }

    /**
     * Goes straight to the shared pool at background priority, bypassing pendingRunnables, so
     * cancel cannot reach such a task.
     */
    public void executeTask(Runnable command) {
        executeTaskWithPriority(command, null, Process.THREAD_PRIORITY_BACKGROUND);
    }

    /**
     * 将任务放进 thread pool 执行
     */
    public void executeTaskWithCallback(Runnable task, Runnable callback) {
        executeTaskWithPriority(task, callback, Process.THREAD_PRIORITY_BACKGROUND);
    }

    /**
     * 将任务放进 thread pool 执行
     */
    public void executeTaskWithPriority(Runnable runnable, Runnable callback, int priority) {
        ThreadPoolManager.execute(runnable, callback, priority);
    }

    ///////////get looper////////////

    /**
     * 获取运行在后台线程的looper
     */
    public synchronized Looper getBackgroundLooper() {
        // Builds the background thread if needed; the returned looper belongs to the current
        // thread object, which quitThreads may later replace.
        initBackgroundHandler();
        return backgroundThread.getLooper();
    }

    /**
     * 获取运行在读数据库线程的looper
     */
    public synchronized Looper getReadLooper() {
        initReadHandler();
        return readThread.getLooper();
    }

    /**
     * 获取运行在写数据库线程的looper
     */
    public synchronized Looper getWriteLooper() {
        initWriteHandler();
        return writeThread.getLooper();
    }

    //////////// post
    public void postToThread(int whichThread, Runnable task) {
        // No before or after task and no delay; the task just runs on the chosen thread.
        postInternal(whichThread, null, task, null, false, 0);
    }

    public void postToThreadWithCallback(int whichThread, Runnable task, Runnable afterTask) {
        postInternal(whichThread, null, task, afterTask, false, 0);
    }

    public void postToThreadWithCallbacks(int whichThread, Runnable beforeTask, Runnable runnable, Runnable afterTask) {
        postInternal(whichThread, beforeTask, runnable, afterTask, false, 0);
    }

    /**
     * With forceRunOnMainThread true, beforeTask and afterTask run on the main thread whatever
     * thread the caller is on.
     */
    public void postToThreadWithFlag(int whichThread, final Runnable beforeTask, final Runnable task, final Runnable afterTask, boolean forceRunOnMainThread) {
        postInternal(whichThread, beforeTask, task, afterTask, forceRunOnMainThread, 0);
    }

    /**
     * 把task放到指定线程执行，beforeTask和afterTask在调用方线程（或主线程）执行
     */
    synchronized public void postInternal(int whichThread, final Runnable beforeTask, final Runnable task, final Runnable afterTask,
                                          boolean forceRunOnMainThread, long delayMillis) {
        // A null task is ignored and nothing is recorded.
        if (task == null) {
            return;
        }
        Handler handler;

        if (uiHandler == null) {
            initUiHandler();
        }

        // An unknown constant falls through to the UI handler, so postToThread(7, r) runs r on the
        // main thread.
        switch (whichThread) {
            case THREAD_BACKGROUND:
                if (backgroundThread == null) {
                    initBackgroundHandler();
                }
                handler = backgroundHandler;
                break;
            case THREAD_UI:
                handler = uiHandler;
                break;
            case THREAD_READ_DATABASE:
                if (readThread == null) {
                    initReadHandler();
                }
                handler = readHandler;
                break;
            case THREAD_WRITE_DATABASE:
                if (writeThread == null) {
                    initWriteHandler();
                }
                handler = writeHandler;
                break;
            default:
                handler = uiHandler;
        }
        if (null == handler) {
            return;
        }
        Looper targetLooper;
        // Picks where beforeTask and afterTask run: null when forced, so the main handler is used.
        // Otherwise it is the caller's looper, or the main looper when the caller has none, such
        // as a thread-pool thread.
        if (forceRunOnMainThread) {
            targetLooper = null;
        } else {
            targetLooper = Looper.myLooper();
            if (targetLooper == null) {
                targetLooper = uiHandler.getLooper();
            }
        }
        final Handler targetHandler = handler;
        final Looper callbackLooper = targetLooper;
        // Runs on the target thread: arms the watchdog, clears the pending entry, runs the task,
        // disarms the watchdog, then hands afterTask to the callback looper.
        final Runnable wrapper = new Runnable() {
            @Override
            public void run() {
                Runnable timeoutRunnable = null;
                if (timeoutHandler != null) {
                    timeoutRunnable = new Runnable() {

                        @Override
                        public void run() {
                            uiHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (Debug.isDebuggerConnected()) {
                                        return;
                                    }

                                    throw new RuntimeException("这里使用了ThreadManager." +
                                            "post函数运行了一个超过30s的任务，请查看这个任务是否是非常耗时的任务，" +
                                            "或者存在死循环，或者存在死锁，或者存在一直卡住线程的情况，" +
                                            "如果存在上述情况请解决或者使用ThreadManager.execute函数" +
                                            "放入线程池执行该任务。", new Throwable(task.toString()));
                                }
                            });
                        }
                    };
                }
                // If the task is still running after 30 s, the watchdog posts a RuntimeException
                // to the main thread, carrying the task's toString. The throw is skipped while a
                // debugger is attached.
                if (timeoutHandler != null) {
                    // 超时时间 30s
                    timeoutHandler.postDelayed(timeoutRunnable, 30 * 1000);
                }
                // The entry is dropped before the task runs, so a cancel issued during or after it
                // finds nothing. The instance lock matches the one postInternal and cancel hold.
                synchronized (DBThreadManager.this) {
                    pendingRunnables.remove(task);
                }
                // Exceptions from the task are reported through Should.fail and not rethrown, so
                // afterTask still gets posted; Errors are not caught.
                try {
                    task.run();
                } catch (Exception e) {
                    Should.fail("", e);
                }

                if (timeoutHandler != null) {
                    timeoutHandler.removeCallbacks(timeoutRunnable);
                }
                if (null != afterTask) {
                    if (forceRunOnMainThread || callbackLooper == uiHandler.getLooper()) {
                        uiHandler.post(afterTask);
                    } else {
                        new Handler(callbackLooper).post(afterTask);
                    }
                }
            }
        };

        // This is what gets queued on the target handler after the delay. Without beforeTask it
        // calls wrapper inline on the target thread. With beforeTask it makes a round trip. For
        // example, postInternal(THREAD_WRITE_DATABASE, b, t, a, false, 100) from the main thread
        // works like this: after 100 ms the write thread posts to main, main runs b and posts
        // wrapper to the write thread, which runs t and posts a back to main.
        final Runnable dispatcher = new Runnable() {
            @Override
            public void run() {
                if (beforeTask != null) {
                    if (forceRunOnMainThread || callbackLooper == uiHandler.getLooper()) {
                        uiHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                beforeTask.run();
                                targetHandler.post(wrapper);
                            }
                        });
                    } else {
                        new Handler(callbackLooper).post(new Runnable() {
                            @Override
                            public void run() {
                                beforeTask.run();
                                targetHandler.post(wrapper);
                            }
                        });
                    }
                } else {
                    wrapper.run();
                }
            }
        };

        // Recorded under the lock that wrapper also needs to remove it, so a zero-delay dispatcher
        // cannot clear the entry before it is stored.
        pendingRunnables.put(task, new RunnableMap(dispatcher, whichThread));

        // A delay of 0 behaves like a plain post.
        targetHandler.postDelayed(dispatcher, delayMillis);
    }

    /**
     * 把task放到指定线程延期执行。
     */
    public void postToThreadDelayed(int whichThread, final Runnable task, long delayMillis) {
        postInternal(whichThread, null, task, null, false, delayMillis);
    }

    public void postToUi(final Runnable task) {
        postToThread(THREAD_UI, task);
    }

    /**
     * To UI thread with callback.
     */
    public void postToUiWithCallback(final Runnable task, final Runnable afterTask) {
        postToThreadWithCallback(THREAD_UI, task, afterTask);
    }

    public void postToUiDelayed(final Runnable task, long delayMillis) {
        postToThreadDelayed(THREAD_UI, task, delayMillis);
    }

    /**
     * 移除一个通过handler post的任务
     */
    synchronized public void cancel(Runnable task) {
        if (task == null) {
            return;
        }

        // Lookup is by the task object passed to postInternal, not by the dispatcher.
        RunnableMap runnableMap = pendingRunnables.get(task);

        if (runnableMap == null) {
            return;
        }

        Runnable dispatcher = runnableMap.getRunnable();

        if (dispatcher != null) {

            // The dispatcher is pulled from the queue of the handler it was posted to. A
            // dispatcher that has already run, or a wrapper it has posted, is not removed.
            if (runnableMap.getThreadType() == THREAD_UI && uiHandler != null) {

                uiHandler.removeCallbacks(dispatcher);

            } else if (runnableMap.getThreadType() == THREAD_BACKGROUND && backgroundHandler != null) {
                backgroundHandler.removeCallbacks(dispatcher);
            } else if (runnableMap.getThreadType() == THREAD_READ_DATABASE && readHandler != null) {
                readHandler.removeCallbacks(dispatcher);
            } else if (runnableMap.getThreadType() == THREAD_WRITE_DATABASE && writeHandler != null) {
                writeHandler.removeCallbacks(dispatcher);
            }

            // Removed even when no handler matched, so the same task cannot be cancelled twice.
            pendingRunnables.remove(task);

        }
    }

    /**
     * Pairs a queued dispatcher with the thread constant that chose its handler, so cancel knows
     * which queue to search.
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

        /**
         * Unboxes the stored Integer; postInternal always passes a plain int here.
         */
        public int getThreadType() {
            return threadType;
        }
    }

    /**
     * 带一个可设置参数的Runnable
     */
    public static abstract class RunnableEx<T> implements Runnable {

        /**
         * Holds a value set before the runnable is posted, for a subclass's run to read back.
         */
        private T x;

        public T getX() {
            return x;
        }

        public void setX(T x) {
            this.x = x;
        }
    }

    public static class CustomIdelHandler implements MessageQueue.IdleHandler {
        private static final long IDLE_TIMEOUT_MS = 10000;
        /**
         * Read by reflection from the main looper's "mQueue" field; scheduleIdle throws if it is
         * null.
         */
        private static final MessageQueue mainQueue = (MessageQueue) ReflectionHelper.getFieldValue(Looper.getMainLooper(), "mQueue");
        private static final Handler mainHandler = new HandlerEx("IdleHandler", Looper.getMainLooper());
        /**
         * The fallback: it unregisters the idle handler so the idle path cannot also fire, then
         * runs the task.
         */
        private final Runnable timeoutRunnable = new Runnable() {
            @Override
            public void run() {
                if (null != mainQueue) {
                    mainQueue.removeIdleHandler(CustomIdelHandler.this);
                }
                task.run();
            }
        };

        private Runnable task;

        public CustomIdelHandler(Runnable task) {
            this.task = task;
        }

        /**
         * Arms the 10-second fallback and registers for idle; whichever fires first cancels the
         * other, so the task runs once.
         */
        public void scheduleIdle() {
            if (null == mainQueue) {
                throw new Error("CustomIdelHandler main thread queue is null!");
            }
            // 保证任务最迟在10s后执行
            mainHandler.postDelayed(timeoutRunnable, IDLE_TIMEOUT_MS);
            mainQueue.addIdleHandler(this);
        }

        @Override
        public boolean queueIdle() {
            // Removes the pending fallback first; returning false then unregisters this handler
            // after its single run.
            mainHandler.removeCallbacks(timeoutRunnable);
            task.run();
            // 一次性
            return false;
        }
    }

}
