/*
 * Keeps the active dual-mode texts: built-in defaults until a received config has both button
 * texts, then that config, with button texts cut to three characters.
 */
package com.alrivik.feature.homepage.cms

import com.alrivik.brarelor.base.BaseCmsModel

object DualModeConfigCmsModel : BaseCmsModel<DualModeConfig>(
    DualModeConfig::class.java,
    "cms_dual_mode_config"
) {

    private var defaultConfig = DualModeConfig().apply {
        searchBtnText = "搜索"
        searchPlaceholder = "把问题和任务告诉我"
        chatBtnText = "助手"
        chatPlaceholder = "发消息…"
    }

    override fun onDataApplied() {
        val config = data
        // Placeholders may be empty; only the two button texts decide whether the received config
        // replaces the current one.
        if (config != null && config.searchBtnText.isNotEmpty() && config.chatBtnText.isNotEmpty()) {
            defaultConfig = config
        }
    }

    // 短按钮用（最多3字）
    fun getShortSearchBtnText(): String = truncateText(defaultConfig.searchBtnText)
    fun getShortChatBtnText(): String = truncateText(defaultConfig.chatBtnText)

    // 输入框placeholder用（可较长）
    fun getSearchPlaceholder(): String = defaultConfig.searchPlaceholder
    fun getChatPlaceholder(): String = defaultConfig.chatPlaceholder

    /**
     * For example "ABCDE" becomes "ABC"; strings of three or fewer characters pass through.
     */
    private fun truncateText(text: String): String {
        return if (text.length > 3) text.substring(0, 3) else text
    }

    fun getDefaultConfig(): DualModeConfig = defaultConfig
}
