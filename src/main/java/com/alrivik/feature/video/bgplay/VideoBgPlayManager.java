package com.alrivik.feature.video.bgplay;

import com.alrivik.feature.video.VideoViewContract;

/**
 * The page video that keeps playing while the browser is in the background: the player's view
 * that asked for it, active from its play until it pauses, ends or is reset.
 */
public final class VideoBgPlayManager {
    private static final VideoBgPlayManager INSTANCE = new VideoBgPlayManager();

    private VideoViewContract.View videoView;
    private boolean active;
    private boolean paused;

    private VideoBgPlayManager() {
    }

    public static VideoBgPlayManager getInstance() {
        return INSTANCE;
    }

    public void setVideoView(VideoViewContract.View view) {
        videoView = view;
    }

    public VideoViewContract.View getVideoView() {
        return videoView;
    }

    public void activate() {
        active = true;
        paused = false;
    }

    public void onVideoPaused() {
        paused = true;
    }

    public void deactivate() {
        active = false;
    }

    public void reset() {
        active = false;
        paused = false;
        videoView = null;
    }

    /** Whether a video plays on in the background now. */
    public boolean isPlayingInBackground() {
        return active && !paused && videoView != null;
    }

    /** Whether a page's video may play on in the background: the setting, and a page not on the remote config's list. */
    public boolean isBgPlayEnabled(String pageUrl) {
        if (!com.alrivik.model.setting.SettingModel.getInstance().getBoolean("setting_video_bg_play", true)) {
            return false;
        }
        return !com.alrivik.feature.video.util.VideoUtil.isHostInConfigList(pageUrl, "video_bg_play_block_hosts");
    }

    /** The background play's notification was tapped: its play comes back to the front. */
    public void onNotificationClick() {
        if (videoView != null) {
            videoView.setFront(true);
            videoView.resumeSurface();
        }
        deactivate();
    }
}
