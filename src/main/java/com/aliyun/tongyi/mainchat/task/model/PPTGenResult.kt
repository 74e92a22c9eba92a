/*
 * Groups session ID, message ID and content list for one PPT generation result.
 */
package com.aliyun.tongyi.mainchat.task.model

import com.aliyun.tongyi.beans.Content

class PPTGenResult {
    /**
     * 对话ID
     */
    var sessionId: String? = null
    /**
     * 消息ID
     */
    var msgId: String? = null
    var contents: List<Content>? = null


}
