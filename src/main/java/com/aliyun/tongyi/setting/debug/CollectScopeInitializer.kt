/*
 * Builds an IO coroutine scope through CoroutineUtils and prints the message of each error that
 * its handler receives.
 */
package com.aliyun.tongyi.setting.debug

import com.aliyun.tongyi.kit.utils.CoroutineUtils
import kotlinx.coroutines.CoroutineScope

internal val CollectScopeInitializer = object : Function0<CoroutineScope> {
    override fun invoke(): CoroutineScope {
        return CoroutineUtils.createIOScope("DebugAudioDataCollectActivity") {
            print(it.message)
        }
    }
}
