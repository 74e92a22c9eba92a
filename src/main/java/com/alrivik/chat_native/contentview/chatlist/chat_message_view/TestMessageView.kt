/*
 * Shows a test message as one plain text line: on bind it watches the view model's state, and each
 * state the callback gets rewrites the line as the bracketed tag, a space and the text, then
 * recolours it.
 */
package com.alrivik.chat_native.contentview.chatlist.chat_message_view

import android.content.Context
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import com.alrivik.chat_native.contentview.chatlist.BaseChatMessageView
import com.alrivik.chat_native.contentview.chatlist.card_viewmodel.TestMessageViewModel

/** The row of a test message: its tag and text, in its colour. */
class TestMessageView(context: Context, lifecycle: Lifecycle) :
    BaseChatMessageView<TestMessageViewModel>(context, lifecycle) {

    private val textView = TextView(context)

    init {
        addView(textView)
    }

    override fun onBind(vm: TestMessageViewModel) {
        watch(vm.getState()) { state ->
            textView.text = "[${state.displayTag()}] ${state.displayText()}"
            textView.setTextColor(state.displayColor())
        }
    }
}
