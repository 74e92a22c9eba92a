/*
 * Ties the RequestTextQAItemFactory item definition to RequestTextMessageView: each
 * createMessageView call builds a fresh view with the context and lifecycle it is given.
 */
package com.alrivik.chat_native.contentview.chatlist.chat_message_view_factory

import android.content.Context
import androidx.lifecycle.Lifecycle
import com.alrivik.chat_native.contentview.chatlist.ChatMessageItemFactory
import com.alrivik.chat_native.contentview.chatlist.chat_message_view.RequestTextMessageView

/** Makes the rows of the text questions the user sent. */
class RequestTextQAItemFactory : ChatMessageItemFactory {
    override fun getItemDef(): ChatQAItemDef = ChatQAItemDef.RequestTextQAItemFactory

    override fun createMessageView(context: Context, lifecycle: Lifecycle) = RequestTextMessageView(context, lifecycle)
}
