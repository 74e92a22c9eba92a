/*
 * Ties the NormalAnswerFactory item definition to MarkDownMessageView: each createMessageView call
 * builds a fresh view with the context and lifecycle it is given.
 */
package com.alrivik.chat_native.contentview.chatlist.chat_message_view_factory

import android.content.Context
import androidx.lifecycle.Lifecycle
import com.alrivik.chat_native.contentview.chatlist.ChatMessageItemFactory
import com.alrivik.chat_native.contentview.chatlist.chat_message_view.MarkDownMessageView

/** Makes the rows of the chat's normal (markdown) answers. */
class NormalAnswerFactory : ChatMessageItemFactory {
    override fun getItemDef(): ChatQAItemDef = ChatQAItemDef.NormalAnswerFactory

    override fun createMessageView(context: Context, lifecycle: Lifecycle) = MarkDownMessageView(context, lifecycle)
}
