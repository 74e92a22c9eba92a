/*
 * Keeps a JSON snapshot of up to four navi tool entries in a process-safe SharedPreferences file.
 * It turns that snapshot into icon drawables for display. updateRecentNaviIcons works on a
 * background thread: it compares the latest configured tools with the snapshot by toolId,
 * overwrites the snapshot, and starts downloads for icons not yet present. It then reports on the
 * UI thread whether the list changed. The only instance comes from getInstance.
 */
package com.alrivik.feature.recent;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.uc.sdk.ulog.ULog;
import com.alrivik.feature.recent.model.RecentNaviIconCache;
import com.alrivik.feature.recent.tools.RecentToolIconManager;
import com.alrivik.feature.recent.tools.RecentToolsHelper;
import com.alrivik.feature.recent.tools.db.RecentToolRecord;
import com.ucweb.common.util.ContextManager;
import com.ucweb.common.util.collection.CollectionUtil;
import com.ucweb.common.util.sharedpreference.ProcessSafeSPUtil;
import com.ucweb.common.util.thread.ThreadManager;

import java.util.ArrayList;
import java.util.List;

/**
 * navi工具图标缓存管理器
 */
public class RecentNaviIconCacheManager {

    private static final String TAG = "RecentNaviIconCache";
    /**
     * File name and key for the single JSON string that holds the cache.
     */
    private static final String SP_FILE_NAME = "file_recent_navi_icon_cache";
    private static final String KEY_ICON_CACHE = "recent_navi_icon_cache";

    /**
     * 更新结果回调
     */
    public interface UpdateListener {
        /**
         * 更新完成回调
         *
         * @param hasChanged true-工具列表发生了变化，false-工具列表未变化，无需刷新
         */
        void onUpdateRecentNaviIconsFinish(boolean hasChanged);
    }

    /**
     * 获取最新配置的navi工具图标列表
     *
     * @return navi图标资源列表
     */
    public List<Drawable> getRecentToolDrawables() {
        return RecentToolsHelper.getRecommendToolIcons();
    }

    /**
     * 获取缓存的图标Drawable列表
     *
     * @return 缓存的图标列表，如果缓存为空则返回空列表
     */
    public List<Drawable> getCachedIconDrawables() {
        List<Drawable> drawables = new ArrayList<>();
        RecentNaviIconCache cache = loadCache();
        if (cache != null && !CollectionUtil.isEmpty(cache.toolList)) {
            for (RecentNaviIconCache.Tool tool : cache.toolList) {
                // Tools whose icon is not yet available are skipped, so the list can be shorter
                // than the cached tool list or empty.
                Drawable drawable = RecentToolIconManager.getInstance().getToolIconDrawable(tool.toolId, tool.iconUrl);
                if (drawable != null) {
                    drawables.add(drawable);
                }
            }
        }
        return drawables;
    }

    /**
     * 异步更新图标缓存：
     * <p>
     * 取最新工具列表的前4个，与本地缓存的工具列表逐个比较toolId；
     * 本地没有缓存、数量不同或有toolId不一致时，视为工具列表有变化。
     * <p>
     * 随后保存最新的工具列表，并下载尚无图标的工具图标。
     *
     * @param listener 更新结果回调
     */
    public void updateRecentNaviIcons(UpdateListener listener) {
        // The comparison, saving and downloads all run off the calling thread; the listener is
        // called later on the UI thread.
        ThreadManager.execute(() -> doUpdateIcons(listener));
    }

