package com.alrivik.feature.study.main.mnndebug;

import android.webkit.ValueCallback;

import com.alrivik.feature.wama.WalleImplMgr;

/** Helpers around the on-device model engine (Walle). */
public class WalleUtils {
    /**
     * Gets the engine's module ahead of its first use (silent: without asking the user); the
     * callback hears whether it is there. This build does not ship the engine, so it never is.
     */
    public static void preDownload(ValueCallback<Boolean> callback, boolean silent) {
        if (callback != null) {
            callback.onReceiveValue(WalleImplMgr.getInstance().isModuleInstall());
        }
    }
}
