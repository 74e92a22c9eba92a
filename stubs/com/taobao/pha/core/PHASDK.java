// Stand-in for the PHA container's PHASDK (com.taobao.pha.core): the container's one-time setup with
// the host app's adapter, and the application context it runs in.
package com.taobao.pha.core;

import android.content.Context;

public final class PHASDK {
    private static Context sContext;
    private static PHAAdapter sAdapter;

    private PHASDK() {
    }

    public static synchronized void setup(Context context, PHAAdapter adapter) {
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        sAdapter = adapter;
    }

    public static synchronized boolean isInitialized() {
        return sAdapter != null;
    }

    public static synchronized PHAAdapter adapter() {
        return sAdapter;
    }

    public static synchronized Context context() {
        return sContext;
    }
}
