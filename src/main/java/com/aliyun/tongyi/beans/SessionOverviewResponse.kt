/*
 * Serializable response holding error fields and an optional OverviewData payload.
 */
package com.aliyun.tongyi.beans

import java.io.Serializable

class SessionOverviewResponse : Serializable {
    /**
     * Defaults to true, so a payload lacking this key reads as success.
     */
    var success = true

    var errorCode: String? = null

    var errorMsg: String? = null

    var data: OverviewData? = null

    class OverviewData : Serializable {
        var sessionId: String = ""
        var content: String = ""
        var contentType: String = "text"
    }
}
