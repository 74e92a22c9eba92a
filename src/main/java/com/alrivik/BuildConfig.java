package com.alrivik;

/** The browser side's build switches: a release build, so the debug log output is off. */
public final class BuildConfig {

    public static final boolean ENABLE_LOGCAT = false;

    private BuildConfig() {
    }
}
