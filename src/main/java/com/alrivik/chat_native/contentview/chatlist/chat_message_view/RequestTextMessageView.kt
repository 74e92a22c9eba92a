/*
 * Builds the row once in init, a wrap-content text bubble aligned to the end, and on each bind
 * only replaces the bubble's text with the view model's query, so a view that is rebound keeps its
 * layout.
 */
package com.alrivik.chat_native.contentview.chatlist.chat_message_view

import android.content.Context
import android.view.Gravity
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import com.alrivik.chat_native.contentview.chatlist.BaseChatMessageView
import com.alrivik.chat_native.contentview.chatlist.card_viewmodel.RequestTextMessageViewModel
import com.bririlin.browser.R

/** The row of a question the user sent: its text in a bubble on the right. */
class RequestTextMessageView(context: Context, lifecycle: Lifecycle) :
    BaseChatMessageView<RequestTextMessageViewModel>(context, lifecycle) {

    private val queryView = TextView(context)

    init {
        // Twelve density-independent pixels in device pixels, truncated: at density 2.0 this is
        // 24, giving the bubble and the row 24 at the sides and 12 at top and bottom.
        val padding = (12 * resources.displayMetrics.density).toInt()
        queryView.setPadding(padding, padding / 2, padding, padding / 2)
        queryView.setBackgroundResource(R.drawable.chat_native_query_bubble)
        queryView.setTextColor(resources.getColor(R.color.chat_native_query_text, null))
        addView(queryView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.END))
        setPadding(padding, padding / 2, padding, padding / 2)
    }

    fun getQueryView(): TextView = queryView

    override fun onBind(vm: RequestTextMessageViewModel) {
        queryView.text = vm.getQuery()
    }
}
