package com.alrivik.feature.video.proj.flutter

/**
 * The enhanced cast's choice from the cast page's enhanceInfo, as the cast proxy reads it: the
 * subtitle and the audio track to burn into the cast stream (each with its switch, its parameter
 * on the proxy's address and what the transcoder selects), and the key the transcoded result is
 * cached under.
 */
class VideoCastEnhanceInfo(val subtitle: VideoCastSubtitle?, val audio: VideoCastAudio?, val cacheKey: String?) {
    val subtitleInfo: SubtitleInfo? = subtitle?.let { SubtitleInfo(it) }
    val audioInfo: AudioInfo? = audio?.let { AudioInfo(it) }

    /** On when a usable subtitle or audio track was chosen. */
    fun isEnhanceEnabled(): Boolean = subtitleInfo?.isEnabled() == true || audioInfo?.isEnabled() == true

    class SubtitleInfo(private val subtitle: VideoCastSubtitle) {
        fun isEnabled(): Boolean = subtitle.isAvailable()

        fun getEnhanceParam(): String = subtitle.getCacheKey()

        /** An external subtitle's file; empty for a track of the video. */
        fun getSubtitlePath(): String = if (subtitle.hasFilePath()) subtitle.filePath else ""

        /** The video's own subtitle track; -1 for an external file or none. */
        fun getSubtitleIndex(): Int = if (subtitle.isInternal()) subtitle.index else -1
    }

    class AudioInfo(private val audio: VideoCastAudio) {
        fun isEnabled(): Boolean = audio.hasValidIndex()

        fun getEnhanceParam(): String = audio.getExtAudioId()

        fun getAudioIndex(): Int = audio.index
    }

    override fun toString(): String = "subtitle:$subtitle audio:$audio cacheKey:$cacheKey"
}
