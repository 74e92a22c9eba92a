/*
 * A function-typed factory that builds a new WebStickyEventHelper on each call.
 */
package com.aliyun.tongyi.voicechatv1.mainchat

import com.aliyun.tongyi.WebStickyEventHelper

internal object WebStickyEventHelperFactory : () -> WebStickyEventHelper {
    override fun invoke(): WebStickyEventHelper = WebStickyEventHelper()
}
