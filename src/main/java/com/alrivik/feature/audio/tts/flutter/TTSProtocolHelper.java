package com.alrivik.feature.audio.tts.flutter;

import android.os.Handler;
import android.os.Looper;

/**
 * The audio channels' shared steps towards the Flutter page: its replies and events go out on the
 * main thread.
 */
public final class TTSProtocolHelper {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private TTSProtocolHelper() {
    }

    /** Runs it now on the main thread, or posts it there from another thread. */
    public static void runInMainThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            MAIN.post(runnable);
        }
    }
}
