package com.alrivik;

/**
 * The browser side's build switches (a release build: no debug logging).
 */
public final class BuildConfig {
    public static final boolean DEBUG = false;
    /** Whether the browser side's own logs go to logcat. */
    public static final boolean ENABLE_LOGCAT = false;
}
