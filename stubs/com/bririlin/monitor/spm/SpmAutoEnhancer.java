package com.bririlin.monitor.spm;

import android.util.Log;
import android.view.View;

import com.bririlin.monitor.compose.ComposeProxy;

/**
 * Stand-in for the browser's monitoring SDK: attaching a view marked @ComposeProxy logs its SPM
 * name; no exposure or click is reported anywhere.
 */
public final class SpmAutoEnhancer {
    private static final String TAG = "SpmAutoEnhancer";

    private SpmAutoEnhancer() {
    }

    public static void attach(View view) {
        ComposeProxy proxy = view == null ? null : view.getClass().getAnnotation(ComposeProxy.class);
        if (proxy != null) {
            Log.d(TAG, "attach " + proxy.spmName() + " (" + proxy.type() + ")");
        }
    }

    public static void enhance(View view) {
        attach(view);
    }
}
