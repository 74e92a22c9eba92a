/*
 * Builds the app's service base URLs once, on first access to the object, from domains cached as
 * JSON in shared preferences, using a default UrlDomain when nothing is cached or parsing gives
 * null. In the pre-release environment the prefix-built URLs get a pre- host prefix. An Orange
 * init listener then writes the latest remote domain config back under the same key, while the
 * fields set here are never recomputed after init.
 */
package com.aliyun.tongyi.network

import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.aliyun.tongyi.kit.orange.OrangeCenter
import com.aliyun.tongyi.kit.utils.EnvModeEnum
import com.aliyun.tongyi.kit.utils.EnvModeUtils
import com.aliyun.tongyi.kit.utils.JsonUtil
import com.aliyun.tongyi.kit.utils.SharedPreferencesUtils
import com.aliyun.tongyi.kit.utils.TLogger
import com.aliyun.tongyi.network.beans.UrlDomain

object NetworkConst {
    /**
     * Skipped by serialization; when InstrumentAPI.support accepts it for an id, logD and the
     * Orange listener hand their work to it and return.
     */
    @Transient
    private var surgeonFlag: ISurgeon? = null
    /**
     * Shared by the read in init and the write in the Orange listener.
     */
    const val SP_KEY_BASE_DNS = "sp_key_base_dns"

    var UC_ANTI_CHEAT_ACS_ID = 4

    // pc效能工具, change depend on env
    @JvmField
    var BASE_EFFICIENCY_TOOL_URL: String = "https://pre-tw-efficiency.biz.example"

    @JvmField
    var BASE_H5_URL: String

    @JvmField
    var BASE_MOBILE_URL: String

    @JvmField
    var BASE_MOBILE_URL_V2: String

    @Deprecated("已废弃，@张三")
    @JvmField
    var BASE_PC_URL: String

    @JvmField
    var BASE_PC_V2_URL: String

    @JvmField
    var BASE_WANX_URL: String

    @JvmField
    var BASE_ZW_BOOK_URL: String

    @JvmField
    var BASE_VOICECHAT_WS: String

    // 实时转译的ws
    @JvmField
    var BASE_INSTANT_TRANSLATE_WS: String

    // mobile ad track domain
    var BASE_AD_TRACK_URL: String

    var UC_ANTI_CHEAT_ACS_URL: String

    var IM_URL: String

    @JvmField
    var BASE_H5_NEXT_URL: String

    @JvmField
    var BASE_CODE_PREVIEW_URL: String

    @JvmField
    var BASE_PC_V2_DIRECT_URL: String

    @JvmField
    var BASE_MOBILE_URL_V2_DIRECT: String

    // tongyi doc
    @JvmField
    var BASE_DOC_URL: String

    // AI note (recording minutes)
    @JvmField
    var BASE_AI_NOTE_URL: String

    val COOKIE_DOMAIN: String

    init {
        val json = SharedPreferencesUtils.getString(SP_KEY_BASE_DNS, "")
        logD("old: json=$json")
        val curEnvIndex = EnvModeUtils.getEnvIndex()
        var urlDomain: UrlDomain?
        if (json == null || json.isEmpty()) {
            urlDomain = UrlDomain()
        } else {
            urlDomain = JsonUtil.fromJson(json, UrlDomain::class.java)
        }
        if (urlDomain == null) {
            urlDomain = UrlDomain()
        }
        // 预发环境的域名加 pre- 前缀
        var prefix = "https://"
        var prefixWss="wss://"
        if (curEnvIndex == EnvModeEnum.PREPARE.envMode) {
            prefix = "https://pre-"
            prefixWss="wss://pre-"
        }

        BASE_H5_URL = prefix + urlDomain.domainH5
        BASE_MOBILE_URL = prefix + urlDomain.domainMobile
        BASE_MOBILE_URL_V2 = prefix + urlDomain.domainCoreBiz
        BASE_PC_URL = prefix + urlDomain.domainPc
        BASE_PC_V2_URL = prefix + urlDomain.domainPcV2
        BASE_WANX_URL = prefix + urlDomain.domainWanx
        BASE_ZW_BOOK_URL = prefix + urlDomain.domainZwBook
        BASE_VOICECHAT_WS = prefixWss + urlDomain.domainQianXSpeech +"/ws/v2"
        BASE_INSTANT_TRANSLATE_WS = prefixWss + urlDomain.domainTranslateWs +"/ws"


        // Fixed in every environment, with no pre- prefix.
        BASE_AD_TRACK_URL = "https://adtrack.example"

        UC_ANTI_CHEAT_ACS_URL = "https://dw-data-channel.example"

        BASE_EFFICIENCY_TOOL_URL = prefix + urlDomain.domainTwEfficiency

        IM_URL = prefixWss + urlDomain.domainQianWenWs + "/ws"

        BASE_H5_NEXT_URL = prefix + "m.app.example"

        BASE_CODE_PREVIEW_URL = if (curEnvIndex == EnvModeEnum.PREPARE.envMode) "https://pre-m.app.example" else "https://preview.example"

        // PC v2
        BASE_PC_V2_DIRECT_URL = prefix + urlDomain.domainPcV2Direct

        BASE_MOBILE_URL_V2_DIRECT = prefix + urlDomain.domainCoreBizDirect

        BASE_DOC_URL = prefix + urlDomain.domainTongyiDOC

        BASE_AI_NOTE_URL = prefix + urlDomain.domainAiNote

        // Orange 配置就绪后缓存最新的域名配置，下次启动时生效
        OrangeCenter.addInitListeners { s: Boolean ->
            if (InstrumentAPI.support(surgeonFlag, "864696988")) {
                surgeonFlag!!.`surgeon$dispatch`("864696988", arrayOf<Any>(s))
                return@addInitListeners
            }
            val config = OrangeCenter.getConfig("url_domin_config", "data", "")
            logD("new json=$config")
            SharedPreferencesUtils.setString(SP_KEY_BASE_DNS, config)
        }

        // Taken from BASE_MOBILE_URL, so it includes the scheme and any pre- prefix rather than a
        // bare host.
        COOKIE_DOMAIN = BASE_MOBILE_URL
    }

    /**
     * Debug log tagged NetworkConst, prepending a fixed marker and the current thread.
     */
    private fun logD(msg: String) {
        if (InstrumentAPI.support(surgeonFlag, "1170193340")) {
            surgeonFlag!!.`surgeon$dispatch`("1170193340", arrayOf<Any>(this, msg))
            return
        }
        TLogger.debug(
            "NetworkConst",
            "\uD83D\uDFE2 " + Thread.currentThread() + "  " + msg
        )
    }
}
