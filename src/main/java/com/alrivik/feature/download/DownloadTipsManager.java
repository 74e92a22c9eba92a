package com.alrivik.feature.download;

import com.alrivik.model.SettingFlags;

/** The tips of where a download went: shown with the user's first video download, not after. */
public final class DownloadTipsManager {
    public static final DownloadTipsManager INSTANCE = new DownloadTipsManager();
    private static final String KEY_TIPS_SHOWN = "download_tips_shown";

    private DownloadTipsManager() {
    }

    /** True once: the download asking it shows the tips, and later ones do not. */
    public boolean shouldShowTips() {
        if (SettingFlags.getBoolean(KEY_TIPS_SHOWN, false)) {
            return false;
        }
        SettingFlags.setBoolean(KEY_TIPS_SHOWN, true);
        return true;
    }
}
