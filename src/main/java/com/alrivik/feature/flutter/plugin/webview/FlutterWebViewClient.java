package com.alrivik.feature.flutter.plugin.webview;

import android.graphics.Bitmap;

import com.uc.webview.export.WebResourceError;
import com.uc.webview.export.WebResourceRequest;
import com.uc.webview.export.WebResourceResponse;
import com.uc.webview.export.WebView;
import com.uc.webview.export.WebViewClient;

import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;
import java.util.Map;

/**
 * The page events of a Flutter page's web view, sent to the page on the view's channel: a page
 * started and finished loading ("onPageStarted", "onPageFinished", with its url) and a failed
 * load ("onWebResourceError"); the navigation decisions and request interception go to the
 * view's navigation delegate.
 */
public class FlutterWebViewClient {
    private final MethodChannel methodChannel;

    public FlutterWebViewClient(MethodChannel methodChannel) {
        this.methodChannel = methodChannel;
    }

    /** How the view's owner takes a page's requests and navigations. */
    public interface INavigationDelegate {
        WebResourceResponse shouldInterceptRequest(WebView webview, WebResourceRequest request);

        boolean shouldOverrideUrlLoading(WebView view, String url);
    }

    private void sendUrl(String method, String url) {
        Map<String, Object> args = new HashMap<>();
        args.put("url", url);
        methodChannel.invokeMethod(method, args);
    }

    public WebViewClient createWebViewClient(final INavigationDelegate delegate) {
        return new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return delegate.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                return delegate.shouldInterceptRequest(view, request);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                sendUrl("onPageStarted", url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                sendUrl("onPageFinished", url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                Map<String, Object> args = new HashMap<>();
                args.put("errorCode", errorCode);
                args.put("description", description);
                args.put("failingUrl", failingUrl);
                methodChannel.invokeMethod("onWebResourceError", args);
            }
        };
    }
}
