/*
 * Opens the chat window with a search query under the default business and module ids and the
 * default search mode, and tags the entry as general search. The start mode is set to CHAT only
 * after the open message has been sent synchronously.
 */
package com.alrivik.feature.searchpage.util

import com.alrivik.chat.config.BizId
import com.alrivik.chat.qk_export.ChatOpenParams
import com.alrivik.chat.qk_export.InputQuery
import com.alrivik.chat.qk_export.SearchMode
import com.alrivik.startup.mode.StartUpConfig
import com.ucweb.common.util.msg.MessageDef
import com.ucweb.common.util.msg.MsgDispatcher

object SearchToChatUtil {

    fun openChatWithQuery(query: String) {
        val params = ChatOpenParams(BizId.getDefault().bizId, BizId.getDefault().getModuleId())
        params.inputQuery = (
            InputQuery(
                query,
                "",
                "",
                null,
                null,
                null,
                SearchMode.getDefaultMode(),
            )
        )
        params.entry = "general_search"
        MsgDispatcher.getInstance().sendMessageSync(MessageDef.MSG_OPEN_CHAT_WINDOW, params)
        StartUpConfig.getInstance().setStartMode("CHAT")
    }
}
