package com.alrivik.feature.webwindow.webview;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.widget.FrameLayout;

import com.alrivik.feature.webwindow.injection.JavascriptInjection;
import com.alrivik.main.NezhaHelper;
import com.uc.nezha.plugin.PluginConfig;
import com.uc.webview.export.WebChromeClient;
import com.uc.webview.export.WebResourceRequest;
import com.uc.webview.export.WebResourceResponse;
import com.uc.webview.export.WebView;
import com.uc.webview.export.WebViewClient;

import org.json.JSONObject;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * The browser core's web view in a frame: loads pages, keeps the page's size once it is laid out,
 * runs its web container's plugins on each page, and tells its PageStateListener of each finished
 * page and each address a page moves to. Its owner hears the title and progress through its WebChromeClient.
 */
public class WebViewWrapper extends FrameLayout {
    /** Measures the page once it is loaded: the length of its markup, in characters. */
    private static final String PAGE_SIZE_JS = "(function(){return document.documentElement ? document.documentElement.outerHTML.length : 0;})()";
    private static final AtomicInteger sNextId = new AtomicInteger(1);

    private final int mWebViewId;
    private final WebViewImpl mWebView;
    private PageStateListener mPageStateListener;
    private WebChromeClient mChromeClient;
    private boolean mDestroyed;
    private int mPageSize;
    private boolean mPageFailed;
    private WebViewCallback mWebViewCallback;

    /** The page events its web view client hands on: each goes to the web container and the page state listener. */
    private final OnWebViewPageListener mPageListener = new OnWebViewPageListener() {
        @Override
        public boolean onOverrideUrlLoading(WebView view, String url) {
            if (mPageStateListener != null) {
                mPageStateListener.shouldOverrideUrlLoading(url);
            }
            String target = mWebView.getWebContainer().onBeforeSendRequest(url, new java.util.HashMap<>());
            if (target != null && !target.equals(url)) {
                view.loadUrl(target);
                return true;
            }
            return false;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            mPageFailed = false;
            mPageSize = 0;
            mWebView.getWebContainer().onPageStarted(url, favicon);
            if (mWebViewCallback != null) {
                mWebViewCallback.injectScript(url);
            }
            injectProvidedScript(url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            mPageFailed = true;
            mWebView.getWebContainer().onReceivedError(errorCode, description, failingUrl);
        }

        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse response) {
            mWebView.getWebContainer().onReceivedHttpError(request, response);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            mWebView.getWebContainer().onPageFinished(url);
            onPageLoaded(url);
        }
    };

    /** Told of the web view as soon as it is made, and of the wrapper once it is ready. */
    public interface OnWebViewCreatedListener {
        void onWebViewCreated(WebViewImpl webView);

        void onWebViewInitFinished(WebViewWrapper wrapper);
    }

    public WebViewWrapper(Context context) {
        this(context, NezhaHelper.createPluginConfig(), null);
    }

    /** A web view whose container loads the given plugins; the listener, if any, hears it made. */
    public WebViewWrapper(Context context, PluginConfig pluginConfig, OnWebViewCreatedListener listener) {
        this(context, sNextId.getAndIncrement(), pluginConfig, listener);
    }