    private void doUpdateIcons(UpdateListener listener) {
        List<RecentToolRecord> recentToolRecords = new ArrayList<>();
        boolean isNeedSaveInfo = false;

        List<RecentToolRecord> latestDataList = RecentToolsHelper.getRecentToolsWithConfig();
        if (!CollectionUtil.isEmpty(latestDataList)) {
            // 判断工具列表是否变化
            // 最多取前4个工具
            List<RecentToolRecord> latest4RealTools = latestDataList;
            if (latestDataList.size() > 4) {
                // subList is a view of the latest list, limited to its first four entries.
                latest4RealTools = latestDataList.subList(0, 4);
            }

            // The list counts as changed unless a non-empty cache of the same size matches at
            // every position.
            boolean isToolListChanged = true;
            RecentNaviIconCache cache = loadCache();
            if (cache != null && !CollectionUtil.isEmpty(cache.toolList)
                    && cache.toolList.size() == latest4RealTools.size()) {
                // 比较最新工具和已保存的工具列表
                int size = latest4RealTools.size();

                // 比较每个位置的toolId是否一致
                boolean isSame = true;
                for (int i = 0; i < size; i++) {
                    RecentNaviIconCache.Tool prov = cache.toolList.get(i);
                    RecentToolRecord curr = latest4RealTools.get(i);
                    // toolId 为空时跳过比较
                    if (!TextUtils.isEmpty(curr.getToolId()) && !curr.getToolId().equalsIgnoreCase(prov.toolId)) {
                        isSame = false;
                        break;
                    }
                }

                if (isSame) {
                    isToolListChanged = false;
                }
            }

            // 保存最新数据到缓存中，并收集尚无图标的工具
            RecentNaviIconCache newCache = new RecentNaviIconCache();
            newCache.toolList = new ArrayList<>();
            for (RecentToolRecord latestData : latest4RealTools) {
                RecentNaviIconCache.Tool tool = new RecentNaviIconCache.Tool();
                tool.toolId = latestData.getToolId();
                // iconUrl is filled from getToolTitle. The same value is passed to
                // downloadToolIconIfNeed below and to getToolIconDrawable when the cache is read.
                tool.iconUrl = latestData.getToolTitle();
                newCache.toolList.add(tool);
                // Tools with no stored icon are collected here and downloaded once the cache is
                // saved.
                if (RecentToolIconManager.getInstance().getToolIcon(latestData.getToolId()) == null) {
                    recentToolRecords.add(latestData);
                }
            }
            isNeedSaveInfo = isToolListChanged;
            // The new snapshot is written whether or not it changed, so the cache always mirrors
            // the latest first four tools.
            saveCache(newCache);
        }

        if (!CollectionUtil.isEmpty(recentToolRecords)) {
            for (RecentToolRecord iconData : recentToolRecords) {
                // Downloads are started one by one on this background thread.
                RecentToolIconManager.getInstance().downloadToolIconIfNeed(iconData.getToolId(), iconData.getToolTitle());
            }
        }

        // 回调结果
        boolean hasChanged = isNeedSaveInfo;
        if (listener != null) {
            ThreadManager.runOnUiThread(() -> notifyUpdateFinish(listener, hasChanged));
        }
    }

    private static void notifyUpdateFinish(UpdateListener listener, boolean hasChanged) {
        listener.onUpdateRecentNaviIconsFinish(hasChanged);
    }


    /**
     * 保存cache到缓存中
     *
     * @param cache cache对象
     */
    public void saveCache(RecentNaviIconCache cache) {
        if (cache == null) {
            return;
        }
        String json = toJson(cache);
        // toJson returns an empty string on failure, so a failed serialization leaves the old
        // cache in place.
        if (!TextUtils.isEmpty(json)) {
            saveCacheJson(json);
            ULog.i(TAG, "saveRecentNaviIconCache -> cache=" + cache);
        }
    }

    /**
     * 加载cache
     *
     * @return cache，如果不存在则返回 null
     */
    private RecentNaviIconCache loadCache() {
        String json = getCacheJson();
        RecentNaviIconCache cache = null;
        if (!TextUtils.isEmpty(json)) {
            // A JSON parse failure gives null, which callers treat the same as having no cache.
            cache = parseJson(json, RecentNaviIconCache.class);
        }
        ULog.i(TAG, "getRecentNaviIconCache -> cache=" + cache);
        return cache;
    }


    /**
     * 清空缓存
     */
    public void clearCache() {
        // An empty string makes loadCache return null, so the next update reports a change.
        saveCacheJson("");
    }

    /**
     * 将对象转换为JSON字符串
     */
    private String toJson(Object object) {
        try {
            return JSON.toJSONString(object);
        } catch (Throwable ignore) {
            return "";
        }
    }

    /**
     * 从JSON字符串解析对象
     */
    private final <T> T parseJson(String json, Class<T> clz) {
        try {
            return JSON.parseObject(json, clz);
        } catch (Throwable ignore) {
            return null;
        }
    }

    /**
     * 保存JSON字符串到SP
     */
    private void saveCacheJson(String json) {
        if (json != null) {
            ProcessSafeSPUtil.putString(ContextManager.getContext(), SP_FILE_NAME, KEY_ICON_CACHE, json);
        }
    }

    /**
     * 从SP获取JSON字符串
     */
    private String getCacheJson() {
        return ProcessSafeSPUtil.getString(ContextManager.getContext(), SP_FILE_NAME, KEY_ICON_CACHE, "");
    }

    /* ===================== 单例模式 ===================== */
    private static class SingletonHolder {
        /**
         * The holder class is initialized only on the first getInstance call, and the JVM's class
         * initialization makes that creation happen once even across threads.
         */
        private static final RecentNaviIconCacheManager INSTANCE = new RecentNaviIconCacheManager();

        static RecentNaviIconCacheManager getInstance() {
            return INSTANCE;
        }
    }

    public static RecentNaviIconCacheManager getInstance() {
        return SingletonHolder.getInstance();
    }


    private RecentNaviIconCacheManager() {
    }

}
