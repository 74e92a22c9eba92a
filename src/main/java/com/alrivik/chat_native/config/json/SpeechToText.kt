/*
 * Kept JSON model for speech-to-text settings: an enable value and asr_biz_id, both nullable.
 */
package com.alrivik.chat_native.config.json

import androidx.annotation.Keep

@Keep
class SpeechToText {
    var enable: String? = null
    var asr_biz_id: String? = null
}
