package com.alrivik.feature.video.cloudcms.entrytips;

import com.alrivik.services.cms.CMSServiceUtil;

/** The tip over the player's cloud entry: on by the remote config, shown once a day after a delay. */
public final class CloudEntryTipsManager {
    private static final CloudEntryTipsManager INSTANCE = new CloudEntryTipsManager();
    private static final long DAY_MS = 24L * 60 * 60 * 1000;
    private long lastShown;

    private CloudEntryTipsManager() {
    }

    public static CloudEntryTipsManager getInstance() {
        return INSTANCE;
    }

    public boolean isEnabled() {
        return CMSServiceUtil.getBooleanConfig("video_cloud_entry_tips_switch", true)
                && System.currentTimeMillis() - lastShown >= DAY_MS;
    }

    public long getDelay() {
        return CMSServiceUtil.getLong("video_cloud_entry_tips_delay", 5000L);
    }

    /** The tip is shown now. */
    public void checkShowTips() {
        lastShown = System.currentTimeMillis();
    }
}
