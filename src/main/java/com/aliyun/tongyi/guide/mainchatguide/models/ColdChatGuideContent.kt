/*
 * One guide entry with a role prefix, a role, optional text and its query items.
 */
package com.aliyun.tongyi.guide.mainchatguide.models

import java.io.Serializable

class ColdChatGuideContent : Serializable, IColdChatGuideContent {

    var rolePrefix: String? = null
    var role: String? = null
    var text: String? = null
    /**
     * Defaults to empty rather than null, so iteration needs no null check.
     */
    var queryList: List<ColdChatGuideContentQuery>  = emptyList()
}
