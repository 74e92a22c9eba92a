package com.alrivik.feature.study.main.def;

/**
 * The option keys of a study camera window's config (StudyCameraWindowConfig).
 */
public class CommonOptDef {
    /** Where the camera was opened from (a String, may be null). */
    public static final String CAMERA_ENTRY = "camera_entry";
    /** The tab and sub tab selected first (a Pair of Strings, CameraStatDef.TabId values). */
    public static final String CAMERA_OPEN_INIT_TAB = "camera_open_init_tab";
}
