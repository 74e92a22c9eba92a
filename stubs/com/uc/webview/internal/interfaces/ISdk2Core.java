// Stand-in for the browser core's SDK2 interface (com.uc.webview.internal.interfaces): what the app
// asks of the browser's own core (pre-connections).
package com.uc.webview.internal.interfaces;

public interface ISdk2Core {
    void addPreConnection(String url, int timeoutMs);
}
