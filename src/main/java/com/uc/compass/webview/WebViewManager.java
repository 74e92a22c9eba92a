/*
 * One shared registry that makes the pages' web views and keeps each one in creation order until
 * remove is called. getWebView finds a view by its tag. getWebViewList hands out a copy, so
 * callers cannot change the kept list.
 */
package com.uc.compass.webview;

import android.content.Context;

import com.uc.compass.export.WebCompass;
import com.uc.compass.export.module.IWebViewFactory;
import com.uc.compass.export.view.ICompassWebView;
import com.uc.compass.service.ModuleServices;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The compass pages' web views: made by the host's web view factory (ModuleServices) or else the
 * SDK's default one, and kept until they are removed.
 */
public class WebViewManager {
    private static final WebViewManager sInstance = new WebViewManager();
    private final List<ICompassWebView> mWebViews = new ArrayList<>();

    public static WebViewManager getInstance() {
        return sInstance;
    }

    public ICompassWebView createWebView(Context context, ICompassWebView.IClient client, String url, Map<String, Object> options) {
        // Gives the caller's context to WebCompass before the view is made; the router and the
        // foreground tracker read it back from there.
        WebCompass.getInstance().setContext(context);
        IWebViewFactory factory = ModuleServices.get(IWebViewFactory.class);
        if (factory == null) {
            factory = new DefaultWebViewFactory();
        }
        // The factory is chosen on each call, so a factory the host registers later applies to the
        // next view made.
        ICompassWebView webView = factory.createWebView(context, options);
        if (client != null) {
            // A null client leaves whatever client the factory set.
            webView.setClient(client);
        }
        mWebViews.add(webView);
        return webView;
    }

    public List<ICompassWebView> getWebViewList() {
        // A snapshot: later additions or removals do not show in it.
        return new ArrayList<>(mWebViews);
    }

    public ICompassWebView getWebView(String webTag) {
        for (ICompassWebView webView : mWebViews) {
            // Returns the first view with that tag in creation order, or null when none has it.
            if (webView.getWebTag().equals(webTag)) {
                return webView;
            }
        }
        return null;
    }

    public void remove(ICompassWebView webView) {
        mWebViews.remove(webView);
    }
}
