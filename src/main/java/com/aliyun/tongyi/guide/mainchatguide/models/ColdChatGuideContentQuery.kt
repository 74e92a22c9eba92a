/*
 * One query item: a display string and a separate prompt string, both nullable.
 */
package com.aliyun.tongyi.guide.mainchatguide.models

import java.io.Serializable

class ColdChatGuideContentQuery : Serializable {
    var query: String? = null
    var prompt: String? = null
}
