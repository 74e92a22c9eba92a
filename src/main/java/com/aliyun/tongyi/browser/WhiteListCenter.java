package com.aliyun.tongyi.browser;

import com.alibaba.fastjson.JSONObject;

import org.jetbrains.annotations.NotNull;

/**
 * 通义App WebView 白名单
 */
public interface WhiteListCenter {

    /**
     * 是否在业务模块 路由 白名单中
     */
    boolean isInRouterWhiteList(@NotNull String url);


    /**
     * 是否在业务模块 jsapi白名单中
     */
    boolean isInJsApiWhiteList(@NotNull String url);


   /**
     * 是否在二维码白名单中
     */
    boolean isInQrCodeWhiteList(@NotNull String url);

    /**
     * 判断是否允许通过openWindow打开外部APP
     */
    boolean canOpenOuterAppScheme(@NotNull String scheme);

    /**
     * 保存新的whiteList
     */
    void saveWhitList(@NotNull JSONObject whiteList);
}
