package com.alrivik.feature.video.episodes;

/**
 * Hears where a chosen episode plays: its page, the video address and its title.
 */
public interface IEpisodeUrlCallback {
    void onResult(boolean success, String videoUrl, String playerUrl, String videoTitle);
}
