package com.aliyun.tongyi.network.retrofit.config

import com.aliyun.tongyi.network.beans.UrlDomain

/**
 * 说明： 预发布环境的网络配置文件
 */
class PreDynamicNetworkConfig constructor(urlDomain: UrlDomain) : IEnvModeNetworkConfig() {
    private val prefix = "https://pre-"
    private val prefixWss = "wss://pre-"
    /**
     * Prefix and domain are joined with no separator, so each UrlDomain field must be a bare host
     * without a scheme.
     */
    private val baseH5Url = prefix + urlDomain.domainH5
    private val baseMobileUrl = prefix + urlDomain.domainMobile
    private val baseMobileUrlV2 = prefix + urlDomain.domainCoreBiz
    private val basePcV2Url = prefix + urlDomain.domainPcV2
    private val baseWanxUrl = prefix + urlDomain.domainWanx
    private val baseZwBookUrl = prefix + urlDomain.domainZwBook
    /**
     * The ad-track, anti-cheat and comment bases are fixed hosts and ignore UrlDomain.
     */
    private val baseAdTrackUrl = "https://adtrack.example"
    private val ucAntiCheatAcsUrl = "https://data-channel.example"
    private val baseEfficiencyToolUrl = prefix + urlDomain.domainTwEfficiency
    private val baseCommentUrl = "https://comment-pre.example"
    private val baseH5NextUrl = prefix + "m.chat.example"
    private val imUrl: String = prefixWss + urlDomain.domainQianWenWs + "/ws"
    private val baseVoicechatWs = prefixWss + urlDomain.domainQianXSpeech + "/ws/v2"
    override fun getBASE_H5_URL(): String {
        return baseH5Url
    }

    override fun getBASE_MOBILE_URL(): String {
        return baseMobileUrl
    }

    override fun getBASE_MOBILE_URL_V2(): String {
        return baseMobileUrlV2
    }

    override fun getBASE_PC_V2_URL(): String {
        return basePcV2Url
    }

    override fun getBASE_WANX_URL(): String {
        return baseWanxUrl
    }

    override fun getBASE_ZW_BOOK_URL(): String {
        return baseZwBookUrl
    }

    override fun getBASE_AD_TRACK_URL(): String {
        return baseAdTrackUrl
    }

    override fun getUC_ANTI_CHEAT_ACS_URL(): String {
        return ucAntiCheatAcsUrl
    }

    override fun getBASE_EFFICIENCY_TOOL_URL(): String {
        return baseEfficiencyToolUrl
    }

    override fun getBASE_COMMENT_URL(): String {
        return baseCommentUrl
    }

    override fun getBASE_H5_NEXT_URL(): String {
        return baseH5NextUrl
    }

    override fun getIM_URL(): String {
        return imUrl
    }

    override fun getBASE_VOICECHAT_WS(): String {
        return baseVoicechatWs
    }
}
