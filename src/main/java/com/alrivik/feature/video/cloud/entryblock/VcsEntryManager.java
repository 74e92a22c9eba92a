package com.alrivik.feature.video.cloud.entryblock;

import com.alrivik.feature.video.player.PlayerCallBackData;
import com.alrivik.services.cms.CMSServiceUtil;

/** Which cloud entries the player shows (its bar, its layer): each may be switched off by the remote config. */
public final class VcsEntryManager {
    private static final VcsEntryManager INSTANCE = new VcsEntryManager();

    private VcsEntryManager() {
    }

    public static VcsEntryManager getInstance() {
        return INSTANCE;
    }

    public boolean isEntryEnabled(String entry, boolean defaultValue) {
        return CMSServiceUtil.getBooleanConfig("video_vcs_entry_" + entry, defaultValue);
    }

    /** Whether a page's video offers the cloud entry: a web video not played from a file. */
    public boolean isEntryEnabled(PlayerCallBackData data) {
        return data != null && !data.isLocalFile() && isEntryEnabled("default", true);
    }

    public boolean isBarEnabled(PlayerCallBackData data, boolean defaultValue) {
        return data != null && isEntryEnabled("bar", defaultValue);
    }
}
