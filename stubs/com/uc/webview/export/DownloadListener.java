// Stand-in for the browser core's download listener (com.uc.webview.export): told when a page starts a
// download; the system web view's own downloads are handed on to it by the web view that holds it.
package com.uc.webview.export;

public interface DownloadListener {
    void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength);
}
