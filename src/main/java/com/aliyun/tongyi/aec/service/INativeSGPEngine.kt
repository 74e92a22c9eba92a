/*
 * Declares a suspending contract for a native engine: lifecycle calls (create, start, stop,
 * delete) and a per-frame step that writes processed input audio into a caller-supplied output
 * buffer.
 */
package com.aliyun.tongyi.aec.service

interface INativeSGPEngine {

    suspend fun create(): Int?

    suspend fun delete(): Int?

    suspend fun start(): Int?

    suspend fun stop(): Int?

    suspend fun stepProcessInputAudio(
        input: ByteArray,
        output: ByteArray,
        ttsSeqId: Int,
        volumeLevel: Float,
    ): Int?
}
