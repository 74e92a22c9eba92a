/*
 * Supplies fixed endpoint strings for one environment mode by overriding each base address
 * declared in IEnvModeNetworkConfig, so callers read hosts from whichever config instance is
 * selected.
 */
package com.aliyun.tongyi.network.retrofit.config

class PreDefaultNetworkConfig: IEnvModeNetworkConfig() {
    override val BASE_H5_URL = "https://pre-m.app.example"

    override val BASE_H5_NEXT_URL = "https://pre-m-next.app.example"

    override val BASE_MOBILE_URL = "https://pre-mobile.app.example"

    override val BASE_MOBILE_URL_V2 = "https://pre-mobile-v2.app.example"

    override val BASE_PC_URL = "https://pre-pc.app.example"

    override val BASE_PC_V2_URL = "https://pre-pc-v2.app.example"

    override val BASE_WANX_URL = "https://pre-image.app.example"

    override val BASE_ZW_BOOK_URL = "https://pre-book.app.example"

    /**
     * WebSocket endpoints use the wss scheme and include their path.
     */
    override val BASE_VOICECHAT_WS = "wss://pre-audio.app.example/ws/v2"

    /**
     * This entry and the next use plain http on corp hosts without the pre- prefix.
     */
    override val BASE_AD_TRACK_URL = "http://adtrack.corp.example"

    override val UC_ANTI_CHEAT_ACS_URL = "http://data-channel.corp.example"

    override val BASE_EFFICIENCY_TOOL_URL = "https://pre-efficiency.app.example"

    override val IM_URL: String = "wss://pre-im.app.example/ws"
}
