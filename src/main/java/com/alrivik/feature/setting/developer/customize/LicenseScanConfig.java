/*
 * Holds the developer switch that decides whether license scan detection images are saved. The
 * switch is stored in SettingFlags under one key and defaults to off. Both public readers return
 * that same flag, and the settings item reads and writes it through a boolean operator.
 */
package com.alrivik.feature.setting.developer.customize;

import com.alrivik.feature.setting.developer.config.DevSettingParentConfig;
import com.alrivik.feature.setting.developer.config.DevSettingValueConfig;
import com.alrivik.feature.setting.developer.config.base.IDevBooleanOperator;
import com.alrivik.feature.setting.developer.def.DeveloperConst;
import com.alrivik.model.SettingFlags;

public class LicenseScanConfig {
    private final static String dumpBitmapKey = "dev_dump_license_scan_bitmap";

    /**
     * Returns false when the flag has never been set.
     */
    public static boolean isDumpBitmapEnabled() {
        return SettingFlags.getBoolean(dumpBitmapKey, false);
    }

    public static boolean getDumpBitmapFlag() {
        return SettingFlags.getBoolean(dumpBitmapKey, false);
    }

    public static DevSettingParentConfig createLicenseScanConfig() {
        DevSettingParentConfig config = new DevSettingParentConfig("证件扫描", DeveloperConst.VisualLevel.VISUAL_LEVEL_ALL);
        config.addChild(new DevSettingValueConfig("保存检测图片/sdcard/license_scan/", DeveloperConst.VisualLevel.VISUAL_LEVEL_ALL, DeveloperConst.EditLevel.CAN_WRITE_ALL,
                new IDevBooleanOperator() {
                    @Override
                    public Boolean getValue() {
                            return isDumpBitmapEnabled();
                    }

                    @Override
                    public void setValue(Boolean bValue) {
                            // Writes straight to SettingFlags, so the next isDumpBitmapEnabled or
                            // getDumpBitmapFlag call sees the new value.
                            SettingFlags.setBoolean(dumpBitmapKey, bValue);
                    }
                }, false));
        return config;
    }
}
