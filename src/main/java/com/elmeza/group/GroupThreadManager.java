/*
 * Runs Runnables on one of four looper threads (the main thread, a background thread, a
 * database-read thread and a database-write thread), starting each HandlerThread lazily under the
 * class lock. postToThreadInternal wraps a task twice: postRunnable is posted, possibly delayed,
 * to the target handler and recorded in pendingTasks under the caller's task so cancelTask can
 * withdraw it; wrapper runs the task on that thread and then posts the optional callback back to
 * the caller's looper or the main looper. With a prepare runnable, prepare runs on the caller's or
 * main looper first and then re-posts wrapper to the target. The pool methods hand work to
 * GroupThreadPoolManager, and quitAllThreads stops all three HandlerThreads.
 */
package com.elmeza.group;

import android.os.Debug;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashMap;

public class GroupThreadManager {

    /**
     * Thread-type codes accepted by postToThreadInternal and stored in TaskRecord; any other value
     * falls back to the main thread.
     */
    public static final int THREAD_UI = 0;
    public static final int THREAD_BACKGROUND = 1;
    public static final int THREAD_READ_DATABASE = 2;
    public static final int THREAD_WRITE_DATABASE = 3;

    static HandlerEx backgroundHandler;
    static HandlerEx mainHandler;
    static HandlerThread backgroundThread;

    static HandlerEx readHandler;
    static HandlerThread readThread;

    static HandlerEx writeHandler;
    static HandlerThread writeThread;

    /**
     * When non-null, every wrapper arms a 30000 ms timer on this handler around its task; while it
     * is null, no timing is done.
     */
    static HandlerEx watchdogHandler = null;

    static {
        ReportUtil.addClassCallTime(344795409);
    }

    /**
     * Keyed by the caller's task, not by the posted wrapper. A second post of the same task
     * replaces the record, so cancelTask then removes only the latest posting. Every access
     * happens while holding the class lock.
     */
    static HashMap<Object, TaskRecord> pendingTasks = new HashMap<Object, TaskRecord>();

    /**
     * The thread field, not the handler field, decides whether a new thread is started, so after
     * quitAllThreads nulls it the next call starts a fresh thread and handler.
     */
    private static synchronized void initBackgroundHandler() {
        if (backgroundThread == null) {
            backgroundThread = new HandlerThread("GroupBackgroundHandler", 5);
            backgroundThread.start();
            backgroundHandler = new HandlerEx("GroupBackgroundHandler", backgroundThread.getLooper());
        }
    }

    private static synchronized void initMainHandler() {
        if (mainHandler == null) {
            mainHandler = new HandlerEx("BackgroundHandler.MainThreadHandler + 38", Looper.getMainLooper());
        }
    }

    private static synchronized void initReadHandler() {
        if (readThread == null) {
            readThread = new HandlerThread("GroupReadDatabaseHandler", 5);
            readThread.start();
            readHandler = new HandlerEx("GroupReadDatabaseHandler", readThread.getLooper());
        }
    }

    private static synchronized void initWriteHandler() {
        if (writeThread == null) {
            writeThread = new HandlerThread("GroupWriteDatabaseHandler", 5);
            writeThread.start();
            writeHandler = new HandlerEx("GroupWriteDatabaseHandler", writeThread.getLooper());
        }
    }

    private GroupThreadManager() {
    }

    /**
     * Handler that carries a name, shown only by toString; dispatchMessage and sendMessageAtTime
     * just delegate to Handler.
     */
    public static class HandlerEx extends Handler {

        private String name;

        static {
            ReportUtil.addClassCallTime(897931064);
        }

        public HandlerEx(String name) {
            super();
            setName(name);
        }

        public HandlerEx(String name, Callback callback) {
            super(callback);
            setName(name);
        }

        public HandlerEx(String name, Looper looper) {
            super(looper);
            setName(name);
        }

        public HandlerEx(String name, Looper looper, Callback callback) {
            super(looper, callback);
            setName(name);
        }


        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
        }

        @Override
        public boolean sendMessageAtTime(Message msg, long uptimeMillis) {
            return super.sendMessageAtTime(msg, uptimeMillis);
        }

