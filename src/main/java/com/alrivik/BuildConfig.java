package com.alrivik;

/**
 * The browser side's build switches (a release build: the developer logs and panels are off).
 */
public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final boolean ENABLE_LOGCAT = false;
    public static final boolean ENABLE_SGI_PRIMARY_SWITCH = false;
    public static final boolean ENABLE_SGI_SWITCH = false;
    public static final boolean ENABLE_SGI_V2_SWITCH = false;
    public static final boolean ENABLE_SGI_PARS_SWITCH = false;
    public static final boolean ENABLE_SGI_ROBOT_REPORT_BTN = false;
    // The web core's performance log (WPK) output switches of the Flutter pages' channel.
    public static final boolean ENABLE_WPK_OUTPUT_LOG = false;
    public static final boolean ENABLE_WPK_OUTPUT_FPS_LOG = false;
    // The on-device model engine's debugging (the study camera's document edge step then never skips).
    public static final boolean ENABLE_WALLE_DEBUG = false;
}
