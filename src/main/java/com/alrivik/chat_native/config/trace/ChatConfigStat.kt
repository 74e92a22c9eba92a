/*
 * Diagnostic object exposing a single report entry point keyed by BizId.
 */
package com.alrivik.chat_native.config.trace

import com.alrivik.chat.config.BizId

/**
 * 诊断工具
 */
object ChatConfigStat {

    fun report(bizId: BizId) {
        // todo 在改动成功进行一些统计上报。
    }
}
