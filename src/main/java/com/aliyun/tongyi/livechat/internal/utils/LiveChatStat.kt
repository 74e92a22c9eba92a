/*
 * Passes click tracking through unchanged: every argument, including the optional map, goes to
 * utStatClick on moduleInjector()'s result.
 */
package com.aliyun.tongyi.livechat.internal.utils

import com.aliyun.tongyi.livechat.internal.moduleInjector

internal object LiveChatStat {

    fun trackClick(
        spmC: String,
        spmD: String,
        controlName: String,
        arg: Map<String, String>?
    ) {
        moduleInjector().utStatClick(
            spmC,
            spmD,
            controlName,
            arg
        )
    }

}
