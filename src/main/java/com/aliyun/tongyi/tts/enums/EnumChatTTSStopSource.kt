/*
 * Reasons TTS playback stopped, each with a short string id that valueOfId maps back to a
 * constant.
 */
package com.aliyun.tongyi.tts.enums

/**
 * 停止播放TTS的来源
 * 点击
 * 新问答
 * 切换页面
 * 暂停
 */
enum class EnumChatTTSStopSource(val id: String) {
    CLK("clk"),
    NEW_QUERY("new_query"),
    SW_PAGE("sw_page"),
    PAUSE("pause"),
    SHOW_AGENT("show_agent"),
    CLOSE_AGENT("close_agent"),
    ELSE("else"),
    ;

    companion object {
        const val KEY_STOP_SOURCE = "stop_source"

        fun valueOfId(id: String?): EnumChatTTSStopSource {
            // A null or blank id returns ELSE without searching.
            if (id.isNullOrBlank()) {
                return ELSE
            }

            // first throws when no id matches, and the catch turns that into ELSE, so
            // valueOfId("pause") gives PAUSE and valueOfId("x") gives ELSE.
            return try {
                return values().first {
                    it.id == id
                }
            } catch (e: Exception) {
                ELSE
            }
        }
    }
}
