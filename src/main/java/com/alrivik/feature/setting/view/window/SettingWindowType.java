/*
 * Defines byte codes that name each settings window type, from the main page at 0 up to smart
 * remind at 18, each value distinct. Windows pass these codes to SettingDataFactory.getSettingData
 * to choose which rows they show. SETTING_TYPE_SEARCH_BROWSE_SETTING and
 * SETTING_TYPE_SHOW_STYLE_SETTING are used that way. A new type needs a value not already taken
 * here, or two windows would load the same rows.
 */
package com.alrivik.feature.setting.view.window;

/**
 * 设置模块窗口类型定义
 */
public class SettingWindowType {

    public static final byte SETTING_TYPE_MIAN = 0;  // 主页面

    public static final byte SETTING_TYPE_ABOUT = 1;

    public static final byte SETTING_TYPE_WIPE_CACHE = 2; // 清除缓存

    public static final byte SETTING_TYPE_COMMON_SETTING = 3; // 通用设置

    public static final byte SETTING_TYPE_DEV_OPTION = 4; // 开发者选项

    public static final byte SETTING_TYPE_BROWSE_SETTING = 5; // 浏览设置

    public static final byte SETTING_TYPE_WALLPAPER = 6; // 壁纸设置

    public static final byte SETTING_TYPE_PRIVACY_SETTING = 7; // 隐私设置

    public static final byte SETTING_TYPE_VOICE_SETTING = 8; // 语音设置

    public static final byte SETTING_TYPE_TOOLBAR_SETTING = 9; // 工具栏设置

    public static final byte SETTING_TYPE_DARK_MODE = 10; // 暗色模式

    public static final byte SETTING_TYPE_VIDEO_SETTING = 11; // 视频设置

    public static final byte SETTING_TYPE_AD_RECO_SETTING = 12; // 广告设置

    public static final byte SETTING_TYPE_CLOUD_ASSETS = 13; // 云同步资产设置

    public static final byte SETTING_TYPE_CONTENT_RECO_SETTING = 14; // 内容推荐设置

    public static final byte SETTING_TYPE_DOODLE_SETTING = 15; // 涂鸦设置

    public static final byte SETTING_TYPE_SHOW_STYLE_SETTING = 16; // 显示样式

    public static final byte SETTING_TYPE_SEARCH_BROWSE_SETTING = 17; // 搜索与浏览设置

    public static final byte SETTING_TYPE_SMART_REMIND = 18;//智能提醒

}
