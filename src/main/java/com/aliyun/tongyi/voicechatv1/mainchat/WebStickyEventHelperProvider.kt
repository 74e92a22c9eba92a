/*
 * Builds a new WebStickyEventHelper on every call, so it works as a factory function.
 */
package com.aliyun.tongyi.voicechatv1.mainchat

import com.aliyun.tongyi.WebStickyEventHelper

internal object WebStickyEventHelperProvider : () -> WebStickyEventHelper {
    override fun invoke(): WebStickyEventHelper {
        return WebStickyEventHelper()
    }
}
