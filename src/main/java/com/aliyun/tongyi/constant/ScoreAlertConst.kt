/*
 * Holds storage key names and millisecond conversion factors for score alert timing.
 */
package com.aliyun.tongyi.constant

/**
 * 评分弹窗相关常量
 */
class ScoreAlertConst {
    companion object {
        // 最后一次弹窗时间戳的存储key
        const val KEY_LAST_POPUP_TIMESTAMP = "last_popup_timestamp"

        // 应用首次安装时间戳的存储key
        const val KEY_FIRST_INSTALL_TIMESTAMP = "first_install_timestamp"

        // 毫秒转换常量
        const val MINUTES_TO_MILLIS = 60 * 1000L
        /**
         * This is 24 × 60 × 60,000 = 86,400,000 ms, kept as Long because MINUTES_TO_MILLIS is
         * Long.
         */
        const val DAYS_TO_MILLIS = 24 * 60 * MINUTES_TO_MILLIS
    }
}
