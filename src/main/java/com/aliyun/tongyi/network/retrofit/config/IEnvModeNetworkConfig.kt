/*
 * Declares the read-only HTTP and WebSocket base URLs that each environment config subclass must
 * provide.
 */
package com.aliyun.tongyi.network.retrofit.config

/**
 * Has no constructor arguments or behavior; each subclass assigns all thirteen values itself.
 */
abstract class IEnvModeNetworkConfig {
    abstract val BASE_MOBILE_URL: String
    abstract val BASE_MOBILE_URL_V2: String
    abstract val BASE_H5_URL: String
    abstract val BASE_PC_V2_URL: String
    abstract val BASE_WANX_URL: String
    abstract val BASE_ZW_BOOK_URL: String
    abstract val BASE_AD_TRACK_URL: String // 广告观察
    abstract val UC_ANTI_CHEAT_ACS_URL: String
    abstract val BASE_EFFICIENCY_TOOL_URL: String // 效能工具
    abstract val BASE_COMMENT_URL: String // 评论URL
    abstract val BASE_H5_NEXT_URL: String
    abstract val IM_URL: String // websocket地址
    abstract val BASE_VOICECHAT_WS: String // websocket地址
}
