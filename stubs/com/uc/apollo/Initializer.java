// Stand-in for the Apollo media SDK's initializer (com.uc.apollo.Initializer): the SDK is a native player
// engine that this build does not hold. Initializing keeps the context; no native library is loaded, so
// its players fall back to Android's own media player (see widget.VideoView).
package com.uc.apollo;

import android.content.Context;

public final class Initializer {
    private static boolean sInitialized;

    private Initializer() {
    }

    public static void init(Context context, boolean loadLibraryNow) {
        Settings.setContext(context);
        sInitialized = true;
    }

    public static boolean isInitialized() {
        return sInitialized;
    }
}
