/*
 * Builds a developer-settings group with two free-text camera preview values, each read from and
 * written back to SettingFlags under its own key.
 */
package com.alrivik.feature.setting.developer.customize;

import com.alrivik.feature.setting.developer.config.DevSettingParentConfig;
import com.alrivik.feature.setting.developer.config.DevSettingValueConfig;
import com.alrivik.feature.setting.developer.config.base.IDevStringOperator;
import com.alrivik.feature.setting.developer.def.DeveloperConst.EditLevel;
import com.alrivik.feature.setting.developer.def.DeveloperConst.VisualLevel;
import com.alrivik.model.SettingFlags;

public class CameraPreviewFactory {

    public static DevSettingParentConfig createPreviewConfig() {
        DevSettingParentConfig config = new DevSettingParentConfig("预览", VisualLevel.VISUAL_LEVEL_ALL);
        // The label lists the accepted values, but setValue stores any entered string as is.
        // getValue returns null when nothing has been stored, because null is the default passed
        // in.
        config.addConfig(new DevSettingValueConfig("实时框样式(1;2;3;-1)", VisualLevel.VISUAL_LEVEL_ALL, EditLevel.CAN_WRITE_ALL, new IDevStringOperator() {

            @Override
            public String getValue() {
                return SettingFlags.getStringValue("dev_camera_real_doc_render_type", null);
            }

            @Override
            public void setValue(String value) {
                SettingFlags.setStringValue("dev_camera_real_doc_render_type", value);
            }
        }, false));
        // Uses the same read and write pattern as the frame-style entry, under a separate key, so
        // the two values change independently.
        config.addConfig(new DevSettingValueConfig("缩放条样式(0;1)", VisualLevel.VISUAL_LEVEL_ALL, EditLevel.CAN_WRITE_ALL, new IDevStringOperator() {

            @Override
            public String getValue() {
                return SettingFlags.getStringValue("cd_screen_zoom_ux_type", null);
            }

            @Override
            public void setValue(String value) {
                SettingFlags.setStringValue("cd_screen_zoom_ux_type", value);
            }
        }, false));
        return config;
    }
}
