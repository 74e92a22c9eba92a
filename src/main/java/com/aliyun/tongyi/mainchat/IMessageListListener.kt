/*
 * Declares the callbacks a message list uses to reach its input area and chat flow: filling,
 * enabling or hiding the edit box, sending or regenerating messages, and notices when an answer
 * starts or stops.
 */
package com.aliyun.tongyi.mainchat

import com.alibaba.fastjson.JSONObject
import com.aliyun.tongyi.hybridfeed.bean.entity.OpsRecommendedQuestions

interface IMessageListListener {
    fun tryOpenVoiceChat()

    fun onMessageNewSession()

    fun fastFillEditText(query: String)

    fun notifyStartAnswer(msgJsonObject: JSONObject?)

    fun notifyStopAnswer()

    fun setInputBoxEnabled(isEnabled: Boolean, tips: String?)


    /**
     * userAction, actionSource and params default to null, so callers may pass only the query and
     * bizExtInfo.
     */
    fun onMessageListSendMsg(
        query: String,
        bizExtInfo: JSONObject?,
        userAction: String? = null,
        actionSource: String? = null,
        params: JSONObject? = null
    )

    fun hideInputViewKeyboard(): Boolean

    fun setInputSuggestionQuery(items: MutableList<OpsRecommendedQuestions>)

    fun onRegenerateMsg(msgId: String, cardId: Int, userAction: String, withClear: Boolean)
}
