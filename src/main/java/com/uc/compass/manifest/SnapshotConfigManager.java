/*
 * Collects snapshot entries from a manifest's ext "snapshot" array and passes them, as
 * URL-to-version pairs, to the U4 engine's JsAot snapshot list. When the "cps_s_mn_snst" setting
 * is on, adding or removing a manifest turns each entry with non-empty "v" and "url" into a
 * ConfigItem kept in a map keyed by URL. If the engine is already initialized the items are pushed
 * or deleted at once. Otherwise an add registers a one-time init callback that later pushes every
 * item then in the map, and a remove only updates the map.
 */
package com.uc.compass.manifest;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.compass.base.Settings;
import com.uc.webview.export.extension.JsAot;
import com.uc.webview.export.extension.U4Engine;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Snapshot configuration manager
 */
public class SnapshotConfigManager implements IManifestLifecycle {
    private static final String TAG = "u4snapshot";

    static {
        ReportUtil.addClassCallTime(162191619);
        ReportUtil.addClassCallTime(1230434781);
    }

    /**
     * The annotation type is used only as a holder for the JSON key constants.
     */
    public @interface PropKeys {
        String VERSION = "v";
        String URL = "url";
        String EXT_SNAPSHOT = "snapshot";
    }

    /**
     * Keyed by URL, so a URL listed by two manifests keeps the item added last, and removing
     * either manifest drops it for both.
     */
    private final ConcurrentHashMap<String, ConfigItem> mConfigData = new ConcurrentHashMap<>();

    public static class ConfigItem {
        public String v;
        public String url;
        public String name;

        static {
            ReportUtil.addClassCallTime(1497896421);
        }

        public ConfigItem(@NonNull String url, @NonNull String v, @NonNull String name) {
            this.url = url;
            this.v = v;
            this.name = name;
        }
    }

    public static SnapshotConfigManager instance() {
        return Holder.sInstance;
    }

    public ConfigItem getConfig(String cacheKey) {
        // The empty check also avoids ConcurrentHashMap.get, which throws on a null key.
        return !TextUtils.isEmpty(cacheKey) ? mConfigData.get(cacheKey) : null;
    }

    public static boolean enableManifestConfig() {
        return Settings.getInstance().getBoolean("cps_s_mn_snst");
    }

    @Override
    public void onAddManifest(Manifest manifest) {
        // The setting is read on every call, so turning it off after an add makes the later remove
        // skip both the map and the engine.
        if (!enableManifestConfig()) return;
        ArrayList<ConfigItem> items = getItems(manifest);
        if (items != null) {
            for (ConfigItem item : items) {
                // Items go into the map before the engine check, so a deferred init callback can
                // still find them.
                mConfigData.put(item.url, item);
            }
            if (isCoreReady()) {
                addConfigItems(items);
            } else {
                // Before engine init, pushing is deferred; the callback later sends the whole map,
                // not just these items.
                registerCoreReadyCallback();
            }
        }
    }

    @Override
    public void onRemoveManifest(Manifest manifest) {
        if (!enableManifestConfig()) return;
        ArrayList<ConfigItem> items = getItems(manifest);
        if (items != null) {
            for (ConfigItem item : items) {
                mConfigData.remove(item.url);
            }
            if (isCoreReady()) {
                // Removals made before engine init reach only the map, never the engine.
                removeConfigItems(items);
            }
        }
    }

    private ConfigItem parse(JSONObject jo, String name) {
        // A manifest without a name yields no items, since each ConfigItem records its manifest
        // name.
        if (jo == null || TextUtils.isEmpty(name)) return null;
        String v = jo.getString(PropKeys.VERSION);
        String url = jo.getString(PropKeys.URL);
        // For example {"v":"2","url":"a"} becomes an item with url "a" and version "2"; missing
        // either field gives null, and the entry is skipped.
        if (!TextUtils.isEmpty(v) && !TextUtils.isEmpty(url)) {
            return new ConfigItem(url, v, name);
        }
        return null;
    }

    private ArrayList<ConfigItem> getItems(Manifest manifest) {
        if (manifest == null || manifest.ext == null) return null;
        JSONArray array = manifest.ext.getJSONArray(PropKeys.EXT_SNAPSHOT);
        if (array == null) return null;
        ArrayList<ConfigItem> list = new ArrayList<>();
        for (int i = 0; i < array.size(); i++) {
            ConfigItem item = parse(array.getJSONObject(i), manifest.name);
            if (item != null) {
                list.add(item);
            }
        }
        // An array with no usable entry gives null, so callers treat it like a missing array.
        if (!list.isEmpty()) {
            return list;
        }
        return null;
    }

    private boolean isCoreReady() {
        return U4Engine.isInited();
    }

    /**
     * Makes registerCoreReadyCallback register its engine callback at most once, even across many
     * manifests.
     */
    private final AtomicBoolean mIsCoreReadyCallbackRegistered = new AtomicBoolean(false);

    private void registerCoreReadyCallback() {
        if (mIsCoreReadyCallbackRegistered.compareAndSet(false, true)) {
            // Push the pending items once the engine reports init process 1
            U4Engine.addInitProcessCallback(process -> {
                // Only an init process value of 1 with a non-empty map pushes items, and it sends
                // a snapshot of every item held at that moment, from all manifests.
                if (process.intValue() == 1 && !mConfigData.isEmpty()) {
                    ArrayList<ConfigItem> items = new ArrayList<>(mConfigData.values());
                    addConfigItems(items);
                }
            });
        }
    }

    private void addConfigItems(ArrayList<ConfigItem> items) {
        new StringBuilder().append("addConfigItems, items=").append(items);
        if (items == null || items.isEmpty()) return;
        // If the list holds one URL twice, the later item's version wins in the map.
        Map<String, String> map = new HashMap<>();
        for (int i = 0; i < items.size(); i++) {
            ConfigItem item = items.get(i);
            if (item != null) {
                map.put(item.url, item.v);
            }
        }
        JsAot.addSnapshotUrl(map);
    }

    private void removeConfigItems(ArrayList<ConfigItem> items) {
        new StringBuilder().append("removeConfigItems, items=").append(items);
        if (items == null || items.isEmpty()) return;
        ArrayList<String> urls = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            ConfigItem item = items.get(i);
            if (item != null) {
                urls.add(item.url);
            }
        }
        if (!urls.isEmpty()) {
            // The URL list is turned into an array because deleteSnapshotUrl takes a String array;
            // an empty list skips the call.
            JsAot.deleteSnapshotUrl(urls.toArray(new String[urls.size()]));
        }
    }

    /**
     * sInstance is created when Holder is first initialized, which happens on the first instance()
     * call.
     */
    public static class Holder {
        static SnapshotConfigManager sInstance;

        static {
            ReportUtil.addClassCallTime(498992546);
            sInstance = new SnapshotConfigManager();
        }
    }
}
