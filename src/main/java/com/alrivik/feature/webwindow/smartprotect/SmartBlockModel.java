package com.alrivik.feature.webwindow.smartprotect;

import com.alrivik.model.setting.SettingModel;

/**
 * The web protection's counts, kept in the settings model: the pages read in full at once, the ads
 * filtered, the jumps intercepted and the unsafe visits stopped.
 */
public class SmartBlockModel {
    private static final String KEY_QUICK_READ = "smart_block_count_quick_read";
    private static final String KEY_FILTER_AD = "smart_block_count_filter_ad";
    private static final String KEY_INTERCEPT = "smart_block_count_intercept";
    private static final String KEY_SAFE_VIEW = "smart_block_count_safe_view";
    private static final SmartBlockModel sInstance = new SmartBlockModel();

    public static SmartBlockModel getInstance() {
        return sInstance;
    }

    public long getQuickReadCount() {
        return SettingModel.getInstance().getLong(KEY_QUICK_READ, 0);
    }

    public long getFilterAdCount() {
        return SettingModel.getInstance().getLong(KEY_FILTER_AD, 0);
    }

    public long getInterceptCount() {
        return SettingModel.getInstance().getLong(KEY_INTERCEPT, 0);
    }

    public long getSafeViewCount() {
        return SettingModel.getInstance().getLong(KEY_SAFE_VIEW, 0);
    }

    /** All four counts together. */
    public long getTotalCount() {
        return getQuickReadCount() + getFilterAdCount() + getInterceptCount() + getSafeViewCount();
    }
}
