/*
 * Collects the string keys used to fetch remote configuration, plus the values some of those
 * settings take, such as inject-JS source types and on/off flags. Everything is a compile-time
 * constant, so the class is used only through its static names.
 */
package com.uc.minigame.base;

import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * 该类用于定义从几何接口获取的key
 */
public class GameUsConstDef {

    /**
     * 控制是否优先使用UCache版本的小游戏注入JS
     */
    public static final String MINIGAME_INJECT_JS_SOURCE_CONFIG = "minigame_game_inject_js_source_config";
    public static final String MINIGAME_WEB_SERVICE_UCACHE_CONFIG = "minigame_game_webservice_ucache_config";

    // 控制HC渠道小游戏默认banner广告 1:打开 0:关闭
    public static final String MINIGAME_HC_BANNER_CONFIG = "minigame_game_hc_banner_config";

    // 控制小游戏大小上下限
    public static final String MINIGAME_WEB_SERVICE_SIZE_CONFIG = "minigame_game_webservice_size_config";

    // 广告策略预加载列表
    public static final String MINIGAME_AD_STRATEGY_PRELOAD_LIST = "minigame_ad_strategy_preload_list";

    // 控制启动小游戏进程后，隐藏到后台进程
    public static final String MINIGAME_MOVE_TO_BACK_LIST = "minigame_move_to_back_list";

    // 激励视频默认加载数量和尝试加载数量
    public static final String MINIGAME_REWARD_VODEO_LOAD_OPT_CONFIG = "minigame_reward_video_ad_load_config";

    //几何插屏广告控制
    public static final String MINIGAME_INTERSTITIAL_AD_CONFIG = "sgame_chaping_control";

    //头条小游戏广告开关
    public static final String TT_MINIGAME_AD_SWITCH = "tt_minigame_ad_switch";

    // 控制广告策略请求参数
    public static final String MINIGAME_STRATEGY_REQUEST_OPT_CONFIG = "minigame_ad_strategy_request_config";

    // 开屏广告显示控制
    public static final String MINIGAME_SPLASH_SHOW_CONFIG = "miniyy_splash_enable";

    // 开屏广告展示间隔
    public static final String MINIGAME_SPLASH_SHOW_INTERVAL_CONFIG = "miniyy_splash_interval";

    // 开屏广告最大展示数量
    public static final String MINIGAME_SPLASH_SHOW_MAX_COUNT = "miniyy_splash_max";

    // 开屏广告最大展示时长
    public static final String MINIGAME_SPLASH_MAX_SHOW_TIME = "miniyy_splash_max_show_time";

    // 小游戏支付 走三方二跳
    public static final String MINIGAME_VIP_RECHARGE_URL = "minigame_vip_recharge_url";

    //会员权益忽略的游戏ID列表
    public static final String MINIGAME_VIP_RIGHTS_IGNORE_IDS = "minigame_vip_rights_ignore_ids";

    // 小游戏注入js类型
    // 1 ucache更新的js植入
    // 2 PLWorker自己的js植入
    public static final String INJECT_JS_TYPE_UCACHE = "1";
    /**
     * The two inject-JS types are the distinct strings "1" and "2", so config values are matched
     * against them as strings, not integers.
     */
    public static final String INJECT_JS_TYPE_PLWORKER = "2";

    /**
     * Generic on/off values for flag-style settings, matching the 1 = on, 0 = off convention noted
     * for the HC banner key.
     */
    public static final String VALUE_TRUE = "1";
    public static final String VALUE_FALSE = "0";

    //小游戏支付 走三方二跳 支付URL地址
    public static final String DEF_MINIGAME_VIP_RECHARGE_URL = "";

    //小游戏支持使用zip包的list
    public static final String MINIGAME_ENABLE_ZIP_MODE_LIST = "minigame_enable_zip_mode_list";

    //  小游戏Banner刷新间隔
    public static final String MINIGAME_BANNER_AD_CYCLE_TIME = "minigame_banner_ad_cycle_time";

    //小游戏loadFinish通知前端，延时时长
    public static final String MINIGAME_LOAD_FINISH_NOTIFY_DELAY_TIME = "game_load_finish_notify_delay_time";

    /**
     * Runs once when the class is first initialized, passing this class's fixed id to
     * ReportUtil.addClassCallTime; since the fields above are compile-time constants, reading them
     * alone may not trigger it.
     */
    static
    {
        ReportUtil.addClassCallTime(2032115401);
    }
}
