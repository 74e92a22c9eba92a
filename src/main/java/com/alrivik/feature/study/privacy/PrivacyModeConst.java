/*
 * Holds string key constants for stored privacy mode state; the class has no behavior, only these
 * three keys.
 */
package com.alrivik.feature.study.privacy;

public class PrivacyModeConst {

    /**
     * 是否打开过隐私模式
     */
    public static final String KEY_HAS_RUN_PRIVACY_MODE = "has_run_privacy_mode";

    /**
     * 用户是否点击过隐私模式
     */
    public static final String KEY_HAS_CLICK_PRIVACY_MODE = "has_click_privacy_mode";

    /**
     * 隐私模式标签的展示次数
     */
    public static final String KEY_PRIVACY_MODE_LABEL_SHOW_COUNT = "privacy_mode_label_show_count";
}
