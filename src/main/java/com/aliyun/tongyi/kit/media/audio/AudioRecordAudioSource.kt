/*
 * Enumerates the two recording sources, MIC and PROJECTION, as plain constants.
 */
package com.aliyun.tongyi.kit.media.audio

enum class AudioRecordAudioSource {
    MIC, PROJECTION
}
