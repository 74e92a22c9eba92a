/*
 * Builds an IO coroutine scope named after the activity, sending uncaught failures to
 * IoErrorHandler.
 */
package com.aliyun.tongyi.setting.debug

import com.aliyun.tongyi.kit.utils.CoroutineUtils
import kotlinx.coroutines.CoroutineScope

internal object IoScopeFactory : () -> CoroutineScope {
    override fun invoke(): CoroutineScope =
        CoroutineUtils.createIOScope("DebugAudioDataCollectActivity", IoErrorHandler)
}
