// Stand-in for the remote-config SDK's ConfigCenter (com.taobao.orange): the holder of the configs
// by namespace. There is no remote to fetch from here, so the center is ready at once and holds
// only what was put into its cache.
package com.taobao.orange;

import com.google.gson.Gson;
import com.taobao.orange.model.ConfigDO;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ConfigCenter {
    private static final ConfigCenter INSTANCE = new ConfigCenter();

    private final ConfigCache configCache = new ConfigCache();

    public static ConfigCenter getInstance() {
        return INSTANCE;
    }

    /** Called once the configs are ready. */
    public interface InitListener {
        void onInit();
    }

    /** The configs are ready from the start, so the listener runs at once. */
    public void setInitListener(InitListener listener) {
        if (listener != null) {
            listener.onInit();
        }
    }

    public ConfigCache getConfigCache() {
        return configCache;
    }

    /** Every held config as JSON, by namespace. */
    public Map<String, String> getAllConfigs() {
        Gson gson = new Gson();
        Map<String, String> all = new HashMap<>();
        for (Map.Entry<String, ConfigDO> e : configCache.getConfigMap().entrySet()) {
            all.put(e.getKey(), gson.toJson(e.getValue()));
        }
        return all;
    }

    /** Every held config, by namespace, as one JSON object (for the developer tool page). */
    public org.json.JSONObject getIndexAndConfigs() {
        org.json.JSONObject json = new org.json.JSONObject();
        for (Map.Entry<String, String> e : getAllConfigs().entrySet()) {
            try {
                json.put(e.getKey(), new org.json.JSONObject(e.getValue()));
            } catch (org.json.JSONException ignored) {
                // Gson's output is always a JSON object
            }
        }
        return json;
    }

    public static class ConfigCache {
        private final Map<String, ConfigDO> configMap = new ConcurrentHashMap<>();

        public Map<String, ConfigDO> getConfigMap() {
            return configMap;
        }
    }
}
