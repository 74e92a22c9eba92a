// Stand-in for the browser core's engine state (com.uc.webview.export.extension.U4Engine): on Android's
// own WebView the engine is there from the start, so it counts as initialized and its init process as
// ready (1); a callback hears that at once.
package com.uc.webview.export.extension;

import android.webkit.ValueCallback;

public class U4Engine {
    public static final int INIT_PROCESS_READY = 1;

    public static boolean isInited() {
        return true;
    }

    public static void addInitProcessCallback(ValueCallback<Integer> callback) {
        if (callback != null) {
            callback.onReceiveValue(INIT_PROCESS_READY);
        }
    }
}
