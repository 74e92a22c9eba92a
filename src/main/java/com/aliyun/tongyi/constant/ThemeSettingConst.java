/*
 * Declares two public string constants whose values match their field names in lowercase.
 */
package com.aliyun.tongyi.constant;

/**
 * 主要用于主题切换
 */
public class ThemeSettingConst {
    public static final String SHOULD_SWITCH_THEME = "should_switch_theme";
    /**
     * 用户当前选中的模式
     */
    public static final String THEME_CONFIG = "theme_config";
}
