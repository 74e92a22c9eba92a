/*
 * Singleton usable as a no-argument function; each invoke call builds and returns a new
 * WebStickyEventHelper.
 */
package com.aliyun.tongyi.oralpractice

import com.aliyun.tongyi.WebStickyEventHelper
import kotlin.jvm.functions.Function0

object WebStickyEventHelperFactory: Function0<WebStickyEventHelper> {
    override fun invoke(): WebStickyEventHelper {
        return WebStickyEventHelper()
    }
}
