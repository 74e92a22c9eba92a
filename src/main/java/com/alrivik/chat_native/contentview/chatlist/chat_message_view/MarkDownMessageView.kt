package com.alrivik.chat_native.contentview.chatlist.chat_message_view

import android.content.Context
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import com.alrivik.chat_native.contentview.chatlist.BaseChatMessageView
import com.alrivik.chat_native.contentview.chatlist.card_viewmodel.MarkDownMessageViewModel
import com.bririlin.browser.R
import io.noties.markwon.Markwon

/**
 * The row of an answer: its markdown rendered as it streams in; while nothing has come it says
 * the answer is coming, and a failed answer says so.
 */
class MarkDownMessageView(context: Context, lifecycle: Lifecycle) :
    BaseChatMessageView<MarkDownMessageViewModel>(context, lifecycle) {

    private val markwon = Markwon.create(context)
    private val answerView = TextView(context)

    init {
        val padding = (12 * resources.displayMetrics.density).toInt()
        setPadding(padding, padding / 2, padding, padding / 2)
        addView(answerView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
    }

    fun getAnswerView(): TextView = answerView

    override fun onBind(vm: MarkDownMessageViewModel) {
        watch(vm.getMessageData()) { data ->
            val content = data.content
            if (content.isNullOrEmpty()) {
                answerView.setText(R.string.chat_native_answer_loading)
            } else {
                markwon.setMarkdown(answerView, content)
            }
        }
        watch(vm.getRequestStatus()) { status ->
            if (status.isFailure) {
                answerView.setText(R.string.chat_native_answer_failed)
            }
        }
    }
}
