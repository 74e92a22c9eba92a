/*
 * Serializable bean for one session log record: ids, summary, timestamps, flags, status and a
 * free-form biz scene map, with every field nullable or defaulting to zero or false so missing
 * JSON keys leave defaults.
 */
package com.aliyun.tongyi.beans

import com.alibaba.fastjson.annotation.JSONField
import java.io.Serializable
import java.util.HashMap

class SessionLogData : Serializable {
    var highlightSearchFragment: String? = null
    var summary: String? = null
    var summaryType: String? = null
    var modifiedTime: Long = 0
    var sessionId: String? = null
    var top: Boolean = false
    var createTime: Long = 0
    var bizSceneInfo: HashMap<String, Any>? = null
    var topicId: String? = null
    var sessionType: String? = null
    var senderType: String? = null
    var bizInstanceId: String? = null
    var terminal: String? = null
    var userId: String? = null
    var errorMsg: String? = null
    var bizScene: String? = null
    var msgId: String? = null
    var canShare: Boolean = false
    var status: Int = 0
    /**
     * Pins the JSON key to isFromSearch, since this Boolean's bean getter isFromSearch() would
     * otherwise map to fromSearch.
     */
    @JSONField(name = "isFromSearch")
    var isFromSearch: Boolean = false
}
