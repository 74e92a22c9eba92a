package com.alrivik.feature.searchweb.webview.features;

import com.uc.webview.export.WebView;
import com.alrivik.feature.searchweb.webview.Contract;
import com.alrivik.feature.webwindow.webview.WebViewWrapper;

import java.util.HashMap;
import java.util.Map;

/**
 * The scripts a search result page gets: its script injector puts in a page's scripts by URL, once a
 * page, when the page starts loading, lays out first or finishes.
 */
public class JsInjector {
    private final Contract.View view;
    private final ScriptInjector scriptInjector = new ScriptInjector();

    public JsInjector(Contract.View view) {
        this.view = view;
    }

    // the page's T0 scripts
    private final com.alrivik.feature.webwindow.injection.JsT0Injector t0Injector = new com.alrivik.feature.webwindow.injection.JsT0Injector();

    public com.alrivik.feature.webwindow.injection.JsT0Injector getT0Injector() {
        return t0Injector;
    }

    public ScriptInjector getScriptInjector() {
        return scriptInjector;
    }

    public void onFirstLayoutFinished(boolean isUC, String url) {
        scriptInjector.injectForUrl(null, view.getWebView(), url);
    }

    public void onPageFinished(WebView webView, String url) {
        scriptInjector.injectForUrl(null, view.getWebView(), url);
        // the page is done; the next load of this web view is a new page, even at the same URL
        scriptInjector.injected.remove(view.getWebView());
    }

    /** The scripts for pages by URL, each put in once a page. */
    public static class ScriptInjector {
        private final Map<String, String> scripts = new HashMap<>();
        private final Map<WebViewWrapper, String> injected = new HashMap<>();

        public void addScript(String url, String script) {
            scripts.put(url, script);
        }

        public void injectForUrl(String script, WebViewWrapper webView, String url) {
            String js = script != null ? script : scripts.get(url);
            if (webView == null || js == null || url == null || url.equals(injected.get(webView))) {
                return;
            }
            injected.put(webView, url);
            webView.evaluateJavascript(js, null);
        }
    }
}
