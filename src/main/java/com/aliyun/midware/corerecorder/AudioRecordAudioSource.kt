/*
 * Enumerates two audio source choices for the recorder package, MIC and PROJECTION.
 */
package com.aliyun.midware.corerecorder

enum class AudioRecordAudioSource {
    MIC, PROJECTION
}
