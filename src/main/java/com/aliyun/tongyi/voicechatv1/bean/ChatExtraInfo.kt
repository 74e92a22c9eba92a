/*
 * Carries message, parent message and session identifiers, written by fastjson under matching
 * camelCase keys.
 */
package com.aliyun.tongyi.voicechatv1.bean

import com.alibaba.fastjson.annotation.JSONField

import java.io.Serializable

/**
 * Implements Serializable, so instances also pass through Java serialization.
 */
class ChatExtraInfo : Serializable {
    @JSONField(name = "msgId")
    var msgId: String? = null

    @JSONField(name = "parentMsgId")
    var parentMsgId: String? = null

    @JSONField(name = "sessionId")
    var sessionId: String? = null
}
