/*
 * One shared router: every open ends in getNavigator().push. It uses the SDK's stored context when
 * the caller gives none.
 */
package com.uc.compass.router;

import android.content.Context;
import android.webkit.ValueCallback;

import com.uc.compass.export.WebCompass;
import com.uc.compass.export.module.INavigator;
import com.uc.compass.service.ModuleServices;

import java.util.Map;

/** Opens a compass page by its url through the host's navigator (ModuleServices), else the SDK's default one. */
public class CompassRouterManager {
    private static final CompassRouterManager sInstance = new CompassRouterManager();

    public static CompassRouterManager getInstance() {
        return sInstance;
    }

    public INavigator getNavigator() {
        INavigator navigator = ModuleServices.get(INavigator.class);
        // A navigator the host registered wins; without one, a new DefaultNavigatorImpl is made on
        // every call.
        return navigator != null ? navigator : new DefaultNavigatorImpl();
    }

    public void open(String url, Map<String, Object> params, ValueCallback<Object> callback) {
        // Uses the context held by WebCompass, which WebViewManager.createWebView sets.
        open(WebCompass.getInstance().getContext(), url, params, callback);
    }

    public void open(Context context, String url, Map<String, Object> params, ValueCallback<Object> callback) {
        getNavigator().push(context, url, params, callback);
    }
}
