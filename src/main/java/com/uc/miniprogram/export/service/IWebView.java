/*
 * Wrapper around a host web view used by the mini-program runtime. It covers navigation, lifecycle
 * through onResume, onPause, destroy and recycle, and client hooks for the standard, chrome and
 * extension clients. It also handles JavaScript bridging through addJavascriptInterface and the JS
 * API manager, and script evaluation. asView returns the Android View to place in layouts.
 * pendingTask queues work that runs in order once the underlying view has been created, so callers
 * can issue tasks before creation finishes.
 */
package com.uc.miniprogram.export.service;

import android.view.View;
import android.webkit.ValueCallback;

import com.uc.base.jssdk.JSApiManager;
import com.uc.nezha.adapter.IWebContainer;
import com.uc.webview.export.WebChromeClient;
import com.uc.webview.export.WebViewClient;
import com.uc.webview.export.extension.UCClient;
import com.uc.webview.export.extension.UCExtension;

public interface IWebView {

  void loadUrl(String url);

  void reload();

  boolean canGoBack();

  void goBack();

  void destroy();

  void setWebViewClient(WebViewClient client);

  void setWebChromeClient(WebChromeClient client);

  void setUCClient(UCClient client);

  void setFreeCopyEnable(boolean enable);

  View asView();

  boolean isDestroyed();

  void recycle();

  void addJavascriptInterface(Object object, String name);

  void onResume();

  void onPause();

  boolean enableEncodeEvaluateJs();

  void evaluateJavascriptInner(String jsContent);

  /**
   * 将 runnable 存到队列中，等 webview 创建后按顺序执行
   *
   * @param runnable 待执行的任务
   */
  void pendingTask(Runnable runnable);

  JSApiManager getJsApiManager();

  void setInjectJSListener(final UCExtension.InjectJSProvider injectJSProvider, final int appId);

  void setInitCallback(ValueCallback<Void> callback);

  IWebContainer getWebContainer();

  int WEB_VIEW_TYPE_NORMAL = 1;
  int WEB_VIEW_TYPE_EMBEDDED = 2;
}
