/*
 * Web kernel supplied by the host. initKernel reports its result asynchronously through a Boolean
 * callback, and isLoadSuccess reports the load state. The buildWebView methods return IWebView
 * wrappers, optionally built with a plugin configuration. It also intercepts resource requests and
 * manages cross-domain entries and domain pre-connections.
 */
package com.uc.miniprogram.export.service;

import android.content.Context;

import com.uc.base.module.service.ICallback;
import com.uc.nezha.plugin.PluginConfig;
import com.uc.webview.export.WebResourceRequest;
import com.uc.webview.export.WebResourceResponse;

import org.json.JSONObject;

public interface IWebCore {
  void initKernel(Context context, ICallback<Boolean> callback);

  IWebView buildWebView(Context context);

  IWebView buildWebView(Context ctx, PluginConfig pluginConfig);

  boolean isLoadSuccess();

  WebResourceResponse shouldInterceptRequest(WebResourceRequest request);

  void addCrossDomain(String domain, JSONObject jsonObject);

  void removeCrossDomain(String domain);

  void addPreConnection(String domain, int count);
}
