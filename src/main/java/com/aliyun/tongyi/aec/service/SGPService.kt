/*
 * Factory that builds a new NativeSGPEngine on each call, bound to the given dispatcher and
 * exposed only through INativeSGPEngine.
 */
package com.aliyun.tongyi.aec.service

import com.aliyun.tongyi.aec.internal.NativeSGPEngine
import kotlinx.coroutines.CoroutineDispatcher

object SGPService {

    fun createSGPEngine(
        coroutineDispatcher: CoroutineDispatcher,
    ): INativeSGPEngine {
        return NativeSGPEngine(coroutineDispatcher)
    }
}
