/*
 * Serializable holder of two nullable strings, prompt and query, both null until set.
 */
package com.aliyun.tongyi.hybridfeed.bean.chatguide

import java.io.Serializable

class ColdChatGuideContentQuery : Serializable {
    var prompt: String? = null
    var query: String? = null
}
