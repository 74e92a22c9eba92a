package com.alrivik.feature.video.floating;

import com.alrivik.model.setting.SettingModel;

/** The video's floating (small window) play. */
public final class VideoFloatingHelper {
    private VideoFloatingHelper() {
    }

    /** Whether the videos play in a floating window, as the video settings' play style says (in the page by default). */
    public static boolean isFloatPlayStyle() {
        return SettingModel.getInstance().getBoolean("setting_video_float_play_style", false);
    }
}
