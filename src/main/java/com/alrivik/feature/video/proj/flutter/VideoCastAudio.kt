/*
 * Audio track title and index; a negative index (default -1) is invalid, and index 2 yields
 * "extaudio_2".
 */
package com.alrivik.feature.video.proj.flutter

class VideoCastAudio(
    var title: String,
    var index: Int = -1
) {
    fun hasValidIndex(): Boolean {
        return index >= 0
    }

    fun getExtAudioId(): String {
        return "extaudio_$index"
    }

    override fun toString(): String {
        return "[VideoCastAudio title:$title index:$index]"
    }
}
