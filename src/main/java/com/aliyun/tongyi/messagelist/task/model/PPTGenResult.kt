/*
 * Mutable holder for a list of Content items, tagged with message and session ids, all initially
 * null.
 */
package com.aliyun.tongyi.messagelist.task.model

import com.aliyun.tongyi.beans.Content

class PPTGenResult {

    var contents: List<Content>? = null

    var msgId: String? = null

    var sessionId: String? = null
}
