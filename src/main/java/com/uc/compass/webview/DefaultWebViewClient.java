/*
 * Serves web requests from the registered IResourceService when one exists. shouldInterceptRequest
 * asks the service for the request's resource and wraps a hit in WebResourceResponseAdapter. When
 * no service is registered or the service returns null, it returns null, so the web view makes the
 * request itself.
 */
package com.uc.compass.webview;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.compass.cache.WebResourceResponseAdapter;
import com.uc.compass.export.module.IResourceService;
import com.uc.compass.service.ModuleServices;
import com.uc.webview.export.WebResourceRequest;
import com.uc.webview.export.WebResourceResponse;
import com.uc.webview.export.WebView;
import com.uc.webview.export.WebViewClient;

class DefaultWebViewClient extends WebViewClient {
    static {
        ReportUtil.addClassCallTime(1921082909);
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest request) {
        IResourceService.IResource result = null;
        IResourceService resourceService = ModuleServices.get(IResourceService.class);

        if (resourceService != null) {
            result = resourceService.getResource(request);
        }
        return result != null ? new WebResourceResponseAdapter(result) : null;
    }
}
