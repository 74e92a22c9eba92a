// Stand-in for the browser core's SDK2 host (com.uc.webview.export.extension): its implementation
// exists only in the browser's own core; on the system web view there is none (impl() is null).
package com.uc.webview.export.extension;

import com.uc.webview.internal.interfaces.ISdk2Core;

public class Sdk2CoreHost {
    public static ISdk2Core impl() {
        return null;
    }
}
