package com.alrivik.feature.setting.developer.customize;

import com.alrivik.model.SettingFlags;

/** The camera's developer settings, as the camera reads them (null when never set). */
public class CameraConfigFactory {

    /** The smart focus mode a developer chose ("0" to "3"), standing over the remote one. */
    public static String getSmartFocusMode() {
        return SettingFlags.getStringValue("dev_camera_smart_focus_mode", null);
    }
}
