/*
 * Constants for a search or chat mode value (0 and 1), switch-reason strings, and a private log
 * tag.
 */
package com.alrivik.feature.homepage.dualmode;

import org.jetbrains.annotations.NotNull;

public final class DualModeStateManagerKt {

    @NotNull
    private static final String TAG = "DualModeStateManager";

    public static final int MODE_SEARCH = 0;

    public static final int MODE_CHAT = 1;
    
    public static final String SWITCH_REASON_CMS_DEFAULT = "cms_default";
    
    public static final String SWITCH_REASON_CMS_TOGGLE = "cms_switch";

    /**
     * The value of the click reason is the string "cache", not "click".
     */
    public static final String SWITCH_REASON_CLICK = "cache";
}
