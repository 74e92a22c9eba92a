/*
 * One shared, stateless instance serves every caller. addPrerender makes a web view, wires the
 * browser core's pre-render callbacks through to the asker's Client, and then checks whether the
 * core took the pre-render. The caller either gets the web view, which it later hands back to
 * destroyPrerender, or null once the view has already been torn down. The client must be non-null,
 * since its methods are called without a check.
 */
package com.uc.compass.export.perf;

import android.content.Context;
import android.os.Bundle;

import com.uc.compass.export.view.ICompassWebView;
import com.uc.compass.webview.WebViewManager;
import com.uc.webview.export.WebResourceError;
import com.uc.webview.export.extension.PrerenderHandler;

/**
 * Renders a compass page ahead in a web view of its own, through the browser core's pre-render. A
 * web view whose core takes no pre-render (the system web view's) is destroyed at once, so none is
 * handed back.
 */
public class CompassPrerenderHandler {
    /** The pre-render's events to its asker. */
    public interface Client {
        void onAttach();

        void onCommit(String url);

        void onDetach();

        void onError(String url, WebResourceError error);

        void onReady(String url);

        void onStart(String url);

        boolean shouldBlock(String url, Bundle options);
    }

    /**
     * The class has no fields, so this single instance can be shared by every caller.
     */
    private static final CompassPrerenderHandler sInstance = new CompassPrerenderHandler();

    public static CompassPrerenderHandler instance() {
        return sInstance;
    }

    public ICompassWebView addPrerender(final Client client, Context context, String url, String referrer,
                                        int maxCount, int maxCountPerDay) {
        // Made through WebViewManager; destroyPrerender pairs this by removing the view from the
        // same manager before destroying it.
        ICompassWebView webView = WebViewManager.getInstance().createWebView(context, null, url, null);
        // The url, referrer and both count limits go to the core unchanged. This class neither
        // counts nor limits anything itself.
        webView.addPrerender(url, referrer, maxCount, maxCountPerDay, new PrerenderHandler.PrerenderClient() {
            @Override
            public boolean shouldBlock(String blockUrl, Bundle extra) {
                // The client's answer is returned to the core as is.
                return client.shouldBlock(blockUrl, extra);
            }

            @Override
            public void onStart(String startUrl) {
                client.onStart(startUrl);
            }

            @Override
            public void onReady(String readyUrl, int code) {
                // The core's code is dropped here, and Client.onReady gets only the url.
                client.onReady(readyUrl);
            }

            @Override
            public void onError(String failedUrl, WebResourceError error) {
                client.onError(failedUrl, error);
            }

            @Override
            public void onCommit(String commitUrl) {
                client.onCommit(commitUrl);
            }
        });
        // isPrerender is read only after the request, so a core that declined it yields null and
        // the view it made is destroyed rather than handed out.
        if (!webView.isPrerender()) {
            destroyPrerender(webView);
            return null;
        }
        // onAttach comes only on the success path, after every callback is wired, and just before
        // the view is returned.
        client.onAttach();
        return webView;
    }

    /**
     * A null web view is ignored, so the null from a declined addPrerender may be passed back
     * here.
     */
    public void destroyPrerender(ICompassWebView webView) {
        if (webView != null) {
            WebViewManager.getInstance().remove(webView);
            webView.destroy();
        }
    }
}
