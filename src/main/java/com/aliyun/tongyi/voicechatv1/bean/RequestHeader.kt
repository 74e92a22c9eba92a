/*
 * Holds the header of a voice conversation request, written by fastjson under the snake_case keys
 * in each JSONField. Fixed and environment-derived values are set when an instance is built, while
 * the caller fills name, attributes, sessionId and clientInfo.
 */
package com.aliyun.tongyi.voicechatv1.bean

import com.alibaba.fastjson.annotation.JSONField
import com.aliyun.tongyi.kit.utils.AppUtils
import com.aliyun.tongyi.kit.utils.IdUtils
import com.taobao.login4android.Login
import java.io.Serializable

class RequestHeader : Serializable {
    @JSONField(name = "namespace")
    val namespace: String = "Conversation"

    @JSONField(name = "name")
    var name: String? = null

    @JSONField(name = "request_id")
    val requestId: String? = IdUtils.createUUID()

    @JSONField(name = "version")
    val version: String = "2.1"

    /**
     * Read once at construction, so a header kept across a login change still carries the earlier
     * session id.
     */
    @JSONField(name = "token")
    val token: String? = Login.getSid()

    @JSONField(name = "platform")
    val platform: String? = "tongyi"

    @JSONField(name = "login_type")
    val loginType: String? = "havana"

    @JSONField(name = "user_agent")
    val userAgent: String? = AppUtils.getUserAgent()

    @JSONField(name = "attributes")
    var attributes: Map<String,String>? = null

    @JSONField(name = "session_id")
    var sessionId: String? = null

    @JSONField(name = "client_info")
    var clientInfo: ClientInfo? = null
}
