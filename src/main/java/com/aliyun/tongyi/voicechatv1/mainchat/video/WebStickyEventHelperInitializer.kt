/*
 * Factory that builds a new WebStickyEventHelper on every call.
 */
package com.aliyun.tongyi.voicechatv1.mainchat.video

import com.aliyun.tongyi.WebStickyEventHelper

object WebStickyEventHelperInitializer : Function0<WebStickyEventHelper> {
    override fun invoke(): WebStickyEventHelper = WebStickyEventHelper()
}
