/*
 * Request body with header and payload, both null by default, mapped by fastjson to the JSON keys
 * header and payload.
 */
package com.aliyun.tongyi.voicechatv1.bean

import com.alibaba.fastjson.annotation.JSONField

import java.io.Serializable

class VoiceChatConvRequest : Serializable {
    @JSONField(name = "header")
    var header: RequestHeader? = null

    @JSONField(name = "payload")
    var payload: RequestPayload? = null
}
