/*
 * Keeps precache item records in an expiring cache, with one shared instance reached through
 * getInstance. Each PrecacheItem is a string map with fixed property names for precache key,
 * resource id and version. clearItems drops every cached item whose precache key starts with one
 * of the given prefixes. It then asks StorageUtils, on the UI thread, to clear the same keys.
 */
package com.uc.compass.preheat;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.compass.base.ExpiringCache;
import com.uc.compass.base.Log;
import com.uc.compass.base.Settings;
import com.uc.compass.base.task.TaskRunner;
import com.uc.webview.export.extension.StorageUtils;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class PrecacheResourceCache extends ExpiringCache<String, PrecacheResourceCache.PrecacheItem> {

    public static final String TAG = PrecacheResourceCache.class.getSimpleName();

    static {
        ReportUtil.addClassCallTime(1307234246);
    }

    /**
     * Built by copying a map, so extra entries such as useOnce stay readable beside the named
     * properties.
     */
    static class PrecacheItem extends HashMap<String, String> {
        private static final String PROP_PRECACHE_ID = "precacheKey";
        private static final String PROP_RESOURCE_ID = "resourceId";
        private static final String PROP_VERSION = "version";

        static {
            ReportUtil.addClassCallTime(1671046862);
        }

        public PrecacheItem(Map<String, String> map) {
            super(map);
        }

        public String getPrecacheKey() {
            return get(PROP_PRECACHE_ID);
        }

        public String getResourceId() {
            return get(PROP_RESOURCE_ID);
        }

        public String getVersion() {
            return get(PROP_VERSION);
        }

        public void setPrecacheKey(String key) {
            put(PROP_PRECACHE_ID, key);
        }

        public void setResourceId(String id) {
            put(PROP_RESOURCE_ID, id);
        }

        public void setVersion(String version) {
            put(PROP_VERSION, version);
        }

        /**
         * True only when the useOnce value is exactly the string "1"; an absent or different value
         * gives false.
         */
        public boolean useOnce() {
            return "1".equals(get("useOnce"));
        }
    }

    private static final class Holder {
        private static final PrecacheResourceCache INSTANCE;

        static {
            ReportUtil.addClassCallTime(1038676234);
            INSTANCE = new PrecacheResourceCache();
        }
    }

    public static PrecacheResourceCache getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * 清理预缓存资源
     *
     * @param bundleKey 待清理资源的 key 前缀列表
     */
    public void clearItems(List<String> bundleKey) {
        // A null or empty list does nothing, and so does the
        // cms_compass_enable_bundle_clear_precache setting when it is off.
        if (bundleKey != null && !bundleKey.isEmpty()) {
            boolean enable = Settings.getInstance().getBoolean("cms_compass_enable_bundle_clear_precache");
            if (!enable) {
                return;
            }
            HashSet<String> clearedList = new HashSet<>();
            for (int i = 0; i < bundleKey.size(); i++) {
                String key = bundleKey.get(i);
                // The whole cache is scanned once per prefix, and entries removed by an earlier
                // prefix are gone before later scans. Example: with prefixes "a/" and "a/b" and
                // key "a/b/c", the first scan removes the entry and the second never sees it, so
                // the set holds the key once.
                Iterator<Map.Entry<String, ExpiringValue<PrecacheItem>>> iterator = mCache.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry<String, ExpiringValue<PrecacheItem>> entry = iterator.next();
                    if (entry == null || entry.getValue() == null) {
                        continue;
                    }
                    PrecacheItem item = entry.getValue().value;
                    if (item != null) {
                        String targetResKey = item.getPrecacheKey();
                        if (targetResKey != null && targetResKey.startsWith(key)) {
                            // Removal goes through the iterator so the scan can continue over the
                            // remaining entries.
                            iterator.remove();
                            clearedList.add(targetResKey);
                        }
                    }
                }
            }

            if (!clearedList.isEmpty()) {
                // Storage is cleared only when something was removed, and only on the UI thread;
                // the key array is built from the set inside the posted task.
                TaskRunner.runOnUiThread(() -> {
                    String[] urls = clearedList.toArray(new String[0]);
                    Log.w(TAG, "clearPrecacheResources, urls=" + clearedList);
                    StorageUtils.clearPrecacheResources(urls);
                });
            }
        }
    }

}
