package com.aliyun.tongyi.preload;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;
import java.util.Map;

/**
 * The loads started ahead of their use (the sector list among them), by key, so that the page
 * that needs one takes the running load instead of starting another.
 */
public final class SectorFutureCache {
    private static final SectorFutureCache INSTANCE = new SectorFutureCache();

    private final Map<String, CompletableFuture<?>> futures = new ConcurrentHashMap<>();

    private SectorFutureCache() {
    }

    public static SectorFutureCache getInstance() {
        return INSTANCE;
    }

    public CompletableFuture<?> getFuture(String key) {
        return futures.get(key);
    }

    public void putFuture(String key, CompletableFuture<?> future) {
        futures.put(key, future);
    }
}
