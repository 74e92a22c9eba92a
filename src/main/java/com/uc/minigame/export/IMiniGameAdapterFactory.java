package com.uc.minigame.export;

/**
 * MiniGameSDK caches each returned adapter; a null AbsServiceFactory falls back to the default.
 */
public interface IMiniGameAdapterFactory {

    /**
     * 提供MiniGame 内各种Service的实现
     *
     * @param clazz 需要传接口类符号
     * @param <T>   class 类型
     * @return clazz 的实现类
     */
    <T> T createAdapter(Class<T> clazz);
}
