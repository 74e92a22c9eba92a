package com.alrivik.feature.airship.widget.webview.features;

import com.alrivik.feature.airship.widget.webview.WebViewContract;
import com.alrivik.feature.webwindow.injection.JsT0Injector;

/** The scripts an airship page gets: its T0 scripts, put in as the page starts loading. */
public class JsInjector {
    private final WebViewContract.View view;
    private final JsT0Injector t0Injector = new JsT0Injector();

    public JsInjector(WebViewContract.View view) {
        this.view = view;
    }

    public JsT0Injector getT0Injector() {
        return t0Injector;
    }
}
