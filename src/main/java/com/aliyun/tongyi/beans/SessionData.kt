/*
 * Serializable description of a chat session. Its text fields are nullable, status and times
 * default to 0, and top and canShare default to false.
 */
package com.aliyun.tongyi.beans

import java.io.Serializable
import java.util.HashMap

class SessionData : Serializable {
    var sessionType: String? = null
    var userId: String? = null
    var sessionId: String? = null

    var errorMsg: String? = null

    var status = 0

    var top = false

    var summary: String? = null

    var summaryType: String? = null

    var modifiedTime: Long = 0

    var createTime: Long = 0

    var canShare = false

    var terminal: String? = null

    var bizInstanceId: String? = null

    var bizScene: String? = null

    /**
     * Free-form scene details typed Any, so readers must cast values.
     */
    var bizSceneInfo: HashMap<String, Any>? = null
}
