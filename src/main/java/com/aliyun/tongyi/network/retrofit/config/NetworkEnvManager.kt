package com.aliyun.tongyi.network.retrofit.config

import com.aliyun.tongyi.network.NetworkConst
import com.aliyun.tongyi.network.beans.UrlDomain

object NetworkEnvManager {

    /** The base URL of the host, as NetworkConst holds it for the current environment. */
    @JvmStatic
    fun getBaseUrlByDomain(domain: DomainEnum): String = when (domain) {
        DomainEnum.BASE_MOBILE_URL -> NetworkConst.BASE_MOBILE_URL
        DomainEnum.BASE_MOBILE_URL_V2 -> NetworkConst.BASE_MOBILE_URL_V2
        DomainEnum.BASE_H5_URL -> NetworkConst.BASE_H5_URL
        DomainEnum.BASE_EFFICIENCY_TOOL_URL -> NetworkConst.BASE_EFFICIENCY_TOOL_URL
        // The realtime channel hosts of the voice, video and avatar chat models.
        DomainEnum.PRIMUS_REALTIME_URL_VOICE_CHAT -> "https://realtime-voice.example"
        DomainEnum.PRIMUS_REALTIME_URL_VIDEO_CHAT -> "https://realtime-video.example"
        DomainEnum.PRIMUS_REALTIME_URL_AVATAR_CHAT -> "https://realtime-avatar.example"
    }

    /** Builds the current environment's base URLs now: NetworkConst makes them once, on first access. */
    @JvmStatic
    fun initNetworkEnv() {
        NetworkConst.BASE_MOBILE_URL
    }

    /** The online environment's base URLs, over the default domains. */
    @JvmStatic
    fun getNetworkConfig(): IEnvModeNetworkConfig = OnlineNetworkConfig(UrlDomain())
}
