// Stand-in for the web container framework's page loading stages (com.uc.nezha): T2, the page's
// first screen shown, and T3, the page loaded whole; the container hands each to the listeners
// registered for it.
package com.uc.nezha.base.category;

import com.uc.nezha.adapter.IWebContainer;
import com.uc.webview.export.WebView;

public class PageLoadingStatus extends BaseCategory<PageLoadingStatus.PageLoadingStatusListener> {
    public interface PageLoadingStatusListener {
        void onT2(WebView webView, Object extra);

        void onT3(WebView webView, Object extra);
    }

    public void onT2(IWebContainer container, WebView webView, Object extra) {
        for (PageLoadingStatusListener listener : getListeners(container)) {
            listener.onT2(webView, extra);
        }
    }

    public void onT3(IWebContainer container, WebView webView, Object extra) {
        for (PageLoadingStatusListener listener : getListeners(container)) {
            listener.onT3(webView, extra);
        }
    }
}
