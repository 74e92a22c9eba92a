/*
 * Builds a developer-settings group with one clickable entry. Clicking it runs
 * clearSnifferSettings, which writes false to two preference flags through ProcessSafeSPUtil and
 * then shows a toast. Each call returns a new group.
 */
package com.alrivik.feature.setting.developer.customize;

import com.alrivik.feature.setting.developer.config.DevSettingClickConfig;
import com.alrivik.feature.setting.developer.config.DevSettingParentConfig;
import com.alrivik.feature.setting.developer.def.DeveloperConst;
import com.alrivik.ui.toast.ToastManager;
import com.ucweb.common.util.sharedpreference.ProcessSafeSPUtil;

public class SnifferPluginFactory {

    public static DevSettingParentConfig createSnifferPluginConfig() {
        DevSettingParentConfig config = new DevSettingParentConfig("清除本地云收藏相关开关", DeveloperConst.VisualLevel.VISUAL_LEVEL_ALL);
        // The lambda holds off the clearing until the entry is clicked, so building this config
        // writes nothing. Clicking again just writes the same false values again.
        config.addConfig(new DevSettingClickConfig("清除", DeveloperConst.VisualLevel.VISUAL_LEVEL_ALL, () -> clearSnifferSettings()));
        return config;
    }

    // Turns off the banner authorization and sniff plugin switches, then confirms with a toast.
    private static void clearSnifferSettings() {
        ProcessSafeSPUtil.putBoolean("sp_banner_authorization_enabled", false);
        ProcessSafeSPUtil.putBoolean("sp_sniff_plugin_enabled", false);
        ToastManager.getInstance().showToast("清除成功", (byte) 1);
    }
}
