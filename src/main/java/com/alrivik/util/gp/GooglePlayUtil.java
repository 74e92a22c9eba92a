package com.alrivik.util.gp;

/** Whether this build is the one published on Google Play (it is not: the app's own build). */
public class GooglePlayUtil {
    private static final boolean GOOGLE_PLAY_BUILD = false;

    public static boolean isGooglePlayBuild() {
        return GOOGLE_PLAY_BUILD;
    }
}
