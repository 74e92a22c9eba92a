// Stand-in for the browser core's WebResourceResponse (com.uc.webview.export): the system web
// view's response type.
package com.uc.webview.export;

import java.io.InputStream;
import java.util.Map;

public class WebResourceResponse extends android.webkit.WebResourceResponse {
    public WebResourceResponse(String mimeType, String encoding, InputStream data) {
        super(mimeType, encoding, data);
    }

    public WebResourceResponse(String mimeType, String encoding, int statusCode, String reasonPhrase,
                               Map<String, String> responseHeaders, InputStream data) {
        super(mimeType, encoding, statusCode, reasonPhrase, responseHeaders, data);
    }

    static WebResourceResponse of(android.webkit.WebResourceResponse r) {
        if (r == null || r instanceof WebResourceResponse) {
            return (WebResourceResponse) r;
        }
        WebResourceResponse copy = new WebResourceResponse(r.getMimeType(), r.getEncoding(), r.getData());
        copy.setResponseHeaders(r.getResponseHeaders());
        // setStatusCodeAndReasonPhrase throws on an empty reason phrase, so without one the copy
        // keeps the constructor's status, not the original's.
        if (r.getReasonPhrase() != null && !r.getReasonPhrase().isEmpty()) {
            copy.setStatusCodeAndReasonPhrase(r.getStatusCode(), r.getReasonPhrase());
        }
        return copy;
    }
}
