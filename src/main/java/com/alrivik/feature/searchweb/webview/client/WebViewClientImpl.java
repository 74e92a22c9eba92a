/*
 * Handles navigation and page events for the search-web view's webview. A URL load first injects
 * scripts for the target, then goes through handleUrl, a fixed chain of interceptors where the
 * first one that claims the URL stops the load. Page start, finish and error events go to the base
 * class or the view, the JS injector and statistics. Sub-resource requests try the bandwidth
 * helper first and then the shared web cache. The firstLoad flag is the only mutable state.
 */
package com.alrivik.feature.searchweb.webview.client;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.text.TextUtils;

import com.bririlin.skbase.SKModule;
import com.uc.webview.export.HttpAuthHandler;
import com.uc.webview.export.SslErrorHandler;
import com.uc.webview.export.WebResourceRequest;
import com.uc.webview.export.WebResourceResponse;
import com.uc.webview.export.WebView;
import com.uc.webview.export.extension.RenderProcessGoneDetail;
import com.alrivik.business.channel.QuarkLinkHelper;
import com.alrivik.business.stat.StatAgent;
import com.alrivik.feature.bandwidth.BandwidthInterceptHelper;
import com.alrivik.feature.deeplink.DeepLinkManager;
import com.alrivik.feature.novel.boost.NovelReaderInterceptor;
import com.alrivik.feature.searchweb.webview.Contract;
import com.alrivik.feature.security.SecurityCheckHandler;
import com.alrivik.feature.ucache.dataprefetch.DataPrefetchHelper;
import com.alrivik.feature.video.player.apolloso.VideoSoUpgradeService;
import com.alrivik.feature.webturbo.WebTurboManager;
import com.alrivik.feature.webturbo.search.SearchTurboUtil;
import com.alrivik.feature.webwindow.Interceptor.ShenmaAdInterceptor;
import com.alrivik.feature.webwindow.Interceptor.SuperCardInterceptor;
import com.alrivik.feature.webwindow.WebPageStatDef;
import com.alrivik.feature.webwindow.ext.ExtCmdHandler;
import com.alrivik.feature.webwindow.external.ExternalAppHandler;
import com.alrivik.feature.webwindow.scheme.SchemeHandler;
import com.alrivik.feature.webwindow.webview.OnWebViewPageListener;
import com.alrivik.feature.webwindow.webview.WebViewClientDefault;
import com.alrivik.feature.webwindow.webview.WebViewReloadManager;
import com.alrivik.feature.webwindow.webview.WebViewStatUtility;
import com.ucweb.common.util.network.URLUtil;
import com.ucweb.common.util.thread.ThreadManager;

import java.net.URLEncoder;
import java.util.HashMap;

public class WebViewClientImpl extends WebViewClientDefault {
    private static final String TAG = "WebViewClientImpl";

    private Contract.View view;
    private Context context;
    private Contract.Compass compass;
    private IClientController controller;
    private boolean firstLoad = true;

    public WebViewClientImpl(Context context, IClientController controller, Contract.View view, Contract.Compass compass, OnWebViewPageListener webViewPageListener) {
        super(webViewPageListener);
        this.context = context;
        this.view = view;
        this.compass = compass;
        this.controller = controller;
    }

    /**
     * Only ever moves firstLoad from true to false, so once the first page has finished the flag
     * stays false for the life of this client.
     */
    private void clearFirstLoad() {
        if (firstLoad) {
            firstLoad = false;
        }
    }

    /**
     * Returns true when some handler has taken the URL, which stops the webview from loading it,
     * and false when the webview should load it itself. Order matters: the first handler to answer
     * true wins, so moving a check changes which handler sees a given URL.
     */
    private boolean handleUrl(WebView webview, WebResourceRequest request) {
        final String url = request.getUrl().toString();
        if (DeepLinkManager.getInstance().handleDeepLink(url)) {
            return true;
        }
        if (QuarkLinkHelper.tryHandle(url)) {
            return true;
        }
        // Prefetch starts only for URLs that the deep-link and link helpers did not take, but it
        // runs before the remaining checks, so it still fires when a later handler intercepts the
        // URL.
        DataPrefetchHelper.prefetch(url);
        if (SearchTurboUtil.handleUrl(url)) {
            return true;
        }
        if (WebTurboManager.getInstance().shouldInterceptUrl2(url, webview.getUrl())) {
            return true;
        }
        if (SecurityCheckHandler.interceptUrl(url)) {
            return true;
        }
        if (SKModule.getInstance().getOpenHandler().interruptCameraUrl(url)) return true;

        if (ShenmaAdInterceptor.getInstance().intercept(context, url, webview.getUrl())) {
            return true;
        }

        if (SuperCardInterceptor.getInstance().intercept(context, webview, url)) {
            return true;
        }
        // Stays 0 when the view or its webview is missing, and that 0 is what the novel reader
        // receives.
        int webViewId = 0;
        if (view != null && view.getWebView() != null) {
            webViewId = view.getWebView().getWebViewId();
        }
        // A true return ends handling here. The callback gives the generic URI interceptor a
        // chance only when the reader later reports it did not take the URL; a false return
        // continues down the chain instead.
        if (NovelReaderInterceptor.getInstance().intercept(url, 1, webViewId, new NovelReaderInterceptor.NovelReaderInterceptCallback() {
            @Override
            public void onNovelReaderInterceptResult(boolean result) {
                // Not taken by the novel reader: fall back to the generic URI interceptor
                if (!result) {
                    if (controller != null && controller.getUriInterceptor() != null) {
                        controller.getUriInterceptor().intercept(webview, url, request);
                    }
                }
            }
        })) {
            return true;
        }
        if (view != null) {

            // The view is asked before the generic URI interceptor, so its own routing takes
            // precedence.
            if (view.onShouldOverrideUrlLoading(webview, url)) {
                return true;
            }

        }
        // Requires a non-null controller and URI interceptor at this point.
        if (controller.getUriInterceptor().intercept(webview, url, request)) {
            return true;
        }

        if (!TextUtils.isEmpty(url)) {
            if (!(url.startsWith("http://") || url.startsWith("https://") || url.startsWith("javascript:") || url.startsWith("ext:"))) {
                if (SchemeHandler.handle(webview, url, view.getBackUrl())) {
                    return true;
                }
                ExternalAppHandler.getInstance().openExternalApp(context, view.getBackUrl(), webview.getUrl(), url);
                return true;
            } else if (url.startsWith("ext:")) {
                return ExtCmdHandler.handle(webview, url);
            }
        }

        return false;
    }

