/*
 * Callbacks the message list uses to reach its host screen: sending or regenerating messages,
 * filling and enabling the input box, hiding the keyboard, starting a new session or voice chat,
 * and tracking when an answer starts and stops.
 */
package com.aliyun.tongyi.messagelist

import com.alibaba.fastjson.JSONObject
import com.aliyun.tongyi.hybridfeed.bean.entity.OpsRecommendedQuestions

interface IMessageListListener {


    /**
     * Only query and bizExtInfo are required; userAction, actionSource and params default to null
     * when callers omit them.
     */
    fun onMessageListSendMsg(query: String, bizExtInfo: JSONObject?, userAction: String? = null, actionSource: String? = null, params: JSONObject? = null)

    /**
     * 消息列表通知快速填入
     */
    fun fastFillEditText(query: String)

    /**
     * 收起键盘
     */
    fun hideInputViewKeyboard(): Boolean


    /**
     * 设置输入框是否可用
     */
    fun setInputBoxEnabled(isEnabled: Boolean,tips:String?)

    /**
     * 新会话
     */
    fun onMessageNewSession()

    /**
     * 重新生成
     */
    fun onRegenerateMsg(msgId: String, cardId: Int, userAction: String, withClear: Boolean)

    /**
     * 消息开始回答
     */
    fun notifyStartAnswer(msgJsonObject: JSONObject?)

    /**
     * 消息停止回答
     */
    fun notifyStopAnswer()

    /**
     * 设置推荐问题
     */
    fun setInputSuggestionQuery(items: List<OpsRecommendedQuestions>)

    fun tryOpenVoiceChat()
}
