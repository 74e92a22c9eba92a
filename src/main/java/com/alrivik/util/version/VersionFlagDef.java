/*
 * Collects the string keys of one-time flags, such as whether a menu red dot, a guide animation or
 * a download-path tip has already been shown. Some names don't match their values, so match on the
 * value, not the constant name.
 */
package com.alrivik.util.version;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class VersionFlagDef {
    static {
        ReportUtil.addClassCallTime(1876164200);
    }

    public static final String FLAG_EXAMPLE = "example";
    public static final String FLAG_HAS_SPEREAD_MAIN_MENU = "has_spread_main_menu";
    public static final String FLAG_HAS_SHOW_MENU_SETTING_RED_DOT = "flag_has_show_menu_setting_red_dot"; // 是否显示过 Menu 设置入口
    public static final String FLAG_SETTING_CLICK_JOIN_QQ_GROUP = "setting_click_join_qq_group";
    /**
     * The stored key is the short "check_tiny_bmk", not a form of the constant's name.
     */
    public static final String FLAG_HAS_CHECK_TINY_BROWSER_BOOKMARK = "check_tiny_bmk";
    public static final String FLAG_HAS_SHOW_SET_DOWNLOAD_PATH_TIPS = "show_set_download_path_tips";

    /**
     * The value ends in "_again" even though the constant name does not.
     */
    public static final String FLAG_HAS_MAIN_MENU_GUIDE_TIP_ANIMATION = "has_show_main_menu_guide_tip_animation_again";

    public static final String FLAG_HAS_SHOW_NAVIGATION_GUIDE_ANIMATION = "has_show_navigation_guide_animation";
}
