// Stand-in for the account SDK's DefaultWebViewProxy (com.ali.user.open.core.webview): the system
// web view's cookie store, used when the app set none.
package com.ali.user.open.core.webview;

import com.ali.user.open.core.WebViewProxy;

public class DefaultWebViewProxy implements WebViewProxy {
    private static final DefaultWebViewProxy INSTANCE = new DefaultWebViewProxy();

    public static DefaultWebViewProxy getInstance() {
        return INSTANCE;
    }
}
