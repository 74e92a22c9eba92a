package com.alrivik.feature.clouddrive;

import java.util.HashMap;
import java.util.Map;

/** The cloud drive's statistics of the video player: a save of the playing video to the drive. */
public class CloudDriveStatHelper {
    private static final CloudDriveStatHelper INSTANCE = new CloudDriveStatHelper();

    public static CloudDriveStatHelper getInstance() {
        return INSTANCE;
    }

    /** The player's save-to-drive button: the page, the video and the player's stat id (svid). */
    public void statSaveToCloud(String pageUrl, String videoUrl, String videoStatId) {
        Map<String, String> params = new HashMap<>();
        params.put("page_url", pageUrl == null ? "" : pageUrl);
        params.put("video_url", videoUrl == null ? "" : videoUrl);
        params.put("svid", videoStatId == null ? "" : videoStatId);
        CloudDriveStats.statCustom("clouddrive_video", "save_to_cloud", params);
    }
}
