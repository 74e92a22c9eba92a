package com.alrivik.feature.airship.widget.webview.client;

import com.uc.base.jssdk.JSApiManager;
import com.alrivik.feature.airship.widget.webview.features.ContextMenuHelper;
import com.alrivik.feature.airship.widget.webview.features.JsInjector;
import com.alrivik.feature.airship.widget.webview.features.WebWindowDialogHelper;
import com.alrivik.feature.searchweb.webview.features.StatHelper;
import com.alrivik.feature.searchweb.webview.features.UriInterceptor;

/** What the airship page's web clients ask of its presenter: its helpers for menus, scripts, stats, links and dialogs. */
public interface IClientController {
    ContextMenuHelper getContextMenuHelper();

    JSApiManager getJsApiManager();

    JsInjector getJsInjector();

    StatHelper getStatHelper();

    UriInterceptor getUriInterceptor();

    WebWindowDialogHelper getWebWindowDialogHelper();
}
