/*
 * Serializable cache record for one chat message that mixes server fields with UI state. Most
 * server fields are nullable but start non-null: empty strings, zero times and true permission
 * flags. state starts at -10.
 */
package com.aliyun.tongyi.beans

import android.text.Spanned

import java.io.Serializable

class MsgCacheBean : Serializable {

    /**
     * Message body parts, null until set.
     */
    var contents: List<Content>? = null

    var canShow: Boolean? = true

    var canShare: Boolean? = true

    /**
     * 答案生成时间
     */
    var answerTime: Int = 0

    var timeId: Long? = 0

    var createTime: Long? = 0

    var parentMsgId: String? = ""

    var msgId: String? = ""

    var sessionId: String? = ""

    var senderType: String? = ""

    var contentType: String? = ""

    var canRegenerate: Boolean? = true

    var contentFrom: String? = ""

    var msgStatus: String? = ""

    var canFeedback: Boolean? = true

    /**
     * 入口标识
     */
    var state: Int? = -10

    /**
     * 文字解析内容
     */
    var parsedContent: Spanned? = null


    /**
     * needTyping, isChecked, sessionWarnNew and sessionOpen are non-null UI flags that are never
     * filled from the message data here.
     */
    var needTyping: Boolean = false

    var isChecked: Boolean = false

    /**
     * 最新的会话是否需要提醒
     */
    var sessionWarnNew: Boolean = false


    var sessionOpen: Boolean = true
}