    /** As above, under the id its owner gives it. */
    public WebViewWrapper(Context context, int webViewId, PluginConfig pluginConfig, OnWebViewCreatedListener listener) {
        super(context);
        mWebViewId = webViewId;
        mWebView = new WebViewImpl(context, pluginConfig);
        mInitFinishedTimeStamp = System.currentTimeMillis();
        if (listener != null) {
            listener.onWebViewCreated(mWebView);
        }
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.setWebViewClient(new WebViewClientDefault(mPageListener));
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                if (mChromeClient != null) {
                    mChromeClient.onReceivedTitle(view, title);
                }
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (mChromeClient != null) {
                    mChromeClient.onProgressChanged(view, newProgress);
                }
            }
        });
        addView(mWebView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (listener != null) {
            // The core finishes setting the web view up after the wrapper is made, once its owner holds it.
            new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> {
                if (!mDestroyed) {
                    listener.onWebViewInitFinished(this);
                }
            });
        }
    }

    private void onPageLoaded(final String url) {
        if (mDestroyed) {
            return;
        }
        final boolean success = !mPageFailed;
        mWebView.evaluateJavascript(PAGE_SIZE_JS, value -> {
            try {
                mPageSize = value == null ? 0 : (int) Double.parseDouble(value);
            } catch (NumberFormatException e) {
                mPageSize = 0;
            }
            if (mPageStateListener != null && !mDestroyed) {
                mPageStateListener.onFirstLayoutFinished(success, url);
            }
        });
    }

    public WebView getBrowserWebView() {
        return mWebView;
    }

    public int getWebViewId() {
        return mWebViewId;
    }

    // what the search result page's content view sets and asks of its web view
    private com.uc.webview.export.extension.TextSelectionExtension.TextSelectionClient mTextSelectionClient;
    private PictureViewListener mPictureViewListener;
    private com.uc.webview.export.extension.IBackForwardListListener mBackForwardListListener;
    private com.uc.base.jssdk.JSApiManager mJsApiManager;

    /** The client told of the page's text selection; the system web view makes no selection events of its own. */
    public void setTextSelectionClient(com.uc.webview.export.extension.TextSelectionExtension.TextSelectionClient client) {
        mTextSelectionClient = client;
    }

    public void setDownloadListener(com.uc.webview.export.DownloadListener listener) {
        mWebView.setDownloadListener(listener == null ? null : listener::onDownloadStart);
    }

    public void setPictureViewListener(PictureViewListener listener) {
        mPictureViewListener = listener;
    }

    public void setIBackForwardListListener(com.uc.webview.export.extension.IBackForwardListListener listener) {
        mBackForwardListListener = listener;
    }

    /** The page's selected text: the system web view reports none. */
    public String getSelection() {
        return "";
    }

    public void expandSelection() {
    }

    public android.webkit.WebView.HitTestResult getHitTestResult() {
        return mWebView.getHitTestResult();
    }

    public String getOriginalUrl() {
        return mDestroyed ? null : mWebView.getOriginalUrl();
    }

    public void loadUrl(String url, java.util.Map<String, String> headers) {
        if (!mDestroyed) {
            mWebView.loadUrl(url, headers);
        }
    }

    /** The address of the history entry before the current one; null when there is none. */
    public String getBackUrl() {
        if (mDestroyed) {
            return null;
        }
        android.webkit.WebBackForwardList list = mWebView.copyBackForwardList();
        int index = list.getCurrentIndex() - 1;
        return index >= 0 ? list.getItemAtIndex(index).getUrl() : null;
    }

    /** Drops the entries after the current one: the system web view keeps its history, so this clears none. */
    public void pruneForwardHistory() {
    }

    /** The page's JS API calls (through the JS SDK's bridge) go to the JS SDK's handlers, their answers back to the page. */
    public com.uc.base.jssdk.JSApiManager getJsApiManager() {
        if (mJsApiManager == null) {
            mJsApiManager = com.uc.base.jssdk.JsSdkManager.getInstance().getJsApiManager(new com.uc.base.jssdk.IJsApiInterface() {
                @Override
                public String getCallerUrl() {
                    return getUrl();
                }

                @Override
                public void sendCallback(String sid, int status, String data, int port, com.uc.webview.export.extension.JSInterface.JSRoute jsRoute) {
                    evaluateJavascript(JavascriptInjection.callbackScript(sid, status, data), null);
                }

                @Override
                public void sendEvent(String eventName, JSONObject data) {
                    WebViewWrapper.this.sendEvent(eventName, data);
                }

                @Override
                public void addJavascriptInterface(Object exports, String name) {
                    WebViewWrapper.this.addJavascriptInterface(exports, name);
                }

                @Override
                public void injectJsSdkBridge(String url) {
                    evaluateJavascript(JavascriptInjection.getInstance().getBridgeScript(), null);
                }
            }, mWebViewId, false);
        }
        return mJsApiManager;
    }

    public void setPageStateListener(PageStateListener listener) {
        mPageStateListener = listener;
    }

    /**
     * The owner's clients: its web view client (made over this wrapper's page listener, so the
     * page events still reach the web container and the page state listener), its chrome client
     * and the scripts it puts into each page.
     */
    public void setWebViewCallback(WebViewCallback callback) {
        mWebViewCallback = callback;
        if (callback == null || mDestroyed) {
            return;
        }
        WebViewClient client = callback.createWebViewClient(mPageListener);
        if (client != null) {
            mWebView.setWebViewClient(client);
        }
        WebChromeClient chromeClient = callback.createWebChromeClient();
        if (chromeClient != null) {
            mChromeClient = chromeClient;
        }
    }

    /** The owner's title and progress callbacks. */
    public void setWebChromeClient(WebChromeClient client) {
        mChromeClient = client;
    }

    /** The page's size as last measured, in characters of its markup; 0 before it is loaded. */
    public int getPageSize() {
        return mPageSize;
    }

    public void loadUrl(String url) {
        if (!mDestroyed) {
            mWebView.loadUrl(url);
        }
    }

    public String getUrl() {
        return mDestroyed ? null : mWebView.getUrl();
    }

    public String getTitle() {
        return mDestroyed ? null : mWebView.getTitle();
    }

    public void reload() {
        if (!mDestroyed) {
            mWebView.reload();
        }
    }

    public boolean canGoBack() {
        return !mDestroyed && mWebView.canGoBack();
    }

    public void goBack() {
        if (!mDestroyed) {
            mWebView.goBack();
        }
    }

    public boolean canGoForward() {
        return !mDestroyed && mWebView.canGoForward();
    }

    public void goForward() {
        if (!mDestroyed) {
            mWebView.goForward();
        }
    }

    public void evaluateJavascript(String script, ValueCallback<String> callback) {
        if (!mDestroyed) {
            mWebView.evaluateJavascript(script, callback);
        }
    }

    /** {@link #evaluateJavascript}: Android's web view runs it in the page's main frame (the sniffer's script). */
    public void evaluateJavascriptInAllFrame(String script, ValueCallback<String> callback) {
        evaluateJavascript(script, callback);
    }

    /** The id its page's JS API calls and answers go under: its web view's id. */
    public int getJsCallBackId() {
        return mWebViewId;
    }

    /** Sends a JS SDK event to its page (a DOM event of that name, through the JS SDK's bridge). */
    public void sendEvent(String eventName, JSONObject data) {
        evaluateJavascript(JavascriptInjection.eventScript(eventName, data == null ? null : data.toString()), null);
    }

    public void addJavascriptInterface(Object object, String name) {
        if (!mDestroyed) {
            mWebView.addJavascriptInterface(object, name);
        }
    }

    /** The colour behind the page, seen where the page draws none. */
    public void setCoreViewBackgroundColor(int color) {
        mWebView.setBackgroundColor(color);
    }

    public boolean isDestroyed() {
        return mDestroyed;
    }

    private final java.util.Map<String, String> mWebContainerIdentify = new java.util.HashMap<>();
    private boolean mNightModeEnabled;

    /** A tag of this web container (kept for crash recovery: which page, whether active ...). */
    public void putWebContainerIdentify(String key, String value) {
        mWebContainerIdentify.put(key, value);
    }

    public String getWebContainerIdentify(String key) {
        return mWebContainerIdentify.get(key);
    }

    /** The core darkens pages of its own in night mode. */
    public void setEnableNightMode(boolean enable) {
        mNightModeEnabled = enable;
        mWebView.getSettings().setAlgorithmicDarkeningAllowed(enable);
    }

    /** A dim mask over the page while the app is in night mode. */
    public void setEnableNightMask(boolean enable) {
        setForeground(enable && com.alrivik.ui.resource.ResHelper.isNightMode()
                ? new android.graphics.drawable.ColorDrawable(0x66000000) : null);
    }

    /** The page takes no touches once the web view is gone. */
    public boolean ignoreTouchEvent() {
        return mDestroyed || !isAttachedToWindow();
    }

    public boolean canZoomOut() {
        return mWebView.canZoomOut();
    }

    /** The core extension of the web view (its settings and statistics options). */
    public com.uc.webview.export.extension.UCExtension getUCExtentsion() {
        return mWebView.getUCExtension();
    }

    /** Runs the callback once the core extension is there; the system core's is there at once. */
    public void setUCExtensionCallback(Runnable callback) {
        if (callback != null) {
            callback.run();
        }
    }

    /**
     * Closes the core's picture viewer. The system web view opens none of its own (a page shows
     * its pictures itself), so there is none to close.
     */
    public void closePictureViewer() {
    }

    public void destroy() {
        if (mDestroyed) {
            return;
        }
        mDestroyed = true;
        mPageStateListener = null;
        mChromeClient = null;
        mWebViewCallback = null;
        removeView(mWebView);
        mWebView.destroy();
    }

    /** How far the page is scrolled down, in pixels. */
    public int getPageScrollY() {
        return getBrowserWebView().getScrollY();
    }

    // the web doodle's web view
    private final com.alrivik.webcore.websetting.WebViewSetting mWebViewSetting = new com.alrivik.webcore.websetting.WebViewSetting();

    public com.alrivik.webcore.websetting.WebViewSetting getWebViewSetting() {
        return mWebViewSetting;
    }

    public void setLongClickListener(android.view.View.OnLongClickListener listener) {
        mWebView.setOnLongClickListener(listener);
    }

    /** The theme changed: where the web view follows the browser's page settings, its pages' darkening is applied again. */
    public void onThemeChanged() {
        if (mWebViewSetting.isEnabled()) {
            setEnableNightMode(mNightModeEnabled);
        }
    }

    // the mini game and mini program web views
    private com.uc.webview.export.extension.UCExtension.InjectJSProvider mInjectJSProvider;
    private int mInjectJSStage;
    private boolean mDefaultInjectJsEnabled = true;

    /** Whether the browser's own scripts go into this web view's pages (a mini game's or program's host turns them off). */
    public void setDefaultInjectJsEnable(boolean enable) {
        mDefaultInjectJsEnabled = enable;
    }

    public boolean isDefaultInjectJsEnabled() {
        return mDefaultInjectJsEnabled;
    }

    /** The provider of the script that goes into each page as it starts loading. */
    public void setInjectJSListener(com.uc.webview.export.extension.UCExtension.InjectJSProvider provider, int stage) {
        mInjectJSProvider = provider;
        mInjectJSStage = stage;
    }

    /** The system web view takes no script tags into a page's HTML: the provider's scripts are run in it instead. */
    private void injectProvidedScript(String url) {
        if (mInjectJSProvider == null || mDestroyed) {
            return;
        }
        String html = mInjectJSProvider.getJS(mInjectJSStage, url);
        if (html == null || html.isEmpty()) {
            return;
        }
        String js = html.replaceAll("(?is)</?script[^>]*>", "");
        mWebView.evaluateJavascript(js, null);
    }

    // the search windows' web view
    private final long mInitTimeStamp = System.currentTimeMillis();
    private long mInitFinishedTimeStamp;

    /** Where the web view was made from (its owner's screen), for the search monitor. */
    public String getInitEntry() {
        return getContext().getClass().getSimpleName();
    }

    /** When making the web view began and ended. */
    public long getInitTimeStamp() {
        return mInitTimeStamp;
    }

    public long getInitFinishedTimeStamp() {
        return mInitFinishedTimeStamp;
    }

    /** The address of the history entry after the current one; null when there is none. */
    public String getForwardUrl() {
        if (mDestroyed) {
            return null;
        }
        android.webkit.WebBackForwardList list = mWebView.copyBackForwardList();
        int index = list.getCurrentIndex() + 1;
        return index < list.getSize() ? list.getItemAtIndex(index).getUrl() : null;
    }

    public com.uc.webview.export.WebBackForwardList copyBackForwardList() {
        return new com.uc.webview.export.WebBackForwardList(mDestroyed ? null : mWebView.copyBackForwardList());
    }

    public void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
        if (!mDestroyed) {
            mWebView.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
        }
    }

    /**
     * Pre-rendering the next page behind the current one is the browser core's: the system web view
     * renders no page in the background, so none starts, and a commit finds none (code -1).
     */
    public boolean startPreRender(String url) {
        return false;
    }

    public boolean startPreRender(String url, boolean fromUser, com.uc.webview.export.extension.PrerenderHandler.PrerenderClient client) {
        return false;
    }

    public boolean commitPreRender(String url) {
        return false;
    }

    public int commitPreRenderWithErrorCode(String url) {
        return -1;
    }

    public void cancelPreRender(String url) {
    }

    public com.uc.nezha.adapter.IWebContainer getWebContainer() {
        return mWebView.getWebContainer();
    }

    public <T extends com.uc.nezha.plugin.AbstractWebPlugin> T getPlugin(Class<T> type) {
        return mWebView.getWebContainer().getPlugin(type);
    }

    public void stopLoading() {
        if (!mDestroyed) {
            mWebView.stopLoading();
        }
    }

    // what the airship page's long press menus ask of the web view. The
    // system web view has no core selection or picture viewer; the rest goes through page scripts.
    /** The core starts its text selection here; the system web view starts its own on a long press. */
    public void selectText() {
    }

    public void selectAll() {
        evaluateJavascript("document.execCommand('selectAll')", null);
    }

    /** Ends the page's selection. */
    public void selectionDone() {
        evaluateJavascript("window.getSelection && window.getSelection().removeAllRanges()", null);
    }

    /** Puts the text where the page's input has its caret. */
    public void paste(String text) {
        if (text != null) {
            evaluateJavascript("document.execCommand('insertText', false, " + JSONObject.quote(text) + ")", null);
        }
    }

    /** The core marks its menu open or closed; the system web view keeps no such mark. */
    public void onContextMenuExpand(boolean expanded) {
    }

    /** The core's picture viewer; the system web view opens none (a page shows its pictures itself): false. */
    public boolean openPictureViewer() {
        return false;
    }

    /** Shows the picture at the address on its own. */
    public void loadImage(String imageUrl) {
        if (imageUrl != null) {
            loadUrl(imageUrl);
        }
    }

    /** The address of the link under the last long press; null where none was a link. */
    public String getFocusedNodeLinkUrl() {
        android.webkit.WebView.HitTestResult result = getHitTestResult();
        return result != null && (result.getType() == android.webkit.WebView.HitTestResult.SRC_ANCHOR_TYPE
                || result.getType() == android.webkit.WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) ? result.getExtra() : null;
    }

    /** The text of that link: the system web view does not tell it. */
    public String getFocusedNodeAnchorText() {
        return null;
    }

    /**
     * Saves the page's picture at imageUrl into the folder (under fileName, or the address's own
     * name), off the main thread; the callback gets a Bundle with "succeed" and "saved_file_name".
     */
    public void savePagePicture(String dir, String fileName, String imageUrl, ValueCallback<android.os.Bundle> callback) {
        new Thread(() -> {
            android.os.Bundle result = new android.os.Bundle();
            String name = fileName != null ? fileName : plainFileName(android.net.Uri.parse(String.valueOf(imageUrl)).getLastPathSegment());
            boolean succeed = false;
            if (imageUrl != null && name != null) {
                java.io.File file = new java.io.File(dir, name);
                try (okhttp3.Response response = new okhttp3.OkHttpClient().newCall(new okhttp3.Request.Builder().url(imageUrl).build()).execute()) {
                    if (response.isSuccessful() && response.body() != null && (file.getParentFile().isDirectory() || file.getParentFile().mkdirs())) {
                        java.nio.file.Files.write(file.toPath(), response.body().bytes());
                        succeed = true;
                    }
                } catch (java.io.IOException | IllegalArgumentException e) {
                    succeed = false;
                }
            }
            result.putBoolean("succeed", succeed);
            result.putString("saved_file_name", name);
            new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> callback.onReceiveValue(result));
        }, "save-page-picture").start();
    }

    /** The segment's own file name, or null where it names no file of its own. */
    private static String plainFileName(String segment) {
        if (segment == null) {
            return null;
        }
        String name = new java.io.File(segment).getName();
        return name.isEmpty() || name.equals(".") || name.equals("..") ? null : name;
    }
}
