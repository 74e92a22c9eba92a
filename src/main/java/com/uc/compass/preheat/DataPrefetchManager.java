/*
 * Keeps prefetched items grouped by the page that requested them, so that page can later take its
 * prefetched data instead of fetching again. Items sit in a two-level concurrent map: the outer
 * key is CommonUtil.getPathUrl of the referer, and the inner key is the item's key.
 * addPrefetchResource fills the map. matchPrefetchResource hands one matching data item to a page
 * and marks it used. clearDataPrefetch drops a page's whole group, deleting stored data resources
 * and MTop preheat entries. One instance exists, reached through getInstance.
 */
package com.uc.compass.preheat;

import android.text.TextUtils;
import android.webkit.ValueCallback;

import androidx.annotation.NonNull;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.compass.base.CommonUtil;
import com.uc.compass.base.HttpUtil;
import com.uc.compass.base.trace.TraceEvent;
import com.uc.compass.cache.CommonCache;
import com.uc.compass.export.module.IResourceService;
import com.uc.compass.export.module.IUrlHandler;
import com.uc.compass.service.ModuleServices;
import com.uc.compass.stat.PrefetchStats;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DataPrefetchManager {
    private static final String TAG = DataPrefetchManager.class.getSimpleName();
    /**
     * Groups are created on demand and removed only by clearDataPrefetch.
     */
    private final ConcurrentHashMap<String, ConcurrentHashMap<String, DataPrefetch.PrefetchItem>> mPagePrefetchResources;
    /**
     * Only matchPrefetchResource takes this lock, so matches run one at a time among themselves;
     * add, get and remove calls do not wait on it.
     */
    private final Object mLock = new Object();

    static {
        ReportUtil.addClassCallTime(520946578);
    }

    private DataPrefetchManager() {
        mPagePrefetchResources = new ConcurrentHashMap<>();
    }

    private void ensureInitRefererList(@NonNull String refererKey) {
        // computeIfAbsent creates the group atomically, so concurrent adds for one page end up in
        // the same inner map.
        mPagePrefetchResources.computeIfAbsent(refererKey, s -> new ConcurrentHashMap<>());
    }

    /**
     * Rewrites the URL through the registered IUrlHandler, if there is one, and turns a null
     * result into an empty string so matching never receives null.
     */
    private String expandUrl(@NonNull String url) {
        IUrlHandler urlHandler = ModuleServices.get(IUrlHandler.class);
        if (urlHandler != null) {
            url = urlHandler.translateUrl(url);
        }

        return (url == null) ? "" : url;
    }

    public static DataPrefetchManager getInstance() {
        return Holder.INSTANCE;
    }

    private String getRefererKey(String url) {
        return CommonUtil.getPathUrl(url);
    }

    /**
     * An item without a referer, or whose referer yields an empty path key, is dropped. An item
     * with an empty key is dropped too, though its page group is still created. A second item with
     * the same key replaces the first.
     */
    public void addPrefetchResource(DataPrefetch.PrefetchItem resource) {
        if (resource == null) {
            return;
        }
        String referer = resource.referer;
        String key = resource.getKey();
        if (TextUtils.isEmpty(referer)) {
            return;
        }
        String refererKey = getRefererKey(referer);
        if (TextUtils.isEmpty(refererKey)) {
            return;
        }
        ensureInitRefererList(refererKey);
        ConcurrentHashMap<String, DataPrefetch.PrefetchItem> items = mPagePrefetchResources.get(refererKey);
        if (items != null && !TextUtils.isEmpty(key)) {
            items.put(key, resource);
        }
    }

    /**
     * Only URLs accepted by HttpUtil.isHttpScheme clear anything. The whole group is removed from
     * the map before its items are released, so no later match can see them.
     */
    public void clearDataPrefetch(String url) {
        if (mPagePrefetchResources.isEmpty() || !HttpUtil.isHttpScheme(url)) {
            return;
        }
        String referer = getRefererKey(url);
        if (!TextUtils.isEmpty(referer)) {
            clearDataPrefetch(mPagePrefetchResources.remove(referer));
        }
    }

    /**
     * Returns a new list copied from the group, so callers can iterate it while the map changes;
     * returns null when the page has no group.
     */
    public List<DataPrefetch.PrefetchItem> getPagePrefetchResources(String referer) {
        if (!TextUtils.isEmpty(referer)) {
            String refererKey = getRefererKey(referer);
            if (refererKey != null) {
                ConcurrentHashMap<String, DataPrefetch.PrefetchItem> items = mPagePrefetchResources.get(refererKey);
                if (items != null) {
                    return new ArrayList<>(items.values());
                }
            }
        }
        return null;
    }

    /**
     * Uses url directly as the inner map key; no prefix or data matching happens here.
     */
    public DataPrefetch.PrefetchItem getPrefetchResource(String url, String referer) {
        String refererKey = getRefererKey(referer);
        if (!TextUtils.isEmpty(refererKey) && !TextUtils.isEmpty(url)) {
            ConcurrentHashMap<String, DataPrefetch.PrefetchItem> items = mPagePrefetchResources.get(refererKey);
            if (items != null) {
                return items.get(url);
            }
        }
        return null;
    }

    /**
     * Picks the item with the largest t among the page's data items that are unmatched, unexpired
     * and not deep, whose url starts with the path form of url, and whose isDataMatch accepts the
     * expanded url. Example: if items A (t=100) and B (t=250) both match, B is returned and marked
     * matched, and A is removed. An item whose t is not above -1 is never chosen.
     */
    public DataPrefetch.PrefetchItem matchPrefetchResource(String url, String referer, ValueCallback<Object> callback) {
        try (TraceEvent e = TraceEvent.scoped("DataPrefetch.matchPrefetchResource")) {
            synchronized (mLock) {
            String refererKey = getRefererKey(referer);
            if (TextUtils.isEmpty(refererKey) || TextUtils.isEmpty(url)) {
                return null;
            }
            ConcurrentHashMap<String, DataPrefetch.PrefetchItem> items = mPagePrefetchResources.get(refererKey);
            if (items == null || items.isEmpty()) {
                return null;
            }
            String pathedUrl = CommonUtil.getPathUrl(url);
            if (TextUtils.isEmpty(pathedUrl)) {
                return null;
            }
            DataPrefetch.PrefetchItem latestItem = null;
            String expandUrl = null;
            long lastTimeStamp = -1;
            String latestTimeStampKey = null;
            ArrayList<String> matchedKeys = new ArrayList<>();
            if (items != null && !items.isEmpty()) {
                Iterator<Map.Entry<String, DataPrefetch.PrefetchItem>> iterator = items.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry<String, DataPrefetch.PrefetchItem> entry = iterator.next();
                    DataPrefetch.PrefetchItem item = entry.getValue();
                    // 1 满足条件的item要是为dataprefetch
                    if (item == null) {
                        continue;
                    }
                    if (item.isDataType() && !item.deep) {
                        // 2 在匹配前要做前置检查，过期的资源自动清除
                        if (item.isExpired()) {
                            // Expired items are removed from the group during the scan, even when
                            // no match is returned.
                            items.remove(entry.getKey());
                            continue;
                        }
                        // 如果item已经匹配过了，则不进行匹配
                        if (item.matched) {
                            continue;
                        }
                        // 3 各项匹配
                        String key = item.url;
                        if (!TextUtils.isEmpty(key)) {
                            if (key.startsWith(pathedUrl)) {
                                // url 前缀匹配成功后，再做数据匹配，并按照时间戳获取最新的预请求数据
                                if (expandUrl == null) {
                                    // The URL is expanded at most once per call, and only when
                                    // some item passes the prefix test.
                                    expandUrl = expandUrl(url);
                                }
                                if (item.isDataMatch(expandUrl, callback)) {
                                    // 可能有多项同时匹配上，取一个最大时间戳的就行
                                    matchedKeys.add(entry.getKey());
                                    // The strict comparison keeps the first item seen when two
                                    // items have equal t.
                                    if (item.t > lastTimeStamp) {
                                        lastTimeStamp = item.t;
                                        latestTimeStampKey = key;
                                        latestItem = item;
                                    }
                                }
                            }
                        }
                    }
                }
            }
            if (latestItem == null) {
                return null;
            }
            // 移除其余匹配上的多余项
            for (String matchedKey : matchedKeys) {
                // Every other matched map key that differs from the winner's url is removed, so a
                // later call cannot return these leftover duplicates.
                if (!TextUtils.equals(matchedKey, latestTimeStampKey)) {
                    items.remove(matchedKey);
                }
            }
            // 标记已经匹配过，避免同一数据被再次匹配
            latestItem.markMatched();
            return latestItem;
            }
        }
    }

    /**
     * Removes the entry whose inner key equals url and returns it. Returns null when there is no
     * such entry or the page has no group.
     */
    public DataPrefetch.PrefetchItem removePrefetchResource(String url, String referer) {
        String refererKey = getRefererKey(referer);
        if (!TextUtils.isEmpty(refererKey)) {
            ConcurrentHashMap<String, DataPrefetch.PrefetchItem> items = mPagePrefetchResources.get(refererKey);
            if (items != null && !items.isEmpty()) {
                return items.remove(url);
            }
        }
        return null;
    }

    /**
     * Data items have their stored resource deleted by url, and MTop items have their preheat
     * cache entry removed by key. A PrefetchStats record is committed for every non-null item of
     * either type.
     */
    private void clearDataPrefetch(ConcurrentHashMap<String, DataPrefetch.PrefetchItem> items) {
        if (items == null || items.isEmpty()) {
            return;
        }
        for (DataPrefetch.PrefetchItem item : items.values()) {
            if (item != null) {
                String key = item.getKey();
                if (item.isDataType()) {
                    if (!TextUtils.isEmpty(item.url)) {
                        IResourceService resourceService = ModuleServices.get(IResourceService.class);
                        if (resourceService != null) {
                            resourceService.deleteResource(item.url);
                        }
                    }
                } else if (item.isMTopType()) {
                    // 清除网络数据预热
                    CommonCache.getInstance().removePreHeatMTop(key);
                }
                new PrefetchStats(item).commit();
            }
        }
    }

    /**
     * Class initialization creates the single instance on the first getInstance call, and the JVM
     * runs it once even under concurrent access.
     */
    private static final class Holder {
        private static final DataPrefetchManager INSTANCE;

        static {
            ReportUtil.addClassCallTime(785894624);
            INSTANCE = new DataPrefetchManager();
        }
    }
}
