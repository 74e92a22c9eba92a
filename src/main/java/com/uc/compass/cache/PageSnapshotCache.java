/*
 * Keeps page snapshot entries in a static, size-bounded, access-ordered map. Each entry is held
 * through a SoftReference so the GC may drop it, and a database copy is kept through
 * PageSnapshotCacheDbHelper. init sets up the database helper, posts a background load of stored
 * entries and schedules periodic cleanup. Database steps are skipped while that helper is null.
 * The public operations return early when the settings disable the cache, and they share a single
 * read-write lock. Database reads, inserts and deletes are posted to TaskRunner and run after the
 * lock is released, so they are not ordered against the in-memory change.
 */
package com.uc.compass.cache;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.compass.base.Log;
import com.uc.compass.base.task.TaskRunner;
import com.uc.compass.base.trace.TraceEvent;
import com.uc.pars.upgrade.UpgradeService;

import java.io.Serializable;
import java.lang.ref.SoftReference;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class PageSnapshotCache {
    public static final String TAG = "PageSnapshotCache";

    static {
        ReportUtil.addClassCallTime(973629523);
    }

    // 清理间隔.
    private static final int CLEAN_UP_INTERVAL_SECONDS = PageSnapshotCacheSettings.getCleanupIntervalSeconds();
    /**
     * The third constructor argument true makes iteration follow access order: get and put move a
     * key to the tail. After each put, removeEldestEntry drops the head, the least recently
     * accessed key, once the size passes the limit. For example, with a limit of 3 and keys A, B,
     * C, a get of A followed by a put of D evicts B. In this mode get changes the map's structure,
     * so it is only called here under the write lock.
     */
    private static final LinkedHashMap<String, SoftReference<CacheEntry>> sCache = new LinkedHashMap<String, SoftReference<CacheEntry>>(16, 0.75f, true) {
        @Override
        protected boolean removeEldestEntry(Map.Entry<String, SoftReference<CacheEntry>> eldest) {
            return size() > PageSnapshotCacheSettings.getMaxCacheEntries();
        }
    };
    /**
     * Guards sCache: query takes the read lock, and every method that changes the map takes the
     * write lock.
     */
    private static final ReadWriteLock rwLock = new ReentrantReadWriteLock();
    private static PageSnapshotCacheDbHelper sDbHelper;
    private static Context sContext;

    /**
     * 添加缓存条目.
     *
     * @param entry CacheEntry
     * @return 结果
     */
    public static boolean add(CacheEntry entry) {
        return add(entry, true);
    }

    /**
     * 清理过期数据.
     */
    public static void cleanup() {
        if (!isEnabled()) {
            return;
        }
        try (TraceEvent event = TraceEvent.scoped("PageSnapshotCache.cleanup")) {
            rwLock.writeLock().lock();
            try {
                // 清理过期的内存缓存条目和已被GC的SoftReference.
                List<String> keysToRemove = new ArrayList<>();
                int cleanedCount = 0;
                for (Map.Entry<String, SoftReference<CacheEntry>> entry : sCache.entrySet()) {
                    String key = entry.getKey();
                    CacheEntry cacheEntry = deref(entry.getValue());
                    // 检查SoftReference是否已被GC.
                    if (key != null && cacheEntry == null) {
                        keysToRemove.add(key);
                        cleanedCount++;
                        continue;
                    }
                    // 检查缓存是否过期.
                    if (cacheEntry != null && cacheEntry.isExpired()) {
                        keysToRemove.add(key);
                    }
                }
                for (String key : keysToRemove) {
                    sCache.remove(key);
                }
                // 记录清理统计
                if (cleanedCount > 0) {
                    Log.w(TAG, "Removed " + cleanedCount + " dead SoftReferences from cache");
                }

                // The database purge is posted while the write lock is held but runs later on
                // TaskRunner.
                if (sDbHelper != null) {
                    TaskRunner.postTask(() -> {
                        // 清理过期的数据库条目
                        int deleted = sDbHelper.deleteExpired();
                        new StringBuilder().append("Cleaned ").append(deleted).append(" expired cache entries");
                    });
                }
            } catch (Exception e) {
                Log.e(TAG, "Error cleaning expired cache entries", e);
            } finally {
                rwLock.writeLock().unlock();
            }
        }
    }

    /**
     * Treats a missing reference and a reference the GC has cleared the same way, returning null
     * for both.
     */
    private static CacheEntry deref(SoftReference<CacheEntry> ref) {
        return ref != null ? ref.get() : null;
    }

    /**
     * 初始化缓存系统.
     *
     * @param context App
     */
    public static void init(Context context) {
        try (TraceEvent event = TraceEvent.scoped("PageSnapshotCache.init")) {
            // Settings are initialized before the context and helper are set, and the helper must
            // exist before loadCacheFromDatabaseAsync, which returns at once when it is null. Each
            // call to init schedules another fixed-delay cleanup.
            PageSnapshotCacheSettings.init();
            // The application context is stored so the static field does not hold a shorter-lived
            // context.
            sContext = context.getApplicationContext();
            sDbHelper = new PageSnapshotCacheDbHelper(sContext);
            loadCacheFromDatabaseAsync();

            TaskRunner.scheduleWithFixedDelay(PageSnapshotCache::cleanup, CLEAN_UP_INTERVAL_SECONDS,
                    CLEAN_UP_INTERVAL_SECONDS, TimeUnit.SECONDS);
        }
    }

    /** 检查快照缓存是否开启. */
    public static boolean isEnabled() {
        return PageSnapshotCacheSettings.isEnabled();
    }

    /** 异步从数据库加载缓存条目到内存. */
    private static void loadCacheFromDatabaseAsync() {
        if (sDbHelper == null) {
            return;
        }
        // Runs off the caller's thread, so add and query can run before the stored entries arrive.
        TaskRunner.postTask(() -> {
            try {
                Map<String, CacheEntry> entries = sDbHelper.loadAllItems();
                if (entries != null) {
                    rwLock.writeLock().lock();
                    try {
                        int restoredCount = 0;
                        for (Map.Entry<String, CacheEntry> entry : entries.entrySet()) {
                            String key = entry.getKey();
                            CacheEntry cacheEntry = entry.getValue();

                            SoftReference<CacheEntry> existing = sCache.get(key);
                            CacheEntry existingEntry = deref(existing);
                            // An entry already live in memory, for example one added before this
                            // load finished, wins over the database copy with the same key. Only
                            // keys that are absent or cleared by the GC are filled in. Loaded
                            // entries are not checked for expiry here; query skips them instead.
                            // Because of removeEldestEntry, loading more rows than the limit keeps
                            // only the most recently put ones.
                            if (existingEntry == null) {
                                sCache.put(key, new SoftReference<>(cacheEntry));
                                restoredCount++;
                            }
                        }
                        new StringBuilder().append("Loaded ").append(entries.size()).append(" cache entries from database, restored=").append(restoredCount);
                    } finally {
                        rwLock.writeLock().unlock();
                    }
                } else {
                    Log.w(TAG, "Failed to load cache entries from database");
                }
            } catch (Exception e) {
                Log.e(TAG, "Error loading cache from database", e);
            }
        });
    }

    /**
     * 执行缓存查询
     * @param url 查询URL
     * @param version bundle版本
     * @param name bundle名称
     * @return 查询结果
     */
    public static CacheEntry query(String url, String version, String name) {
        if (!isEnabled()) {
            return null;
        }
        try (TraceEvent event = TraceEvent.scoped("PageSnapshotCache.query")) {
            if (TextUtils.isEmpty(url) || TextUtils.isEmpty(version) || TextUtils.isEmpty(name)) {
                return null;
            }
            // When UpgradeService declines the bundle name and version, the result is null and the
            // map is never read.
            if (!UpgradeService.getInstance().shouldUseResource(name, version, 22)) {
                new StringBuilder().append("ShouldUseResource returned false for bundle: ").append(name).append(", version: ").append(version);
                return null;
            }
            // The read lock lets queries run concurrently. Walking entrySet with an iterator does
            // not change access order, so a hit does not refresh an entry's place for eviction.
            rwLock.readLock().lock();
            try {
                CacheEntry matchedEntry = null;
                Iterator<Map.Entry<String, SoftReference<CacheEntry>>> iterator = sCache.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry<String, SoftReference<CacheEntry>> mapEntry = iterator.next();
                    String key = mapEntry.getKey();
                    SoftReference<CacheEntry> ref = mapEntry.getValue();
                    CacheEntry entry = deref(ref);

                    if (entry == null) {
                        continue;
                    }

                    // An entry must match the URL, be unexpired, and have exactly the requested
                    // version and name.
                    if (entry.isUrlMatch(url)
                            && !entry.isExpired()
                            && TextUtils.equals(entry.version, version)
                            && TextUtils.equals(entry.name, name)) {
                        // A full-match entry is returned immediately. Otherwise the first matching
                        // entry in access order, least recently used first, is kept as a fallback.
                        // For example, if X matches by prefix and Y matches fully, Y is returned
                        // even though X comes earlier in the map.
                        if (entry.matchStrategy == CacheEntry.URL_MATCH_FULL) {
                            new StringBuilder().append("Found full match cache entry in memory for URL: ").append(url);
                            return entry;
                        }
                        if (matchedEntry == null) {
                            matchedEntry = entry;
                        }
                    }
                }

                if (matchedEntry != null) {
                    new StringBuilder().append("Found cache entry in memory for URL: ").append(url);
                    return matchedEntry;
                }
                new StringBuilder().append("Cache entry not found in memory for URL: ").append(url);
            } catch (Exception e) {
                Log.e(TAG, "Error querying cache for URL: " + url, e);
            } finally {
                rwLock.readLock().unlock();
            }
            // Reached when nothing matched or the scan threw.
            return null;
        }
    }

    /**
     * 根据bundle名称删除缓存条目
     * @param name bundle名称
     */
    public static void removeByName(final String name) {
        if (!isEnabled()) {
            return;
        }
        try (TraceEvent event = TraceEvent.scoped("PageSnapshotCache.removeByName")) {
            if (TextUtils.isEmpty(name)) {
                return;
            }

            rwLock.writeLock().lock();
            try {
                // 1. 先收集要删除的内存缓存条目.
                List<String> memoryKeysToRemove = new ArrayList<>();

                for (Map.Entry<String, SoftReference<CacheEntry>> entry : sCache.entrySet()) {
                    String key = entry.getKey();
                    CacheEntry cacheEntry = deref(entry.getValue());

                    // Matches only entries whose bundle name is exactly the one given, whatever
                    // their URL or version. Cleared references are left for cleanup.
                    if (!TextUtils.isEmpty(key) && cacheEntry != null && TextUtils.equals(cacheEntry.name, name)) {
                        memoryKeysToRemove.add(key);
                    }
                }

                // 2. 删除内存缓存.
                for (String key : memoryKeysToRemove) {
                    sCache.remove(key);
                }

                // 3. 异步删除数据库缓存.
                if (sDbHelper != null) {
                    TaskRunner.postTask(new Runnable() {
                        @Override
                        public void run() {
                            int deletedRows = sDbHelper.deleteByName(name);
                            new StringBuilder().append("Removed ").append(deletedRows).append(" cache entries for bundle: ").append(name);
                        }
                    });
                }
            } catch (Exception e) {
                Log.e(TAG, "Error removing cache entries for bundle: " + name, e);
            } finally {
                rwLock.writeLock().unlock();
            }
        }
    }

    /**
     * 根据URL删除缓存条目
     * @param url 目标URL
     */
    public static void removeByUrl(final String url) {
        if (!isEnabled()) {
            return;
        }
        try (TraceEvent event = TraceEvent.scoped("PageSnapshotCache.removeByUrl")) {
            if (TextUtils.isEmpty(url)) {
                return;
            }
            rwLock.writeLock().lock();
            try {
                // 记录目标URL的path.
                String targetUrlPath = null;
                try {
                    Uri targetUri = Uri.parse(url);
                    targetUrlPath = targetUri.getScheme() + "://" + targetUri.getHost() + targetUri.getPath();
                } catch (Exception e) {
                    Log.e(TAG, "Error parsing target URL: " + url, e);
                    // The finally block still releases the write lock on this early return.
                    return;
                }
                final String finalTargetPath = targetUrlPath;

                // 1. 先收集要删除的内存缓存条目.
                List<String> memoryKeysToRemove = new ArrayList<>();

                for (Map.Entry<String, SoftReference<CacheEntry>> entry : sCache.entrySet()) {
                    String key = entry.getKey();
                    CacheEntry cacheEntry = deref(entry.getValue());

                    if (!TextUtils.isEmpty(key) && cacheEntry != null
                            && TextUtils.equals(cacheEntry.urlPath, finalTargetPath)) {
                        memoryKeysToRemove.add(key);
                    }
                }

                // 2. 删除内存缓存.
                for (String key : memoryKeysToRemove) {
                    sCache.remove(key);
                }

                // 3. 异步删除数据库缓存.
                if (sDbHelper != null) {
                    TaskRunner.postTask(() -> {
                        try {
                            sDbHelper.deleteByUrlPath(finalTargetPath);
                            new StringBuilder().append("Removed cache entries from database for URL path: ").append(finalTargetPath);
                        } catch (Exception e) {
                            Log.e(TAG, "Error removing cache entries from database for URL path: " + finalTargetPath, e);
                        }
                    });
                }
            } catch (Exception e) {
                Log.e(TAG, "Error removing cache entries for URL: " + url, e);
            } finally {
                rwLock.writeLock().unlock();
            }
        }
    }

    /**
     * 异步保存单个条目到数据库
     * @param entry 要保存的条目
     */
    private static void saveCacheToDatabaseAsync(final CacheEntry entry) {
        // Entries added with persisted false never reach this method, so they live only in memory.
        if (sDbHelper == null || entry == null) {
            return;
        }
        TaskRunner.postTask(() -> {
            try {
                sDbHelper.insertItem(entry);
            } catch (Exception e) {
                Log.e(TAG, "Failed to save cache to database asynchronously", e);
            }
        });
    }

    public static boolean add(CacheEntry entry, boolean persisted) {
        if (!isEnabled()) {
            return false;
        }
        try (TraceEvent event = TraceEvent.scoped("PageSnapshotCache.add")) {
            // The entry must be non-null, pass isValid and be within the data size limit.
            // Otherwise the method returns false and the map is not touched.
            if (entry != null && entry.isValid() && !TextUtils.isEmpty(entry.urlPath)) {
                if (entry.isDataSizeExceeded()) {
                    Log.w(TAG, "Cache entry data size exceeds limit, skipping insertion");
                    return false;
                }

                rwLock.writeLock().lock();
                try {
                    // The flag is written onto the caller's object, which is the same object
                    // stored in the map.
                    entry.persisted = persisted;
                    // The key is path plus query, so adding the same URL again replaces the
                    // earlier entry and moves it to the most recently used position.
                    sCache.put(entry.getCacheKey(), new SoftReference<>(entry));

                    if (persisted) {
                        saveCacheToDatabaseAsync(entry);
                    }
                    return true;
                } catch (Exception e) {
                    Log.e(TAG, "Error adding cache entry for URL: " + entry.urlPath, e);
                } finally {
                    rwLock.writeLock().unlock();
                }
            }
            return false;
        }
    }

    public static void close() {
    }

    /**
     * One snapshot: the bundle name and version, the cached data, the URL split into path and
     * encoded query, and the creation and expiry times in milliseconds.
     */
    public static class CacheEntry implements Serializable {
        public static final int URL_MATCH_NONE = 0;
        // url参数前缀匹配
        public static final int URL_MATCH_PREFIX = 1;
        // url完全匹配
        public static final int URL_MATCH_FULL = 2;
        /** bundle名称 */
        public String name;
        /** bundle版本 */
        public String version;
        /** 缓存数据 */
        public String data;
        /** URL路径 */
        public String urlPath;
        /** URL参数 */
        public String urlParams;
        public long timestamp;
        /** 有效期. */
        public long expireTime;
        public int policy;
        /**
         * Only URL_MATCH_PREFIX and URL_MATCH_FULL select special handling in isUrlMatch. Any
         * other value, including URL_MATCH_NONE, uses per-parameter matching.
         */
        public int matchStrategy;

        /**
         * Set by add and tells whether a database insert was posted for this entry.
         */
        public boolean persisted;

        static {
            ReportUtil.addClassCallTime(1172990293);
        }

        public CacheEntry() {
            // timestamp is the creation time and is the base that setMaxAge adds to. An expireTime
            // of 0 means the entry never expires.
            this.timestamp = System.currentTimeMillis();
            this.expireTime = 0L;
            this.policy = 0;
            this.matchStrategy = 0;
            this.persisted = false;
        }

        public String getCacheKey() {
            if (TextUtils.isEmpty(urlParams)) {
                return urlPath;
            }
            return urlPath + "?" + urlParams;
        }

        public boolean isDataSizeExceeded() {
            if (TextUtils.isEmpty(data)) {
                return false;
            }
            try {
                // Measures UTF-8 bytes rather than characters, so a character such as é counts as
                // two bytes against the limit.
                byte[] dataBytes = data.getBytes(StandardCharsets.UTF_8);
                return dataBytes.length > PageSnapshotCacheSettings.getMaxDataSizeBytes();
            } catch (Exception e) {
                Log.e(TAG, "Error calculating data size", e);
                return false;
            }
        }

        public boolean isExpired() {
            // A zero or negative expireTime means no expiry at all.
            if (expireTime <= 0) {
                return false;
            }
            return System.currentTimeMillis() > expireTime;
        }

        /**
         * Scheme, host and path must always be equal. After that, an entry with no stored query
         * matches the target whatever its query.
         */
        public boolean isUrlMatch(String targetUrl) {
            if (TextUtils.isEmpty(targetUrl) || TextUtils.isEmpty(urlPath)) {
                return false;
            }

            try {
                Uri cacheUri = Uri.parse(urlPath);
                Uri targetUri = Uri.parse(targetUrl);
                // 验证scheme、host和path是否匹配
                if (!TextUtils.equals(cacheUri.getScheme(), targetUri.getScheme())
                        || !TextUtils.equals(cacheUri.getHost(), targetUri.getHost())
                        || !TextUtils.equals(cacheUri.getPath(), targetUri.getPath())) {
                    return false;
                }
                // 验证缓存匹配.
                // 如果url中没有参数, scheme, host, path匹配即可.
                boolean paramMatches;
                if (TextUtils.isEmpty(urlParams)) {
                    return true;
                }
                // URL参数匹配策略
                if (matchStrategy == URL_MATCH_PREFIX) {
                    // 判断查询的url query string是否以存储的为前缀.
                    String queryParams = targetUri.getEncodedQuery();
                    // Compares the raw encoded query as text, so stored a=1 matches a=1&b=2 and
                    // also a=12.
                    paramMatches = !TextUtils.isEmpty(queryParams) && queryParams.startsWith(urlParams);
                } else if (matchStrategy == URL_MATCH_FULL) {
                    // 完全匹配.
                    return TextUtils.equals(getCacheKey(), targetUrl);
                } else {
                    // Every stored key=value pair must equal the target's decoded value for that
                    // key, and extra target parameters are allowed. For example, stored a=1&b=2
                    // matches ?b=2&a=1&c=3. A piece such as a= splits into one part and is
                    // skipped.
                    paramMatches = true;
                    for (String param : urlParams.split("&")) {
                        String[] keyValue = param.split("=");
                        if (keyValue.length == 2) {
                            String key = Uri.decode(keyValue[0]);
                            String value = Uri.decode(keyValue[1]);
                            if (!TextUtils.equals(value, targetUri.getQueryParameter(key))) {
                                paramMatches = false;
                                break;
                            }
                        }
                    }
                }

                return paramMatches;
            } catch (Exception e) {
                Log.e(TAG, "Error matching URL: " + targetUrl, e);
                return false;
            }
        }

        public boolean isValid() {
            // Expiry is part of validity, so add rejects an entry whose maxAge has already passed.
            return !TextUtils.isEmpty(version) &&
                    !TextUtils.isEmpty(data) &&
                    !TextUtils.isEmpty(name) &&
                    !TextUtils.isEmpty(urlPath) &&
                    !isExpired();
        }

        public void setMatchStrategy(int strategy) {
            this.matchStrategy = strategy;
        }

        /**
         * maxAge is in seconds and is added to the creation timestamp, not to the time of this
         * call. For example, a timestamp of 1000 and a maxAge of 60 give an expireTime of 61000.
         * The 1000L factor makes the multiplication run in long, so a large maxAge cannot overflow
         * int.
         */
        public void setMaxAge(int maxAge) {
            // 未指定时使用配置的默认值
            if (maxAge <= 0) {
                maxAge = PageSnapshotCacheSettings.getMaxAgeSeconds();
            }
            this.expireTime = timestamp + maxAge * 1000L;
        }

        public void setUrl(String url) {
            // An empty URL leaves urlPath and urlParams unchanged.
            if (TextUtils.isEmpty(url)) {
                return;
            }

            try {
                // URL去掉query部分，并以?分割
                Uri uri = Uri.parse(url);
                // The fragment is dropped, and the encoded query is kept separately so getCacheKey
                // can rebuild path?query.
                this.urlPath = uri.getScheme() + "://" + uri.getHost() + uri.getPath();

                String encodedQuery = uri.getEncodedQuery();
                this.urlParams = TextUtils.isEmpty(encodedQuery) ? "" : encodedQuery;
            } catch (Exception e) {
                Log.e(TAG, "Error parsing URL: " + url, e);
                // If parsing throws, the whole URL is kept as the path with no parameters.
                this.urlPath = url;
                this.urlParams = "";
            }
        }
    }
}
