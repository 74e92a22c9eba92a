/*
 * Serves lists of local files per category and scan path, first from a database cache and then
 * from a fresh directory scan, and notifies listeners after each stage. A key built from category
 * and path maps to a CacheEntry holding the latest list and two flags. getCachedFiles and
 * addScanListener both call startScan, which keeps at most one background job per key queued or
 * running. That job loads the cache, reports its count, scans the directory, replaces the
 * category's cached rows and reports again, with callbacks posted through ThreadManager.
 */
package com.alrivik.feature.clouddrive.localfile;

import android.text.TextUtils;

import com.uc.util.base.thread.ThreadManager;
import com.alrivik.feature.clouddrive.localfile.LocalFileScanner.LocalFile;
import com.alrivik.feature.clouddrive.localfile.database.LFSScanModel;
import com.alrivik.feature.clouddrive.localfile.database.LFSScanRecord;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class LocalFileResolver extends LocalFileScanner {

    private final HashMap<String, List<OnScanFinishListener>> scanListeners = new HashMap<>();

    /**
     * Holds one entry per key for the life of the singleton; the entry's flags decide whether a
     * later call starts another scan.
     */
    private final Hashtable<String, CacheEntry> scanTasks = new Hashtable<>();

    /**
     * Keeps 2 core threads, grows up to twice the processor count, lets extra threads idle out
     * after 3 seconds, and queues up to 1000 jobs.
     */
    ThreadPoolExecutor scanExecutor = new ThreadPoolExecutor(2, Runtime.getRuntime().availableProcessors() * 2,
            3000, TimeUnit.MILLISECONDS, new ArrayBlockingQueue<>(1000),
            new ThreadFactory() {
                @Override
                public Thread newThread(Runnable r) {
                    return new Thread(r, "localfile-fs-scan-thread");
                }
            });
    static class CacheEntry {
        /**
         * loaded becomes true after the first finished scan and stays true. scanning is true while
         * a job for the key is queued or running. Both are volatile because the job sets them on a
         * pool thread.
         */
        volatile boolean loaded = false;
        volatile boolean scanning = false;
        List<LocalFile> files;
    }

    /**
     * Returns null when either part is empty, and the key-based methods then do nothing or return
     * null; for example "video" and "/sdcard/Movies" give "video-/sdcard/Movies".
     */
    private static String buildKey(String category, String scanPath) {
        if (!TextUtils.isEmpty(category) && !TextUtils.isEmpty(scanPath)) {
            return category + "-" + scanPath;
        }
        return null;
    }

    public static LocalFileResolver getInstance() {
        return ResolverHolder.getInstance();
    }

    private LocalFileResolver() {
    }

    private static class ResolverHolder {
        private static LocalFileResolver INSTANCE = new LocalFileResolver();

        static LocalFileResolver getInstance() {
            return INSTANCE;
        }
    }

    private void notifyReadCacheFinished(final String category, final String scanPath, final int fileCount) {
        final String key = buildKey(category, scanPath);
        if (TextUtils.isEmpty(key)) return;
        ThreadManager.post(2, new Runnable() {
            @Override
            public void run() {
                List<OnScanFinishListener> listeners = scanListeners.get(key);
                if (listeners != null) {
                    for (OnScanFinishListener listener : listeners) {
                        listener.onReadCacheFinished(category, scanPath, fileCount);
                    }
                }
            }
        });
    }

    private void notifyScanFinished(final String category, final String scanPath, final int fileCount) {
        final String key = buildKey(category, scanPath);
        if (TextUtils.isEmpty(key)) return;
        ThreadManager.post(2, new Runnable() {
            @Override
            public void run() {
                List<OnScanFinishListener> listeners = scanListeners.get(key);
                if (listeners != null) {
                    for (OnScanFinishListener listener : listeners) {
                        listener.onScanFinished(category, scanPath, fileCount);
                    }
                }
            }
        });
    }

    /**
     * The cache is looked up by category only, so two scan paths under one category read the same
     * rows; an empty result gives null, not an empty list.
     */
    private List<LocalFile> readCache(String category) {
        List<LFSScanRecord> records = LFSScanModel.getInstance().queryByCategory(category);
        if (records == null || records.size() <= 0) {
            return null;
        }
        List<LocalFile> localFiles = new ArrayList<>(records.size());
        for (LFSScanRecord record : records) {
            localFiles.add(LFSScanModel.toLocalFile(record));
        }
        return localFiles;
    }

    private void startScan(final String category, final String scanPath, boolean refresh) {
        final String key = buildKey(category, scanPath);
        if (TextUtils.isEmpty(key)) return;
        CacheEntry entry = scanTasks.get(key);
        if (entry == null) {
            entry = new CacheEntry();
            scanTasks.put(key, entry);
        }
        // A job already queued or running for this key blocks another. Otherwise a job starts only
        // when refresh is set or no scan has finished yet, and the callers here pass false.
        if (!entry.scanning) {
            if (refresh || !entry.loaded) {
                entry.scanning = true;
                scanExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        CacheEntry entry = scanTasks.get(key);
                        if (entry == null) return;
                        List<LocalFile> cached = readCache(category);
                        // Storing the cached list first lets getCachedFiles return it while the
                        // slower directory scan runs.
                        entry.files = cached;
                        notifyReadCacheFinished(category, scanPath, cached != null ? cached.size() : 0);
                        List<LocalFile> files = LocalFileScanner.scanDirectory(scanPath);
                        entry.files = files;
                        writeCache(category, files);
                        // scanning is cleared and loaded set before the finish notice is posted,
                        // so later calls without refresh reuse entry.files without scanning.
                        entry.scanning = false;
                        entry.loaded = true;
                        notifyScanFinished(category, scanPath, entry.files != null ? entry.files.size() : 0);
                    }
                });
            }
        }
    }

    private void writeCache(String category, List<LocalFile> files) {
        // Deletes the category's rows first, so an empty or null scan leaves the category with no
        // cached rows.
        LFSScanModel.getInstance().deleteByCategory(category);
        if (files == null || files.size() <= 0) {
            return;
        }
        List<LFSScanRecord> records = new ArrayList<>(files.size());
        for (LocalFile file : files) {
            records.add(LFSScanModel.fromLocalFile(file));
        }
        LFSScanModel.getInstance().insertRecords(records);
    }

    /**
     * Scans on the calling thread, ignoring category and bypassing both the cache and the
     * listeners.
     */
    public List<LocalFile> scanFiles(String category, String scanPath) {
        return LocalFileScanner.scanDirectory(scanPath);
    }

    /**
     * Returns the list the entry holds at call time, or null before a job has stored one, then
     * starts a scan if one is needed; new results arrive later through listener callbacks.
     */
    public List<LocalFile> getCachedFiles(String category, String scanPath) {
        String key = buildKey(category, scanPath);
        if (!TextUtils.isEmpty(key)) {
            CacheEntry entry = scanTasks.get(key);
            List<LocalFile> files = entry != null ? entry.files : null;
            startScan(category, scanPath, false);
            return files;
        }
        return null;
    }

    public void addScanListener(String category, String scanPath, OnScanFinishListener listener) {
        String key = buildKey(category, scanPath);
        if (!TextUtils.isEmpty(key) && listener != null) {
            List<OnScanFinishListener> listeners = scanListeners.get(key);
            if (listeners == null) {
                listeners = new ArrayList<>();
                scanListeners.put(key, listeners);
            }
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
            // Adding a listener also starts the first scan for the key when none has finished;
            // after that, the listener gets callbacks only from a scan run with refresh.
            startScan(category, scanPath, false);
        }
    }

    public void removeScanListener(String category, String scanPath, OnScanFinishListener listener) {
        String key = buildKey(category, scanPath);
        if (!TextUtils.isEmpty(key) && listener != null) {
            List<OnScanFinishListener> listeners = scanListeners.get(key);
            if (listeners != null) {
                if (listeners.contains(listener)) {
                    listeners.remove(listener);
                }
            }
        }
    }

    public interface OnScanFinishListener {
        /**
         * 读取数据库缓存完成回调
         */
        void onReadCacheFinished(String category, String scanPath, int fileCount);

        /**
         * 文件系统扫描完成回调
         */
        void onScanFinished(String category, String scanPath, int fileCount);
    }
}
