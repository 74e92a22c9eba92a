/*
 * Audio track by index; the default -1 fails isValid, and index 2 fingerprints as extaudio_2.
 */
package com.uc.mirror

class VideoCastAudio(var title: String, var index:Int = -1) {
    fun isValid() = index >= 0
    override fun toString(): String {
        return "[VideoCastAudio title:$title index:$index]"
    }

    fun uniqueFingerprint() = "extaudio_$index"
}
