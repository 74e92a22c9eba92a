/*
 * Keeps one process-wide registry of service implementations, keyed by their interface class. init
 * must run first; it creates the single instance with a factory, and get and register throw a
 * RuntimeException before that. On the first request for a class, get asks the factory for an
 * implementation under the class lock, stores it through register and reads it back. Later calls
 * are served from the map without locking.
 */
package com.uc.miniprogram.base.service;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.miniprogram.adapter.AbsServiceFactory;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class MiniProgramInnerAPI {

    /**
     * Shared by get and register. The concurrent map lets get read without the lock, while every
     * write goes through the class lock.
     */
    private final Map<Class<?>, Object> mCache = new ConcurrentHashMap<>(2);
    private volatile static MiniProgramInnerAPI sAdqSDKAPI = null;
    private static AbsServiceFactory mServiceFactory;

    static {
        ReportUtil.addClassCallTime(410594588);
    }

    private MiniProgramInnerAPI(AbsServiceFactory serviceDelegateFactory) {
        mServiceFactory = serviceDelegateFactory;
    }

    @SuppressWarnings({"unchecked", "ConstantConditions"})
    public static <T extends com.uc.miniprogram.base.service.IService> T get(Class<T> serviceClass) {
        if (sAdqSDKAPI == null) {
            throw new RuntimeException("you must init ADQ sdk first");
        }

        T method = (T) sAdqSDKAPI.mCache.get(serviceClass);

        if (method == null) {
            synchronized (MiniProgramInnerAPI.class) {
                // The second lookup under the lock stops two threads that both missed from each
                // creating an implementation.
                method = (T) sAdqSDKAPI.mCache.get(serviceClass);

                if (method == null) {
                    T target = mServiceFactory.newInstance(serviceClass);
                    register(serviceClass, target);
                    method = (T) sAdqSDKAPI.mCache.get(serviceClass);
                }
            }
        }
        return method;
    }

    /**
     * Only the first call builds the instance. Later calls return that instance and do not use
     * their factory argument.
     */
    public static MiniProgramInnerAPI init(AbsServiceFactory serviceDelegateFactory) {
        if (sAdqSDKAPI == null) {
            synchronized (MiniProgramInnerAPI.class) {
                if (sAdqSDKAPI == null) {
                    sAdqSDKAPI = new MiniProgramInnerAPI(serviceDelegateFactory);
                }
            }
        }
        return sAdqSDKAPI;
    }

    /**
     * Replaces any entry already stored for the class, so registering before the first get means
     * the factory is never asked for that class.
     */
    public static <T extends com.uc.miniprogram.base.service.IService> void register(Class<T> clazz, T method) {
        if (sAdqSDKAPI == null) {
            throw new RuntimeException("you must init adq sdk first");
        }

        synchronized (MiniProgramInnerAPI.class) {
            sAdqSDKAPI.mCache.put(clazz, method);
        }
    }

}
