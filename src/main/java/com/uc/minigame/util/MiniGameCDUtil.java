/*
 * Reads remote-config parameters from the SDK's params service, returning defaults when the
 * service is missing.
 */
package com.uc.minigame.util;

import android.text.TextUtils;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.minigame.export.MiniGameSDK;
import com.uc.util.base.assistant.ExceptionHandler;

/**
 * 云服务查询参数相关
 */
public class MiniGameCDUtil {
    static {
        ReportUtil.addClassCallTime(1857187047);
    }

    /**
     * 游戏底banner：ad轮播时间，标识间隔多少秒扔ad
     */
    private static final int MINIGAME_BANNER_AD_CYCLE_TIME = getUcParamValueInt("minigame_banner_ad_cycle_time", 30);
    /**
     * 游戏注入js来源的配置
     */
    public static final String MINIGAME_INJECT_SOURCE_CONFIG = getUcParam("minigame_game_inject_js_source_config", "2");

    /**
     * 游戏底部ad轮播时间，大于0时至少为10秒
     */
    public static int getBottomAdCycleTime() {
        // Positive values are raised to at least 10 (5 becomes 10, 30 stays 30); zero or negative
        // values pass through unchanged.
        int timeSecs = MINIGAME_BANNER_AD_CYCLE_TIME;
        if (timeSecs > 0) {
            timeSecs = Math.max(10, timeSecs);
        }
        return timeSecs;
    }

    public static boolean enableHCBanner() {
        // Read on every call, so changes in the service apply without a restart; enabled unless
        // the value differs from "1".
        String enable = getUcParam("minigame_game_hc_banner_config", "1");
        return TextUtils.equals(enable, "1");
    }

    public static String getUcParam(String key, String defValue) {
        if (MiniGameSDK.getInstance().getUcParamsService() == null) {
            return defValue;
        }
        return MiniGameSDK.getInstance().getUcParamsService().getUcParam(key, defValue);
    }

    public static int getUcParamValueInt(String key, int defValue) {
        int result = defValue;
        // An empty default marks an unset key; a non-numeric value such as "abc" is reported
        // through processFatalException, and defValue is returned.
        String temp = getUcParam(key, "");
        if (!TextUtils.isEmpty(temp)) {
            try {
                result = Integer.parseInt(temp);
            } catch (Exception e) {
                ExceptionHandler.processFatalException(e);
            }
        }
        return result;
    }
}
