// Stand-in for the browser core's WebResourceRequest (com.uc.webview.export): one request of a page,
// made from its method, URL and headers, or copied from the system web view's request.
package com.uc.webview.export;

import android.net.Uri;

import java.util.Map;

public class WebResourceRequest implements android.webkit.WebResourceRequest {
    private final String method;
    private Uri url;
    private final Map<String, String> headers;
    private final boolean forMainFrame;
    private final boolean redirect;
    private final boolean gesture;

    public WebResourceRequest(String method, String url, Map<String, String> headers) {
        this.method = method;
        this.url = Uri.parse(url);
        this.headers = headers;
        this.forMainFrame = false;
        this.redirect = false;
        this.gesture = false;
    }

    WebResourceRequest(android.webkit.WebResourceRequest request) {
        this.method = request.getMethod();
        this.url = request.getUrl();
        this.headers = request.getRequestHeaders();
        this.forMainFrame = request.isForMainFrame();
        this.redirect = request.isRedirect();
        this.gesture = request.hasGesture();
    }

    @Override
    public Uri getUrl() {
        return url;
    }

    @Override
    public boolean isForMainFrame() {
        return forMainFrame;
    }

    @Override
    public boolean isRedirect() {
        return redirect;
    }

    @Override
    public boolean hasGesture() {
        return gesture;
    }

    @Override
    public String getMethod() {
        return method;
    }

    @Override
    public Map<String, String> getRequestHeaders() {
        return headers;
    }

    /** Points the request elsewhere (a cache that answers for another scheme reads it). */
    public void setUrl(Uri url) {
        this.url = url;
    }
}
