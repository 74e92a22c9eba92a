/*
 * Ties the TestChatMessageFactory item definition to TestMessageView: each createMessageView call
 * builds a fresh view with the context and lifecycle it is given.
 */
package com.alrivik.chat_native.contentview.chatlist.chat_message_view_factory

import android.content.Context
import androidx.lifecycle.Lifecycle
import com.alrivik.chat_native.contentview.chatlist.ChatMessageItemFactory
import com.alrivik.chat_native.contentview.chatlist.chat_message_view.TestMessageView

/** Makes the rows of the test ("__test__") messages. */
class DebugMessageFactory : ChatMessageItemFactory {
    override fun getItemDef(): ChatQAItemDef = ChatQAItemDef.TestChatMessageFactory

    override fun createMessageView(context: Context, lifecycle: Lifecycle) = TestMessageView(context, lifecycle)
}
