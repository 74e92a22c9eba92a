package com.alrivik.feature.webwindow.injection;

/**
 * Puts a page's T0 script (run as the page starts) into a web view. A search result container
 * hands its own out to the windows over it.
 */
public class JsT0Injector {
    // the web doodle's page
    /**
     * Puts the page's T0 scripts into the web view as it loads the address: the plugins of the web
     * view's container put theirs in as the page starts, this injector the ones appended to it.
     */
    public void inject(Object client, com.alrivik.feature.webwindow.webview.WebViewWrapper webView, String url) {
        for (String[] script : mScripts) {
            injectScript(client, webView, script[0]);
        }
        mScripts.removeIf(script -> script[1] != null);
    }

    // the search result pages' T0 scripts
    private final java.util.List<String[]> mScripts = new java.util.concurrent.CopyOnWriteArrayList<>();

    /** Keeps the script for the pages the web view starts next (once: for the next one only). */
    public void appendScript(String script, boolean once) {
        if (script != null && !script.isEmpty()) {
            mScripts.add(new String[]{script, once ? "once" : null});
        }
    }

    /** Runs the script in the web view's page now. */
    public void injectScript(Object client, com.alrivik.feature.webwindow.webview.WebViewWrapper webView, String script) {
        if (webView != null && script != null && !script.isEmpty()) {
            webView.evaluateJavascript(script, null);
        }
    }

    public void injectJs(Object client, com.alrivik.feature.webwindow.webview.WebViewWrapper webView, String js) {
        injectScript(client, webView, js);
    }
}
