/*
 * Holds a success flag, false by default; companion init records a ReportUtil class call time.
 */
package com.alrivik.chat.function

import com.taobao.codetrack.sdk.util.ReportUtil

data class PageHandleResult(
    val success: Boolean = false
) {
    companion object {
        init {
            ReportUtil.addClassCallTime(416780580)
        }
    }
}
