/*
 * Names one bucket by id and name; both stay null until set.
 */
package com.aliyun.tongyi.guide.mainchatguide.models

import java.io.Serializable

class ColdChatGuideABDataBucket : Serializable {
        var bucketId: String? = null
        var bucketName: String? = null
}
