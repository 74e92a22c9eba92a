/*
 * Handles recognized voice text like typed input, but ignores empty results and refuses while an
 * answer is generating. Otherwise it prepares the adapter, scrolls to the bottom, sends through
 * URL analysis and disables input.
 */
package com.aliyun.tongyi.conversation

import com.aliyun.tongyi.R
import com.aliyun.tongyi.widget.dialog.KAliyunUI
import com.aliyun.tongyi.widget.inputview.TYInputView

class InputVoiceListener(
    private val fragment: ConversationFragment,
    private val view: TYInputView,
) : TYInputView.InputVoiceListener {
    
    override fun inputVoiceContent(content: String) {
        if (content.isEmpty()) return

        if (ConversationFragment.handleSpecialCommandOf(fragment, content)) return

        if (view.isAnswering) {
            fragment.activity?.let {
                KAliyunUI.showToast(
                    it, it.getString(R.string.current_chat_is_answering),
                    KAliyunUI.ToastType.WARNING
                )
            }
            return
        }
        ConversationFragment.getConversationAdapterOf(fragment).prepareSend()
        ConversationFragment.getConversationAdapterOf(fragment).scrollToBottom()
        ConversationFragment.analyzeUrlAndSendOf(fragment, content, true)
        // Text input stays disabled after sending; nothing here enables it again.
        fragment.getTyInputView().setEnabledInput(false)
    }
    
}