        @Override
        public String toString() {
            return "HandlerEx (" + name + ") {}";
        }
    }

    public static void postToMainPool(final Runnable task) {
        GroupThreadPoolManager.executeOnMainPool(task);
    }

    public static void postToBackgroundPool(final Runnable task) {
        GroupThreadPoolManager.executeOnBackgroundPool(task);
    }

    /**
     * Starts the background thread on first use; the lock is re-entrant, so the synchronized init
     * call inside does not block.
     */
    public static synchronized Looper getBackgroundLooper() {
        initBackgroundHandler();
        return backgroundThread.getLooper();
    }

    public static synchronized Looper getReadLooper() {
        initReadHandler();
        return readThread.getLooper();
    }

    public static synchronized Looper getWriteLooper() {
        initWriteHandler();
        return writeThread.getLooper();
    }

    public static void postToThread(int threadType, final Runnable task) {
        postToThreadInternal(threadType, null, task, null, false, 0L);
    }

    public static void postToThreadWithCallback(int threadType, final Runnable task, final Runnable callback) {
        postToThreadInternal(threadType, null, task, callback, false, 0L);
    }

    public static void postToThreadWithCallbacks(int threadType, final Runnable prepare, final Runnable task, final Runnable callback) {
        postToThreadInternal(threadType, prepare, task, callback, false, 0L);
    }


    /**
     * forceMainThread makes prepare and callback run on the main looper whatever thread the caller
     * is on.
     */
    public static void postToThreadWithOptions(int threadType, final Runnable prepare, final Runnable task, final Runnable callback, boolean forceMainThread) {
        postToThreadInternal(threadType, prepare, task, callback, forceMainThread, 0L);
    }

    /**
     * Does nothing for a null task. Example: postToThreadDelayed(THREAD_READ_DATABASE, t, 500)
     * from a pool thread with no looper: callerLooper becomes the main looper, postRunnable runs
     * on the read thread after 500 ms, drops its record, and with no prepare runs wrapper inline
     * there; a callback would be posted to the main thread.
     */
    public static synchronized void postToThreadInternal(int threadType, final Runnable prepare, final Runnable task, final Runnable callback, boolean forceMainThread, long delayTime) {
        if (task == null)
            return;

        // The main handler is needed even for other thread types, as the fallback target and for
        // comparing and posting to the main looper.
        if (mainHandler == null)
            initMainHandler();

        final Handler targetHandler;
        switch (threadType) {
            case THREAD_UI:
                targetHandler = mainHandler;
                break;
            case THREAD_BACKGROUND:
                if (backgroundThread == null)
                    initBackgroundHandler();
                targetHandler = backgroundHandler;
                break;
            case THREAD_READ_DATABASE:
                if (readThread == null)
                    initReadHandler();
                targetHandler = readHandler;
                break;
            case THREAD_WRITE_DATABASE:
                if (writeThread == null)
                    initWriteHandler();
                targetHandler = writeHandler;
                break;
            default:
                targetHandler = mainHandler;
                break;
        }

        if (targetHandler == null)
            return;

        // Captures the posting thread's looper now, because prepare and callback must later run
        // back on it; a thread without a looper uses the main looper instead.
        Looper looper;
        if (!forceMainThread) {
            looper = Looper.myLooper();
            if (looper == null)
                looper = mainHandler.getLooper();
        } else {
            looper = null;
        }
        final Looper callerLooper = looper;

        // Runs on the target thread. Any Exception from the task is caught, so the watchdog timer
        // is still removed and the callback still posted.
        final Runnable wrapper = new Runnable() {
            @Override
            public void run() {
                final Runnable notificationRunnable;

                final Runnable notificationRunnable2;
                // Builds a runnable that, after 30 s, posts to the main thread a RuntimeException
                // whose cause carries task.toString(); it is thrown only when no debugger is
                // attached, so a task still running at that point crashes the main thread.
                if (watchdogHandler != null) {
                    notificationRunnable = new Runnable() {
                        @Override
                        public void run() {
                            GroupThreadManager.mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (!Debug.isDebuggerConnected()) {
                                        throw new RuntimeException("这里使用了ThreadManager.post函数运行了一个超过30s的任务，请查看这个任务是否是非常耗时的任务，或者存在死循环，或者存在死锁，或者存在一直卡住线程的情况，如果存在上述情况请解决或者使用ThreadManager.execute函数放入线程池执行该任务。",
                                                new Throwable(task.toString()));
                                    }
                                }
                            });
                        }
                    };
                    notificationRunnable2 = notificationRunnable;
                } else {
                    notificationRunnable = null;
                    notificationRunnable2 = null;
                }
                Handler localhander = watchdogHandler;
                if (localhander != null) {
                    localhander.postDelayed(notificationRunnable2, 30000);
                }

                try {
                    task.run();
                } catch (Exception e) {
                }

                // Reads the field again, so the timer is removed only if a watchdog handler is
                // still set after the task finishes.
                Handler localhander2 = watchdogHandler;
                if (localhander2 != null) {
                    localhander2.removeCallbacks(notificationRunnable2);
                }
                if (callback != null) {
                    // callerLooper is null only when forceMainThread is set, so the first test
                    // also keeps new Handler(callerLooper) from ever receiving null.
                    if (forceMainThread || callerLooper == mainHandler.getLooper()) {
                        mainHandler.post(callback);
                    } else {
                        new Handler(callerLooper).post(callback);
                    }
                }

            }
        };
        // Runs on the target thread once the delay has elapsed; this is the runnable that
        // cancelTask removes from the handler queue.
        final Runnable postRunnable = new Runnable() {
            @Override
            public void run() {
                // The record is removed before the task runs, so cancelTask has no effect once the
                // task has started. A record from a later post of the same task is kept.
                synchronized (GroupThreadManager.class) {
                    TaskRecord record = pendingTasks.get(task);
                    if (record != null && record.getTask() == this)
                        pendingTasks.remove(task);
                }
                if (prepare != null) {
                    // The prepare hop is posted to the caller's looper and only from there posts
                    // wrapper back to the target, so the task never starts before prepare has
                    // finished.
                    if (forceMainThread || callerLooper == mainHandler.getLooper()) {
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                prepare.run();
                                targetHandler.post(wrapper);
                            }
                        });
                    } else {
                        new Handler(callerLooper).post(new Runnable() {
                            @Override
                            public void run() {
                                prepare.run();
                                targetHandler.post(wrapper);
                            }
                        });
                    }
                } else {
                    // Without a prepare step the task runs directly on the target thread, with no
                    // second trip through the queue.
                    wrapper.run();
                }
            }
        };
        // The record has to be stored before posting; with a zero delay the target thread could
        // otherwise run postRunnable before the record exists, leaving a stale entry.
        pendingTasks.put(task, new TaskRecord(postRunnable, threadType));
        targetHandler.postDelayed(postRunnable, delayTime);
    }

    public static void postToThreadDelayed(int threadType, final Runnable task, long delaymillisecond) {
        postToThreadInternal(threadType, null, task, null, false, delaymillisecond);
    }

    public static void postToUi(Runnable task) {
        postToThread(THREAD_UI, task);
    }

    public static void postToUiWithCallback(Runnable task, Runnable callback) {
        postToThreadWithCallback(THREAD_UI, task, callback);
    }

    public static void postToUiDelayed(Runnable task, long delaymillisecond) {
        postToThreadDelayed(THREAD_UI, task, delaymillisecond);
    }

    /**
     * Removes the pending postRunnable from the handler of the recorded thread type. It has no
     * effect once postRunnable has started, so neither a queued prepare hop nor the task itself
     * can be stopped by it.
     */
    public static synchronized void cancelTask(Runnable task) {
        if (task == null)
            return;

        TaskRecord records = pendingTasks.get(task);
        if (records == null)
            return;

        Runnable postRunnable = records.getTask();
        if (postRunnable == null)
            return;

        switch (records.getThreadType()) {
            case THREAD_UI:
                if (mainHandler != null)
                    mainHandler.removeCallbacks(postRunnable);
                break;
            case THREAD_BACKGROUND:
                if (backgroundHandler != null)
                    backgroundHandler.removeCallbacks(postRunnable);
                break;
            case THREAD_READ_DATABASE:
                if (readHandler != null)
                    readHandler.removeCallbacks(postRunnable);
                break;
            case THREAD_WRITE_DATABASE:
                if (writeHandler != null)
                    writeHandler.removeCallbacks(postRunnable);
                break;
            default:
                if (mainHandler != null)
                    mainHandler.removeCallbacks(postRunnable);
                break;
        }

        // Removes the record even when the matching handler is null and nothing was withdrawn from
        // a queue.
        pendingTasks.remove(task);
    }

    /**
     * Pairs the posted postRunnable with its thread type so cancelTask can find the handler whose
     * queue holds it.
     */
    private static class TaskRecord {

        private Runnable task;
        private Integer threadType;

        static {
            ReportUtil.addClassCallTime(609073459);
        }

        public TaskRecord(final Runnable task, Integer threadType) {
            this.task = task;
            this.threadType = threadType;
        }

        public Runnable getTask() {
            return task;
        }

        public int getThreadType() {
            return threadType;
        }
    }

    /**
     * Looper.quit discards messages still queued, so tasks posted to these threads and not yet run
     * are dropped. The thread fields are nulled, so the next post or get*Looper call for that type
     * starts a new thread.
     */
    public static synchronized  void quitAllThreads() {
        if (backgroundThread != null) {
            backgroundThread.quit();
            try {
                backgroundThread.interrupt();
            }catch (Throwable e) {}
            backgroundThread = null;
        }
        if (readThread != null) {
            readThread.quit();
            try {
                readThread.interrupt();
            }catch (Throwable e) {}
            readThread = null;
        }
        if (writeThread != null) {
            writeThread.quit();
            try {
                writeThread.interrupt();
            }catch (Throwable e) {}
            writeThread = null;
        }
    }
}
