/*
 * Defines the keys the host places in the initParams map passed to MiniGameSDK.init: channel, stat
 * spma, ad business key, default ad slot ids and per-network ad app ids. getChannel reads
 * INIT_KEY_CHANNEL.
 */
package com.uc.minigame.export.data;

import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * desc   : 初始化MiniGameSDK 的 initParams Key 定义
 */
public class MiniGameSDKDef {

    /**
     * 渠道
     */
    public static final String INIT_KEY_CHANNEL = "channel";

    /**
     * 行为统计 spma
     */
    public static final String INIT_KEY_STAT_SPMA = "stat_spma";

    /**
     * 广告业务关键字
     */
    public static final String INIT_KEY_MIXED_AD_BUSINESS_KEY = "mixed_ad_business";

    /**
     * 各个广告位已申请的广告位的id
     */
    public static final String INIT_KEY_AD_DEFAULT_SPLASH_ID = "default_splash_id";              // 开屏
    public static final String INIT_KEY_AD_DEFAULT_REWARD_VIDEO_ID = "default_reward_video_id"; // 视频
    public static final String INIT_KEY_AD_DEFAULT_INTERSTITIAL_ID = "default_interstitial_id";// 插屏
    public static final String INIT_KEY_AD_DEFAULT_BANNER_ID = "default_banner_id";           // banner

    /**
     * 腾讯广告 appId
     */
    public static final String INIT_KEY_GDT_AD_APPID = "gdt_appid";

    /**
     * 头条广告 appId
     */
    public static final String INIT_KEY_TT_AD_APPID = "tt_appid";

    /**
     * hc 广告 appId
     */
    public static final String INIT_KEY_HC_AD_APPID = "hc_appid";

    static {
        // Runs when the class is initialised. The String fields are compile-time constants, so
        // code elsewhere that reads them does not trigger this block.
        ReportUtil.addClassCallTime(997342088);
    }
}
