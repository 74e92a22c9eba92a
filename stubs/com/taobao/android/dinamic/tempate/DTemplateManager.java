// Stand-in for the DinamicX SDK's DTemplateManager (com.taobao.android.dinamic.tempate): one
// template manager per module, holding its cache strategy.
package com.taobao.android.dinamic.tempate;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The strategy is only stored and read back; no template is cached or fetched.
 */
public class DTemplateManager {
    private static final Map<String, DTemplateManager> MANAGERS = new ConcurrentHashMap<>();

    public enum CacheStrategy {
        STRATEGY_DEFAULT
    }

    private CacheStrategy cacheStrategy = CacheStrategy.STRATEGY_DEFAULT;

    public static DTemplateManager templateManagerWithModule(String module) {
        return MANAGERS.computeIfAbsent(module, m -> new DTemplateManager());
    }

    public void setCacheStrategy(CacheStrategy cacheStrategy) {
        this.cacheStrategy = cacheStrategy;
    }

    public CacheStrategy getCacheStrategy() {
        return cacheStrategy;
    }
}
