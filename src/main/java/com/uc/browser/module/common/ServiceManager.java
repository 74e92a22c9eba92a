package com.uc.browser.module.common;

import java.util.concurrent.ConcurrentHashMap;

/**
 * The browser's registry of module services: a module registers its implementation under the
 * service's interface, and callers look it up by that interface (null while none is registered).
 */
public final class ServiceManager {
    private static final ConcurrentHashMap<Class<?>, Object> SERVICES = new ConcurrentHashMap<>();

    private ServiceManager() {
    }

    public static <T> void registerService(Class<T> type, T service) {
        SERVICES.put(type, service);
    }

    public static <T> T getService(Class<T> type) {
        return type.cast(SERVICES.get(type));
    }
}
