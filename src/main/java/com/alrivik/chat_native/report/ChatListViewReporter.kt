/*
 * Sends the list page exposure event. The event is built from the context's page name and an spm
 * of spm A, spm B, "0" and "0". It is passed to ChatStatDelegate together with the context's stat
 * params.
 */
package com.alrivik.chat_native.report

import com.alrivik.business.stat.ut.Spm
import com.alrivik.business.stat.ut.UtControlEvent
import com.alrivik.chat.qk_export.delegate.ChatStatDelegate
import com.alrivik.chat_native.ChatContext

/**
 * 列表埋点上报Helper
 */
object ChatListViewReporter {

    /**
     * 列表页展示
     */
    fun reportListExposure(context: ChatContext, isNewSession: Boolean) {
        val event = UtControlEvent.create(
            context.getPageName(), Spm.build(
                context.getSpmA(),
                context.getSpmB(),
                "0",
                "0"
            ), "quark_chat"
        )
        // isNewSession is added as the string "true" or "false".
        val params = context.getStatParams().apply {
            // 是否新会话
            put("is_new_session", isNewSession.toString())
        }
        // 展现
        ChatStatDelegate.getDelegate().utStatExposure(event, params)
    }
}
