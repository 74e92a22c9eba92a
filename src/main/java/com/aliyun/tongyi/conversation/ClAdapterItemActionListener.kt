/*
 * Routes adapter item actions back to the owning fragment: switching retry answers and starting a
 * new conversation.
 */
package com.aliyun.tongyi.conversation

import com.aliyun.tongyi.beans.MsgBeanV2

class ClAdapterItemActionListener(private val fragment: ConversationFragment) :
    ConversationAdapter.ItemActionListener {

    override fun onSwitchRetryAnswer(bean: MsgBeanV2) {
        // The session context selects the retry answer by the message id alone.
        ConversationFragment.getSessionContextOf(fragment)
            .switchRetryAnswer(bean.msgId)
    }

    override fun onNewSession() {
        fragment.startNewConversation()
    }
}
