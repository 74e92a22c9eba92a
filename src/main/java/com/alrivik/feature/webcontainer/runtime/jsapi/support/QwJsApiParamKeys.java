/*
 * Holds the fixed string keys under which JSAPI call parameters are read or written, so every
 * caller shares one spelling of each key. The private constructor blocks outside instances, and
 * INSTANCE exposes the single object the class makes itself.
 */
package com.alrivik.feature.webcontainer.runtime.jsapi.support;

import com.taobao.codetrack.sdk.util.ReportUtil;

import org.jetbrains.annotations.NotNull;

/**
 * JSAPI 参数名称 key 定义
 */
public final class QwJsApiParamKeys {
    private QwJsApiParamKeys(){}

    @NotNull
    public static final String NAMESPACE = "namespace";
    @NotNull
    public static final String URL = "url";
    @NotNull
    public static final String SCHEME = "scheme";
    @NotNull
    public static final String REQUEST_ID = "requestId";
    @NotNull
    public static final String AUTH_CODE = "authCode";
    @NotNull
    public static final String AUTH_SITE = "authSite";
    @NotNull
    public static final String APP_ID = "appId";
    /**
     * These three KEY_BIZ_ keys describe where a call came from: an open-from marker, the source
     * page URL and the source container id.
     */
    @NotNull
    public static final String KEY_BIZ_OPEN_FROM = "openFrom";
    @NotNull
    public static final String KEY_BIZ_SOURCE_URL = "sourceUrl";
    @NotNull
    public static final String KEY_BIZ_SOURCE_CONTAINER_ID = "sourceContainerId";
    @NotNull
    public static final String CHAT_REQ_ID = "chatReqId";

    static {
        ReportUtil.addClassCallTime(462882163);
    }

    @NotNull
    public static final QwJsApiParamKeys INSTANCE = new QwJsApiParamKeys();
}
