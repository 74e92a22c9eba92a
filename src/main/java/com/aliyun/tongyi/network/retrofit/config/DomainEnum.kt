package com.aliyun.tongyi.network.retrofit.config

/**
 * The hosts a retrofit service can be built on; NetworkEnvManager gives each one's base URL for
 * the current environment.
 */
enum class DomainEnum {
    BASE_MOBILE_URL,
    BASE_MOBILE_URL_V2,
    BASE_H5_URL,
    BASE_EFFICIENCY_TOOL_URL,
    PRIMUS_REALTIME_URL_VOICE_CHAT,
    PRIMUS_REALTIME_URL_VIDEO_CHAT,
    PRIMUS_REALTIME_URL_AVATAR_CHAT,
}
