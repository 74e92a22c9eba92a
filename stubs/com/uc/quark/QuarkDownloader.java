// Stand-in for the download SDK's downloader (com.uc.quark): makes download tasks, keeps them by id
// and runs them on its own threads, the higher priority first.
package com.uc.quark;

import com.uc.quark.filedownloader.model.Priority;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

import okhttp3.OkHttpClient;

public class QuarkDownloader {
    static final OkHttpClient CLIENT = new OkHttpClient();
    private static final QuarkDownloader INSTANCE = new QuarkDownloader();

    private final AtomicInteger nextId = new AtomicInteger(1);
    private final AtomicLong order = new AtomicLong();
    private final Map<Integer, QuarkDownloadTask> tasks = new ConcurrentHashMap<>();
    private final ThreadPoolExecutor executor = new ThreadPoolExecutor(2, 2, 30, TimeUnit.SECONDS,
            new PriorityBlockingQueue<>());

    // listeners of every task's states (the cloud drive's speed test)
    static final java.util.List<OnStateChangeListener> GLOBAL_LISTENERS = new java.util.concurrent.CopyOnWriteArrayList<>();

    public static void addOnStateChangeListener(OnStateChangeListener listener) {
        if (listener != null && !GLOBAL_LISTENERS.contains(listener)) {
            GLOBAL_LISTENERS.add(listener);
        }
    }

    public static void removeOnStateChangeListener(OnStateChangeListener listener) {
        if (listener != null) {
            GLOBAL_LISTENERS.remove(listener);
        }
    }

    private QuarkDownloader() {
        executor.allowCoreThreadTimeOut(true);
    }

    public static QuarkDownloader getInstance() {
        return INSTANCE;
    }

    public QuarkDownloadTask createTask(QuarkDownloadRequest request) {
        QuarkDownloadTask task = new QuarkDownloadTask(nextId.getAndIncrement(), request);
        tasks.put(task.getId(), task);
        return task;
    }

    /** Keeps the task of a file that is already saved (a page's picture), of the given size. */
    public QuarkDownloadTask addTaskAndComplete(QuarkDownloadRequest request, long size) {
        return createTask(request);
    }

    /** The downloads the user asked for (not the silent ones), in the order they were made (the download page's list). */
    public java.util.List<QuarkDownloadTask> getAllTasks() {
        java.util.List<QuarkDownloadTask> list = new java.util.ArrayList<>();
        for (QuarkDownloadTask task : tasks.values()) {
            if (!task.getRequest().silent) {
                list.add(task);
            }
        }
        list.sort((a, b) -> Integer.compare(a.getId(), b.getId()));
        return list;
    }

    /** The id that the download of this address under this title has (the same for each request of it). */
    public static int generateId(String url, String title) {
        return (String.valueOf(url) + "|" + String.valueOf(title)).hashCode();
    }

    /**
     * Forgets the silent tasks of the download with this id (generateId), and deletes the file at
     * path when deleteFile is set.
     */
    public void removeSlientTask(int id, String path, String title, boolean deleteFile) {
        tasks.values().removeIf(task -> task.getRequest().silent
                && generateId(task.getRequest().url, task.getRequest().title) == id);
        if (deleteFile && path != null) {
            new java.io.File(path).delete();
        }
    }

    /** A silent task made earlier, by its id; null when none. */
    public QuarkDownloadTask findSilentDownloadTaskById(int id) {
        QuarkDownloadTask task = tasks.get(id);
        return task != null && task.getRequest().silent ? task : null;
    }

    /** The tasks of this title run at the priority from their next start on. */
    public void changePriorityByTitle(String title, Priority priority) {
        for (QuarkDownloadTask task : tasks.values()) {
            if (title != null && title.equals(task.getRequest().title)) {
                task.getRequest().priority = priority;
            }
        }
    }

    void execute(QuarkDownloadTask task, Runnable work) {
        executor.execute(new Job(task.getRequest().priority.ordinal(), order.getAndIncrement(), work));
    }

    private static final class Job implements Runnable, Comparable<Job> {
        final int rank;
        final long seq;
        final Runnable work;

        Job(int rank, long seq, Runnable work) {
            this.rank = rank;
            this.seq = seq;
            this.work = work;
        }

        @Override
        public void run() {
            work.run();
        }

        @Override
        public int compareTo(Job o) {
            if (rank != o.rank) {
                return Integer.compare(o.rank, rank);
            }
            return Long.compare(seq, o.seq);
        }
    }
}
