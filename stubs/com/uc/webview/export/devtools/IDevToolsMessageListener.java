// Stand-in for the browser core's dev tools channel listener (com.uc.webview.export.devtools): takes the
// messages the core's inspector sends for a web view. Android's WebView has no such channel, so none comes.
package com.uc.webview.export.devtools;

public abstract class IDevToolsMessageListener {
    public abstract void onDevToolsMessage(String message);
}
