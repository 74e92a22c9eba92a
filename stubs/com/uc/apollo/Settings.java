// Stand-in for the Apollo media SDK's settings (com.uc.apollo.Settings): the SDK is a native player engine
// that this build does not hold. It keeps the context and the folder its native library would load from;
// no library is loaded, so it knows no engine version.
package com.uc.apollo;

import android.content.Context;

public final class Settings {
    private static Context sContext;
    private static String sApolloSoPath;

    private Settings() {
    }

    public static void setContext(Context context) {
        sContext = context == null ? null : context.getApplicationContext();
    }

    public static Context getContext() {
        return sContext;
    }

    public static void setApolloSoPath(String path) {
        sApolloSoPath = path;
    }

    public static String getApolloSoPath() {
        return sApolloSoPath;
    }

    /** The loaded engine's version: none, as no native engine is loaded. */
    public static String getApolloSoVersion() {
        return null;
    }
}
