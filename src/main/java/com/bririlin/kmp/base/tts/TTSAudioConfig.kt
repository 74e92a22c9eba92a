package com.bririlin.kmp.base.tts

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json

/** The reading's audio settings, kept as JSON in the KMP store: voice, speed and PCM sample rate. */
@Serializable
data class TTSAudioConfig(
    val voice: String = "default",
    val speechRate: Float = 1f,
    val sampleRate: Int = 16000,
) {
    fun toJson(): String = json.encodeToString(serializer(), this)

    companion object {
        private val json = Json { ignoreUnknownKeys = true }

        fun fromJson(text: String): TTSAudioConfig = json.decodeFromString(serializer(), text)
    }
}
