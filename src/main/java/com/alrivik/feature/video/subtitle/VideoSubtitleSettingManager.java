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

    /** The short name some callers use for getInstance(). */
    public static VideoSubtitleSettingManager a() {
        return INSTANCE;
    }

    /** The subtitles are shifted by this much (ms). */
    public void g(long msec) {
        setting.delayTime = (int) msec;
    }

    /** A new play: the shift starts from none. */
    public void c() {
        setting.delayTime = 0;
    }
}
