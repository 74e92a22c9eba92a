// Stand-in for the remote-config SDK's OrangeConfig (com.taobao.orange): reads a key of a
// namespace from ConfigCenter's held configs and keeps the listeners of each namespace.
package com.taobao.orange;

import com.taobao.orange.model.ConfigDO;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class OrangeConfig {
    private static final OrangeConfig INSTANCE = new OrangeConfig();

    private final Map<String, List<OConfigListener>> listeners = new ConcurrentHashMap<>();

    public static OrangeConfig getInstance() {
        return INSTANCE;
    }

    private volatile OConfig config;

    /**
     * Starts the service with the app's settings. The stand-in has no config server: it keeps the
     * settings and serves the configs ConfigCenter holds.
     */
    public void init(android.content.Context context, OConfig config) {
        this.config = config;
    }

    /** The held value of key in namespace, or defaultValue when there is none. */
    public String getConfig(String namespace, String key, String defaultValue) {
        ConfigDO config = ConfigCenter.getInstance().getConfigCache().getConfigMap().get(namespace);
        if (config == null || config.content == null) {
            return defaultValue;
        }
        String value = config.content.get(key);
        return value != null ? value : defaultValue;
    }

    /** The whole content of a custom namespace as a JSON object, or defaultValue when there is none. */
    public String getCustomConfig(String namespace, String defaultValue) {
        ConfigDO config = ConfigCenter.getInstance().getConfigCache().getConfigMap().get(namespace);
        if (config == null || config.content == null) {
            return defaultValue;
        }
        return new org.json.JSONObject(config.content).toString();
    }

    /** Adds listener to each namespace; without append it replaces the ones registered before. */
    public void registerListener(String[] namespaces, OConfigListener listener, boolean append) {
        for (String namespace : namespaces) {
            List<OConfigListener> list = listeners.get(namespace);
            if (list == null || !append) {
                list = new CopyOnWriteArrayList<>();
                listeners.put(namespace, list);
            }
            list.add(listener);
        }
    }
}
