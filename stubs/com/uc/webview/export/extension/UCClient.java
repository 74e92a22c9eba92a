// Stand-in for the browser core's extension client (com.uc.webview.export.extension): the core's own
// page events beyond WebViewClient's. The system web view that stands in for the core sends none, so
// the web views here take no UCClient (WebViewCallback.createUCClient is not asked).
package com.uc.webview.export.extension;

public class UCClient {
}
