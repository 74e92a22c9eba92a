/*
 * Implements ILiveChatAECModule as a no-op: every lifecycle call returns false, and process
 * returns two empty byte arrays whatever the input or duration.
 */
package com.aliyun.tongyi.livechat.api

/**
 * Fallback AEC module that performs no echo cancellation.
 */
object DefaultLiveChatAECManager : ILiveChatAECModule {

    override suspend fun ensureLoadSuccess(): Boolean {
        return false
    }

    override suspend fun init(): Boolean {
        return false
    }

    override suspend fun process(bs: ByteArray, maxDuration: Float): Pair<ByteArray, ByteArray> {
        return Pair(ByteArray(0), ByteArray(0))
    }

    override suspend fun release(): Boolean {
        return false
    }

}
