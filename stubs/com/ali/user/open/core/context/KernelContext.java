// Stand-in for the account SDK's KernelContext (com.ali.user.open.core.context): its shared
// settings; mWebViewProxy is the cookie store the app set, if any.
package com.ali.user.open.core.context;

import com.ali.user.open.core.WebViewProxy;

public class KernelContext {
    public static volatile WebViewProxy mWebViewProxy;
}
