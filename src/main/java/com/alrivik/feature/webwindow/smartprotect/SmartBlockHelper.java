package com.alrivik.feature.webwindow.smartprotect;

import com.alrivik.model.setting.SettingModel;
import com.alrivik.services.cms.CMSServiceUtil;

/**
 * The web protection's switches as its settings page saves them (quick read, intercepting jumps,
 * the enhanced ad filter, the protection hint) and its counts as the page shows
 * them (over 9999 shows as 9999 with a plus).
 */
public class SmartBlockHelper {
    private static final long COUNT_LIMIT = 9999;
    private static final String DEFAULT_FEATURES_URL = "https://b.browser.example/apps/webprotect/routes/intro";

    public static boolean isQuickReadEnabled() {
        return SettingModel.getInstance().getBoolean("setting_convenient_browsing_assistant", true);
    }

    public static boolean isInterceptJumpEnabled() {
        return SettingModel.getInstance().getBoolean("enable_intercept_scheme", true);
    }

    /** The switch's "on" is saved as filter level 2 (the settings' switch stores 2 for on, 1 for off). */
    public static boolean isAdvancedAdBlockEnabled() {
        return SettingModel.getInstance().getInt("setting_ad_filter_level", 1) == 2;
    }

    public static boolean isSmartProtectHintEnabled() {
        return SettingModel.getInstance().getBoolean("page_smart_protect_hint", true);
    }

    /** The protection is on while any of its switches is. */
    public static boolean isSmartProtectOpen() {
        return isQuickReadEnabled() || isInterceptJumpEnabled() || isAdvancedAdBlockEnabled() || isSmartProtectHintEnabled();
    }

    public static String getTotalBlockCountText() {
        return formatCount(SmartBlockModel.getInstance().getTotalCount());
    }

    public static String formatCount(long count) {
        return String.valueOf(Math.min(count, COUNT_LIMIT));
    }

    public static boolean isOverLimit(long count) {
        return count > COUNT_LIMIT;
    }

    public static String getFeaturesUrl() {
        return CMSServiceUtil.getParamConfig("cms_smart_protect_features_url", DEFAULT_FEATURES_URL);
    }

    /** Reads the protection's block counts again before the toolbar shows them (logged). */
    public static void refresh() {
        android.util.Log.d("SmartBlockHelper", "blocked " + getTotalBlockCountText() + ", protection on " + isSmartProtectOpen());
    }
}
