/*
 * Wraps a web view and its URL, and hands page data to the pre-render manager singleton.
 * loadWithPreRender chooses between two paths. If the manager reports the page as already
 * pre-rendered, the URL is loaded only when the page is not loaded yet, and the data is pushed at
 * once. Otherwise the web view is registered for pre-rendering, a ready listener is installed that
 * forwards the data later, and the URL is loaded. Either way the data reaches the manager as JSON
 * text, and the caller's listener is then run through a posted task.
 */
package com.alrivik.feature.study.result.prerender;

import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.alrivik.feature.webwindow.webview.WebViewWrapper;
import com.ucweb.common.util.thread.ThreadManager;

/**
 * 对Webview的包装类
 */
public class CameraPreRenderWebView {
    private static final String TAG = "CameraPreRenderWebView";
    private final WebViewWrapper webView;
    private final String url;

    public CameraPreRenderWebView(WebViewWrapper webView, String url) {
        this.webView = webView;
        this.url = url;
    }


    // 下发页面数据，再回调listener
    private void notifyPageDataChange(CameraWebData data, OnWebContainerEventListener listener) {
        // The data object is serialized with fastjson, so the manager receives the JSON string
        // rather than the object itself.
        String response = JSON.toJSONString(data);
        new StringBuilder().append("CameraPreRenderWebView notifyPageDataChange response=").append(response);
        CameraWebPreRenderManager.getInstance().setPageData(response);
        // The listener runs from a posted task, after setPageData has returned, rather than inside
        // this call; a null listener is simply skipped.
        ThreadManager.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onWebContainerReady();
                }
            }
        });
    }

    public WebViewWrapper getWebView() {
        return webView;
    }

    /**
     * Returns -1 when no web view is wrapped.
     */
    public int getJsCallBackId() {
        return webView != null ? webView.getJsCallBackId() : -1;
    }

    public String getUrl() {
        return url;
    }

    /**
     *  加载url，如果已经预渲染url不需要再loadUrl
     * @param url
     * @param data
     * @param listener
     */
    public void loadWithPreRender(String url, CameraWebData data, OnWebContainerEventListener listener) {
        new StringBuilder().append("CameraPreRenderWebView hasPreRenderComplete=")
                .append(CameraWebPreRenderManager.getInstance().hasPreRenderComplete());
        // 之前已预渲染完成，只需要发送pageData即可
        if (CameraWebPreRenderManager.getInstance().isPreRendered()) {
            // On the pre-rendered path the data is sent right away, without waiting for a ready
            // callback; loadUrl is skipped if the page is already loaded.
            if (!CameraWebPreRenderManager.getInstance().isPageLoaded()) {
                webView.loadUrl(url);
            }
            notifyPageDataChange(data, listener);
            return;
        }

        // Registration and the ready listener are set up before loadUrl, so they are in place
        // before the load starts.
        CameraWebPreRenderManager.getInstance().preRender(webView, url);
        new StringBuilder().append("CameraPreRenderWebView loadUrl=").append(url);
        CameraWebPreRenderManager.getInstance().setOnWebContainerEventListener(new OnWebContainerEventListener() {
            @Override
            public void onWebContainerReady() {
                forwardPageData(CameraPreRenderWebView.this, data, listener);
            }
        });
        webView.loadUrl(url);
    }

    /**
     * Static bridge that lets the anonymous listener reach the private notify method; the
     * parameter is the wrapper instance despite its name.
     */
    static void forwardPageData(CameraPreRenderWebView cameraWebPreRenderManager, CameraWebData data, OnWebContainerEventListener listener) {
        cameraWebPreRenderManager.notifyPageDataChange(data, listener);
    }

    /**
     * 刷新
     */
    public void reload() {
        new StringBuilder().append("PreRenderWebView reload=")
                .append(CameraWebPreRenderManager.getInstance().hasPreRenderComplete());
        if (webView != null) {
            webView.reload();
        }
    }

    /**
     * 把预渲染的webview从parent中移除
     */
    public void removeFromParent() {
        // Removal happens only when the parent is a ViewGroup; otherwise the call does nothing.
        if (webView != null && webView.getParent() instanceof ViewGroup) {
            ((ViewGroup) webView.getParent()).removeView(webView);
        }
    }

}
