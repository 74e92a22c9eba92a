/*
 * Collects string constants for video statistics: a category name, short ids for play and error
 * events, and abbreviated keys for player steps. These steps are view lookup, resource load start,
 * success and failure, destruction, fullscreen, floating-window clicks and entry, resolution list
 * and URL requests with their success and failure, and disabling cache or resolution. The outer
 * constants are public static final compile-time strings, so their text is inlined wherever it is
 * referenced. CustomKey's fields have package access, so only code in this package can read them.
 */
package com.alrivik.feature.video.stat;

import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * Holds no instance state and serves only as a namespace of keys; each outer id string is
 * distinct, so no two events here share an id.
 */
public class VideoStatDef {
    /**
     * 分类
     */
    public static final String CATEGORY = "video";

    /**
     * -----------------------Core Stat-------------------
     */
    /**
     * 播放
     */
    public static final String ID_VIDEO_PLAY = "v_play";

    /**
     * 错误
     */
    public static final String ID_VIDEO_ERROR = "v_error";

    /**
     * 获取CoreVideoView
     */
    public static final String VIDEO_GET_CORE_VIDEO_VIEW = "vid_get_cor_v";

    /**
     * 获取ShellVIdeoView
     */
    public static final String VIDEO_GET_SHELL_VIDEO_VIEW = "vid_get_she_v";

    /**
     * 资源请求开始
     */
    public static final String VIDEO_START_LOAD = "vid_sta_l";

    /**
     * 资源请求成功
     */
    public static final String VIDEO_LOAD_SUCCESS = "vid_loa_s";

    /**
     * 资源请求失败
     */
    public static final String VIDEO_LOAD_WARONG = "vid_loa_w";

    /**
     * 播放结束
     */
    public static final String VIDEO_DESTORY = "vid_des";

    /**
     * 进入全屏播放
     */
    public static final String VIDEO_ENTER_FULLSCREEN = "vid_ent_ful";

    /**
     * web全屏，刷新页面：WEB全屏网络错误时
     */
    public static final String VIDEO_WEB_REFRESH_WHEN_ERROR = "vid_refresh";

    /**
     * 点击浮标
     */
    public static final String VIDEO_CLICK_LITTER_WIN = "vid_cli_lit_w";

    /**
     * 请求多清晰度列表
     */
    public static final String VIDEO_REQUEST_RESOLUTION_LIST = "vid_req_r_l";

    /**
     * 请求多清晰度列表成功
     */
    public static final String VIDEO_REQUEST_RESOLUTION_LIST_SUCCESS = "vid_req_r_l_suc";
    /**
     * 请求多清晰度列表失败
     */
    public static final String VIDEO_REQUEST_RESOLUTION_LIST_FAILE = "vid_req_r_l_fai";
    /**
     * 请求多清晰度URL
     */
    public static final String VIDEO_REQUEST_RESOLUTION_URL = "vid_req_r_u";
    /**
     * 请求多清晰度URL成功
     */
    public static final String VIDEO_REQUEST_RESOLUTION_URL_SUCCESS = "vid_req_r_u_suc";
    /**
     * 请求多清晰度URL失败
     */
    public static final String VIDEO_REQUEST_RESOLUTION_URL_FAILE = "vid_req_r_u_fai";

    /**
     * 禁用视频缓存
     */
    public static final String VIDEO_CACHE_FORBIDEN = "vid_cac_for";

    /**
     * 禁用超清视频点播
     */
    public static final String VIDEO_RESOLUTION_FORBIDEN = "vid_res_for";

    /**
     * 从浮标进入播放器
     */
    public static final String VIDEO_ENTER_FROM_LITTER_WIN = "vid_ent_fro_l_w";

    static {
        // Runs once on the outer class's initialization; reading its constants elsewhere does not
        // trigger it, because their values are inlined.
        ReportUtil.addClassCallTime(607487065);
    }

    /**
     * -------------------------------自定义key定义---------------------------
     */
    public static class CustomKey {
        /**
         * 视频的uri
         */
        static final String VIDEO_URI = "video_uri";

        /**
         * 页面url
         */
        static final String PAGE_URL = "page_url";

        /**
         * 视频时长
         */
        static final String VIDEO_DURATION = "video_duration";

        /**
         * 加载时长
         */
        static final String LOAD_DURATION = "load_duration";

        /**
         * 错误码
         */
        static final String WRONG_CODE = "wrong_code";

        static {
            // CustomKey has its own initializer, so this block runs on CustomKey's first
            // initialization, independently of the outer class's block.
            ReportUtil.addClassCallTime(1860517126);
        }
    }
}
