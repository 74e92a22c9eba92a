/*
 * Defines the tracking names for the wallpaper lab page. It holds a page name and page Spm, plain
 * click-event name strings, and five prebuilt UtControlEvent objects for the wallpaper setting
 * controls.
 */
package com.alrivik.feature.quarklab;

import com.alrivik.business.stat.ut.Spm;
import com.alrivik.business.stat.ut.UtControlEvent;

public class QuarkLabStatDef {
    /**
     * Every UtControlEvent below uses this page name, together with UT_PAGE_SPM as the first Spm
     * part.
     */
    public static final String UT_PAGE_NAME = "Page_lab_wallpaper";
    public static final String UT_PAGE_SPM = "12426537";

    /**
     * These fields carry event names as plain strings. The events further down are full
     * UtControlEvent objects instead.
     */
    public static String WALLPAPER_CLICK = "wallpaper_click"; //入口点击
    public static String DOODLE_CLICK = "doodle_click"; //涂鸦入口点击
    public static String VOICE_ASSISTANT = "voice_click";//语音入口点击
    public static String BOOKMARK_CLICK = "bookmark_click"; //收藏划词入口点击
    public static String USERAGREEMENT_CLICK = "useragreement_click";//用户协议点击
    public static String HAS_SET_WALLPAPER = "has_set_wallpaper";// 设置系统壁纸
    public static String SET_WALLPAPER_SUCCESS = "set_wallpaper_success";// 设置系统壁纸成功
    public static String WALLPER_SHARE_SHOW = "wallper_share_show";//壁纸分享面板曝光
    public static String WALLPAPER_SHARE_SUCCESSFUL = "wallpaper_share_successful";// 壁纸分享账号登录确定
    public static String WALLPAPER_SHARE_CANCLE = "wallpaper_share_cancle";//壁纸分享账号登录取消
    public static String EASTER_EGG_CLICK = "egg_click";//彩蛋入口点击

    /**
     * Each event is built from the page name and a control name. Its Spm joins the page Spm, the
     * "wallpaper_setting" section and that same control name. When adding an event, keep the two
     * control-name strings equal, as all five here do.
     */
    public static UtControlEvent USE_WALLPAPER_BUTTON =
            UtControlEvent.create(UT_PAGE_NAME,
            "use_wallpaper_button",
            Spm.create(UT_PAGE_SPM, "wallpaper_setting", "use_wallpaper_button"));//点击【使用桌面】按钮

    public static UtControlEvent OFFICIAL_WALLPAPER =
            UtControlEvent.create(UT_PAGE_NAME,
                    "official_wallpaper",
                    Spm.create(UT_PAGE_SPM,"wallpaper_setting","official_wallpaper"));//点击官方壁纸

    public static UtControlEvent CUSTOM_WALLPAPER =
            UtControlEvent.create(UT_PAGE_NAME,
                    "custom_wallpaper",
                    Spm.create(UT_PAGE_SPM,"wallpaper_setting","custom_wallpaper"));//点击自定义壁纸

    public static UtControlEvent OFFICIAL_WALLPAPER_SET =
            UtControlEvent.create(UT_PAGE_NAME,
                    "official_wallpaper_set",
                    Spm.create(UT_PAGE_SPM,"wallpaper_setting","official_wallpaper_set"));//设置官方壁纸

    public static UtControlEvent CUSTOM_WALLPAPER_SET =
            UtControlEvent.create(UT_PAGE_NAME,
                    "custom_wallpaper_set",
                    Spm.create(UT_PAGE_SPM,"wallpaper_setting","custom_wallpaper_set"));//设置自定义壁纸

}
