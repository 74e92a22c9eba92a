package com.alrivik.chat_native.contentview.chatlist.chat_message_view

import android.content.Context
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import com.alrivik.chat_native.contentview.chatlist.BaseChatMessageView
import com.alrivik.chat_native.contentview.chatlist.BaseChatMessageViewModel
import com.bririlin.browser.R

/** The row of a message that no item factory of the chat shows: says this version can't show it. */
class UnSupportMessageView(context: Context, lifecycle: Lifecycle) :
    BaseChatMessageView<BaseChatMessageViewModel>(context, lifecycle) {

    init {
        val padding = (12 * resources.displayMetrics.density).toInt()
        addView(TextView(context).apply {
            setText(R.string.chat_native_message_unsupported)
            setPadding(padding, padding, padding, padding)
        })
    }

    override fun onBind(vm: BaseChatMessageViewModel) {
    }
}
