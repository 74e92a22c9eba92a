package com.alrivik.feature.searchweb.webview.client;

import com.uc.base.jssdk.JSApiManager;
import com.alrivik.feature.searchweb.webview.features.ContextMenuHelper;
import com.alrivik.feature.searchweb.webview.features.JsInjector;
import com.alrivik.feature.searchweb.webview.features.StatHelper;
import com.alrivik.feature.searchweb.webview.features.UriInterceptor;
import com.alrivik.feature.searchweb.webview.features.WebWindowDialogHelper;

/**
 * What the search page's web view clients ask of the page's presenter: its helpers for menus,
 * scripts, stats, URL interception, dialogs and the page's JS API.
 */
public interface IClientController {
    ContextMenuHelper getContextMenuHelper();

    JSApiManager getJsApiManager();

    JsInjector getJsInjector();

    StatHelper getStatHelper();

    UriInterceptor getUriInterceptor();

    WebWindowDialogHelper getWebWindowDialogHelper();
}
