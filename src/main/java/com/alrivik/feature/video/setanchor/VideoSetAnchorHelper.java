package com.alrivik.feature.video.setanchor;

import com.alrivik.feature.video.player.PlayerCallBackData;

import java.util.HashMap;
import java.util.Map;

/**
 * The "set the head and tail anchors" guide: shown once a session at a fixed second of a cloud
 * playlist video that has no anchors; a shown setting keeps the anchors on the video's data.
 */
public final class VideoSetAnchorHelper {
    public static final VideoSetAnchorHelper INSTANCE = new VideoSetAnchorHelper();

    private static final int ANCHOR_CHECK_SECOND = 60;
    private final Map<String, VideoAnchorData> anchors = new HashMap<>();
    private boolean guideShown;

    private VideoSetAnchorHelper() {
    }

    public int getAnchorCheckSecond() {
        return ANCHOR_CHECK_SECOND;
    }

    public boolean shouldShowAnchorGuide(PlayerCallBackData data) {
        return !guideShown && data != null && data.isCloudDriveVideo() && data.getAnchorInfo() == null;
    }

    public void onAnchorGuideShown() {
        guideShown = true;
    }

    /** Opens the anchor setting for the video: its saved anchors are put on the player's data. */
    public void showSetAnchor(PlayerCallBackData data) {
        if (data == null) {
            return;
        }
        String key = data.getVideoKey() != null ? data.getVideoKey() : data.getFid();
        data.setAnchorInfo(new VideoAnchorInfo(key, anchors.get(key)));
    }

    public void saveAnchor(String videoKey, Integer head, Integer tail) {
        anchors.put(videoKey, new VideoAnchorData(head, tail));
    }
}
