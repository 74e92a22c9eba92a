/*
 * Turns callbacks from the message list into actions on the main chat fragment and its input view.
 * A send request is packed into a SendMsgModel before it reaches the fragment. Regeneration goes
 * through the native list fragment's view model. Answer start and stop toggle the input's stop
 * control around the fragment's own start and finish hooks. The listener keeps no state of its own
 * beyond its fragment reference.
 */
package com.aliyun.tongyi.chatcard

import com.alibaba.fastjson.JSONObject
import com.aliyun.tongyi.beans.SendMsgModel
import com.aliyun.tongyi.hybridfeed.bean.entity.OpsRecommendedQuestions
import com.aliyun.tongyi.mainchat.IMessageListListener
import com.aliyun.tongyi.widget.kpswitch.util.KeyboardUtil

internal class TYMainChatMessageListListener(private val fragment: TYMainChatFragment) :
    IMessageListListener {
    override fun onMessageListSendMsg(
        query: String,
        bizExtInfo: JSONObject?,
        userAction: String?,
        actionSource: String?,
        params: JSONObject?
    ) {
        // The query and the four optional extras are copied onto one model, so the fragment
        // receives a single send request; null extras are handed to the setters unchanged.
        val msgData = SendMsgModel(query)
        msgData.setBizExtInfo(bizExtInfo)
        msgData.setUserAction(userAction)
        msgData.setActionSource(actionSource)
        msgData.setParams(params)
        fragment.sendMsg(msgData)
    }

    override fun onMessageNewSession() {
        fragment.createNewConversation()
    }

    override fun onRegenerateMsg(msgId: String, cardId: Int, userAction: String, withClear: Boolean) {
        // If the native list fragment or its view model is null, the safe calls skip this and
        // nothing is regenerated.
        fragment.nativeMessageListFragment?.viewModel?.regenerate(fragment.requireContext(),
            msgId,
            cardId,
            userAction,
            withClear
        )
    }

    override fun setInputSuggestionQuery(items: List<OpsRecommendedQuestions>) {
        fragment.tyInputView.setRecommendCapsule(items)
    }

    override fun fastFillEditText(query: String) {
        fragment.tyInputView.fastFill(query)
    }

    override fun setInputBoxEnabled(isEnabled: Boolean, tips: String?) {
        fragment.setInputBoxEnabled(isEnabled, tips)
    }

    override fun notifyStartAnswer(msgJsonObject: JSONObject?) {
        // The stop-answer control is shown first, then the fragment is told an answer has started.
        fragment.tyInputView.showStopAnswer(true)
        fragment.onStartAnswer(msgJsonObject)
    }

    override fun notifyStopAnswer() {
        // This mirrors notifyStartAnswer in reverse: the fragment finishes first, then the stop
        // control is hidden.
        fragment.onFinishAnswer()
        fragment.tyInputView.showStopAnswer(false)
    }

    /**
     * 返回true则消费返回键
     */
    override fun hideInputViewKeyboard(): Boolean {
        // Back is consumed only while the keyboard is open; returning false leaves the back press
        // to the caller.
        if (fragment.tyInputView.isKeyboardShow) {
            KeyboardUtil.hideKeyboard(fragment.tyInputView.editView, true)
            return true
        }
        return false
    }

    override fun tryOpenVoiceChat() {
        // This callback carries no source of its own, so the fixed label "Unknown" is passed.
        fragment.tryOpenVoiceChat("Unknown")
    }
}
