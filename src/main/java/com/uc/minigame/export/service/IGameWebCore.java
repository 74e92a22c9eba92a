package com.uc.minigame.export.service;

import android.content.Context;

import com.uc.base.module.service.ICallback;
import com.uc.nezha.plugin.PluginConfig;
import com.uc.webview.export.WebResourceRequest;
import com.uc.webview.export.WebResourceResponse;

import org.json.JSONObject;

/**
 * desc   : web 能力的封装
 */
public interface IGameWebCore {
    /**
     * 创建 WebView
     */
    IGameWebView buildWebView(Context context);

    /**
     * Overload that also passes a PluginConfig for the new WebView. Callers needing no plugin
     * setup use the context-only form.
     */
    IGameWebView buildWebView(Context context, PluginConfig pluginConfig);

    /**
     * 添加 crossDomain js
     */
    void addCrossDomain(String inject, JSONObject jsonObject);

    /**
     * 删除 crossDomain js
     */
    void removeCrossDomain(String inject);

    /**
     * kernel 是否加载成功
     */
    boolean isLoadSuccess();

    /**
     * 监听kernel 初始化 回调
     */
    void initKernel(Context context, ICallback<Boolean> callback);

    /**
     * 网页请求拦截
     *
     * @param request 网页请求
     * @return 拦截的返回内容， null 不拦截
     */
    WebResourceResponse shouldInterceptRequest(WebResourceRequest request);
}
