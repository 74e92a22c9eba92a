/*
 * Builds an IO coroutine scope named after the activity whose uncaught failures go to
 * RecorderErrorHandler.
 */
package com.aliyun.tongyi.setting.debug

import com.aliyun.tongyi.kit.utils.CoroutineUtils
import kotlinx.coroutines.CoroutineScope

internal object RecorderScopeFactory : () -> CoroutineScope {
    override fun invoke(): CoroutineScope =
        CoroutineUtils.createIOScope("DebugAudioDataCollectActivity", RecorderErrorHandler)
}
