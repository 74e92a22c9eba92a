/*
 * Holds the preference key names used by ShareSavePreferencesManager as static string constants.
 * The manager imports them statically and passes them straight to PreferenceKeyUtils.
 */
package com.bririlin.kmp.kmp_clouddrive.share_save_as.utils;

import com.taobao.codetrack.sdk.util.ReportUtil;

import org.jetbrains.annotations.NotNull;

public final class ShareSavePreferencesManagerKt {

    @NotNull
    public static final String LAST_FILE_KEY = "share_last_file_sp_key";

    @NotNull
    public static final String KEY_LAST_TAB = "cloud_home_share_card_last_tab";

    @NotNull
    public static final String KEY_SHARE_UPDATE_LAST_TIME = "cloud_drive_share_update_last_time";

    /**
     * This key and SHARE_UPDATE_FILES_KEY end in an underscore. The manager passes them to
     * PreferenceKeyUtils exactly as written, with no suffix added.
     */
    @NotNull
    public static final String SHARE_SAVE_FILES_KEY = "cloud_home_share_file_sp_key_";

    @NotNull
    public static final String SHARE_UPDATE_FILES_KEY = "cloud_home_share_update_sp_key_";

    @NotNull
    public static final String KEY_CACHE_CURRENT_SORT = "key_cache_current_sort";

    static {
        ReportUtil.addClassCallTime(160013213);
    }
}
