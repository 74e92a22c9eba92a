package com.alrivik.feature.video.player;

import android.text.TextUtils;

import com.alrivik.services.cms.CMSServiceUtil;

/**
 * The player's function switches, read from the cloud parameters.
 */
public class FunctionSwitch {
    private static final FunctionSwitch INSTANCE = new FunctionSwitch();

    /** Whether the cloud speed-up entry shows only for a video whose file the cloud drive holds. */
    public final boolean mOnlyShowWhenCloudFileExist;

    public static FunctionSwitch getInstance() {
        return INSTANCE;
    }

    private FunctionSwitch() {
        mOnlyShowWhenCloudFileExist = CMSServiceUtil.getBoolean("video_speed_up_only_cloud_file_exist", false);
    }

    /**
     * Whether a cloud download request carries the page's address as its own field (beside the
     * referer) rather than as the referer: when the switch is on and the page is not the video
     * itself.
     */
    public static boolean shouldSendPageUrl(String pageUrl, String videoUrl) {
        return CMSServiceUtil.getBoolean("cloud_offline_send_page_url", true) && !TextUtils.equals(pageUrl, videoUrl);
    }

    // the player's switches the presenter reads
    public static boolean isPausePatchGuideEnabled() {
        return com.alrivik.services.cms.CMSServiceUtil.getBooleanConfig("video_pause_patch_guide_switch", false);
    }

    /** The engine settings every play starts with ("video_apollo_str"). */
    public static String getDefaultApolloStr() {
        return com.alrivik.services.cms.CMSServiceUtil.getStringConfig("video_apollo_str", "");
    }
}
