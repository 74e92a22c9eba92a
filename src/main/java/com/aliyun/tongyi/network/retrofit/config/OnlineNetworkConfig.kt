package com.aliyun.tongyi.network.retrofit.config

import com.aliyun.tongyi.network.beans.UrlDomain

class OnlineNetworkConfig(urlDomain: UrlDomain) : IEnvModeNetworkConfig() {

    /**
     * Declared above init, so both prefixes are set when the init block reads them; moving them
     * below init would read them before they are assigned.
     */
    private val prefix: String = "https://"
    private val prefixWss: String = "wss://"

    override val BASE_H5_URL: String
    override val BASE_MOBILE_URL: String
    override val BASE_MOBILE_URL_V2: String
    override val BASE_PC_V2_URL: String
    override val BASE_WANX_URL: String
    override val BASE_ZW_BOOK_URL: String
    override val BASE_AD_TRACK_URL: String
    override val UC_ANTI_CHEAT_ACS_URL: String
    override val BASE_EFFICIENCY_TOOL_URL: String
    override val BASE_COMMENT_URL: String
    override val BASE_H5_NEXT_URL: String
    override val IM_URL: String
    override val BASE_VOICECHAT_WS: String

    init {
        BASE_H5_URL = prefix + urlDomain.domainH5
        BASE_MOBILE_URL = prefix + urlDomain.domainMobile
        BASE_MOBILE_URL_V2 = prefix + urlDomain.domainCoreBiz
        BASE_PC_V2_URL = prefix + urlDomain.domainPcV2
        BASE_WANX_URL = prefix + urlDomain.domainWanx
        BASE_ZW_BOOK_URL = prefix + urlDomain.domainZwBook
        BASE_AD_TRACK_URL = "https://adtrack.example"
        UC_ANTI_CHEAT_ACS_URL = "https://dw-data-channel.example"
        BASE_EFFICIENCY_TOOL_URL = prefix + urlDomain.domainTwEfficiency
        BASE_COMMENT_URL = "https://comment.example"
        BASE_H5_NEXT_URL = prefix + "m.app.example"
        IM_URL = prefixWss + urlDomain.domainQianWenWs + "/ws"
        BASE_VOICECHAT_WS =  prefixWss +urlDomain.domainQianXSpeech + "/ws/v2"
    }

}
