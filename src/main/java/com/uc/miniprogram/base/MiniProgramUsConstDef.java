/*
 * Keys under which mini-game settings are looked up in a remote configuration, plus fixed values
 * some of those settings are compared against. Every constant is a plain string, and no code here
 * reads the configuration itself; callers pass these keys to it and interpret the result. Keys
 * cover injected JS and web-service caching, moving games to the background, ad strategy
 * preloading and requests, VIP recharge, banner refresh, zip mode, reward video loading, splash,
 * Huichuan banner and interstitial ads, and load-finish notification.
 */
package com.uc.miniprogram.base;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class MiniProgramUsConstDef
{
    // 小游戏的和wa代理相关的usConfig key
    public static final String MINIGAME_INJECT_JS_SOURCE_CONFIG= "minigame_game_inject_js_source_config";
    /**
     * Two further web-service keys, for caching and for size, grouped with the injected-JS source
     * key above.
     */
    public static final String MINIGAME_WEB_SERVICE_UCACHE_CONFIG="minigame_game_webservice_ucache_config";
    public static final String MINIGAME_WEB_SERVICE_SIZE_CONFIG="minigame_game_webservice_size_config";
    /**
     * Values of the inject-JS source setting; they are strings, so compare with equals rather than
     * as numbers.
     */
    public static final String INJECT_JS_TYPE_UCACHE = "1";
    public static final String INJECT_JS_TYPE_PLWORKER = "2";

    //小游戏退到后台相关的配置列表
    public static final String MINIGAME_MOVE_TO_BACK_LIST="minigame_move_to_back_list";
    //广告策略预加载列表
    public static final String MINIGAME_AD_STRATEGY_PRELOAD_LIST="minigame_ad_strategy_preload_list";
    //小游戏VIP跳转链接
    public static final String MINIGAME_VIP_RECHARGE_URL="minigame_vip_recharge_url";
    /**
     * Default paired with the VIP recharge URL key above.
     */
    public static final String DEF_MINIGAME_VIP_RECHARGE_URL="";
    /**
     * Key for a list of ids that VIP rights do not apply to.
     */
    public static final String MINIGAME_VIP_RIGHTS_IGNORE_IDS="minigame_vip_rights_ignore_ids";
    // banner广告刷新时间配置
    public static final String MINIGAME_BANNER_AD_CYCLE_TIME="minigame_banner_ad_cycle_time";
    // 可走zip模式的小游戏ID列表
    public static final String MINIGAME_ENABLE_ZIP_MODE_LIST = "minigame_enable_zip_mode_list";
    // 激励视频广告加载相关配置
    public static final String MINIGAME_REWARD_VODEO_LOAD_OPT_CONFIG = "minigame_reward_video_ad_load_config";
    // 请求广告策略配置
    public static final String MINIGAME_STRATEGY_REQUEST_OPT_CONFIG = "minigame_ad_strategy_request_config";
    // 小游戏开屏广告后台配置项--enable
    public static final String MINIGAME_SPLASH_SHOW_CONFIG = "miniyy_splash_enable";
    // 小游戏开屏广告后台最大单个广告显示时间
    public static final String MINIGAME_SPLASH_MAX_SHOW_TIME = "miniyy_splash_max_show_time";
    // 两个开屏广告间隔时间
    public static final String MINIGAME_SPLASH_SHOW_INTERVAL_CONFIG = "miniyy_splash_interval";
    // 单次启动最多广告数量
    public static final String MINIGAME_SPLASH_SHOW_MAX_COUNT = "miniyy_splash_max";
    // 汇川Banner广告配置项
    public static final String MINIGAME_HC_BANNER_CONFIG = "minigame_game_hc_banner_config";
    // 插屏广告配置项
    public static final String MINIGAME_INTERSTITIAL_AD_CONFIG = "sgame_chaping_control";
    // 抖音小游戏广告开关配置
    public static final String TT_MINIGAME_AD_SWITCH = "tt_minigame_ad_switch";
    // 游戏加载完成通知延迟时间
    public static final String MINIGAME_LOAD_FINISH_NOTIFY_DELAY_TIME = "game_load_finish_notify_delay_time";

    /**
     * Switch settings use the strings 0 and 1, so compare with equals instead of parsing to a
     * boolean.
     */
    public static final String VALUE_FALSE="0";
    public static final String VALUE_TRUE="1";

    static {
        ReportUtil.addClassCallTime(365487356);
    }
}
