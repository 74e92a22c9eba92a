/*
 * Response envelope for cold-start guide data, with error code, message, trace id and success
 * flag.
 */
package com.aliyun.tongyi.guide.mainchatguide.models

import java.io.Serializable

class ColdChatGuideBean : Serializable {
    var data: ColdChatGuideData? = null
    var errorCode: String? = null
    var errorMsg: String? = null
    /**
     * Nullable but starts false, so a check such as success == true treats both null and false as
     * failure.
     */
    var success: Boolean? = false
    var traceId: String? = null
}
