package com.aliyun.tongyi.widget.recyclerview.util;

import android.os.Handler;
import android.os.Looper;

/**
 * Posts runnables to the main thread; removeCallbacksAndMessages(null) drops all that are still
 * pending, so a view can let go of its work when it goes away.
 */
public class WeakHandler {
    private final Handler handler = new Handler(Looper.getMainLooper());

    public boolean post(Runnable r) {
        return handler.post(r);
    }

    public boolean postDelayed(Runnable r, long delayMillis) {
        return handler.postDelayed(r, delayMillis);
    }

    public void removeCallbacks(Runnable r) {
        handler.removeCallbacks(r);
    }

    public void removeCallbacksAndMessages(Object token) {
        handler.removeCallbacksAndMessages(token);
    }
}
