// Stand-in for the Flutter engine's FlutterLoader (io.flutter.embedding.engine.loader), with the app's
// engine's Dart VM warm-up callback. The engine is a host program that this build does not hold: no native
// library or Dart VM is loaded, so initialization has nothing to wait for. startInitialization must come
// first (as the engine's loader asks); the completion callback and the VM warm-up callbacks are then posted
// to their handlers, a warm-up callback registered before completion as soon as it completes.
package io.flutter.embedding.engine.loader;

import android.content.Context;
import android.os.Handler;

import java.util.ArrayList;
import java.util.List;

public class FlutterLoader {
    private static final List<Object[]> sWarmUpCallbacks = new ArrayList<>();
    private static boolean sVmWarm;
    private boolean started;

    public void startInitialization(Context applicationContext) {
        started = true;
    }

    public void ensureInitializationCompleteAsync(Context applicationContext, String[] args, Handler callbackHandler,
            Runnable callback) {
        if (!started) {
            throw new IllegalStateException("ensureInitializationComplete must be called after startInitialization");
        }
        callbackHandler.post(() -> {
            callback.run();
            List<Object[]> waiting;
            synchronized (sWarmUpCallbacks) {
                sVmWarm = true;
                waiting = new ArrayList<>(sWarmUpCallbacks);
                sWarmUpCallbacks.clear();
            }
            for (Object[] pending : waiting) {
                ((Handler) pending[0]).post((Runnable) pending[1]);
            }
        });
    }

    public static void registerWarmUpDartVMCallback(Handler handler, Runnable callback) {
        synchronized (sWarmUpCallbacks) {
            if (!sVmWarm) {
                sWarmUpCallbacks.add(new Object[]{handler, callback});
                return;
            }
        }
        handler.post(callback);
    }
}
