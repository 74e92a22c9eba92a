/*
 * Adapts UC WebView client callbacks to a PHA IWebViewClient delegate, passing the PHA IWebView in
 * place of the UC view and converting request and response objects between the two libraries. Each
 * overridden or public method first checks InstrumentAPI.support for its id and, when supported,
 * returns what $surgeonFlag dispatches instead of running its body. The page lifecycle callbacks
 * also keep pageLoadStatus and pageUrl up to date and report start and finish events to AEM.
 * Resource interception serves /tongyiimg paths from local image files when the current page's
 * host passes WebUtils.isWhiteHost. Otherwise it asks the delegate, and after that it falls back
 * to the superclass.
 */
package com.aliyun.tongyi.browser.webview;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.taobao.windvane.extra.uc.WVUCWebViewClient;
import android.view.KeyEvent;

import androidx.annotation.NonNull;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.aem.AEM;
import com.aliyun.tongyi.browser.utils.WebUtils;
import com.taobao.pha.core.ui.view.IWebResourceRequest;
import com.taobao.pha.core.ui.view.IWebResourceResponse;
import com.taobao.pha.core.ui.view.IWebView;
import com.taobao.pha.core.ui.view.IWebViewClient;
import com.uc.webview.export.SslErrorHandler;
import com.uc.webview.export.WebResourceError;
import com.uc.webview.export.WebResourceRequest;
import com.uc.webview.export.WebResourceResponse;
import com.uc.webview.export.WebView;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * PHA框架的WebViewClient
 */
public class TYPHAWebViewClient extends WVUCWebViewClient {

    // Set by the surgeon instrumentation, looked up by name
    private static transient ISurgeon $surgeonFlag;

    private final static String TAG = "TYPHAWebViewClient";

    private static final boolean isDebug = false;

    /**
     * The PHA-side view handed to every delegate callback in place of the UC WebView argument the
     * callback received.
     */
    @NonNull
    private final IWebView mWebView;

    /**
     * Receives every forwarded callback; for the ones that return a boolean or a response, its
     * answer is asked before the superclass is consulted.
     */
    @NonNull
    private final IWebViewClient mDelegate;

    /**
     * Goes from PAGE_NONE to PAGE_LOADING on the first intercepted request or on onWebViewLoadUrl,
     * then to PAGE_LOAD_START in onPageStarted and PAGE_LOAD_FINISH in onPageFinished;
     * shouldInterceptRequest only moves it out of PAGE_NONE, so requests after a finish leave it
     * at PAGE_LOAD_FINISH.
     */
    private int pageLoadStatus = TYWVUtils.PAGE_NONE;

    /** The page last started, whose host decides whether it may read the local pictures. */
    private volatile String pageUrl = "";

    /**
     * The context goes only to the superclass; delegate and webView are stored for forwarding, and
     * every callback dereferences mDelegate, so neither may be null.
     */
    public TYPHAWebViewClient(@NonNull Context context, @NonNull IWebViewClient delegate, @NonNull IWebView webView) {
        super(context);
        mDelegate = delegate;
        mWebView = webView;
    }

    /**
     * The returned adapter copies nothing up front: each getter reads the wrapped UC request at
     * the moment it is called.
     */
    private static IWebResourceRequest wrapWebResourceRequest(@NonNull final WebResourceRequest webResourceRequest) {
        if (InstrumentAPI.support($surgeonFlag, "1807334054")) {
            return (IWebResourceRequest) $surgeonFlag.surgeon$dispatch("1807334054", new Object[]{webResourceRequest});
        }
        return new IWebResourceRequest() {
            // The adapter has its own dispatch flag, separate from the outer class's, and each
            // getter below checks it.
            private static transient ISurgeon $surgeonFlag;

            @Override
            public Uri getUrl() {
                if (InstrumentAPI.support($surgeonFlag, "1384966013")) {
                    return (Uri) $surgeonFlag.surgeon$dispatch("1384966013", new Object[]{this});
                }
                return webResourceRequest.getUrl();
            }

            @Override
            public boolean isForMainFrame() {
                if (InstrumentAPI.support($surgeonFlag, "1509736014")) {
                    return ((Boolean) $surgeonFlag.surgeon$dispatch("1509736014", new Object[]{this})).booleanValue();
                }
                return webResourceRequest.isForMainFrame();
            }

            @Override
            public boolean isRedirect() {
                if (InstrumentAPI.support($surgeonFlag, "-1192158915")) {
                    return ((Boolean) $surgeonFlag.surgeon$dispatch("-1192158915", new Object[]{this})).booleanValue();
                }
                return webResourceRequest.isRedirect();
            }

            @Override
            public boolean hasGesture() {
                if (InstrumentAPI.support($surgeonFlag, "-104400268")) {
                    return ((Boolean) $surgeonFlag.surgeon$dispatch("-104400268", new Object[]{this})).booleanValue();
                }
                return webResourceRequest.hasGesture();
            }

            @Override
            public String getMethod() {
                if (InstrumentAPI.support($surgeonFlag, "-1118284084")) {
                    return (String) $surgeonFlag.surgeon$dispatch("-1118284084", new Object[]{this});
                }
                return webResourceRequest.getMethod();
            }

            @Override
            public Map<String, String> getRequestHeaders() {
                if (InstrumentAPI.support($surgeonFlag, "-1596303053")) {
                    return (Map) $surgeonFlag.surgeon$dispatch("-1596303053", new Object[]{this});
                }
                return webResourceRequest.getRequestHeaders();
            }
        };
    }

