// Stand-in for the PHA container's IWebResourceRequest (com.taobao.pha.core.ui.view): one request of a
// page, independent of the web view core.
package com.taobao.pha.core.ui.view;

import android.net.Uri;

import java.util.Map;

public interface IWebResourceRequest {
    Uri getUrl();

    boolean isForMainFrame();

    boolean isRedirect();

    boolean hasGesture();

    String getMethod();

    Map<String, String> getRequestHeaders();
}
