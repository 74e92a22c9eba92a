/*
 * Contract for a navigation interceptor that carries a business id and decides, from optional
 * string data, whether to intercept.
 */
package com.alrivik.feature.navigation.interceptor;

import java.util.HashMap;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface INaviInterceptor {

    void setBizId(@NotNull String bizId);

    @NotNull
    String getBizId();

    /**
     * 返回true表示拦截，false表示不拦截
     */
    boolean intercept(@Nullable HashMap<String,String> data);
}
