package com.uc.compass.service;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The services a host gives the compass SDK (its navigator, web view factory, custom pages ...), by their interface. */
public class ModuleServices {
    private static final Map<Class<?>, Object> sServices = new ConcurrentHashMap<>();

    public static <T> void register(Class<T> type, T service) {
        if (service == null) {
            sServices.remove(type);
        } else {
            sServices.put(type, service);
        }
    }

    @SuppressWarnings("unchecked")
    public static <T> T get(Class<T> type) {
        return (T) sServices.get(type);
    }
}
