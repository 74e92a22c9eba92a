/*
 * Starts a new conversation once the input view reports that its scroll-up threshold was reached.
 */
package com.aliyun.tongyi.conversation

import com.aliyun.tongyi.widget.inputview.TYInputView

class ScrollUpThresholdListener(private val fragment: ConversationFragment) :
    TYInputView.OnScrollUpListener {

    override fun onReachThreshold() {
        fragment.startNewConversation()
    }
}
