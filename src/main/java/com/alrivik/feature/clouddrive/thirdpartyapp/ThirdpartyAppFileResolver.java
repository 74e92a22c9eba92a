/*
 * Keeps, for each app-and-category pair, a cached list of found files plus scan flags, and runs
 * the scanning work on a background thread pool. A scan first loads the records saved in the
 * database into the state and reports that count to listeners. It then runs scanFiles, publishes
 * the fresh list, replaces the saved records with it, marks the pair as scanned and reports again.
 * getFiles returns whatever is cached at that moment, and both getFiles and addListener start a
 * scan for a pair not yet scanned. Listener callbacks are handed to ThreadManager.post instead of
 * being called on the pool thread.
 */
package com.alrivik.feature.clouddrive.thirdpartyapp;

import android.text.TextUtils;

import com.uc.util.base.thread.ThreadManager;
import com.alrivik.feature.clouddrive.thirdpartyapp.database.TAFSScanModel;
import com.alrivik.feature.clouddrive.thirdpartyapp.database.TAFSScanRecord;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * One shared instance, reached through getInstance, so every caller sees the same scan states and
 * listener lists.
 */
public class ThirdpartyAppFileResolver extends ThirdpartyAppFileScanner {
    /**
     * Keyed by buildKey. addListener's contains check keeps each listener at most once per key.
     */
    private final HashMap<String, List<OnScanFinishListener>> listeners = new HashMap<>();
    /**
     * An entry is created on the first startScan for a key and is never removed in this class.
     */
    private final Hashtable<String, ScanState> scanStates = new Hashtable<>();

    /**
     * For a scanned key, onReadCacheFinished comes first with the number of saved records (0 when
     * none). onScanFinished follows with the size of the fresh scan result.
     */
    public interface OnScanFinishListener {
        void onScanFinished(String appName, String categoryName, int count);
        void onReadCacheFinished(String appName, String categoryName, int count);
    }

    /**
     * The instance is built when get is first called, by the JVM's class-initialisation rules.
     */
    private static class ResolverHolder {
        private static ThirdpartyAppFileResolver instance = new ThirdpartyAppFileResolver();
        static ThirdpartyAppFileResolver get() {
            return instance;
        }
    }

    static class ScanState {

        /**
         * 标记是否已经扫描过，扫描到的数据在List {@link #files}中
         */
        List<ThirdpartyAppFile> files;
        volatile boolean scanned = false;
        /**
         * Set by startScan before the task is queued, so a second call for the key returns early.
         * Cleared by the task once the results are saved.
         */
        volatile boolean scanning = false;
    }

    /**
     * Two core threads and at most twice the processor count, so 8 on a 4-core device. Extra
     * threads are only added once the 1000-slot queue is full, and idle extra threads end after
     * 3000 ms. Beyond that, execute throws RejectedExecutionException.
     */
    ThreadPoolExecutor executor = new ThreadPoolExecutor(
            2,
            Runtime.getRuntime().availableProcessors() * 2,
            3000,
            TimeUnit.MILLISECONDS,
            new ArrayBlockingQueue<Runnable>(1000),
            new ThreadFactory() {
                @Override
                public Thread newThread(Runnable r) {
                    return new Thread(r, "thirdparty-app-fs-scan-thread");
                }
            });

    /**
     * For example, ("appA", "IMAGE") gives "appA-IMAGE". An empty or null part gives null, which
     * every caller treats as "do nothing".
     */
    private static String buildKey(String appName, String categoryName) {
        if (TextUtils.isEmpty(appName) || TextUtils.isEmpty(categoryName)) {
            return null;
        }
        return appName + "-" + categoryName;
    }

    public static ThirdpartyAppFileResolver getInstance() {
        return ResolverHolder.get();
    }

    private void notifyReadCacheFinished(String appName, String categoryName, int count) {
        String key = buildKey(appName, categoryName);
        if (TextUtils.isEmpty(key)) {
            return;
        }
        // The listener list is read when the posted runnable runs, not when it is posted. A
        // listener added in between is therefore also called.
        ThreadManager.post(2, new Runnable() {
            @Override
            public void run() {
                List<OnScanFinishListener> listenerList = listeners.get(key);
                if (listenerList != null) {
                    for (OnScanFinishListener listener : listenerList) {
                        listener.onReadCacheFinished(appName, categoryName, count);
                    }
                }
            }
        });
    }

    private void notifyScanFinished(String appName, String categoryName, int count) {
        String key = buildKey(appName, categoryName);
        if (TextUtils.isEmpty(key)) {
            return;
        }
        ThreadManager.post(2, new Runnable() {
            @Override
            public void run() {
                List<OnScanFinishListener> listenerList = listeners.get(key);
                if (listenerList != null) {
                    for (OnScanFinishListener listener : listenerList) {
                        listener.onScanFinished(appName, categoryName, count);
                    }
                }
            }
        });
    }

