package com.alrivik.feature.common

import com.alrivik.services.cms.CMSServiceUtil

/**
 * The switches of voice search in the search bar and on the home page, read from the remote
 * configuration (each at its default while no remote value is there).
 */
object EvoVoiceSearchConfigHelper {

    /** The speech recognition model that a voice entry uses. */
    enum class AsrModelType(val key: String, val defaultModel: String) {
        SEARCH("cms_qk_asr_search_model", "search"),
        ASSISTANT("cms_qk_asr_assistant_model", "assistant")
    }

    /** Voice input in the search bar at all. */
    fun isVoiceSearchEnabled(): Boolean = CMSServiceUtil.getBoolean("cms_enable_voice_search", true)

    /** Voice input that types into the bar instead of searching at once. */
    fun isVoiceInputEnabled(): Boolean = CMSServiceUtil.getBoolean("cms_enable_voice_input", false)

    /** The newer full voice panel. */
    fun isEvoVoiceEnabled(): Boolean = CMSServiceUtil.getBoolean("cms_enable_evo_voice", true)

    fun isEvoVoiceSearchEnabled(): Boolean = isVoiceSearchEnabled() && isEvoVoiceEnabled()

    /** The voice panel inside the search editor. */
    fun isEnabled(): Boolean = isEvoVoiceSearchEnabled()

    fun isQkAsrEnabled(): Boolean = CMSServiceUtil.getBoolean("cms_enable_qk_asr", true)

    fun isAiVoiceIconEnabled(): Boolean = CMSServiceUtil.getBoolean("cms_enable_ai_voice_icon", false)

    /** Voice needs the network: the entry checks it before it opens. */
    fun needNetworkCheck(): Boolean = CMSServiceUtil.getBoolean("cms_voice_need_network_check", true)

    fun getAsrModel(type: AsrModelType): String = CMSServiceUtil.getString(type.key, type.defaultModel)
}
