package com.alrivik.chat_native.window

import android.os.Message
import com.alrivik.chat.qk_export.ChatOpenParams
import com.alrivik.ui.base.controller.AbstractController
import com.ucweb.common.util.msg.MessageDef

/**
 * Opens the AI chat (MSG_OPEN_CHAT_WINDOW, sent by the home page's AI entries and the search
 * page): the chat window of the business asked for comes to the top (the one open already, else a
 * new one), and the query it was opened with, if any, is sent.
 */
class ChatWindowController : AbstractController() {

    override fun onMessage(msgId: Int, msg: Message?) {
        if (msgId != MessageDef.MSG_OPEN_CHAT_WINDOW) {
            return
        }
        val params = msg?.obj as? ChatOpenParams ?: return
        val window = findChatWindow(params) ?: QuarkChatWindow(context, params)
        if (windowManager.currentWindow !== window) {
            windowManager.pushWindow(window, true)
        }
        params.inputQuery?.let { window.contentView.send(it) }
    }

    private fun findChatWindow(params: ChatOpenParams): QuarkChatWindow? {
        var window = windowManager.firstWindow
        while (window != null) {
            if (window is QuarkChatWindow && window.contentView != null &&
                window.contentView.isOfBusiness(params.bizId, params.moduleId)
            ) {
                return window
            }
            window = windowManager.getNextWindow(window)
        }
        return null
    }
}
