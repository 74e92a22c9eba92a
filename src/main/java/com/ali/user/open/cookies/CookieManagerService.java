/*
 * Picks the web view proxy to use: the one set on KernelContext when present, otherwise the
 * default singleton.
 */
package com.ali.user.open.cookies;

import com.ali.user.open.core.WebViewProxy;
import com.ali.user.open.core.context.KernelContext;
import com.ali.user.open.core.webview.DefaultWebViewProxy;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class CookieManagerService {
    static {
        ReportUtil.addClassCallTime(917096536);
    }

    /**
     * Private so the class serves only as a holder for the static lookup.
     */
    private CookieManagerService() {
    }

    public static WebViewProxy getWebViewProxy() {
        WebViewProxy webViewProxy = KernelContext.mWebViewProxy;
        if (webViewProxy != null) {
            return webViewProxy;
        }
        // Reached when no proxy has been set, so callers never get null from this method.
        return DefaultWebViewProxy.getInstance();
    }
}
