package com.alrivik.chat_native.contentview

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import androidx.lifecycle.coroutineScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alrivik.chat.qk_export.ChatOpenParams
import com.alrivik.chat.qk_export.InputQuery
import com.alrivik.chat_native.contentview.biz.NormalChatListBizProvider
import com.alrivik.chat_native.contentview.chatlist.ChatMessageAdapter
import com.alrivik.chat_native.contentview.chatlist.ChatQAContainerViewModel
import com.bririlin.browser.R
import kotlinx.coroutines.launch

/**
 * The chat page's content: the message list over the input bar. A question typed and sent (the
 * send button or the keyboard's send) goes to the session's chat list; the list follows its
 * messages and keeps to its newest one while the jump to the bottom is allowed.
 */
class ChatContentView(context: Context, openParams: ChatOpenParams) : LinearLayout(context) {

    private val containerVM = ChatQAContainerViewModel(NormalChatListBizProvider(), openParams)
    private val adapter = ChatMessageAdapter(containerVM)
    private val listView = RecyclerView(context)
    private val inputView = EditText(context)
    private val sendButton = Button(context)
    private var jumpToBottomDisabled = false

    init {
        orientation = VERTICAL
        setBackgroundResource(R.color.chat_native_page_background)
        listView.layoutManager = LinearLayoutManager(context)
        listView.adapter = adapter
        addView(listView, LayoutParams(LayoutParams.MATCH_PARENT, 0, 1F))

        val inputBar = LinearLayout(context).apply { gravity = Gravity.CENTER_VERTICAL }
        inputView.setHint(R.string.chat_native_input_hint)
        inputView.imeOptions = EditorInfo.IME_ACTION_SEND
        inputView.setSingleLine(true)
        inputView.setOnEditorActionListener { _, actionId, _ ->
            actionId == EditorInfo.IME_ACTION_SEND && sendInput()
        }
        sendButton.setText(R.string.chat_native_send)
        sendButton.setOnClickListener { sendInput() }
        inputBar.addView(inputView, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1F))
        inputBar.addView(sendButton, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        addView(inputBar, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))

        val listVM = containerVM.getChatListViewModel()
        listVM.start()
        listVM.getLifecycle().coroutineScope.launch {
            containerVM.getMessages().collect { messages ->
                adapter.notifyDataSetChanged()
                if (!jumpToBottomDisabled && messages.isNotEmpty()) {
                    listView.scrollToPosition(messages.size - 1)
                }
            }
        }
    }

    fun getListView(): RecyclerView = listView

    fun getInputView(): EditText = inputView

    fun getSendButton(): View = sendButton

    fun isOfBusiness(bizId: String, moduleId: String): Boolean {
        val component = containerVM.getComponentViewModel()
        return component.getBizId() == bizId && component.getModuleId() == moduleId
    }

    /** Sends a query as it was handed to the chat page (e.g. from the search page). */
    fun send(inputQuery: InputQuery): Boolean = containerVM.getChatListViewModel().send(inputQuery)

    /** While disabled (e.g. the list is moved aside), new messages don't scroll the list to its end. */
    fun disableJumpToBottomBtn(disable: Boolean) {
        jumpToBottomDisabled = disable
    }

    fun destroy() {
        containerVM.getChatListViewModel().destroy()
    }

    private fun sendInput(): Boolean {
        val sent = send(InputQuery(inputView.text.toString()))
        if (sent) {
            inputView.setText("")
        }
        return sent
    }
}
