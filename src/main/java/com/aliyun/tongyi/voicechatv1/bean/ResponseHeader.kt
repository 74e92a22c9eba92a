/*
 * Holds a mutable response header that fastjson writes under snake_case names; it is Serializable
 * for Java serialization.
 */
package com.aliyun.tongyi.voicechatv1.bean

import com.alibaba.fastjson.annotation.JSONField
import com.aliyun.tongyi.kit.utils.IdUtils

import java.io.Serializable

class ResponseHeader : Serializable {
    @JSONField(name = "name")
    var name: String? = null

    @JSONField(name = "session_id")
    var sessionId: String? = null

    @JSONField(name = "namespace")
    var namespace = "Conversation"

    /**
     * Set once per instance at construction from IdUtils.createUUID, unless a caller assigns
     * another id.
     */
    @JSONField(name = "request_id")
    var requestId: String? = IdUtils.createUUID()
}
