package com.alrivik.feature.setting.developer.customize;

import com.ucweb.common.util.sharedpreference.ProcessSafeSPUtil;

/**
 * The developer setting of the mini programs' developer mode (off by default), kept under
 * "qk_mini_app_dev_mode".
 */
public class QKMiniAppConfigFactory {
    private static final String DEV_MODE_KEY = "qk_mini_app_dev_mode";

    public static boolean isDevModeEnabled() {
        return ProcessSafeSPUtil.getBoolean(DEV_MODE_KEY, false);
    }
}
