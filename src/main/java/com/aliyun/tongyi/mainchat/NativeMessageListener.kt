/*
 * Adapts message-list events to the main chat fragment, covering sends, new sessions,
 * regeneration, input suggestions and fills, input enabling, answer start and stop, keyboard
 * hiding and voice chat. Each method forwards to the fragment or its input view and keeps no state
 * of its own.
 */
package com.aliyun.tongyi.mainchat

import com.alibaba.fastjson.JSONObject
import com.aliyun.tongyi.beans.SendMsgModel
import com.aliyun.tongyi.hybridfeed.bean.entity.OpsRecommendedQuestions
import com.aliyun.tongyi.messagelist.IMessageListListener
import com.aliyun.tongyi.widget.kpswitch.util.KeyboardUtil

class NativeMessageListener(private val fragment: TYMainChatFragment) : IMessageListListener {
    override fun onMessageListSendMsg(query: String, bizExtInfo: JSONObject?, userAction: String?, actionSource: String?, params: JSONObject?) {
        val sendMsgModel = SendMsgModel(query)
        sendMsgModel.bizExtInfo = bizExtInfo
        sendMsgModel.userAction = userAction
        sendMsgModel.actionSource = actionSource
        sendMsgModel.params = params
        fragment.sendMsg(sendMsgModel)
    }

    override fun onMessageNewSession() {
        fragment.createNewConversation()
    }

    override fun onRegenerateMsg(msgId: String, cardId: Int, userAction: String, withClear: Boolean) {
        // Regeneration is skipped without notice when the native list fragment or its view model
        // is null, and requireContext throws if the fragment is detached.
        fragment.nativeMessageListFragment?.viewModel?.regenerate(
            fragment.requireContext(),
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
        // The stop button is shown before the fragment hears that an answer started; on stop the
        // order is reversed.
        fragment.tyInputView.showStopAnswer(true)
        fragment.onStartAnswer(msgJsonObject)
    }

    override fun notifyStopAnswer() {
        fragment.onFinishAnswer()
        fragment.tyInputView.showStopAnswer(false)
    }

    override fun hideInputViewKeyboard(): Boolean {
        // Returns true only when the keyboard was showing and a hide was requested, false
        // otherwise.
        if (fragment.tyInputView.isKeyboardShow) {
            KeyboardUtil.hideKeyboard(fragment.tyInputView.getEditView(), true)
            return true
        }
        return false
    }

    override fun tryOpenVoiceChat() {
        fragment.tryOpenVoiceChat("Unknown")
    }
}
