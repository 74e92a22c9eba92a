/*
 * Defines the preference group names used with PreferencesManager, each formed by adding a suffix
 * to "uccompass_", e.g. GROUP_ID_SWIPER_INDEX becomes "uccompass_swp_id".
 */
package com.uc.compass.base.preferences;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class PreferencesKeys {
    /**
     * Changing the prefix renames every group, leaving data stored under the old names unread.
     */
    public static final String ID_PREFIX = "uccompass_";
    public static final String GROUP_ID_DEFAULT = ID_PREFIX + "default";
    public static final String GROUP_ID_DEVTOOLS = ID_PREFIX + "devtools";
    public static final String GROUP_ID_SWIPER = ID_PREFIX + "swiper";
    public static final String GROUP_ID_SWIPER_INDEX = ID_PREFIX + "swp_id";
    public static final String GROUP_ID_PRERENDER_STAT = ID_PREFIX + "prerender_stat";
    public static final String GROUP_ID_PRELOAD_STAT = ID_PREFIX + "preload_stat";

    static {
        ReportUtil.addClassCallTime(1530014031);
    }
}
