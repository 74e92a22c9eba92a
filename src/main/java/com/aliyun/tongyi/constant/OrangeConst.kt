/*
 * Holds string constants in a companion object, read through the class name without an instance.
 * One group names configuration namespaces and the other names keys looked up within them.
 */
package com.aliyun.tongyi.constant

class OrangeConst {
    companion object {

        /**
         * Each value is a lookup string, so editing one changes which entry callers fetch while
         * the Kotlin name stays the same.
         */
        const val NAMESPACE_TEST = "qwen_test"
        const val NAMESPACE_APP_BASE_CONFIG = "qwen_app_base_config"
        const val NAMESPACE_THEME_CONFIG = "qwen_theme_config"
        const val NAMESPACE_LAUNCHER_ICON = "qwen_launcher_icon"
        const val NAMESPACE_TAB_BADGE = "qwen_tab_badge"
        const val NAMESPACE_FATIGUE_CONFIG = "qwen_fatigue_config"
        const val NAMESPACE_AGENT_CONFIG = "qwen_agnet_config"
        const val NAMESPACE_NEW_MAIN_CHAT = "qwen_new_main_chat"

        const val CONFIG_THEME = "theme_config"
        const val CONFIG_KEY_AGENT_CREATE_LIMIT = "maxAgentCnt"
        const val CONFIG_KEY_LAUNCHER_ICON = "launcher_icon"
        const val CONFIG_KEY_POPUP_INTERVAL = "score_alert_popup_interval_minutes"
        const val CONFIG_KEY_PROTECTION_INTERVAL = "score_alert_protection_interval_minutes"
        const val CONFIG_KEY_HTTP_READ_TIMEOUT = "http_read_timeout"
    }
}
