package com.aliyun.tongyi.livechat.internal.controller.enums

import com.aliyun.tongyi.livechat.internal.moduleConfig

/**
 * Reads the module config on every call, so the result is never cached here.
 */
fun isExternalAecEnabled(): Boolean {
    return moduleConfig().isUseExternalAEC
}

fun runIfExternalAecEnabled(block: () -> Unit) {
    if (isExternalAecEnabled()) {
        block()
    }
}

// Runs the block only when external AEC is in use.
suspend fun runSuspendIfExternalAecEnabled(block: suspend () -> Unit) {
    if (isExternalAecEnabled()) {
        block()
    }
}
