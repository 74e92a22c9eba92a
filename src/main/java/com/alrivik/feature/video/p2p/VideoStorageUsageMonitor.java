/*
 * Measures how much storage the video caches and the whole disk use, and sends the figures as one
 * custom stat event, at most once per process. tryCollectUsage checks a remote config switch, a
 * one-shot flag and storage permission, then hands collectAndReportUsage to ThreadManager.post.
 * That method loads a JSON snapshot from the app data directory into VideoStorageUsage and does
 * nothing more unless more than a day has passed since its last recorded update. It then refreshes
 * the disk totals, the bt directories and the cache directory before reporting. The update methods
 * rewrite the snapshot after each subdirectory, so a scan cut short keeps its per-directory sizes
 * as "name=size" records that the next scan reuses instead of walking those directories again.
 */
package com.alrivik.feature.video.p2p;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.uc.sdk.cms.CMSService;
import com.uc.util.base.system.StorageUtils;
import com.uc.util.base.thread.ThreadManager;
import com.alrivik.business.stat.StatAgent;
import com.alrivik.config.FreePathConfig;
import com.alrivik.services.permission.PermissionsUtil;
import com.ucweb.common.util.ContextManager;
import com.ucweb.common.util.file.FileUtils;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class VideoStorageUsageMonitor {
    private static final String LOG_TAG = "VideoStorageUsageMonit";
    private static final long GIGABYTE = 1024 * 1024 * 1024;
    private static final int ONE_DAY_MILLIS = 1000 * 60 * 60 * 24;
    /**
     * One-shot flag: cleared before the first collection is scheduled, so later calls in the same
     * process do nothing even if that collection fails or skips.
     */
    private static boolean needCollect = true;

    /**
     * Synchronized so two callers cannot both see needCollect as true and schedule two
     * collections.
     */
    public static synchronized void tryCollectUsage() {
            // The switch defaults to "1", so collection stays on when the config has no value; any
            // other value turns it off.
            if (!TextUtils.equals("1", CMSService.getInstance().getParamConfig("cms_collect_video_storage_usage", "1"))
                    || !needCollect
                    || !PermissionsUtil.hasStoragePermission()) {
                return;
            }
        needCollect = false;
        scheduleUsageStat();
    }

    private static void scheduleUsageStat() {
        // The scan walks whole directory trees, so it runs through ThreadManager rather than
        // inline in the caller.
        ThreadManager.post(0, () -> {
            collectAndReportUsage();
        });
    }

    /**
     * Any Throwable from loading, scanning or reporting is swallowed, so a failed run sends no
     * event and is not retried in this process.
     */
    private static void collectAndReportUsage() {
        try {
            VideoStorageUsage usage = new VideoStorageUsage();
            usage.load();
            // The snapshot is reused within a day: if lastUpdateTime is less than ONE_DAY_MILLIS
            // before this object's creation, nothing is measured or reported.
            if (!usage.isUpdateDue(ONE_DAY_MILLIS)) {
                return;
            }
            long start = SystemClock.uptimeMillis();
            usage.updateDiskInfo();
            long phoneStorageCost = SystemClock.uptimeMillis() - start;
            start = SystemClock.uptimeMillis();
            usage.updateBtDataSize();
            long btStorageCost = SystemClock.uptimeMillis() - start;
            start = SystemClock.uptimeMillis();
            usage.updateApolloCacheSize();
            long apolloStorageCost = SystemClock.uptimeMillis() - start;
            // Event keys are short codes; the per-step costs measured above are not included in
            // the event.
            HashMap<String, String> stat = new HashMap<>();
            // total_disk_size
            stat.put("t_t_s", String.valueOf(usage.getTotalDiskSize()));
            // available_disk_size
            stat.put("t_a_s", String.valueOf(usage.getAvailableDiskSize()));
            // Sum of the data, config and seed directory sizes.
            stat.put("bt_t_s", String.valueOf(usage.getBtTotalSize()));
            stat.put("bt_d_s", String.valueOf(usage.getBtDataDirSize()));
            stat.put("bt_c_s", String.valueOf(usage.getBtConfigDirSize()));
            // bt_seed
            stat.put("bt_s_s", String.valueOf(usage.getBtSeedDirSize()));
            // apollo_total
            stat.put("apollo_s", String.valueOf(usage.getApolloDirSize()));
            // Always -1, because getDiskRemainingSize returns a constant.
            stat.put("d_r_s", String.valueOf(usage.getDiskRemainingSize()));
            StatAgent.onCustomEvent("video_turbo_storage_usage", stat);
        } catch (Throwable t) {
        }
    }

    /**
     * In-memory copy of the persisted snapshot: sizes of the bt data, config and seed directories
     * and of the cache directory, plus one "name=size" record per subdirectory already measured.
     * Callers need load() first, then isUpdateDue, then the update methods, which persist their
     * progress through save().
     */
    public static class VideoStorageUsage {

        private long btDataDirSize;
        private long btConfigDirSize;
        private long btSeedDirSize;
        private long totalDiskSize;
        private long availableDiskSize;
        /**
         * Wall-clock time when this object was built; stored as lastUpdateTime once a scan
         * completes, and compared with it by isUpdateDue.
         */
        private long createTime;
        /**
         * Entries have the form "dirName=size", one per direct subdirectory of the bt data
         * directory.
         */
        private Set<String> btDataTaskSet = new HashSet<>();
        private Set<String> apolloDataTaskSet = new HashSet<>();
        /**
         * -1 when the snapshot has no value, 0 if load() failed before reading it.
         */
        private long lastUpdateTime;
        private static final String USAGE_FILE_NAME = "video_storage_usage.json";
        private static final String KEY_LAST_UPDATE_TIME = "video_storage_last_update_time";
        private static final String KEY_BT_DATA_SIZE = "btdata_size";
        private static final String KEY_BT_CONFIG_SIZE = "btconfig_size";
        private static final String KEY_BT_SEED_SIZE = "btseed_size";
        private static final String KEY_BT_DATA_TASK_LIST = "btdata_task_list";
        private static final String KEY_APOLLO_CACHE_SIZE = "apollo_cache_size";
        private static final String KEY_APOLLO_CACHE_LIST = "apollo_cache_list";

        private long apolloDirSize;

        VideoStorageUsage() {
            createTime = System.currentTimeMillis();
        }

        /**
         * Example: lastUpdateTime two days before createTime gives 172,800,000 ms, which exceeds a
         * one-day interval of 86,400,000, so an update is due. A missing stored time (-1) always
         * makes it due. A stored time later than createTime, for instance after a clock change,
         * gives a value of zero or less and blocks the update.
         */
        boolean isUpdateDue(long interval) {
            long dueTime = createTime - lastUpdateTime;
            return dueTime > 0 && dueTime > interval;
        }

        /**
         * A missing or empty file parses as "{}", so all sizes become -1 and both record sets stay
         * empty. Records are added to the existing sets, so calling load() twice merges them. On
         * any parse or I/O error the remaining fields keep their current values.
         */
        synchronized void load() {
            Context context = ContextManager.getApplicationContext();
            try {
                String path = context.getApplicationInfo().dataDir;

                path = path + File.separator + USAGE_FILE_NAME;
                String result = "{}";
                File dest = new File(path);
                if (dest.exists()) {
                    result = FileUtils.readFileToString(dest);
                    if (TextUtils.isEmpty(result)) {
                        result = "{}";
                    }
                }
                JSONObject json = new JSONObject(result);
                btDataDirSize = json.optLong(KEY_BT_DATA_SIZE, -1);
                btConfigDirSize = json.optLong(KEY_BT_CONFIG_SIZE, -1);
                btSeedDirSize = json.optLong(KEY_BT_SEED_SIZE, -1);
                JSONArray arr = json.optJSONArray(KEY_BT_DATA_TASK_LIST);
                for (int i = 0; arr != null && i < arr.length(); i++) {
                    String task = arr.getString(i);
                    btDataTaskSet.add(task);
                }
                apolloDirSize = json.optLong(KEY_APOLLO_CACHE_SIZE, -1);
                arr = json.optJSONArray(KEY_APOLLO_CACHE_LIST);
                for (int i = 0; arr != null && i < arr.length(); i++) {
                    String task = arr.getString(i);
                    apolloDataTaskSet.add(task);
                }
                lastUpdateTime = json.optLong(KEY_LAST_UPDATE_TIME, -1);
            } catch (Throwable ignore) {
                // ignore
            }
        }

        /**
         * Writes every field back to the same file, replacing its content; failures are ignored,
         * so the in-memory values can run ahead of the file.
         */
        synchronized void save() {
            Context context = ContextManager.getApplicationContext();
            try {
                String path = context.getApplicationInfo().dataDir;

                path = path + File.separator + USAGE_FILE_NAME;
                File dest = new File(path);
                JSONObject json = new JSONObject();
                json.put(KEY_BT_DATA_SIZE, btDataDirSize);
                json.put(KEY_BT_CONFIG_SIZE, btConfigDirSize);
                json.put(KEY_BT_SEED_SIZE, btSeedDirSize);
                JSONArray arr = new JSONArray();
                for (String task: btDataTaskSet) {
                    arr.put(task);
                }
                json.put(KEY_BT_DATA_TASK_LIST, arr);
                json.put(KEY_APOLLO_CACHE_SIZE, apolloDirSize);
                arr = new JSONArray();
                for (String task: apolloDataTaskSet) {
                    arr.put(task);
                }
                json.put(KEY_APOLLO_CACHE_LIST, arr);
                json.put(KEY_LAST_UPDATE_TIME, lastUpdateTime);
                FileUtils.writeBytes(dest, json.toString().getBytes(StandardCharsets.UTF_8));
            } catch (Throwable ignore) {
                // ignore
            }
        }

        /**
         * Same algorithm as updateBtDataSize, applied to the external ".apolloCache" directory. If
         * the directory is missing, unlisted or judged unchanged, it returns without touching
         * lastUpdateTime.
         */
        void updateApolloCacheSize() {
            String path = FreePathConfig.getExternalAppSubDirPath(".apolloCache");
            File folder = TextUtils.isEmpty(path) ? null : new File(path);
            File[] secondLevelFolders = folder == null || !folder.exists() ? null : folder.listFiles();
            // isCacheUnchanged compares each folder name with whole set entries, which hold
            // "name=size" strings.
            if (secondLevelFolders == null || isCacheUnchanged(apolloDataTaskSet, secondLevelFolders)) {
                return;
            }
            // Snapshot the old records before clearing, so sizes measured in an earlier or
            // interrupted run can still be looked up below.
            Set<String> oldApolloDataTaskSet = new HashSet<>(apolloDataTaskSet);
            apolloDirSize = 0;
            apolloDataTaskSet.clear();
            // Persisting the cleared state first means a crash mid-scan leaves only the
            // subdirectories finished in this run on disk.
            save();
            Long btDataTaskSize;
            for (File f: secondLevelFolders) {
                // A recorded size skips the recursive walk. A new or renamed subdirectory has no
                // record and is measured with calculateSize.
                btDataTaskSize = findRecordedSize(oldApolloDataTaskSet, f.getName());
                long size = 0;
                if (btDataTaskSize == null) {
                    long start = SystemClock.uptimeMillis();
                    size = VideoStorageUsageMonitor.calculateSize(f);
                    long cost = SystemClock.uptimeMillis() - start;
                    Log.e(LOG_TAG, "Calculate dir " + f.getAbsolutePath() + " size: " + size + " cost: " + cost + "ms!");
                } else {
                    size = btDataTaskSize;
                    Log.e(LOG_TAG, "Skip calculate dir " + f.getAbsolutePath() + " with size: " + size + "!");
                }
                apolloDirSize += size;
                putSizeRecord(apolloDataTaskSet, f.getName(), size);
                // Saving after each subdirectory keeps partial progress; lastUpdateTime is still
                // the old value, so the next run is due again and reuses these records.
                save();
            }
            // Marks the scan complete only after every subdirectory has been counted.
            lastUpdateTime = createTime;
            save();
        }

        /**
         * Rebuilds the bt data total from its direct subdirectories, reusing recorded per-folder
         * sizes, then measures the config and seed directories in full each time. An empty path, a
         * missing directory or an unchanged listing returns early and leaves every stored value as
         * loaded.
         */
        void updateBtDataSize() {
            String cachePath = VideoTurboPathHelper.getBtDataDir();
            File btDataDirFolder = TextUtils.isEmpty(cachePath) ? null : new File(cachePath);
            File[] secondLevelFolders = btDataDirFolder == null || !btDataDirFolder.exists() ? null : btDataDirFolder.listFiles();
            if (secondLevelFolders == null || isCacheUnchanged(btDataTaskSet, secondLevelFolders)) {
                return;
            }
            Set<String> oldBtDataTaskSet = new HashSet<>(btDataTaskSet);
            // All three bt totals are reset together, so a partial file never mixes old and new
            // totals.
            btSeedDirSize = 0;
            btDataDirSize = 0;
            btConfigDirSize = 0;
            btDataTaskSet.clear();
            save();
            Long btDataTaskSize;
            for (File f: secondLevelFolders) {
                btDataTaskSize = findRecordedSize(oldBtDataTaskSet, f.getName());
                long size = 0;
                if (btDataTaskSize == null) {
                    long start = SystemClock.uptimeMillis();
                    size = VideoStorageUsageMonitor.calculateSize(f);
                    long cost = SystemClock.uptimeMillis() - start;
                    Log.e(LOG_TAG, "Calculate dir " + f.getAbsolutePath() + " size: " + size + " cost: " + cost + "ms!");
                } else {
                    size = btDataTaskSize;
                    Log.e(LOG_TAG, "Skip calculate dir " + f.getAbsolutePath() + " with size: " + size + "!");
                }
                btDataDirSize += size;
                putSizeRecord(btDataTaskSet, f.getName(), size);
                save();
            }
            // Config and seed directories have no per-subdirectory records and are always walked
            // completely; an empty path leaves their size at 0.
            cachePath = VideoTurboPathHelper.getBtConfigDir();
            if (!TextUtils.isEmpty(cachePath)) {
                btConfigDirSize = VideoStorageUsageMonitor.calculateSize(new File(cachePath));
            }
            save();
            cachePath = VideoTurboPathHelper.getBtSeedDir();
            if (!TextUtils.isEmpty(cachePath)) {
                btSeedDirSize = VideoStorageUsageMonitor.calculateSize(new File(cachePath));
            }
            lastUpdateTime = createTime;
            save();
        }

        /**
         * Disk totals are always read fresh and are not persisted by save().
         */
        void updateDiskInfo() {
            StorageUtils.DiskInfo diskInfo = StorageUtils.getTotalDiskInfo();
            totalDiskSize = diskInfo.mTotalSize;
            availableDiskSize = diskInfo.mAvailableSize;
        }

        long getBtDataDirSize() {
            return btDataDirSize;
        }

        long getBtConfigDirSize() {
            return btConfigDirSize;
        }

        long getBtSeedDirSize() {
            return btSeedDirSize;
        }

        /**
         * With values loaded as -1 and never updated, this adds up to -3, so callers see negative
         * totals when no scan has run.
         */
        long getBtTotalSize() {
            return btDataDirSize + btConfigDirSize + btSeedDirSize;
        }

        long getApolloDirSize() {
            return apolloDirSize;
        }

        long getTotalDiskSize() {
            return totalDiskSize;
        }

        long getAvailableDiskSize() {
            return availableDiskSize;
        }

        /**
         * Remaining size is not measured; -1 is reported for it.
         */
        long getDiskRemainingSize() {
            return -1;
        }

        @Override
        public String toString() {
            return "VideoStorageUsage: " + "\n" + "btDataDirSize: " + btDataDirSize + "\n" +
                    "btConfigDirSize: " + btConfigDirSize + "\n" +
                    "btSeedDirSize: " + btSeedDirSize + "\n" +
                    "btDataTaskCount: " + btDataTaskSet.size() + "\n" +
                    "apolloDirSize: " + apolloDirSize + "\n" +
                    "apolloDataTaskCount: " + apolloDataTaskSet.size() + "\n" +
                    "lastUpdateTime: " + lastUpdateTime;
        }

        /**
         * An entry matches when it starts with dirName followed by "=". If several entries parse,
         * the last one in set iteration order wins. Returns null when none parse.
         */
        static Long findRecordedSize(Set<String> recordSet, String dirName) {
            Long recordSize = null;
            for (String nameToSize: recordSet) {
                if (!TextUtils.isEmpty(nameToSize) && nameToSize.startsWith(dirName + "=")) {
                    // Example: dirName "movie" and entry "movie=1024" give "1024" and a size of
                    // 1024. The trailing "=" keeps "movie" from matching "movies=5". replace
                    // removes every occurrence of the prefix, not just the leading one, and an
                    // entry whose rest does not parse as a long is skipped.
                    nameToSize = nameToSize.replace(dirName + "=", "");
                    try {
                        recordSize = Long.parseLong(nameToSize);
                    } catch (Throwable ignore) {
                    }
                }
            }
            return recordSize;
        }

        // Records are stored as "dirName=size"
        static boolean putSizeRecord(Set<String> recordSet, String dirName, long size) {
            // Returns false when an identical record is already in the set.
            return recordSet.add(dirName + "=" + size);
        }

        /**
         * Returns true only when the set and the listing have the same count and every folder name
         * is itself an element of the set; any difference triggers a rescan.
         */
        static boolean isCacheUnchanged(Set<String> oldDataTaskSet, File[] secondLevelFolders) {
            if (oldDataTaskSet.size() != secondLevelFolders.length) {
                return false;
            }
            for (File f: secondLevelFolders) {
                if (!oldDataTaskSet.contains(f.getName())) {
                    return false;
                }
            }
            return true;
        }
    }


    /**
     * Recursively sums file lengths under rootFile. A null or nonexistent file counts as 0, and a
     * plain file counts as its length.
     */
    public static long calculateSize(File rootFile) {
        long size = 0;
        if (rootFile != null && rootFile.exists()) {
            if (rootFile.isDirectory()) {
                File[] files = rootFile.listFiles();
                // listFiles returns null when the directory cannot be listed; such a directory
                // adds 0 instead of failing.
                if (files != null) {
                    for (File file : files) {
                        size += calculateSize(file);
                    }
                }
            } else {
                size = rootFile.length();
            }
        }
        return size;
    }
}
