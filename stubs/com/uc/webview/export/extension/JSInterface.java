// Stand-in for the browser core's JS interface extension (com.uc.webview.export.extension): the
// route of a JS call back to the page frame that made it. The system web view has one route per
// page, so a route carries only the page's address.
package com.uc.webview.export.extension;

public class JSInterface {
    public static class JSRoute {
        private final String mUrl;

        public JSRoute(String url) {
            mUrl = url;
        }

        public String getUrl() {
            return mUrl;
        }
    }
}
