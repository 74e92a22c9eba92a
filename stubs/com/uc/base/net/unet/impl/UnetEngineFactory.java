// Stand-in for the network SDK's engine factory (com.uc.base.net.unet.impl): it makes the one
// UnetEngine the first time it is asked for. The engine gets a handle of the native JNI bridge and
// the native engine is started (UNetLibraryLoader); no native library is loaded here, so that start
// fails and the builder hands the engine the fallback engine (OkHttp), which then takes every
// request (UnetEngine.getRequest). Work waiting for the engine runs as soon as it is made.
package com.uc.base.net.unet.impl;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.mbg.unet.internal.UNetJni;
import com.alibaba.mbg.unet.internal.UNetLibraryLoader;
import com.alibaba.mbg.unet.internal.UNetProxyResolverJni;
import com.uc.base.net.unet.NetEngine;
import com.uc.base.net.unet.NetLog;
import com.uc.base.net.unet.ProxyResolver;
import com.uc.base.net.unet.fallback.FallbackEngine;

import java.util.Collections;
import java.util.List;

public class UnetEngineFactory {
    private static final String TAG = "UnetEngineFactory";
    private static final UnetEngineFactory INSTANCE = new UnetEngineFactory();
    private UnetEngine mEngine;

    public interface InitCallback {
        void onEngineReady(UnetEngine engine);
    }

    public static UnetEngineFactory getInstance() {
        return INSTANCE;
    }

    /** The resolver that the app hands the engine: this app hands it none. */
    public ProxyResolver getProxyResolver() {
        return null;
    }

    /** The engine, made on the first call. */
    public synchronized UnetEngine getEngine() {
        if (mEngine == null) {
            Builder builder = new Builder(UNetJni.nativeCreateUNetEngine());
            try {
                UNetLibraryLoader.nativeUNetInitOnInitThread();
            } catch (UnsatisfiedLinkError e) {
                NetLog.e(TAG, "native engine not started, requests go to the fallback engine: " + e);
                builder.mFallbackEngine = new FallbackEngine();
            }
            mEngine = new UnetEngine(builder);
        }
        return mEngine;
    }

    /** Runs the callback once the engine is made: here, at once. */
    public void callAfterInit(InitCallback callback) {
        callback.onEngineReady(getEngine());
    }

    /** What an engine is made of: its native handle, its proxy bridge and, while native is not started, the fallback. */
    public static class Builder {
        private final long mNativePointer;
        private final UNetProxyResolverJni mProxyResolverJni = new UNetProxyResolverJni();
        private final Handler mInitHandler = new Handler(Looper.getMainLooper());
        private NetEngine mFallbackEngine;

        Builder(long nativePointer) {
            mNativePointer = nativePointer;
        }

        public long getNativePointer() {
            return mNativePointer;
        }

        public UNetProxyResolverJni getProxyResolverJni() {
            return mProxyResolverJni;
        }

        /** The engine that takes the requests while the native one is not started, or null. */
        public NetEngine getFallbackEngine() {
            return mFallbackEngine;
        }

        /** Runs the task on the thread the engine was set up for (the main thread). */
        public void postToInitThread(Runnable task) {
            mInitHandler.post(task);
        }

        /** The folders of the native engine's caches: it keeps none here. */
        public List<String> getClearablePaths() {
            return Collections.emptyList();
        }
    }
}
