package com.alrivik.util.gp;

/** Whether this build is the one for Google Play (the international build); this app's is not. */
public class GooglePlayUtil {
    public static boolean isGooglePlayBuild() {
        return false;
    }

    public static boolean isGooglePlayVersion() {
        return isGooglePlayBuild();
    }
}
