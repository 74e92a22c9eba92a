/*
 * Kept JSON model with one nullable enable value for text-to-speech.
 */
package com.alrivik.chat_native.config.json

import androidx.annotation.Keep

@Keep
class TextToSpeech {
    var enable: String? = null
}
