/*
 * Holds an agent's chat text with draft and edit flags, timestamped when created.
 */
package com.aliyun.tongyi.beans

import java.io.Serializable

class AgentCacheBean : Serializable {
    var agentId: String = ""
    var chatContent: String = ""
    var isEditSuccess: Boolean = false
    var isDraft: Boolean = false
    var chatTime: Long = System.currentTimeMillis()
}
