// Stand-in for the PHA container's IWebResourceResponse (com.taobao.pha.core.ui.view): a response to a
// page's request, independent of the web view core.
package com.taobao.pha.core.ui.view;

import java.io.InputStream;
import java.util.Map;

public interface IWebResourceResponse {
    String getMimeType();

    String getEncoding();

    int getStatusCode();

    String getReasonPhrase();

    Map<String, String> getResponseHeaders();

    void setResponseHeaders(Map<String, String> headers);

    InputStream getData();
}
