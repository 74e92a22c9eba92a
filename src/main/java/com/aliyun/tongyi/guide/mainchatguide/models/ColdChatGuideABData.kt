/*
 * Serializable A/B result: a show flag, false by default, and an optional bucket.
 */
package com.aliyun.tongyi.guide.mainchatguide.models

import java.io.Serializable

class ColdChatGuideABData : Serializable {
    var isShow = false
    var bucket: ColdChatGuideABDataBucket? = null
}
