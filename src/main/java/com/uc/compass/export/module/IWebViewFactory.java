package com.uc.compass.export.module;

import android.content.Context;

import com.uc.compass.export.view.ICompassWebView;

import java.util.Map;

/** Makes the web views of compass pages; a host may give its own (ModuleServices), else the SDK's default is used. */
public interface IWebViewFactory {
    ICompassWebView createWebView(Context context, Map<String, Object> options);

    ICompassWebView createWebView(Context context);

    String getName();
}
