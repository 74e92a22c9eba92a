/*
 * One page of AgentBean history, with a hasNext paging flag and experiment bucket fields.
 */
package com.aliyun.tongyi.beans

import java.io.Serializable

class AgentHistoryData : Serializable {
    var data: List<AgentBean>? = null
    var hasNext = false
    var expId: String? = ""
    var bucketName: String? = ""
    var bucketId: String? = ""
    var index: Int? = 0
}
