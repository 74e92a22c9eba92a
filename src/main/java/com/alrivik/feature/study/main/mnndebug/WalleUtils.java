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

    /**
     * Whether the engine's module is there, as a stream of one value; a module that is not is fetched
     * first when asked (it never comes in this build, so the answer stays false).
     */
    public static io.reactivex.Observable<Boolean> checkModuleReady(boolean download) {
        return io.reactivex.Observable.create(emitter -> {
            if (download) {
                preDownload(ready -> {
                    emitter.onNext(Boolean.TRUE.equals(ready));
                    emitter.onComplete();
                }, true);
            } else {
                emitter.onNext(WalleImplMgr.getInstance().isModuleInstall());
                emitter.onComplete();
            }
        });
    }

    /** Puts the picture's size among an image algorithm's parameters. */
    public static void fillImageParams(android.graphics.Bitmap bitmap, java.util.Map<String, Object> params) {
        if (bitmap != null && params != null) {
            params.put("_image_width", bitmap.getWidth());
            params.put("_image_height", bitmap.getHeight());
        }
    }
}
