/*
 * Loads the JS engine and JSI native libraries after the web core reports it has loaded, and
 * records success in a shared flag. initialize registers a callback with WebCoreManager. On
 * success, the callback puts two library paths from AppWorkerHelper into a Bundle, passes it to
 * JSEngine.loadSo, sets the flag and reports TRUE to the stored load callback. An exception or a
 * web-core load failure reports FALSE instead. The load callback is read only when a result
 * arrives, so it has to be set before then.
 */
package com.alrivik.base.jsi;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.webkit.ValueCallback;

import com.alibaba.jsi.standard.JSEngine;
import com.uc.sdk.ulog.ULog;
import com.alrivik.base.appworker.AppWorkerHelper;
import com.alrivik.webcore.WebCoreCallback;
import com.alrivik.webcore.WebCoreManager;
import com.ucweb.common.util.ContextManager;

import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.jvm.JvmStatic;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 确保单例
 */
public final class JsiInitializer {
    @NotNull
    public static final JsiInitializer INSTANCE = new JsiInitializer();

    /**
     * Set to true only after loadSo returns without throwing, and never set back to false.
     */
    @NotNull
    private static final AtomicBoolean loaded = new AtomicBoolean(false);

    private JsiInitializer() {
    }

    public static AtomicBoolean getLoaded() {
        return loaded;
    }

    /**
     * 加载结果回调，so加载成功或失败后告知是否加载成功
     */
    @Nullable
    private static ValueCallback<Boolean> loadCallback;

    /**
     * 用于加载JSI，实际的加载在onWebCoreLoadSuccess中
     */
    @JvmStatic
    public static void initialize() {
        // Only a finished load stops the call here, so a call made while loading is still pending
        // registers another web-core callback.
        if (loaded.get()) {
            // 已经加载过了
            return;
        }
        WebCoreManager.g().I(new WebCoreCallback() {
            @Override
            public void onWebCoreLoadSuccess() {
                try {
                    Bundle bundle = new Bundle();
                    Context context = ContextManager.getContext();
                    bundle.putString("jsEngineSoPath", AppWorkerHelper.c(context));
                    bundle.putString("jsiSoPath", AppWorkerHelper.a(context));
                    ULog.i("JsiInitializer", "JSEngine.loadSo start");
                    JSEngine.loadSo(context, bundle);
                    // A throw from loadSo skips this, leaving isLoaded false.
                    loaded.set(true);
                    // The callback is read at this moment, so one set later does not receive this
                    // result.
                    ValueCallback<Boolean> callback = INSTANCE.getLoadCallback();
                    if (callback != null) {
                        callback.onReceiveValue(Boolean.TRUE);
                    }
                    ULog.i("JsiInitializer", "JSEngine.loadSo success");
                } catch (Exception exception) {
                    ULog.i("JsiInitializer", "JSEngine.loadSo Exception: " + exception.getMessage());
                    Log.e("JsiInitializer", "onWebCoreLoadSuccess load jsi error: ", exception);
                    ValueCallback<Boolean> callback = INSTANCE.getLoadCallback();
                    if (callback != null) {
                        callback.onReceiveValue(Boolean.FALSE);
                    }
                }
            }

            @Override
            public void onWebCoreLoadException() {
                // A web-core failure reports FALSE but leaves the loaded flag untouched.
                ValueCallback<Boolean> callback = INSTANCE.getLoadCallback();
                if (callback != null) {
                    callback.onReceiveValue(Boolean.FALSE);
                }
            }
        }, false);
    }

    /**
     * 判断jsi是否已经完成加载了
     */
    @JvmStatic
    public static boolean isLoaded() {
        return loaded.get();
    }

    @Nullable
    public ValueCallback<Boolean> getLoadCallback() {
        return loadCallback;
    }

    public void setLoadCallback(@Nullable ValueCallback<Boolean> loadCallback) {
        // An instance method writing a static slot: each call replaces the previous callback, and
        // null clears it.
        JsiInitializer.loadCallback = loadCallback;
    }
}
