package com.aliyun.tongyi.asr.service

/**
 * One speech-to-text session holder: ready check, start and stop of a recognition.
 */
interface IAsrKit {
    fun ensureReady(): Boolean

    fun startAsr()

    fun stopAsr()
}
