// Stand-in for the browser core's text selection extension (com.uc.webview.export.extension): the
// client told of the page's text selection. The system web view that stands in for the core makes no
// selection events of its own, so a client set here is kept and never called.
package com.uc.webview.export.extension;

public class TextSelectionExtension {
    public abstract static class TextSelectionClient {
        public void onSelectionDone() {
        }
    }
}
