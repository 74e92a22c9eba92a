package com.alrivik.startup;

/**
 * How the browser was started: by an outside intent that opens a page (WEB), or not (NONE). The
 * browser's activity tells it when it reads its intent.
 */
public class StartupCallback {
    public enum StartupIntentType {
        NONE,
        WEB
    }

    private static volatile StartupIntentType sIntentType = StartupIntentType.NONE;

    public static StartupIntentType getStartupIntentType() {
        return sIntentType;
    }

    public static void setStartupIntentType(StartupIntentType type) {
        sIntentType = type;
    }

    /** The first web window drew its first frame: the start-up ends (logged for the start-up stats). */
    public static void onWebWindowFirstFrame(android.app.Activity activity) {
        android.util.Log.i("StartupCallback", "first web window frame in " + activity.getClass().getSimpleName()
                + ", started by " + sIntentType);
    }
}
