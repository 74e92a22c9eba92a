// Stand-in for the web container framework's network delegate (com.uc.nezha): what a kernel
// service hears of each page request; registered through NeZha.registerDelegate.
package com.uc.nezha.base.delegate.interfaces;

import com.uc.webview.export.WebView;
import com.uc.webview.export.extension.INetworkDelegate;

import java.util.Map;

public interface NetworkDelegate {
    void onBeforeSendRequest(WebView webView, INetworkDelegate.IRequestData requestData);

    void onResponseReceived(WebView webView, INetworkDelegate.IResponseData responseData);

    void onCompleted(WebView webView, String url, Map<String, String> headers);

    void onError(WebView webView, String originUrl, int errorCode, Map<String, String> headers);
}
