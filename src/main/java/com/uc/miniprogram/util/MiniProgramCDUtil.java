/*
 * Reads configuration values through the SDK's UcParams service, falling back to the given
 * defaults when the service is absent, and derives banner and injection settings from them. The
 * two static fields are read once, in textual order after the ReportUtil block, when the class
 * loads. Later changes to the service or its values therefore do not affect those fields.
 */
package com.uc.miniprogram.util;

import android.text.TextUtils;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.miniprogram.export.MiniProgramSDK;
import com.uc.util.base.assistant.ExceptionHandler;

public class MiniProgramCDUtil {
    static {
        ReportUtil.addClassCallTime(52160019);
    }

    private static final int MINIGAME_BANNER_AD_CYCLE_TIME = getUcParamValueInt(
            "minigame_banner_ad_cycle_time", 30);
    public static final String MINIGAME_INJECT_SOURCE_CONFIG = getUcParam(
            "minigame_game_inject_js_source_config",
            "2");

    /**
     * Read fresh on each call; only the exact string "1" enables it.
     */
    public static boolean enableHCBanner() {
        String enableStr = getUcParam("minigame_game_hc_banner_config",
                "1");
        return TextUtils.equals(enableStr, "1");
    }

    /**
     * Positive values are raised to at least 10, so 5 becomes 10 and 30 stays 30. A value of 0 or
     * below passes through unchanged.
     */
    public static int getBottomAdCycleTime() {
        int cycleTime = MINIGAME_BANNER_AD_CYCLE_TIME;
        if (cycleTime > 0) {
            cycleTime = Math.max(10, cycleTime);
        }
        return cycleTime;
    }

    public static String getUcParam(String key, String defaultValue) {
        if (MiniProgramSDK.getInstance().getUcParamsService() == null) {
            return defaultValue;
        }
        return MiniProgramSDK.getInstance().getUcParamsService().getUcParam(key, defaultValue);
    }

    /**
     * An empty or absent value returns the default. A non-numeric value is reported to
     * ExceptionHandler, and the default is returned.
     */
    public static int getUcParamValueInt(String key, int defaultValue) {
        String cfgValue = getUcParam(key, "");
        if (TextUtils.isEmpty(cfgValue)) {
            return defaultValue;
        }

        int value = defaultValue;
        try {
            value = Integer.parseInt(cfgValue);
        } catch (Exception e) {
            ExceptionHandler.processFatalException(e);
        }

        return value;
    }
}