    /**
     * Builds a UC response from the delegate's mime type, encoding, data stream and headers; the
     * PHA status code and reason phrase are not passed to the UC constructor used here.
     */
    private static WebResourceResponse unWrapWebResourceResponse(@NonNull IWebResourceResponse webResourceResponse) {
        if (InstrumentAPI.support($surgeonFlag, "-761396659")) {
            return (WebResourceResponse) $surgeonFlag.surgeon$dispatch("-761396659", new Object[]{webResourceResponse});
        }
        WebResourceResponse webResourceResponse1 = new WebResourceResponse(webResourceResponse.getMimeType(), webResourceResponse.getEncoding(), webResourceResponse.getData());
        webResourceResponse1.setResponseHeaders(webResourceResponse.getResponseHeaders());
        return webResourceResponse1;
    }

    /**
     * Carries all six fields, including status code and reason phrase, into a PHA response so the
     * delegate sees the full error response.
     */
    private static IWebResourceResponse wrapWebResourceResponse(@NonNull WebResourceResponse uwaWebResourceResponse) {
        if (InstrumentAPI.support($surgeonFlag, "-457390758")) {
            return (IWebResourceResponse) $surgeonFlag.surgeon$dispatch("-457390758", new Object[]{uwaWebResourceResponse});
        }
        return new com.taobao.pha.core.ui.view.WebResourceResponse(uwaWebResourceResponse.getMimeType(), uwaWebResourceResponse.getEncoding(), uwaWebResourceResponse.getStatusCode(), uwaWebResourceResponse.getReasonPhrase(), uwaWebResourceResponse.getResponseHeaders(), uwaWebResourceResponse.getData());
    }


    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (InstrumentAPI.support($surgeonFlag, "1149314344")) {
            return ((Boolean) $surgeonFlag.surgeon$dispatch("1149314344", new Object[]{this, view, url})).booleanValue();
        }
        debugLog("shouldOverrideUrlLoading ", url);
        // The delegate gets first say; a true from it returns at once and skips the superclass
        // handling entirely.
        if (mDelegate.shouldOverrideUrlLoading(mWebView, url)) {
            return true;
        }
        return super.shouldOverrideUrlLoading(view, url);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        if (InstrumentAPI.support($surgeonFlag, "308813525")) {
            $surgeonFlag.surgeon$dispatch("308813525", new Object[]{this, view, url, favicon});
            return;
        }
        // pageUrl changes only here, so image requests intercepted before this callback are still
        // checked against the previous page's host.
        super.onPageStarted(view, url, favicon);
        debugLog("onPageStarted ", url);
        mDelegate.onPageStarted(mWebView, url, favicon);
        pageLoadStatus = TYWVUtils.PAGE_LOAD_START;
        pageUrl = url;
        // The page_load event carries the URL in c1 and a start label in c2; onPageFinished sends
        // the same event with a finish label.
        Map<String, String> p = new HashMap<>();
        p.put("c1",url);
        p.put("c2","开始");
        AEM.INSTANCE.sendEvent("page_load",p);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        if (InstrumentAPI.support($surgeonFlag, "515518776")) {
            $surgeonFlag.surgeon$dispatch("515518776", new Object[]{this, view, url});
            return;
        }
        // Same order as onPageStarted (superclass, delegate, status, event); pageUrl is left
        // unchanged so it keeps naming the page that started.
        super.onPageFinished(view, url);
        debugLog("onPageFinished ", url);
        mDelegate.onPageFinished(mWebView, url);
        pageLoadStatus = TYWVUtils.PAGE_LOAD_FINISH;
        Map<String, String> p = new HashMap<>();
        p.put("c1",url);
        p.put("c2","完成");
        AEM.INSTANCE.sendEvent("page_load",p);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        if (InstrumentAPI.support($surgeonFlag, "1124359475")) {
            $surgeonFlag.surgeon$dispatch("1124359475", new Object[]{this, view, Integer.valueOf(errorCode), description, failingUrl});
            return;
        }
        // This URL-based overload is the only error callback forwarded to the delegate; the
        // request-based overload below only calls the superclass and logs.
        super.onReceivedError(view, errorCode, description, failingUrl);
        debugLog("onReceivedError", " errorCode = " + errorCode, " description = " + description, " failingUrl = " + failingUrl);
        mDelegate.onReceivedError(mWebView, errorCode, description, failingUrl);
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError webResourceError) {
        if (InstrumentAPI.support($surgeonFlag, "-1727641685")) {
            $surgeonFlag.surgeon$dispatch("-1727641685", new Object[]{this, view, request, webResourceError});
            return;
        }
        super.onReceivedError(view, request, webResourceError);
        // A null URL skips only the log call; the superclass has already been told of the error.
        Uri url = request.getUrl();
        if (url != null) {
            debugLog("onReceivedError", " webResourceError ErrorCode = " + webResourceError.getErrorCode(), " webResourceError Description = " + webResourceError.getDescription(), " failingUrl = " + url);
        }
    }

    @Override
    public void onLoadResource(WebView view, String url) {
        if (InstrumentAPI.support($surgeonFlag, "-481375061")) {
            $surgeonFlag.surgeon$dispatch("-481375061", new Object[]{this, view, url});
            return;
        }
        super.onLoadResource(view, url);
        mDelegate.onLoadResource(mWebView, url);

    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        if (InstrumentAPI.support($surgeonFlag, "-832131554")) {
            return (WebResourceResponse) $surgeonFlag.surgeon$dispatch("-832131554", new Object[]{this, view, request});
        }
        // Interception order is local image, then delegate, then superclass, and the first
        // non-null response is returned.
        Uri url = request.getUrl();
        debugLog("shouldInterceptRequest ", "request = " + url);
        // Any request seen before a load is marked moves the status out of PAGE_NONE, so
        // getPageLoadStatus shows activity even when onWebViewLoadUrl was not called.
        if (pageLoadStatus == TYWVUtils.PAGE_NONE) {
            pageLoadStatus = TYWVUtils.PAGE_LOADING;
        }

        if (url != null) {
            String path = url.getPath();
            // Example: path /tongyiimg/sdcard/a.png is handed on with the full URL, and
            // createImageWebResourceResponse strips the prefix and opens /sdcard/a.png.
            if (path != null && path.startsWith("/tongyiimg", 0)) {
                WebResourceResponse response = createImageWebResourceResponse(url.toString(), path);
                if (response != null) {
                    // The new map replaces any headers on the response and lets pages of any
                    // origin read the image under CORS; a null response falls through to the
                    // delegate below.
                    Map<String, String> headers = new HashMap<>();
                    headers.put("Access-Control-Allow-Origin", "*");
                    response.setResponseHeaders(headers);
                    return response;
                }
            }
        }

        // The delegate sees a PHA view of the UC request, and any answer it gives is converted
        // back into a UC response.
        IWebResourceResponse response = mDelegate.shouldInterceptRequest(mWebView, wrapWebResourceRequest(request));
        if (response != null) {
            return unWrapWebResourceResponse(response);
        }
        return super.shouldInterceptRequest(view, request);
    }

    public WebResourceResponse createImageWebResourceResponse(String url, String path) {
        if (InstrumentAPI.support($surgeonFlag, "-1265621060")) {
            return (WebResourceResponse) $surgeonFlag.surgeon$dispatch("-1265621060", new Object[]{this, url, path});
        }
        // replace removes every occurrence of the prefix, not only the leading one; what remains,
        // once trimmed, is opened as a file path.
        String relativePath = path.replace("/tongyiimg", "");
        String mimeType = WebUtils.getMimeTypeFromUrl(url);
        // Only a page of a white-listed host reads the local file.
        if (mimeType == null || !WebUtils.isWhiteHost(pageUrl)) {
            return null;
        }
        // Lowercasing lets a type such as IMAGE/PNG pass the image/ check, and the lowercased form
        // is the type reported in the response.
        String lowerCaseMimeType = mimeType.toLowerCase();
        if (lowerCaseMimeType.startsWith("image/", 0)) {
            try {
                // The opened stream is passed to the response and is not closed here.
                FileInputStream fis = new FileInputStream(relativePath.trim());
                return new WebResourceResponse(lowerCaseMimeType, "UTF-8", fis);
            } catch (FileNotFoundException e) {
                return null;
            }
        }
        return null;
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        if (InstrumentAPI.support($surgeonFlag, "-651405096")) {
            return (WebResourceResponse) $surgeonFlag.surgeon$dispatch("-651405096", new Object[]{this, view, url});
        }
        debugLog("shouldInterceptRequest ", url);
        // Wrapping the URL as a GET request with empty headers lets this older entry point share
        // the image, delegate and superclass steps of the request overload.
        return shouldInterceptRequest(view, new WebResourceRequest("GET", url, new TreeMap<>()));
    }

    @Override
    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
        if (InstrumentAPI.support($surgeonFlag, "1970892612")) {
            $surgeonFlag.surgeon$dispatch("1970892612", new Object[]{this, view, request, errorResponse});
            return;
        }
        super.onReceivedHttpError(view, request, errorResponse);

        // Both objects are wrapped before the delegate call, and the delegate is called whether or
        // not the log branch runs.
        IWebResourceRequest wrappedWebResourceRequest = wrapWebResourceRequest(request);
        IWebResourceResponse wrappedWebResourceResponse = wrapWebResourceResponse(errorResponse);

        if (wrappedWebResourceResponse != null && wrappedWebResourceRequest.getUrl() != null) {
            String uri = request.getUrl().toString();
            String viewUrl = view.getUrl();
            debugLog("onReceivedHttpError", " requestUrl = " + uri, " webViewUrl = " + viewUrl);
        }
        mDelegate.onReceivedHttpError(mWebView, wrappedWebResourceRequest, wrappedWebResourceResponse);
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler uwaSslErrorHandler, SslError sslError) {
        if (InstrumentAPI.support($surgeonFlag, "-915569515")) {
            $surgeonFlag.surgeon$dispatch("-915569515", new Object[]{this, view, uwaSslErrorHandler, sslError});
            return;
        }
        // The superclass is called first and keeps the handler and the error; the delegate is only
        // told that an SSL error happened, with just the PHA view.
        super.onReceivedSslError(view, uwaSslErrorHandler, sslError);
        debugLog("onReceivedSslError", "handler = " + uwaSslErrorHandler, "error = " + sslError);
        mDelegate.onReceivedSslError(mWebView);
    }

    @Override
    public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
        if (InstrumentAPI.support($surgeonFlag, "171960504")) {
            return ((Boolean) $surgeonFlag.surgeon$dispatch("171960504", new Object[]{this, view, event})).booleanValue();
        }
        // Same delegate-first rule as shouldOverrideUrlLoading: a true from the delegate skips the
        // superclass.
        if (mDelegate.shouldOverrideKeyEvent(mWebView, event)) {
            return true;
        }
        return super.shouldOverrideKeyEvent(view, event);
    }

    /**
     * Returns one of the TYWVUtils PAGE_ constants, as last set by the callbacks above or by
     * onWebViewLoadUrl.
     */
    public int getPageLoadStatus() {
        if (InstrumentAPI.support($surgeonFlag, "-1318899660")) {
            return ((Integer) $surgeonFlag.surgeon$dispatch("-1318899660", new Object[]{this})).intValue();
        }
        return pageLoadStatus;
    }

    public void onWebViewLoadUrl() {
        if (InstrumentAPI.support($surgeonFlag, "954615965")) {
            $surgeonFlag.surgeon$dispatch("954615965", new Object[]{this});
            return;
        }
        // Set unconditionally, so a new load after PAGE_LOAD_FINISH reads as loading again until
        // onPageStarted moves it on.
        pageLoadStatus = TYWVUtils.PAGE_LOADING;
    }

    private void debugLog(String... ss) {
        if (InstrumentAPI.support($surgeonFlag, "1746116804")) {
            $surgeonFlag.surgeon$dispatch("1746116804", new Object[]{this, ss});
        }
    }
}
