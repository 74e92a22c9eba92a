/*
 * Process-wide registry that hands out one instance per service interface. init must run first;
 * get then returns the cached instance or, on the first request, asks the factory from init to
 * create one and caches it. register can also place or replace an instance directly.
 */
package com.uc.minigame.base.service;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.minigame.adapter.AbsServiceFactory;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 插件 service 管理，针对每个Service的独立访问。
 */
public class MiniGameInnerAPI  {
    private static volatile MiniGameInnerAPI sAdqSDKAPI;
    private final Map<Class<?>, Object> mCache = new ConcurrentHashMap<>(2);
    private static AbsServiceFactory mServiceFactory;

    static {
        ReportUtil.addClassCallTime(1872474489);
    }

    private MiniGameInnerAPI(AbsServiceFactory serviceFactory) {
        mServiceFactory = serviceFactory;
    }

    /**
     * Only the first call creates the singleton; later calls return it and ignore their factory
     * argument.
     */
    public static MiniGameInnerAPI init(AbsServiceFactory serviceFactory) {
        if (null == sAdqSDKAPI) {
            synchronized (MiniGameInnerAPI.class) {
                if (null == sAdqSDKAPI) {
                    sAdqSDKAPI = new MiniGameInnerAPI(serviceFactory);
                }
            }
        }
        return sAdqSDKAPI;
    }

    public static <T extends IService> T get(Class<T> clazz) {
        if (null == sAdqSDKAPI) {
            throw new RuntimeException("you must init ADQ sdk first");
        }

        T value = (T) sAdqSDKAPI.mCache.get(clazz);
        if (value == null) {
            synchronized (MiniGameInnerAPI.class) {
                value = (T) sAdqSDKAPI.mCache.get(clazz);
                if (value == null) {
                    // The factory result is stored through register; a null result makes
                    // ConcurrentHashMap.put throw NullPointerException.
                    register(clazz, mServiceFactory.newInstance(clazz));
                    value = (T) sAdqSDKAPI.mCache.get(clazz);
                }
            }
        }
        return value;
    }

    public static <T extends IService> void register(Class<T> clazz, T value) {
        if (null == sAdqSDKAPI) {
            throw new RuntimeException("you must init adq sdk first");
        }

        synchronized (MiniGameInnerAPI.class) {
            // Replaces any instance already cached for this class.
            sAdqSDKAPI.mCache.put(clazz, value);
        }
    }
}
