package com.alrivik.feature.video.subtitle;

/**
 * The viewer's subtitle settings: how far the subtitles are shifted (ms) and their text size (sp).
 */
public class VideoSubtitleSettingManager {
    private static final VideoSubtitleSettingManager INSTANCE = new VideoSubtitleSettingManager();

    private final Setting setting = new Setting();

    public static VideoSubtitleSettingManager getInstance() {
        return INSTANCE;
    }

    private VideoSubtitleSettingManager() {
    }

    public Setting getSetting() {
        return setting;
    }

    public static class Setting {
        public int delayTime;
        public int textSize = 16;
    }

    /** The subtitles are shifted by this much (ms). */
    public void setDelayTime(long msec) {
        setting.delayTime = (int) msec;
    }

    /** A new play: the shift starts from none. */
    public void resetDelayTime() {
        setting.delayTime = 0;
    }
}
