/*
 * Holds one shared, initially empty list of interceptor classes, reached through the singleton
 * INSTANCE.
 */
package com.alrivik.feature.navigation.interceptor.biz;

import com.alrivik.feature.navigation.interceptor.INaviInterceptor;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class InterceptorStaticList {
    @NotNull
    public static final InterceptorStaticList INSTANCE = new InterceptorStaticList();

    /**
     * The getter returns this list itself, not a copy, so callers that add to it change what every
     * caller sees.
     */
    @NotNull
    private static final List<Class<? extends INaviInterceptor>> interceptorClasses =
            new ArrayList<Class<? extends INaviInterceptor>>();

    private InterceptorStaticList() {
    }

    @NotNull
    public final List<Class<? extends INaviInterceptor>> getInterceptorClasses() {
        return interceptorClasses;
    }
}
