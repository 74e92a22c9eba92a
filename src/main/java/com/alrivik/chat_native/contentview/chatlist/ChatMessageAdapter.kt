/*
 * RecyclerView adapter that reads its items and view types from the container's message list each
 * time it is asked. It asks the factory provider for a view that matches each view type, and
 * passes the chat list's lifecycle to every created view.
 */
package com.alrivik.chat_native.contentview.chatlist

import android.view.ViewGroup

import androidx.lifecycle.Lifecycle

import com.alrivik.chat_native.contentview.biz.NormalChatBizQuirk
import com.alrivik.chat_native.contentview.chatlist.chat_message_view.UnSupportMessageView

class ChatMessageAdapter(
    private val chatQAContainerVM: ChatQAContainerViewModel
) : DataBindingAdapter<BaseChatMessageViewModel>() {

    /**
     * Resolved lazily on first use, so the chat list view model only has to be registered before
     * the first view is created.
     */
    private val chatListViewModel = chatQAContainerVM.getViewModelProvider().lazyViewModel(NormalChatBizQuirk.ChatList.getKey())

    private fun getChatListViewModel(): SingleSessionChatListViewModel {
        // Throws ClassCastException if the registered model is not a
        // SingleSessionChatListViewModel.
        return chatListViewModel.value as SingleSessionChatListViewModel
    }

    override fun getItemCount(): Int {
        // Count and items come from the current value each time, so the list must stay unchanged
        // between notifications.
        return chatQAContainerVM.getMessages().value.size
    }

    override fun getItemViewType(position: Int): Int {
        return chatQAContainerVM.getMessages().value[position].getMessageModel().getViewType()
    }

    override fun getItem(position: Int): BaseChatMessageViewModel {
        return chatQAContainerVM.getMessages().value[position]
    }

    override fun createView(
        parent: ViewGroup,
        viewType: Int
    ): BaseChatMessageView<out BaseChatMessageViewModel> {
        val messageItemFactory = chatQAContainerVM.getItemFactoryProvider().getChatMessageItemFactory(viewType)
        val lifecycle: Lifecycle = getChatListViewModel().getLifecycle()
        var messageView: BaseChatMessageView<out BaseChatMessageViewModel>? = null
        if (messageItemFactory != null) {
            messageView = messageItemFactory.createMessageView(parent.context, lifecycle)
        }
        // Used when no factory is found for the view type or the factory returns null, so creation
        // never yields null.
        if (messageView == null) {
            messageView = UnSupportMessageView(parent.context, lifecycle)
        }
        return messageView
    }
}
