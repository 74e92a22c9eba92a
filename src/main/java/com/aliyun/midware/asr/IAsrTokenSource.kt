package com.aliyun.midware.asr

/**
 * Where an ASR token is asked for: the source's name sent with the request, and whether a new token
 * is made each time the app comes back to the front.
 */
interface IAsrTokenSource {
    fun getSourceName(): String

    fun isReCreateTokenWhenAppForeground(): Boolean
}
