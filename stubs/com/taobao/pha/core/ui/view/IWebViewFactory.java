// Stand-in for the PHA container's IWebViewFactory (com.taobao.pha.core.ui.view): how the host app
// makes the web view of a page.
package com.taobao.pha.core.ui.view;

import android.content.Context;

public interface IWebViewFactory {
    IWebView createWebView(Context context, String schema);
}
