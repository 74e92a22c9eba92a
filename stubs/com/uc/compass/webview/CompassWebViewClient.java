// Stand-in for the compass web view SDK's client (com.uc.compass): the page events of a compass web
// view; each does nothing unless its owner overrides it.
package com.uc.compass.webview;

import com.uc.compass.export.view.ICompassWebView;
import com.uc.webview.export.WebResourceRequest;
import com.uc.webview.export.WebResourceResponse;

import java.util.Map;

public class CompassWebViewClient implements ICompassWebView.IClient {
    public Map<String, String> getCustomStatData(String sceneId) {
        return null;
    }

    public void onHitResource(ICompassWebView webView, String url, boolean hitCache, int resetFrom) {
    }

    public WebResourceResponse shouldInterceptRequest(ICompassWebView webView, WebResourceRequest request) {
        return null;
    }
}
