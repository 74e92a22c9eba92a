/*
 * Serializable request for creating a share, naming the agent, the messages to share and the share
 * settings.
 */
package com.aliyun.tongyi.beans

import com.alibaba.fastjson.JSONObject
import java.io.Serializable

class ShareCreateRequest : Serializable {
    /**
     * The only non-null field, starting empty; the other fields start null.
     */
    var agentId: String = ""

    var shareRequestId: String? = null

    /**
     * message 信息
     */
    var dialogMessages: List<MsgIdPair>? = null

    // 分享模式
    var shareModel: String? = null

    // 渠道
    var shareChannel: String? = null

    // 类型
    var shareType: String? = null

    var sharePlatform: String? = null

    var customData: JSONObject? = null

    class MsgIdPair @JvmOverloads constructor(
        var msgId: String? = null,
        var sessionId: String? = null
    ) : Serializable

}
