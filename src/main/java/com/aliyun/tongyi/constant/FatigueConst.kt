/*
 * Holds preference key names for install, popup and widget timing and counters, plus factors for
 * converting minutes and days to milliseconds.
 */
package com.aliyun.tongyi.constant

class FatigueConst {
    companion object {
        const val KEY_FIRST_INSTALL_TIMESTAMP = "first_install_timestamp" //首次安装时间戳
        const val  KEY_LAST_POPUP_TIMESTAMP = "last_popup_timestamp" //上次弹窗时间戳
        const val KEY_WIDGET_POPUP_TIMESTAMP = "widget_popup_timestamp" //插件弹窗时间
        const val KEY_WIDGET_CHAT_ROUNDS = "widget_chat_rounds" //插件对轮次

        /**
         * 60 × 1000 = 60000 ms per minute, and 24 × 60 × 60 × 1000 = 86400000 ms per day; the
         * trailing L makes the final multiply Long.
         */
        const val MINUTES_TO_MILLIS = 60 * 1000L
        const val DAYS_TO_MILLIS = 24 * 60 * 60 * 1000L

    }
}
