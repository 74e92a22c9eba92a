package com.alrivik.feature.video.cloud;

import com.alrivik.services.cms.CMSServiceUtil;

/** The cloud drive's play of a saved video: the tip a saved magnet task shows. */
public class CloudHelper {
    /** The tip of a magnet task saved (playable at once where the drive holds the file): the remote text, else the given one. */
    public static String getPlayTip(boolean playable, String defaultTip) {
        return CMSServiceUtil.getString(playable ? "cms_cloud_magnet_playable_tip" : "cms_cloud_magnet_saved_tip", defaultTip);
    }
}
