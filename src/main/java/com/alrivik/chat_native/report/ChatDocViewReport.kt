/*
 * Reporter for the document view page, tying a ChatContext to the page name "docview_page" that
 * getPageName returns.
 */
package com.alrivik.chat_native.report

import com.alrivik.chat_native.ChatContext

class ChatDocViewReport(context: ChatContext) : AbsChatReporter(context) {
    private val pageName = "docview_page"

    override fun getPageName(): String {
        return pageName
    }

    fun reportRenderResult(reqId: String, format: String, status: String) {
    }

    fun reportRenderFormat(reqId: String, format: String) {
    }

    fun reportRenderStatus(reqId: String, format: String, status: String) {
    }
}
