/*
 * Defines the string keys that tag frame-rate samples: fixed windows after startup, entering and
 * leaving the search page by route, opening an app, camera actions and multi-window changes. The
 * class only declares constants, and its static initializer makes one ReportUtil.addClassCallTime
 * call when the class is first loaded.
 */
package com.alrivik.base.monitor.smooth;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class SmoothKeysDef {

    /**
     * The three startup keys are short codes, while all the other keys spell out their scenario,
     * so a consumer that matches on a key must use these exact values.
     */
    public static final String KEY_FPS_4_STARTUP_DUR_3S = "f1";  //启动后3秒内的fps
    public static final String KEY_FPS_4_STARTUP_DUR_5S = "f2";  //启动后5秒内的fps
    public static final String KEY_FPS_4_STARTUP_DUR_10S = "f3"; //启动后10秒内的fps

    //进搜索页时刻的fps
    public static final String KEY_FPS_ENTER_SEARCH_FROM_HOME_DRAG = "key_fps_enter_search_from_home_drag";       //主页上拉进搜索页
    public static final String KEY_FPS_ENTER_SEARCH_FROM_HOME_CLICK = "key_fps_enter_search_from_home_click";      //主页点击搜索框进搜索页
    public static final String KEY_FPS_ENTER_SEARCH_FROM_WEB = "key_fps_enter_search_from_web";      //网页进搜索页
    public static final String KEY_FPS_ENTER_SEARCH_FROM_DEEPLINK = "key_fps_enter_search_from_deeplink";    //其他场景deeplink进搜索页

    //退出搜索页时刻的fps
    public static final String KEY_FPS_EXIT_SEARCH_TO_HOME = "key_fps_exit_search_to_home";          //返回主页
    public static final String KEY_FPS_EXIT_SEARCH_TO_WEB = "key_fps_exit_search_to_web";           //返回网页
    public static final String KEY_FPS_EXIT_SEARCH_TO_CHAT = "key_fps_exit_search_to_chat";          //进入聊天页
    /**
     * Unlike the other exit keys, this one names the source (deeplink) rather than the
     * destination, matching the deeplink enter key above.
     */
    public static final String KEY_FPS_EXIT_SEARCH_FROM_DEEPLINK = "key_fps_exit_search_from_deeplink";  //其他场景deeplink退出搜索页

    public static final String KEY_FPS_OPEN_WEEX_APP = "key_fps_open_weex_app";//打开weex应用

    //相机
    public static final String KEY_FPS_CAMERA_USE = "key_fps_camera_use";//使用相机时的平均fps
    public static final String KEY_FPS_CAMERA_TAKE_PHOTO = "key_fps_camera_take_photo";//拍照时的fps平均
    public static final String KEY_FPS_CAMERA_SCROLL_TAB = "key_fps_camera_scroll_tab";//滑动tab时平均fps
    public static final String KEY_FPS_CAMERA_SWITCH_TAB = "key_fps_camera_switch_tab";//切换tab时的fps平均
    public static final String KEY_FPS_CAMERA_AFTER_SWITCH_TAB = "key_fps_camera_after_switch_tab";//切换tab结束后的平均fps

    //Multi Window
    public static final String KEY_FPS_ENTER_MULTIWINDOW = "key_fps_enter_multiwindow";//进入多窗口时的fps平均
    public static final String KEY_FPS_EXIT_MULTIWINDOW_BY_CREATE = "key_fps_exit_multiwindow_by_create";//通过新建退出多窗口时的fps平均
    public static final String KEY_FPS_EXIT_MULTIWINDOW_BY_CLICK = "key_fps_exit_multiwindow_by_click";//通过点击退出多窗口时的fps平均

    static {
        // This runs once per class initialization. Reading the String constants does not trigger
        // it, because constants built from literals are compile-time constants and are inlined
        // into callers.
        ReportUtil.addClassCallTime(419329715);
    }
}