    private static void runReactHardcode(String url, boolean isActivateMode) {
        ReactHardcode.reportResourceStat(url, isActivateMode);
    }

    /**
     * Passes the report to ThreadManager.execute instead of running it on the caller's thread.
     */
    private void postReactHardcode(String url, boolean isActivateMode) {
        ThreadManager.execute(() -> runReactHardcode(url, isActivateMode));
    }

    @Override
    public void doUpdateVisitedHistory(WebView webview, String url, boolean isActivateMode) {
        view.onUpdateVisitedHistory(webview, url, isActivateMode);
    }

    @Override
    public void onPageFinished(WebView webview, String url) {
        // The base class runs first so its page listener sees the finish before the view and the
        // JS injector do.
        super.onPageFinished(webview, url);
        view.onPageFinished(url);
        controller.getJsInjector().onPageFinished(webview, url);

        clearFirstLoad();
        VideoSoUpgradeService.getInstance().checkUpgrade();
        // URLEncoder.encode with "UTF-8" declares a checked exception. The catch also swallows any
        // failure while building or sending the page-view stat, so a stats problem never affects
        // page handling. The stat is sent with an empty "ref" and pv_type "1".
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put("url", URLEncoder.encode(url, "UTF-8"));
            map.put("host", URLUtil.getHost(url));
            map.put("title", webview.getTitle());
            map.put("ref", "");
            map.put("pv_type", "1");
            StatAgent.onCustomEvent(19999, WebPageStatDef.WEBVIEW, map);
        } catch (Exception e) {
        }
    }

    @Override
    public void onPageStarted(WebView webview, String url, Bitmap favicon) {
        super.onPageStarted(webview, url, favicon);
        view.onPageStarted(url, favicon);
    }

    @Override
    public void onReceivedError(WebView webview, int errorCode, String description, String failingUrl) {
        WebViewStatUtility.statReceivedError(errorCode, description, failingUrl);
        view.onReceivedError(webview, errorCode, description, failingUrl);
    }

    @Override
    public void onReceivedHttpAuthRequest(final WebView webview, final HttpAuthHandler handler, final String host, final String realm) {
        // The dialog is posted through ThreadManager with id 2 rather than shown inline. The
        // handler, host and realm are captured as final values for the posted Runnable.
        ThreadManager.post(2, new Runnable() {
            @Override
            public void run() {
                controller.getWebWindowDialogHelper().showHttpAuthDialog(handler, host, realm);
            }
        });
    }

    @Override
    public void onReceivedSslError(WebView webview, final SslErrorHandler handler, SslError error) {
        // The error is recorded first, then the dialog helper is notified and asked to show the
        // dialog with the view.
        WebViewStatUtility.statSslError(error);
        controller.getWebWindowDialogHelper().onReceivedSslError(webview, handler, error);
        controller.getWebWindowDialogHelper().showSslErrorDialog(webview, handler, view);
    }

    @Override
    public boolean onRenderProcessGone(WebView webview, RenderProcessGoneDetail detail) {
        // Returning true tells the webview the crash was handled once the reload manager has dealt
        // with it. A null webview returns false.
        if (webview != null) {
            WebViewReloadManager.getInstance().handleRenderProcessGone(webview);
            return true;
        }
        return false;
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView webview, WebResourceRequest request) {
        // A null from the bandwidth helper means it does not serve the request, so the web cache
        // is asked instead. A null from the cache lets the webview fetch the resource itself.
        WebResourceResponse webResourceResponse = BandwidthInterceptHelper.interceptRequest(request);
        return webResourceResponse == null ? SKModule.getInstance().getWebCache().shouldInterceptRequest(request) : webResourceResponse;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webview, WebResourceRequest request) {
        final String url = request.getUrl().toString();
        // Scripts are injected for the target URL before routing, so this happens even when
        // handleUrl then blocks the load.
        controller.getJsInjector().getScriptInjector().injectForUrl(null, view.getWebView(), url);
        return handleUrl(webview, request);
    }
}
