package com.alrivik;

/**
 * The browser side's build switches (a release build: the developer logs and panels are off).
 */
public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final boolean ENABLE_LOGCAT = false;
}
