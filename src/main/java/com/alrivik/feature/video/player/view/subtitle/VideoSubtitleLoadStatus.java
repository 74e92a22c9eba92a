package com.alrivik.feature.video.player.view.subtitle;

/**
 * A subtitle's load state as the subtitle panel shows it, with its text.
 */
public enum VideoSubtitleLoadStatus {
    LOADING("字幕加载中"),
    SUCCESS("字幕加载成功"),
    ERROR("字幕加载失败");

    private final String title;

    VideoSubtitleLoadStatus(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }
}
