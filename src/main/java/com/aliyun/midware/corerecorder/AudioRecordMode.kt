package com.aliyun.midware.corerecorder

/**
 * Where a recorder takes its sound from: the microphone.
 */
enum class AudioRecordMode {
    MIC
}
