/*
 * Connects the text input view to the conversation fragment. Typed text is checked for special
 * commands, refused while an answer is generating, and otherwise sent. Clearing the input empties
 * the fragment's buffer and resets the agent's stored draft in both the cache and the detail
 * records. The command button opens an assemble view whose callbacks either fill the edit box or
 * start a new session and send.
 */
package com.aliyun.tongyi.conversation

import com.aliyun.tongyi.R
import com.aliyun.tongyi.ut.UtTracker
import com.aliyun.tongyi.utils.AgentCacheUtils
import com.aliyun.tongyi.utils.DensityUtils
import com.aliyun.tongyi.widget.dialog.KAliyunUI
import com.aliyun.tongyi.widget.inputview.TYInputView
import com.aliyun.tongyi.widget.instructCenter.OrderAssembleView

class InputViewListener(
    private val fragment: ConversationFragment,
    private val view: TYInputView,
) : TYInputView.InputListener {

    /**
     * An active image understanding is refreshed only when the text actually changed; lineCount is
     * not used.
     */
    override fun afterTextChanged(lineCount: Int, isChange: Boolean) {
        val understanding = ConversationFragment.getImageUnderstanding(fragment)
        if (understanding?.isActive() == true && isChange) {
            understanding.refresh()
        }
    }

    override fun inputContent(content: String) {
        if (ConversationFragment.handleSpecialCommandOf(fragment, content)) return
        // While an answer is generating, the message is dropped and a warning toast is shown, but
        // only if the fragment still has an activity.
        if (view.isAnswering) {
            fragment.activity?.let {
                KAliyunUI.showToast(
                    it, it.getString(R.string.current_chat_is_answering),
                    KAliyunUI.ToastType.WARNING
                )
            }
            return
        }
        ConversationFragment.sendMessageOf(fragment, content)
    }

    override fun stopAnswer() {
        ConversationFragment.reportStopGenerateOf(fragment)
    }

    override fun clearInput() {
        ConversationFragment.getInputBuffer(fragment).setLength(0)
        val agentCache = AgentCacheUtils.getAgentCache(view.agentId)
        if (agentCache != null) {
            // A cache entry marked edit-success is kept with its draft fields zeroed; otherwise
            // the whole entry is deleted.
            if (agentCache.isEditSuccess) {
                agentCache.chatContent = ""
                agentCache.chatTime = 0
                agentCache.isDraft = false
                AgentCacheUtils.updateAgentCache(agentCache)
            } else {
                AgentCacheUtils.deleteAgentCache(view.context, view.agentId)
            }
        }
        // The agent detail's draft is reset separately, whether or not a cache entry existed.
        val agentDetail = AgentCacheUtils.getAgentDetail(view.agentId)
        if(agentDetail != null){
            agentDetail.isDraft = false
            agentDetail.chatTime = 0
            agentDetail.chatContent = ""
            AgentCacheUtils.updateAgentDetail(agentDetail)
        }
    }

    override fun showOrderView() {
        val orderAssembleView = ConversationFragment.getOrderAssembleViewOf(fragment)
        orderAssembleView.setListener(object :OrderAssembleView.OrderAssembleListener {
            override fun inputText(input: String?) {
                // Null or empty input leaves the edit box untouched; otherwise the cursor goes
                // after the inserted text.
                if (input != null && input.isNotEmpty()) {
                    fragment.getTyInputView().editView.let {
                        it.setText(input)
                        it.setSelection(input.length)
                    }

                }
            }

            override fun sendText(prompt: String?) {
                // A new session is triggered before sending, even when the prompt is null and
                // nothing is sent.
                ConversationFragment.triggerNewSession(fragment)
                prompt?.let { ConversationFragment.sendMessageOf(fragment, it) }
            }

        })
        DensityUtils.showView(orderAssembleView)
        orderAssembleView.open()
        UtTracker.track(
            fragment.activity, "Qwen-App-Page-Chat", "clkCommandIcon",
            linkedMapOf("c1" to ConversationFragment.getSessionContextOf(fragment).sessionId)
        )
    }

    override fun showPictureView() {
        ConversationFragment.openImagePickerOf(fragment)
    }
}