    /**
     * Returns null rather than an empty list when nothing is saved, so callers report a count of
     * 0.
     */
    private List<ThirdpartyAppFile> loadFiles(String appName, String categoryName) {
        List<TAFSScanRecord> fileRecords = TAFSScanModel.getInstance().queryByAppAndCategory(appName, categoryName);
        if (fileRecords != null && fileRecords.size() > 0) {
            List<ThirdpartyAppFile> files = new ArrayList<>(fileRecords.size());
            for (TAFSScanRecord record : fileRecords) {
                files.add(TAFSScanModel.toAppFile(record));
            }
            return files;
        }
        return null;
    }

    /**
     * With force false, a key already marked scanned is skipped. No caller in this class passes
     * true.
     */
    private void startScan(String appName, String categoryName, boolean force) {
        String key = buildKey(appName, categoryName);
        if (TextUtils.isEmpty(key)) {
            return;
        }
        ScanState state = scanStates.get(key);
        if (state == null) {
            state = new ScanState();
            scanStates.put(key, state);
        }
        if (state.scanning || (!force && state.scanned)) {
            return;
        }
        // Marked before execute so that calls arriving while the task waits in the queue see it as
        // running.
        state.scanning = true;
        executor.execute(new Runnable() {
            @Override
            public void run() {

                ScanState state = scanStates.get(key);
                if (state == null) {
                    return;
                }

                List<ThirdpartyAppFile> files = loadFiles(appName, categoryName);
                // The saved list is published before the slow scan, so getFiles can return it
                // while the scan runs.
                state.files = files;
                notifyReadCacheFinished(appName, categoryName, files != null ? files.size() : 0);

                // For IMAGE or VIDEO, the names "SAVE" and "OTHER" are passed to scanFiles as the
                // ignore list. All other categories pass an empty list.
                List<String> ignoreCategoryList = new ArrayList<>();
                if (categoryName.equals("IMAGE") || categoryName.equals("VIDEO")) {
                    ignoreCategoryList.add("SAVE");
                    ignoreCategoryList.add("OTHER");
                }

                files = scanFiles(appName, categoryName, ignoreCategoryList);
                state.files = files;
                // The saved records are replaced before the flags change, so a completed scan has
                // always been written.
                saveFiles(appName, categoryName, files);
                state.scanning = false;
                state.scanned = true;
                notifyScanFinished(appName, categoryName, state.files != null ? state.files.size() : 0);
            }
        });
    }

    /**
     * Deletes then inserts, so the table ends up holding exactly this result. A null or empty list
     * just clears the key's records.
     */
    private void saveFiles(String appName, String categoryName, List<ThirdpartyAppFile> files) {
        TAFSScanModel.getInstance().deleteByAppAndCategory(appName, categoryName);
        if (files != null && files.size() > 0) {
            List<TAFSScanRecord> fileRecords = new ArrayList<>(files.size());
            for (ThirdpartyAppFile file : files) {
                fileRecords.add(TAFSScanModel.toScanRecord(file));
            }
            TAFSScanModel.getInstance().insertRecords(fileRecords);
        }
    }

    /**
     * The first call for a key usually returns null, because the cached list is filled later on
     * the pool thread. The result then arrives through the listener callbacks.
     */
    public List<ThirdpartyAppFile> getFiles(String appName, String categoryName) {
        String key = buildKey(appName, categoryName);
        List<ThirdpartyAppFile> files = null;
        if (!TextUtils.isEmpty(key)) {
            ScanState state = scanStates.get(key);
            if (state != null) {
                files = state.files;
            }
            startScan(appName, categoryName, false);
        }
        return files;
    }

    public void addListener(String appName, String categoryName, OnScanFinishListener listener) {
        String key = buildKey(appName, categoryName);
        if (TextUtils.isEmpty(key) || listener == null) {
            return;
        }

        List<OnScanFinishListener> listenerList = listeners.get(key);
        if (listenerList == null) {
            listenerList = new ArrayList<>();
            listeners.put(key, listenerList);
        }
        if (!listenerList.contains(listener)) {
            listenerList.add(listener);
        }
        // If the key was already scanned, no scan starts, so this listener gets no callback until
        // something else triggers a scan.
        startScan(appName, categoryName, false);
    }

    public void removeListener(String appName, String categoryName, OnScanFinishListener listener) {
        String key = buildKey(appName, categoryName);
        if (TextUtils.isEmpty(key) || listener == null) {
            return;
        }
        List<OnScanFinishListener> listenerList = listeners.get(key);
        if (listenerList == null) {
            return;
        }
        // An emptied list stays in the map under its key.
        if (listenerList.contains(listener)) {
            listenerList.remove(listener);
        }
    }

    private ThirdpartyAppFileResolver() {
    }
}
