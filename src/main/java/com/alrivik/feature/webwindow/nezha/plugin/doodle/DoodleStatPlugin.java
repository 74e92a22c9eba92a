/*
 * Holds one static doodle url, shared by all instances and set through setDoodleUrl or
 * statDoodleClick. onLoad registers two listeners on the container: a page-loading listener for
 * the T2 and T3 stages, and a web view client for page start and load errors. onUnload removes the
 * same two objects, so both methods must see the same container. Every callback first requires a
 * non-null web view, a non-empty doodle url, and an exact match between that url and the view's
 * current url.
 */
package com.alrivik.feature.webwindow.nezha.plugin.doodle;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.nezha.NeZha;
import com.uc.nezha.base.category.PageLoadingStatus;
import com.uc.nezha.base.category.WebViewCategory;
import com.uc.nezha.plugin.AbstractWebPlugin;
import com.uc.webview.export.WebResourceError;
import com.uc.webview.export.WebResourceRequest;
import com.uc.webview.export.WebView;

/**
 * Watches page events of the web view currently showing the doodle url.
 */
public class DoodleStatPlugin extends AbstractWebPlugin {
    private static transient ISurgeon $surgeonFlag;

    /**
     * TAG is assigned in the static block and is not final, so it is not a compile-time constant
     * and every read goes through the field.
     */
    public static String TAG;

    /**
     * Starts as the empty string, which fails every callback test. Because the field is static, a
     * url set from one instance applies to the listeners of all instances.
     */
    private static String doodleUrl;

    static {
        ReportUtil.addClassCallTime(911439499);
        TAG = "doodle_log";
        doodleUrl = "";
    }

    /**
     * Package-private reader used by the listeners. Unlike setDoodleUrl, it does not consult
     * $surgeonFlag.
     */
    static String getDoodleUrl() {
        return doodleUrl;
    }

    /**
     * Any value is accepted. Null or empty both fail TextUtils.isEmpty in the callbacks, which
     * switches matching off.
     */
    public static void setDoodleUrl(String url) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{url});
            return;
        }
        doodleUrl = url;
    }

    /** A click on the doodle opens its page: the plugins watch that page's events from now on. */
    public static void statDoodleClick(String url) {
        setDoodleUrl(url);
    }

    @Override
    protected String[] getObserveKeys() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (String[]) surgeon.surgeon$dispatch("3", new Object[]{this});
        }
        return new String[0];
    }

    @Override
    protected void onLoad() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this});
            return;
        }
        // Both listeners are registered against getWebContainer() as it is at load time, and
        // onUnload passes the same container to unregister them.
        NeZha.getCategory(PageLoadingStatus.class).register(this.getWebContainer(), pageLoadingListener);
        NeZha.getCategory(WebViewCategory.class).register(this.getWebContainer(), webViewClient);
    }

    @Override
    protected void onUnload() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this});
            return;
        }
        NeZha.getCategory(PageLoadingStatus.class).unregister(this.getWebContainer(), pageLoadingListener);
        NeZha.getCategory(WebViewCategory.class).unregister(this.getWebContainer(), webViewClient);
    }

    @Override
    public void onSettingChanged(String key) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, key});
        }
    }

    /**
     * The client is held in a field so that the same instance goes to register in onLoad and to
     * unregister in onUnload.
     */
    private WebViewCategory.WebViewClient webViewClient = new WebViewCategory.WebViewClient() {
        private static transient ISurgeon $surgeonFlag;

        @Override
        public void onPageStarted(WebView webView, String url, Bitmap favicon) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "1")) {
                surgeon.surgeon$dispatch("1", new Object[]{this, webView, url, favicon});
                return;
            }
            // The test compares with webView.getUrl() rather than the url argument. The
            // short-circuit order ensures equals runs only on a non-empty doodle url.
            if (webView != null && !TextUtils.isEmpty(getDoodleUrl()) && getDoodleUrl().equals(webView.getUrl())) {
                String tag = TAG;
            }
        }

        @Override
        public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "2")) {
                surgeon.surgeon$dispatch("2", new Object[]{this, webView, errorCode, description, failingUrl});
                return;
            }
            // The int-code error variant applies the same test, and failingUrl is not compared.
            if (webView != null && !TextUtils.isEmpty(getDoodleUrl()) && getDoodleUrl().equals(webView.getUrl())) {
                String tag = TAG;
            }
        }

        @Override
        public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "3")) {
                surgeon.surgeon$dispatch("3", new Object[]{this, webView, webResourceRequest, webResourceError});
                return;
            }
            // The request-based error variant also ignores the request's url and tests only the
            // view's current url.
            if (webView != null && !TextUtils.isEmpty(getDoodleUrl()) && getDoodleUrl().equals(webView.getUrl())) {
                String tag = TAG;
            }
        }
    };

    /**
     * The listener is also kept in a field so the identical instance is registered and
     * unregistered.
     */
    private PageLoadingStatus.PageLoadingStatusListener pageLoadingListener = new PageLoadingStatus.PageLoadingStatusListener() {
        private static transient ISurgeon $surgeonFlag;

        @Override
        public void onT2(WebView webView, Object o) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "1")) {
                surgeon.surgeon$dispatch("1", new Object[]{this, webView, o});
                return;
            }
            // The T2 and T3 callbacks use the same three-part test as the web view client.
            if (webView != null && !TextUtils.isEmpty(getDoodleUrl()) && getDoodleUrl().equals(webView.getUrl())) {
                String tag = TAG;
            }
        }

        @Override
        public void onT3(WebView webView, Object o) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "2")) {
                surgeon.surgeon$dispatch("2", new Object[]{this, webView, o});
                return;
            }
            if (webView != null && !TextUtils.isEmpty(getDoodleUrl()) && getDoodleUrl().equals(webView.getUrl())) {
                String tag = TAG;
            }
        }
    };
}
