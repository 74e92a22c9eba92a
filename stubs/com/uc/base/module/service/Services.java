// Stand-in for the UC module framework's service registry (com.uc.base.module.service): the
// implementation of a service interface that a module registers. The JS worker SDK's service is
// registered by the SDK itself: here its stand-in, whose switches are off.
package com.uc.base.module.service;

import com.uc.application.plworker.IPLWService;

import java.util.concurrent.ConcurrentHashMap;

public class Services {
    private static final ConcurrentHashMap<Class<?>, Object> SERVICES = new ConcurrentHashMap<>();

    static {
        SERVICES.put(IPLWService.class, (IPLWService) () -> false);
    }

    public static <T> void register(Class<T> type, T implementation) {
        SERVICES.put(type, implementation);
    }

    /** The registered implementation, or null when no module gives one. */
    @SuppressWarnings("unchecked")
    public static <T> T get(Class<T> type) {
        return (T) SERVICES.get(type);
    }
}
